/*
 * Decides whether actions on the history screen may go ahead, gating the network-dependent ones on
 * the network checker. Every public action first requires an attached view and throws
 * IllegalStateException otherwise. Joining a call, uploading a video and starting the speed test
 * run only when online; offline they show the no-connection message instead. Showing help does not
 * check the network.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.utils.functional.Function;
import co.renvetra.surveybot.utils.network.NetworkChecker;

public class SurveyHistoryActionPresenter extends BasePresenter<SurveyHistoryActionView> {
    public static final String TAG = SurveyHistoryActionPresenter.class.getSimpleName();

    public final NetworkChecker networkChecker;
    public SurveyHistoryActionView view;

    public SurveyHistoryActionPresenter(NetworkChecker networkChecker) {
        this.networkChecker = networkChecker;
    }

    public void attachView(@NonNull SurveyHistoryActionView view) {
        this.view = view;
    }

    public void detachView(SurveyHistoryActionView view) {
        this.view = null;
    }

    /**
     * Runs the action against the attached view when online, otherwise shows the no-internet
     * message. The view must be non-null, and every caller checks this first.
     */
    public final void ifNetworkAvailable(NetworkChecker networkChecker, Function<SurveyHistoryActionView> function) {
        if (networkChecker.isOnline()) {
            function.apply(view);
        } else {
            view.onShowMessage(R.string.no_internet_connection_label);
        }
    }

    public void onJoinVideoCall(final Survey survey) {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null in " + TAG);
        }
        // The lambda parameter shadows the field, but ifNetworkAvailable passes it the same
        // attached view.
        ifNetworkAvailable(networkChecker, view -> view.joinSurveyVideoCall(survey));
    }

    public void onShowHelp() {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null in " + TAG);
        }
        view.showHelpScreen();
    }

    public void onStartNetworkSpeedTest() {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null in " + TAG);
        }
        ifNetworkAvailable(networkChecker, SurveyHistoryActionView::startNetworkSpeedTest);
    }

    public void onUploadSurveyVideo(final Survey survey) {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null in " + TAG);
        }
        ifNetworkAvailable(networkChecker, view -> view.uploadSurveyVideo(survey));
    }
}
