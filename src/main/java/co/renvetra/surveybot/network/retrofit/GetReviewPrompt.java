/*
 * Retrofit API that fetches the review prompt for one survey, sending the API key and the survey
 * guid as query parameters.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.wrappers.SurveyReviewPromptWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetReviewPrompt {

    String PATH = "survey/review/prompt";

    @GET(PATH)
    Call<SurveyReviewPromptWrapper> getSurveyReviewPrompt(@Query("api_key") String apiKey, @Query("survey_guid") String surveyGuid);
}
