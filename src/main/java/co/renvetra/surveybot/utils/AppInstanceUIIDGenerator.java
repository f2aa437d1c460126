/*
 * Builds an id from the MD5 hex of a random UUID joined to the current time, followed by a random
 * number from 0 to 9999.
 */
package co.renvetra.surveybot.utils;

import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

public class AppInstanceUIIDGenerator {

    public String generate() {
        String uuidHash = CommonUtils.md5(UUID.randomUUID().toString() + "_" + Calendar.getInstance().getTimeInMillis());

        Random rnd = new Random();
        int n = rnd.nextInt(10000);

        // %04d pads the number to four digits, so 42 becomes 0042.
        return uuidHash + String.format("%04d", n);
    }
}
