package co.renvetra.surveybot.presentation.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.welcome.WelcomeActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launchAndWait(long millis) {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensWelcomeAfterTheDelayAndMakesTheInstallIdOnce() {
        assertNull(launchAndWait(1400));
        Intent next = launchAndWait(1500);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        String installId = SharedPrefsUtils.getAppInstanceUUID(app);
        assertEquals(36, installId.length());
        launchAndWait(1500);
        assertEquals(installId, SharedPrefsUtils.getAppInstanceUUID(app));
    }

    @Test
    public void consentAndPermissionsGivenWithoutHistoryOpensHome() {
        new SharedPrefsUtils(app).saveIsPrivacyPolicyAccepted(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);

        Intent next = launchAndWait(1500);

        assertEquals(JoinSurveyActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("survey_uri_intent_key"));
    }
}
