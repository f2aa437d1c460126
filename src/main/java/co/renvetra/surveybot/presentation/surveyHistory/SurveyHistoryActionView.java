/*
 * Screen operations the action presenter drives: opening a survey's video call or upload page,
 * help, the speed test, and showing a string-resource message.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import androidx.annotation.StringRes;

import co.renvetra.surveybot.base.BaseView;
import co.renvetra.surveybot.network.model.Survey;

public interface SurveyHistoryActionView extends BaseView {
    void joinSurveyVideoCall(Survey survey);
    void onShowMessage(@StringRes int messageResId);
    void showHelpScreen();
    void startNetworkSpeedTest();
    void uploadSurveyVideo(Survey survey);
}
