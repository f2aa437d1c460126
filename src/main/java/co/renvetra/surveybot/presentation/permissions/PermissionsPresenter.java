/*
 * Decides what the permissions screen shows and where the user goes next. The view is attached on
 * resume and cleared on pause. Each check reads the saved privacy choice, updates the camera and
 * microphone buttons, and on S and above reports bluetooth. Once all permissions are granted, it
 * opens a survey call if the launching intent carried a survey URI; otherwise it opens history
 * when local surveys exist, and home when none do. Checkbox changes are saved to prefs and
 * reapplied to the buttons.
 */
package co.renvetra.surveybot.presentation.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.data.survey.SurveyRepository;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

public class PermissionsPresenter extends BasePresenter<PermissionsView> {

    public final Intent intent;
    public final PermissionsUtil permissionUtil;
    public final SurveyRepository repository;
    public final SharedPrefsUtils sharedPrefsUtils;
    @Nullable
    public PermissionsView view;
    /**
     * Read once from the intent in the constructor, so it stays fixed for this presenter's
     * lifetime; null means no survey to open.
     */
    public Uri intentFilterData;
    /**
     * Overwritten from prefs on every checkPermissions and by each checkbox change.
     */
    public boolean isPrivacyCbChecked = false;

    public PermissionsPresenter(Intent intent,
                                PermissionsUtil permissionUtil,
                                SurveyRepository repository,
                                SharedPrefsUtils sharedPrefsUtils) {
        this.intent = intent;
        this.permissionUtil = permissionUtil;
        this.repository = repository;
        this.sharedPrefsUtils = sharedPrefsUtils;
        intentFilterData = intent.getParcelableExtra("survey_uri_intent_key");
    }

    @Override
    public void attachView(@NonNull PermissionsView view) {
        this.view = view;
    }

    /**
     * Calls view without a null check, so it may run only while a view is attached, as it does
     * from checkPermissions.
     */
    public final void checkIntentData() {
        if (intentFilterData == null) {
            noIntentDataPermissionsGranted();
        } else {
            view.startCallActivity(intentFilterData);
        }
    }

    public void checkPermissions() {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null at " + PermissionsPresenter.class.getSimpleName());
        }
        isPrivacyCbChecked = sharedPrefsUtils.isPrivacyPolicyAccepted();
        // When the policy is not accepted, the camera and microphone buttons are left as the
        // layout or the last checkbox change set them.
        if (isPrivacyCbChecked) {
            if (permissionUtil.isCameraPermissionGranted()) view.cameraPermissionGranted();
            else view.cameraPermissionNotGranted();
            if (permissionUtil.isMicrophonePermissionGranted()) view.micPermissionGranted();
            else view.micPermissionNotGranted();
        }
        view.setPrivacyPolicyChecked(isPrivacyCbChecked);
        // From S on, as in onCheckBoxChange, the bluetooth notice is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean isGranted = permissionUtil.isBluetoothPermissionGranted();
            view.shouldShowBluetoothGrantedMessage(isGranted);
        }
        // Navigation happens on every resume with all permissions granted, whatever the checkbox
        // shows.
        if (permissionUtil.arePermissionsGranted()) {
            checkIntentData();
        }
    }

    @Override
    public void detachView(PermissionsView view) {
        // Clears the view whatever argument is passed.
        this.view = null;
    }

    public final boolean historyExists() {
        // An empty local cache (count 0) sends the user to home instead of history.
        return repository.getLocalSurveysCount() > 0;
    }

    public final void noIntentDataPermissionsGranted() {
        if (historyExists()) {
            view.startHistoryActivity();
        } else {
            view.startHomeActivity();
        }
    }

    public final void onCheckBoxChange() {
        // Checkbox changes while detached are saved by onPrivacyCheckedChange but do not change
        // the buttons.
        if (this.view == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setPermissionButtonsEnabled(isPrivacyCbChecked,
                    permissionUtil.isCameraPermissionGranted(),
                    permissionUtil.isMicrophonePermissionGranted(),
                    permissionUtil.isBluetoothPermissionGranted());
        } else {
            // Below S, bluetooth is passed as granted, so the view never asks for it there.
            view.setPermissionButtonsEnabled(isPrivacyCbChecked,
                    permissionUtil.isCameraPermissionGranted(),
                    permissionUtil.isMicrophonePermissionGranted(),
                    true);
        }
    }

    public void onPrivacyCheckedChange(boolean enabled) {
        isPrivacyCbChecked = enabled;
        // Saved before the buttons update, so the next checkPermissions reads this value.
        sharedPrefsUtils.saveIsPrivacyPolicyAccepted(isPrivacyCbChecked);
        onCheckBoxChange();
    }

}
