/*
 * The README's start command: the host's part of starting SurveyBot here. It starts the survey
 * API replacement on 127.0.0.1, launches LaunchActivity under Robolectric (with the optional
 * survey link as a VIEW intent), runs the main looper and starts each activity the app asks for,
 * as Android would, until the app waits for a tap. It prints each screen it reaches.
 */
package co.renvetra.surveybot.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import co.renvetra.surveybot.apiserver.SurveyApiServer;
import co.renvetra.surveybot.presentation.launch.LaunchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class AppLauncher {

    /**
     * The optional first argument is the survey link; it is trimmed, and an empty one means no
     * link.
     */
    public static void main(String[] args) throws Exception {
        // Lets the libraries see the Android they run on (Retrofit then answers on the main looper).
        System.setProperty("java.vm.name", "Dalvik");
        // Handed on as a property: the host class runs in Robolectric's own class loader.
        System.setProperty("surveybot.launch.link", args.length > 0 ? args[0].trim() : "");

        SurveyApiServer api = new SurveyApiServer().start(0);
        // The URL is handed on as a property for the same class-loader reason as the link.
        System.setProperty("surveybot.api.url", api.url());
        // Runs the host as a JUnit test so the Robolectric runner sets up Android; the server is
        // stopped once it returns.
        Result result = new JUnitCore().run(Host.class);
        api.stop();

        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the host test passed; failures are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void run() throws Exception {
            String surveyLink = System.getProperty("surveybot.launch.link", "");
            // With no link the app starts as from the launcher; with a link it opens as a VIEW of
            // that link.
            Intent intent = surveyLink.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(surveyLink));
            // An explicit component, so the loop can read the class to build from it.
            intent.setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);

            // Builds each started activity in turn until none is started within the wait.
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // setup takes the activity through create, start and resume.
                Robolectric.buildActivity(screen, intent).setup();
                System.out.println("Screen: " + screen.getSimpleName() + describe(intent.getExtras()));
                intent = nextScreen();
            }
            System.out.println("The app waits for a tap.");
        }

        /**
         * Runs the main looper for up to 5 s of app time while answers from the API arrive.
         */
        public static Intent nextScreen() throws InterruptedException {
            // 50 steps of 100 ms of app time make the 5 s; the short real sleep lets API answers
            // from other threads arrive.
            for (int step = 0; step < 50; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Takes the oldest started activity not yet read, so each is handled once.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
                Thread.sleep(20);
            }
            return null;
        }

        public static String describe(Bundle extras) {
            StringBuilder text = new StringBuilder();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Each extra is shown as key=value after the screen name.
                    text.append(" ").append(key).append("=").append(extras.get(key));
                }
            }
            return text.toString();
        }
    }
}
