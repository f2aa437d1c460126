/*
 * Lists the actions a survey history row can trigger, each carrying its survey, plus a
 * string-resource message to show. The history activity implements it and the adapter passes it to
 * each row.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import androidx.annotation.StringRes;

import co.renvetra.surveybot.network.model.Survey;

public interface OnSurveyHistoryAction {
    void onDialPhoneNumber(Survey survey);
    void onSendTextMessage(Survey survey);
    void onJoinCall(Survey survey);
    void onUploadVideo(Survey survey);
    void onShowMessage(@StringRes int messageResId);
}
