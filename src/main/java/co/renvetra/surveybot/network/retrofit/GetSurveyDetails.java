/*
 * Retrofit API that posts a survey detail request as the body, with a User-Agent header chosen by
 * the caller, and returns the survey's details.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.SurveyDetailRequest;
import co.renvetra.surveybot.network.model.SurveyDetailResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface GetSurveyDetails {

    String PATH = "survey/details";

    @POST(PATH)
    Call<SurveyDetailResponse> getSurveyDetails(@Header("User-Agent") String userAgent, @Body SurveyDetailRequest request);
}
