/*
 * Coordinates survey data between the local SurveyCache and the GetSurveyDetails remote API. The
 * bulk reads run on the ioThread executor and hand their results back through uiThread, while a
 * single survey's details use Retrofit's asynchronous enqueue. A remote refresh walks every cached
 * survey and fetches it again. Successes are upserted through saveSurvey and the surveys the
 * server rejected are deleted, then the cache is read again so the callback sees the merged state.
 * saveSurvey chooses between update and insert by first looking the survey up by GUID.
 */
package co.renvetra.surveybot.data.survey;

import android.util.Log;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.data.survey.cache.SurveyCache;
import co.renvetra.surveybot.executor.PostExecutionThread;
import co.renvetra.surveybot.executor.ThreadExecutor;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.network.model.SurveyDetailRequest;
import co.renvetra.surveybot.network.model.SurveyDetailResponse;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyDataRepository implements SurveyRepository {

    public static final String TAG = SurveyDataRepository.class.getSimpleName();

    @NonNull
    public final GetSurveyDetails surveyApi;

    /**
     * In both bulk methods, every callback invocation goes through this executor.
     */
    @NonNull
    public final PostExecutionThread uiThread;
    /**
     * Runs the cache reads and the blocking network calls of the bulk methods away from the
     * caller's thread.
     */
    @NonNull
    public final ThreadExecutor ioThread;

    @NonNull
    public final SurveyDetailsRequestFactory requestFactory;

    @NonNull
    public final SurveyCache surveyCache;

    public SurveyDataRepository(@NonNull GetSurveyDetails surveyApi, @NonNull SurveyCache surveyCache, @NonNull SurveyDetailsRequestFactory requestFactory, @NonNull PostExecutionThread uiThread, @NonNull ThreadExecutor ioThread) {
        this.surveyApi = surveyApi;
        this.surveyCache = surveyCache;
        this.requestFactory = requestFactory;
        this.uiThread = uiThread;
        this.ioThread = ioThread;
    }

    @Override
    public void getAllLocalSurveys(RepositoryCallback<List<Survey>> callback) {
        // The cache read runs on ioThread and the list goes to onSuccess unchanged; with
        // SurveyDbHelper, a failed read yields null, which is passed on as a successful result
        // here.
        ioThread.execute(() -> {

            final List<Survey> surveys = surveyCache.getAll();

            // This try guards only the hand-off to uiThread; if execute throws, the error is
            // printed and the callback is never invoked.
            try {
                uiThread.execute(() -> {
                    callback.onSuccess(surveys);
                });
            } catch (Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void getAllRemoteSurveys(RepositoryCallback<List<Survey>> callback) {
        ioThread.execute(() -> {
            // Collects the GUIDs the server answered with a non-success status; they are removed
            // from the cache only after every fetch is done.
            List<String> failedSessions = new ArrayList<>();
            List<Survey> surveys = surveyCache.getAll();

            // A failed cache read returns null, which is reported as an error.
            if (surveys == null) {
                uiThread.execute(() -> callback.onError(new IllegalStateException("Survey cache read failed")));
                return;
            }
            // Requests run one after another inside this single ioThread task, so the total time
            // grows with the number of cached surveys.
            for (Survey survey : surveys) {

                SurveyDetailRequest requestForSurvey = requestFactory.create(survey.getGuid());
                try {
                    // execute() is Retrofit's blocking call, which is usable here because the
                    // whole loop already runs off the caller's thread.
                    Response<SurveyDetailResponse> response = surveyApi.getSurveyDetails("Android; okhttp", requestForSurvey).execute();

                    // A 2xx response replaces or inserts the cached copy with the server's version
                    // of the survey.
                    if (response.isSuccessful()) {
                        saveSurvey(response.body().getSurvey());
                    } else {
                        // Only an HTTP rejection marks a survey for deletion.
                        failedSessions.add(requestForSurvey.surveyGuid);
                        Log.i(TAG, "Failed to load survey:\n" + survey);
                    }
                } catch (IOException ioError) {
                    // A network IOException keeps the cached survey, so being offline during a
                    // refresh does not remove local data.
                    Log.i(TAG, "Failed to load survey:\n" + survey);
                }
            }

            // Deleting after all the fetches lets the re-read below reflect both the saved updates
            // and the removals at once.
            deleteAll(failedSessions);

            // The cache is read again instead of reusing surveys, so callers get the
            // server-updated rows and no deleted ones; with SurveyDbHelper they come newest
            // row_created first.
            final List<Survey> updatedSurveys = surveyCache.getAll();

            try {
                uiThread.execute(() -> {
                    // Partial failures are not reported; the callback gets success with whatever
                    // the cache now holds.
                    callback.onSuccess(updatedSurveys);
                });
            } catch (Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Removes each listed GUID from the cache; an empty list does nothing, and a duplicate GUID
     * repeats a delete that no longer matches a row.
     */
    public final void deleteAll(List<String> failedSessions) {
        for (String failedSession : failedSessions) {
            deleteSurveyWith(failedSession);
        }
    }

    /**
     * The cache's count of removed rows is ignored, so a GUID that is not cached is a silent
     * no-op.
     */
    public final void deleteSurveyWith(String guid) {
        this.surveyCache.delete(guid);
    }

    @Override
    public int getLocalSurveysCount() {
        return surveyCache.getAll().size();
    }

    @Override
    public void getSurveyDetails(String sessionGuid, RepositoryCallback<Survey> callback) {

        SurveyDetailRequest request = requestFactory.create(sessionGuid);

        Call<SurveyDetailResponse> surveyDetailsCall = surveyApi.getSurveyDetails("Android; okhttp", request);
        // The callbacks below run on Retrofit's callback executor, which on Android is the main
        // thread by default, so the cache writes in onResponse run there as well.
        surveyDetailsCall.enqueue(new Callback<SurveyDetailResponse>() {
            @Override
            public void onFailure(Call<SurveyDetailResponse> call, Throwable t) {
                callback.onError(t);
            }

            @Override
            public void onResponse(Call<SurveyDetailResponse> call, Response<SurveyDetailResponse> response) {
                if (response.isSuccessful()) {
                    Survey survey = response.body().getSurvey();

                    saveSurvey(survey);

                    // The row is read back instead of returning the network object, so the
                    // callback gets the cache's view; with SurveyDbHelper, get fills the flat
                    // group fields but not the groups list.
                    Survey localSurvey = surveyCache.get(survey.getGuid());
                    callback.onSuccess(localSurvey);
                } else {
                    // A rejected request removes the cached copy of that session, as the remote
                    // refresh does, while a transport failure in onFailure leaves the cache
                    // untouched.
                    deleteSurveyWith(sessionGuid);

                    callback.onError(new RuntimeException("Failed to load survey details"));
                }
            }
        });
    }

    /**
     * Upserts by GUID. With SurveyDbHelper, a failed lookup also returns null and leads to insert,
     * which the table's UNIQUE(guid) ON CONFLICT REPLACE turns into a replacement of the existing
     * row.
     */
    public final void saveSurvey(Survey survey) {
        if (surveyCache.get(survey.getGuid()) != null) {
            surveyCache.update(survey);
        } else {
            surveyCache.insert(survey);
        }
    }

    @Override
    public void updateSurvey(Survey survey) {
        surveyCache.update(survey);
    }
}
