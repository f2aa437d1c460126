/*
 * Retrofit API that posts a network check request, with a User-Agent header chosen by the caller,
 * and returns the wrapper the network test's session is built from.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.NetworkCheckRequest;
import co.renvetra.surveybot.network.model.NetworkCheckResponseWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NetworkCheckStatus {

    String PATH = "network/check";

    @POST(PATH)
    Call<NetworkCheckResponseWrapper> networkCheckStatus(@Header("User-Agent") String userAgent, @Body NetworkCheckRequest request);
}
