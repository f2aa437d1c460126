/*
 * Chooses the next screen after launch from four inputs: the launch URI, whether permissions are
 * granted, GDPR acceptance in shared preferences, and whether local survey history exists. A
 * launch URI is first resolved through Firebase Dynamic Links. A resolved link, or else the raw
 * URI, leads to the video call when both checks pass, and to the permissions screen otherwise. A
 * failed lookup falls back to the no-URI path. Without a URI, users who pass both checks go to
 * history or join-survey, and everyone else goes to welcome.
 */
package co.renvetra.surveybot.presentation.launch;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.data.survey.SurveyRepository;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class LaunchPresenter extends BasePresenter<LaunchView> {

    public static final String TAG = "LaunchPresenter";
    public final Intent intent;
    public final PermissionsUtil permissionUtil;
    /**
     * Null when the app started without intent data, which sends processSurveyState straight to
     * noIntentData.
     */
    public Uri intentFilterData;
    /**
     * Set by attachView and cleared by detachView; the asynchronous listeners read it to decide
     * whether to act.
     */
    public LaunchView view;
    public final SurveyRepository repository;
    public final SharedPrefsUtils sharedPrefsUtils;
    public FirebaseDynamicLinks firebaseDynamicLinks;

    public LaunchPresenter(Intent intent, PermissionsUtil permissionUtil, SurveyRepository repository, SharedPrefsUtils sharedPrefsUtils, FirebaseDynamicLinks firebaseDynamicLinks) {
        this.intent = intent;
        this.permissionUtil = permissionUtil;
        this.repository = repository;
        this.sharedPrefsUtils = sharedPrefsUtils;
        this.intentFilterData = intent.getData();
        this.firebaseDynamicLinks = firebaseDynamicLinks;
    }

    public void attachView(@NonNull LaunchView view) {
        this.view = view;
    }

    public void detachView(LaunchView view) {
        this.view = null;
    }

    /**
     * Fails fast with IllegalStateException instead of a later NullPointerException inside a
     * routing method.
     */
    public final void assertViewNotNullOrThrow(LaunchView view) {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null at " + TAG);
        }
    }

    /**
     * Both checks must pass, e.g. granted permissions with GDPR not yet accepted goes to the
     * permissions screen.
     */
    public final void intentDataExist() {
        if (permissionUtil.arePermissionsGranted() && sharedPrefsUtils.isGdprAccepted()) {
            view.startVideoCallActivity(intentFilterData);
        } else {
            intentDataExistSomethingIsMissing();
        }
    }

    /**
     * Same gate as intentDataExist, but forwards the resolved link instead of the raw intent URI.
     */
    public final void deepLinkExist(Uri deepLink) {
        if (permissionUtil.arePermissionsGranted() && sharedPrefsUtils.isGdprAccepted()) {
            view.startVideoCallActivity(deepLink);
        } else {
            intentDataExistSomethingIsMissing();
        }
    }

    public final void intentDataExistSomethingIsMissing() {
        // Passes the URI captured from the launch intent.
        view.startPermissionsActivity(intentFilterData);
    }

    public final void noIntentData() {
        // History is consulted only when both checks pass; a URI-less launch hands null to
        // startWelcomeActivity.
        if (sharedPrefsUtils.isGdprAccepted() && permissionUtil.arePermissionsGranted()) {
            checkHistory();
        } else {
            view.startWelcomeActivity(intentFilterData);
        }
    }

    public final boolean historyExists() {
        // The count must be strictly positive: 0 leads to join-survey, 1 or more to history.
        return repository.getLocalSurveysCount() > 0;
    }

    public final void checkHistory() {
        if (historyExists()) {
            view.startHistoryActivity();
        } else {
            view.startJoinSurveyActivity();
        }
    }

    /**
     * Listeners fire asynchronously; one that runs after a detach does nothing, and the next
     * onStart routes again.
     */
    public void processSurveyState()
    {
        // Throws if called before attachView.
        assertViewNotNullOrThrow(view);

        if (intentFilterData != null) {

            // Lookup uses the captured intent URI; the result arrives later through one of the two
            // listeners.
            firebaseDynamicLinks.getDynamicLink(intentFilterData)
                    .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            if (view == null) {
                                return;
                            }

                            // A dynamic link whose getLink is null is treated as a direct link.
                            if (pendingDynamicLinkData != null) {
                                Uri deepLink = pendingDynamicLinkData.getLink();

                                if (deepLink != null) {
                                    deepLinkExist(deepLink);
                                } else {
                                    intentDataExist();
                                }
                            } else {
                                // No pending link data, so the raw intent URI is routed as the
                                // survey link.
                                intentDataExist();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (view == null) {
                                return;
                            }
                            // A failed lookup ignores the link and routes as if there were no URI,
                            // though the welcome screen still receives the intent URI.
                            noIntentData();
                        }
                    });
        } else {
            // With no URI there is no lookup, so the routing runs synchronously within onStart.
            noIntentData();
        }
    }
}
