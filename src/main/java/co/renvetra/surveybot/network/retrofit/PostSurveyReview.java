/*
 * Retrofit API that posts a survey review as the request body, and FeedbackActivity's repository
 * is built on it.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.SurveyReview;
import co.renvetra.surveybot.network.model.wrappers.ResponseWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostSurveyReview {

    String PATH = "survey/review";

    @POST(PATH)
    Call<ResponseWrapper<SurveyReview>> sendReview(@Body SurveyReview review);
}
