package co.renvetra.surveybot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.renvetra.surveybot.apiserver.SurveyApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: the API replacement on 127.0.0.1 and a main looper that runs until
 * answers from background threads have arrived.
 */
public final class TestHost {

    public static SurveyApiServer startApi() throws IOException {
        // The API's URL goes into a system property before any client is built, so clients made
        // later in the test reach this server.
        SurveyApiServer server = new SurveyApiServer().start(0);
        System.setProperty("surveybot.api.url", server.url());
        return server;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int round = 0; !condition.getAsBoolean(); round++) {
            // A thousand rounds with a 10 ms sleep each give the roughly 10 s named in the
            // message; the idling itself adds to that.
            if (round == 1000) {
                throw new AssertionError("the app did not get there within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the last round posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
