/*
 * Fetches a network test session from the NetworkCheckStatus service. NetworkTestRequestFactory
 * builds the request, and the call is enqueued asynchronously. The callback receives the parsed
 * body only when the status is exactly 200 and a body is present. A transport failure, any other
 * status or a missing body becomes an error.
 */
package co.renvetra.surveybot.data.networkTest;

import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.network.model.NetworkCheckRequest;
import co.renvetra.surveybot.network.model.NetworkCheckResponseWrapper;
import co.renvetra.surveybot.network.retrofit.NetworkCheckStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkTestRepositoryImpl implements NetworkTestRepository {
    public final NetworkCheckStatus apiService;

    public final NetworkTestRequestFactory requestFactory;

    public NetworkTestRepositoryImpl(NetworkCheckStatus apiService, NetworkTestRequestFactory requestFactory) {
        this.apiService = apiService;
        this.requestFactory = requestFactory;
    }

    @Override
    public void getNetworkTestSession(final RepositoryCallback<NetworkCheckResponseWrapper> callback) {
        // The factory needs no input, so null fills its unused Void parameter.
        NetworkCheckRequest request = requestFactory.create(null);
        // The literal first argument is the same one SurveyDataRepository passes on its survey
        // detail calls.
        Call<NetworkCheckResponseWrapper> networkTestCall = apiService.networkCheckStatus("Android; okhttp", request);
        networkTestCall.enqueue(new Callback<NetworkCheckResponseWrapper>() {
            @Override
            public void onFailure(Call<NetworkCheckResponseWrapper> call, Throwable t) {
                callback.onError(t);
            }

            @Override
            public void onResponse(Call<NetworkCheckResponseWrapper> call, Response<NetworkCheckResponseWrapper> response) {
                // Only 200 counts as success here, so other 2xx codes such as 204 are treated as
                // failures, unlike the isSuccessful checks in the other repositories.
                if (response.code() == 200) {
                    // A 200 without a body gets the same error message as a non-200 status, so
                    // callers cannot tell the two cases apart.
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new IllegalStateException("Unable to load network test session"));
                    }
                } else {
                    callback.onError(new IllegalStateException("Unable to load network test session"));
                }
            }
        });
    }
}
