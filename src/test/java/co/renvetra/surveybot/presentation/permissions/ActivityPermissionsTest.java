/*
 * Tests the permissions screen. The privacy checkbox is saved and enables the camera and
 * microphone buttons. Each button asks for both permissions under request code 80, with its own
 * permission first. When both are granted, the screen moves on to asking for BLUETOOTH_CONNECT
 * under request code 81. If everything is granted already when it opens, it routes straight on: to
 * the call for a link, to history if the cache has a survey, otherwise home. Permission results
 * are fed by granting in the application shadow and then calling onRequestPermissionsResult
 * directly, since Robolectric shows no dialog.
 */
package co.renvetra.surveybot.presentation.permissions;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class ActivityPermissionsTest {

    /**
     * The call intent is expected to carry this link's last path segment as the survey guid.
     */
    private static final Uri LINK = Uri.parse("https://go.surveyhost.example/survey/3f2c9a1e-kitchen");

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without a link no extra is added, which stands for opening the screen with no survey.
     */
    private ActivityPermissions start(Uri link) {
        Intent intent = new Intent(app, ActivityPermissions.class);
        if (link != null) {
            intent.putExtra("survey_uri_intent_key", link);
        }
        return Robolectric.buildActivity(ActivityPermissions.class, intent).setup().get();
    }

    /**
     * Checks only the most recent request: its request code and the exact order of the permissions
     * it named.
     */
    private static void assertAsked(ActivityPermissions activity, int requestCode, String... permissions) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    @Test
    public void privacyBoxIsSavedAndGatesTheButtonsThatAskForCameraAndMicrophone() {
        ActivityPermissions activity = start(LINK);
        // Both buttons start disabled, before the privacy box is checked.
        assertFalse(activity.btnPermissionCamera.isEnabled());
        assertFalse(activity.btnPermissionMicrophone.isEnabled());

        activity.cbPrivacyPolicy.performClick();
        // Checking the box stores the consent at once, without any continue step.
        assertTrue(new SharedPrefsUtils(app).isPrivacyPolicyAccepted());
        activity.btnPermissionCamera.performClick();
        assertAsked(activity, 80, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity.btnPermissionMicrophone.performClick();
        // The microphone button asks for the same two permissions under the same code, but with
        // RECORD_AUDIO first.
        assertAsked(activity, 80, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // A second click unchecks the box. That clears the stored consent and disables both
        // buttons again.
        activity.cbPrivacyPolicy.performClick();
        assertFalse(new SharedPrefsUtils(app).isPrivacyPolicyAccepted());
        assertFalse(activity.btnPermissionCamera.isEnabled());
        assertFalse(activity.btnPermissionMicrophone.isEnabled());
    }

    @Test
    public void bluetoothIsAskedOnceCameraAndMicrophoneAreBothGiven() {
        ActivityPermissions activity = start(LINK);
        activity.cbPrivacyPolicy.performClick();
        activity.btnPermissionCamera.performClick();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // The shadow grant has to match the result array, because the screen sees a granted camera
        // and a denied microphone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(80, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // With the microphone still missing, the last request is again camera and microphone under
        // 80, not Bluetooth.
        assertAsked(activity, 80, asked);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(80, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Once both are granted, the next request is BLUETOOTH_CONNECT alone, under its own code
        // 81.
        assertAsked(activity, 81, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void allGivenOpensTheCallHistoryOrHome() {
        // Granting all three before start makes the screen route during setup, with no button
        // press.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);

        ActivityPermissions activity = start(LINK);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSurveyActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("3f2c9a1e-kitchen", call.getStringExtra("survey_guid"));

        // The same routing without a link, while the cache is still empty, goes home.
        activity = start(null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinSurveyActivity.class.getName(), home.getComponent().getClassName());

        Survey cached = new Survey();
        cached.setGuid("7b41d0c2-roof");
        cached.setRowCreated(new Date());
        // One cached survey turns the no-link route into history.
        new SurveyDbHelper(app).insert(cached);
        activity = start(null);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyHistoryActivity.class.getName(), history.getComponent().getClassName());
    }
}
