/*
 * View contract that receives one loaded survey's details, on top of the base view operations.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import co.renvetra.surveybot.base.BaseView;
import co.renvetra.surveybot.network.model.Survey;

public interface SurveyDetailsView extends BaseView {
    void onSurveyDetailsLoaded(final Survey survey);
}
