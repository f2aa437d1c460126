/*
 * Sends survey feedback to the server through the Retrofit PostSurveyReview service. The feedback
 * builds its own SurveyReview request, which is enqueued asynchronously. The outcome is passed on
 * to the caller's callback, and the response body is never read, so only the HTTP status decides
 * success.
 */
package co.renvetra.surveybot.data.feedback;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.network.model.SurveyReview;
import co.renvetra.surveybot.network.model.wrappers.ResponseWrapper;
import co.renvetra.surveybot.network.retrofit.PostSurveyReview;
import co.renvetra.surveybot.presentation.feedback.SurveyFeedback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackRepositoryImpl implements FeedbackRepository {

    @NonNull
    public final PostSurveyReview apiService;

    public FeedbackRepositoryImpl(@NonNull PostSurveyReview apiService) {
        this.apiService = apiService;
    }

    @Override
    public void sendFeedback(final SurveyFeedback feedback, final RepositoryCallback<Void> callback) {
        // The feedback object, not this repository, decides how its fields map onto the network
        // request.
        SurveyReview surveyRequest = feedback.createSurveyRequest();

        Call<ResponseWrapper<SurveyReview>> request = apiService.sendReview(surveyRequest);
        request.enqueue(new Callback<ResponseWrapper<SurveyReview>>() {
            @Override
            public void onFailure(Call<ResponseWrapper<SurveyReview>> call, Throwable t) {
                // Transport-level failures such as no network, a timeout or cancellation arrive
                // here, and Retrofit's Throwable is passed on unchanged.
                callback.onError(t);
            }

            @Override
            public void onResponse(Call<ResponseWrapper<SurveyReview>> call, Response<ResponseWrapper<SurveyReview>> response) {
                if (response.isSuccessful()) {
                    // A Void callback can only receive null, so success carries no payload.
                    callback.onSuccess(null);
                } else {
                    // Any status outside 2xx becomes this generic error, and the server's error
                    // body is discarded.
                    callback.onError(new RuntimeException("Unable to send survey review"));
                }
            }
        });
    }
}
