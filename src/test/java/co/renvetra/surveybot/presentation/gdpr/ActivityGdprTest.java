/*
 * Tests the consent screen: its two checkboxes gate the continue button, both consents are stored,
 * and continuing routes to the next screen. The route depends on whether camera and microphone are
 * already granted, whether a survey link came in the intent, and whether the survey cache holds
 * any row. Each check builds a fresh activity and reads the intent it started through
 * Robolectric's shadow.
 */
package co.renvetra.surveybot.presentation.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.permissions.ActivityPermissions;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityGdprTest {

    /**
     * A survey link whose last path segment is the survey guid that the call intent is expected to
     * carry.
     */
    private static final Uri LINK = Uri.parse("https://go.surveyhost.example/survey/3f2c9a1e-kitchen");

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The link extra is only added when a link is given, so start(null) stands for opening the
     * screen without a survey.
     */
    private ActivityGdpr start(Uri link) {
        Intent intent = new Intent(app, ActivityGdpr.class);
        if (link != null) {
            intent.putExtra("survey_uri_intent_key", link);
        }
        return Robolectric.buildActivity(ActivityGdpr.class, intent).setup().get();
    }

    /**
     * Every checkbox click toggles, so this only gives "both checked" on a freshly started
     * activity with both boxes clear.
     */
    private static Intent acceptBothAndContinue(ActivityGdpr activity) {
        activity.cbTermsOfService.performClick();
        activity.cbPrivacyPolicy.performClick();
        activity.btnContinue.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void continueNeedsBothBoxesSavesThemAndOpensPermissionsWithTheLink() {
        ActivityGdpr activity = start(LINK);
        assertFalse(activity.btnContinue.isEnabled());
        activity.cbTermsOfService.performClick();
        assertFalse(activity.btnContinue.isEnabled());
        activity.cbPrivacyPolicy.performClick();
        assertTrue(activity.btnContinue.isEnabled());
        // Clearing one box disables the button again, so both must stay checked.
        activity.cbTermsOfService.performClick();
        assertFalse(activity.btnContinue.isEnabled());

        // A new activity is used, because the first one now has only privacy checked, and clicking
        // both boxes again would leave terms checked and privacy clear.
        Intent next = acceptBothAndContinue(start(LINK));

        assertEquals(ActivityPermissions.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getParcelableExtra("survey_uri_intent_key"));
        assertTrue(new SharedPrefsUtils(app).isPrivacyPolicyAccepted());
        // Terms acceptance is read straight from the preferences file, under its key.
        assertTrue(app.getSharedPreferences("sbPrefsFile_20160904", Context.MODE_PRIVATE)
                .getBoolean("PREFS_IS_TERMS_OF_SERVICE_ACCEPTED", false));
    }

    @Test
    public void withCameraAndMicrophoneGivenContinueOpensTheCallHistoryOrHome() {
        // With both permissions granted, continue skips the permissions screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        Intent call = acceptBothAndContinue(start(LINK));
        assertEquals(LiveSurveyActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("3f2c9a1e-kitchen", call.getStringExtra("survey_guid"));

        // Without a link and with an empty cache, continue opens the home screen.
        Intent home = acceptBothAndContinue(start(null));
        assertEquals(JoinSurveyActivity.class.getName(), home.getComponent().getClassName());

        Survey cached = new Survey();
        cached.setGuid("7b41d0c2-roof");
        cached.setRowCreated(new Date());
        // One cached survey is enough to make the same no-link case open the history instead.
        assertTrue(new SurveyDbHelper(app).insert(cached));
        Intent history = acceptBothAndContinue(start(null));
        assertEquals(SurveyHistoryActivity.class.getName(), history.getComponent().getClassName());
    }
}
