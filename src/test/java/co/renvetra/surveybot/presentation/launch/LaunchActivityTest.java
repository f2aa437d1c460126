/*
 * Tests where the launch screen sends the user and when. It checks the timed move to Welcome or
 * home, the immediate routing of survey links, the install id created on first run, deferral while
 * stopped, and cancelling with Back. The main looper's clock is advanced by a set number of
 * milliseconds with idleFor, so delayed moves run without real waiting, and the next started
 * activity is then read from the shadow.
 */
package co.renvetra.surveybot.presentation.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.permissions.ActivityPermissions;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.presentation.welcome.WelcomeActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Launches without a link.
     */
    private Intent launchAndWait(long millis) {
        return launchAndWait(new Intent(app, LaunchActivity.class), millis);
    }

    /**
     * setup() creates, starts and resumes the activity. idleFor then advances the looper clock by
     * millis and runs every task that falls due within that time.
     */
    private Intent launchAndWait(Intent intent, long millis) {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * An ACTION_VIEW intent carrying the link as data but aimed explicitly at LaunchActivity, as a
     * deep link would arrive.
     */
    private Intent linkIntent(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link), app, LaunchActivity.class);
    }

    /**
     * Stores privacy consent and grants camera, microphone and BLUETOOTH_CONNECT, so launch skips
     * both the consent and permission steps.
     */
    private void giveConsentAndPermissions() {
        new SharedPrefsUtils(app).saveIsPrivacyPolicyAccepted(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void firstRunOpensWelcomeAfterTheDelayAndMakesTheInstallIdOnce() {
        // Nothing has started after 1400 ms, while a 1500 ms wait reaches Welcome, so the delayed
        // move falls between the two.
        assertNull(launchAndWait(1400));
        Intent next = launchAndWait(1500);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        String installId = SharedPrefsUtils.getAppInstanceUUID(app);
        // 36 characters is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, installId.length());
        // A second launch must reuse the stored id, not make a new one.
        launchAndWait(1500);
        assertEquals(installId, SharedPrefsUtils.getAppInstanceUUID(app));
    }

    @Test
    public void consentAndPermissionsGivenWithoutHistoryOpensHome() {
        giveConsentAndPermissions();

        Intent next = launchAndWait(1500);

        assertEquals(JoinSurveyActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries no survey link extra when there was none.
        assertFalse(next.hasExtra("survey_uri_intent_key"));
    }

    @Test
    public void surveyLinkOpensPermissionsAtOnceOrTheCallOfItsDeepLink() {
        // A zero wait is enough, so a direct survey link routes at once instead of after the
        // splash delay. Without consent it goes to permissions, with the link attached.
        Intent permissions = launchAndWait(linkIntent("https://go.surveyhost.example/survey/7b41d0c2-roof"), 0);
        assertEquals(ActivityPermissions.class.getName(), permissions.getComponent().getClassName());
        assertEquals(Uri.parse("https://go.surveyhost.example/survey/7b41d0c2-roof"),
                permissions.getParcelableExtra("survey_uri_intent_key"));

        giveConsentAndPermissions();
        // The survey link is wrapped, encoded, in the link parameter. The call intent's guid comes
        // from the inner link's last segment.
        Intent call = launchAndWait(linkIntent("https://go.surveyhost.example/open?link="
                + Uri.encode("https://go.surveyhost.example/survey/3f2c9a1e-kitchen")), 1500);
        assertEquals(LiveSurveyActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("3f2c9a1e-kitchen", call.getStringExtra("survey_guid"));
    }

    @Test
    public void aLinkLookupEndingAfterStopRoutesFromTheNextStartOnly() {
        // The activity is stopped before the looper is idled, so any lookup result arrives while
        // it is stopped and must not start anything yet.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class,
                linkIntent("https://go.surveyhost.example/survey/7b41d0c2-roof")).create().start().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(launch.get()).getNextStartedActivity());

        // Only after restart does the deferred route run.
        launch.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityPermissions.class.getName(),
                shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCancelsThePendingMove() {
        // Back is pressed at 1000 ms, before the delayed move is due. The extra 2000 ms then goes
        // well past when it would have run.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        launch.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertNull(shadowOf(launch.get()).getNextStartedActivity());
    }
}
