/*
 * Drives WelcomeActivity under Robolectric and checks where its Play button and its how-it-works
 * subtitle lead. start builds the activity from an intent that may carry a survey link under the
 * extra key, and play clicks the button and then reads the next started intent from the shadow
 * activity. With no permissions granted, Play goes to ActivityPermissions and passes the link on.
 * With camera, audio and Bluetooth-connect granted, Play opens LiveSurveyActivity with the survey
 * guid, or JoinSurveyActivity when there is no link. The how-it-works screen starts with its start
 * button shown: a cancelled result from it starts nothing, while result 456 carries on as Play
 * would.
 */
package co.renvetra.surveybot.presentation.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import co.renvetra.surveybot.presentation.howShyftWorks.ActivityHowShyftWorks;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.permissions.ActivityPermissions;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final Uri LINK = Uri.parse("https://go.surveyhost.example/survey/3f2c9a1e-kitchen");

    private WelcomeActivity start(Uri link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        if (link != null) {
            intent.putExtra("survey_uri_intent_key", link);
        }
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before a test clicks them.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent play(WelcomeActivity activity) {
        activity.btnPlay.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and it gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playWithNothingGrantedOpensPermissionsCarryingTheLink() {
        Intent next = play(start(LINK));

        assertEquals(ActivityPermissions.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getParcelableExtra("survey_uri_intent_key"));
    }

    @Test
    public void playWithPermissionsGrantedOpensTheCallForALinkElseHome() {
        // Without these grants, as in the first test, Play leads to ActivityPermissions instead of
        // the call or home screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);

        Intent call = play(start(LINK));
        assertEquals(LiveSurveyActivity.class.getName(), call.getComponent().getClassName());
        // The expected guid is the last path segment of LINK, the part after /survey/.
        assertEquals("3f2c9a1e-kitchen", call.getStringExtra("survey_guid"));

        Intent home = play(start(null));
        assertEquals(JoinSurveyActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void howItWorksStartActsAsPlayButBackDoesNot() {
        WelcomeActivity activity = start(LINK);
        activity.tvSubtitleSplash1.performClick();
        Intent howItWorks = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHowShyftWorks.class.getName(), howItWorks.getComponent().getClassName());
        assertTrue(howItWorks.getBooleanExtra("show_start_button", false));

        shadowOf(activity).receiveResult(howItWorks, Activity.RESULT_CANCELED, null);
        // Null here shows that the cancelled result started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no permissions granted in this test, carrying on as Play means going to
        // ActivityPermissions with the link.
        shadowOf(activity).receiveResult(howItWorks, 456, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPermissions.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getParcelableExtra("survey_uri_intent_key"));
    }
}
