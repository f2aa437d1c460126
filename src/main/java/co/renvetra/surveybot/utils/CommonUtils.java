/*
 * Provides a millisecond clock folded into int range, and an MD5 hex digest of a string.
 */
package co.renvetra.surveybot.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {

    public static int currentTimeMillis() {
        // The remainder is taken before the cast, so the result stays within 0 to
        // Integer.MAX_VALUE minus one and does not overflow.
        return (int) (System.currentTimeMillis() % (Integer.MAX_VALUE));
    }

    public static String md5(String stringToHash) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(stringToHash.getBytes(Charset.forName("US-ASCII")), 0, stringToHash.length());
            byte[] magnitude = digest.digest();
            BigInteger bi = new BigInteger(1, magnitude);
            // The width is twice the digest length, 32 hex digits for MD5, because BigInteger
            // drops leading zeros.
            return String.format("%0" + (magnitude.length << 1) + "x", bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
