/*
 * Contract for survey access: asynchronous bulk and detail loads reported through
 * RepositoryCallback, plus a synchronous count of local surveys and an update of a cached survey.
 */
package co.renvetra.surveybot.data.survey;

import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.network.model.Survey;

import java.util.List;

public interface SurveyRepository {

    void getAllLocalSurveys(RepositoryCallback<List<Survey>> cb);

    void getAllRemoteSurveys(RepositoryCallback<List<Survey>> cb);

    int getLocalSurveysCount();

    void getSurveyDetails(String sessionGuid, RepositoryCallback<Survey> callback);

    void updateSurvey(Survey survey);
}
