/*
 * View contract that receives a loaded survey list, on top of the base view callbacks.
 */
package co.renvetra.surveybot.presentation.liveSurvey;

import co.renvetra.surveybot.base.BaseView;
import co.renvetra.surveybot.network.model.Survey;

import java.util.List;

public interface GetAllSurveysView extends BaseView
{
    void onSurveyListLoaded(List<Survey> surveys);
}
