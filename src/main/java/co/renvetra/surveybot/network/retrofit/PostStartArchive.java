/*
 * Retrofit API that posts a start-archive request naming a session and a survey as query
 * parameters, with a User-Agent header chosen by the caller.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.wrappers.ResponseWrapper;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostStartArchive {

    String PATH = "survey/archive/start";

    @POST(PATH)
    Call<ResponseWrapper> postStartArchive(@Header("User-Agent") String userAgent, @Query("session_id") String sessionId, @Query("survey_guid") String surveyGuid);
}
