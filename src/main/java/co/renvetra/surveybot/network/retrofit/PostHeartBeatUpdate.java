/*
 * Retrofit API that posts a heartbeat for the survey named by the survey_guid query parameter,
 * with a User-Agent header chosen by the caller.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.wrappers.ResponseWrapper;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostHeartBeatUpdate {

    String PATH = "survey/heartbeat";

    @POST(PATH)
    Call<ResponseWrapper> updateHeartbeat(@Header("User-Agent") String userAgent, @Query("survey_guid") String surveyGuid);
}
