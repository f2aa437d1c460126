/*
 * Decides where the welcome screen goes when play is pressed: to the permissions screen if
 * permissions are missing, otherwise to the call screen when the launching intent carried a survey
 * Uri, or to the join-survey screen when it did not. A view must be attached before
 * onPlayButtonPressed, which throws if none is, and detachView clears it again.
 */
package co.renvetra.surveybot.presentation.welcome;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

public class WelcomePresenter extends BasePresenter<WelcomeView> {
    public static final String TAG = "WelcomePresenter";

    public WelcomeView view;
    public final PermissionsUtil permissionUtil;
    public final SharedPrefsUtils sharedPrefsUtils;
    public Uri intentFilterData;

    public WelcomePresenter(
            PermissionsUtil permissionUtil,
            Intent intent,
            SharedPrefsUtils sharedPrefsUtils
    ) {
        this.permissionUtil = permissionUtil;
        // This is null when the intent carries no survey Uri, and that null later selects the join
        // screen over the call.
        this.intentFilterData = intent.getParcelableExtra("survey_uri_intent_key");
        this.sharedPrefsUtils = sharedPrefsUtils;
    }

    public final void assertViewNotNullOrThrow(WelcomeView view) {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null at " + TAG);
        }
    }

    public void attachView(@NonNull WelcomeView view) {
        this.view = view;
    }

    public final void checkIntentData() {
        if (intentFilterData == null) {
            startHome();
        } else {
            startCall();
        }
    }

    public final void checkPermissions() {
        if (permissionUtil.arePermissionsGranted()) {
            checkIntentData();
        } else {
            view.startPermissionsActivity(intentFilterData);
        }
    }

    public void detachView(WelcomeView view) {
        this.view = null;
    }

    public void onPlayButtonPressed() {
        // The guard runs first because checkPermissions and the start methods call the view
        // without checking it.
        assertViewNotNullOrThrow(view);
        checkPermissions();
    }

    public final void startCall() {
        view.startCallActivity(intentFilterData);
    }

    public final void startHome() {
        view.startJoinSurveyActivity();
    }

}
