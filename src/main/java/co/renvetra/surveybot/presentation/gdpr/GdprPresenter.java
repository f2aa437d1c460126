/*
 * Holds the consent state and picks the next screen. The two checkbox flags live here rather than
 * in the view, so they survive detach and reattach, and each change re-evaluates whether continue
 * is enabled. On continue both answers are saved before the route is chosen. Missing camera and
 * microphone access leads to the permissions screen. Otherwise a survey URI from the intent leads
 * to the call, and without one, history if local surveys exist, else home.
 */
package co.renvetra.surveybot.presentation.gdpr;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.data.survey.SurveyRepository;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

public class GdprPresenter extends BasePresenter<GdprView> {

    public GdprView view;
    public final SurveyRepository repository;
    public final PermissionsUtil permissionsUtil;
    public Uri intentFilterData;
    public final SharedPrefsUtils sharedPrefsUtils;

    /**
     * Both start unchecked, so continue stays disabled until the user ticks both boxes.
     */
    public boolean isTermsCbChecked = false;
    public boolean isPrivacyCbChecked = false;

    public GdprPresenter(final Intent intent,
                         final PermissionsUtil permissionsUtil,
                         final SurveyRepository repository,
                         final SharedPrefsUtils sharedPrefsUtils) {
        this.repository = repository;
        this.permissionsUtil = permissionsUtil;
        this.sharedPrefsUtils = sharedPrefsUtils;
        // Null when the screen was opened without a survey URI; that null later selects the
        // history or home route.
        this.intentFilterData = intent.getParcelableExtra("survey_uri_intent_key");
    }

    public void attachView(@NonNull GdprView view) {
        this.view = view;
        onCheckBoxChange();
    }

    public final void checkIntentData() {
        if(intentFilterData == null){
             noIntentDataPermissionsGranted();
        }else{
            view.startCallActivity(intentFilterData);
        }
    }

    public final boolean historyExists() {
        // Any stored survey counts: a count of 1 already routes to history.
        return repository.getLocalSurveysCount() > 0;
    }

    public final void noIntentDataPermissionsGranted() {
        if (historyExists()) {
            view.startHistoryActivity();
        } else
            view.startHomeActivity();
    }

    public void detachView(GdprView view) {
        this.view = null;
    }

    public void onContinueClick() {
        sharedPrefsUtils.saveIsTermsOfServiceAccepted(isTermsCbChecked);
        sharedPrefsUtils.saveIsPrivacyPolicyAccepted(isPrivacyCbChecked);
        // The answers are saved before permissions are checked, so they are stored even when the
        // permissions screen comes next.
        if (permissionsUtil.isMicrophoneAndCameraPermissionGranted()) {
            checkIntentData();
        } else {
            view.startPermissionsActivity(intentFilterData);
        }
    }

    public final void onCheckBoxChange() {
        // Flag changes that arrive while no view is attached are kept, and attachView applies them
        // later.
        if (view == null)
            return;

        view.setContinueButtonEnabled(isTermsCbChecked && isPrivacyCbChecked);
    }

    public void onTermsOfServicesCheckedChange(boolean isChecked) {
        isTermsCbChecked = isChecked;
        onCheckBoxChange();
    }

    public void onPrivacyCheckedChange(boolean isChecked) {
        isPrivacyCbChecked = isChecked;
        onCheckBoxChange();
    }
}
