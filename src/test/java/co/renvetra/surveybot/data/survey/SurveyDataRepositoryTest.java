/*
 * Runs the survey repository against the local API replacement and a real SQLite cache under
 * Robolectric, and checks both what the callback receives and what is left in the cache. Each test
 * calls one repository method with the recorder callback. It then turns the main looper through
 * TestHost.idleUntil until the recorder holds something, and only then asserts. The callback
 * delivers its answer through a MainThreadExecutor, while the work goes to the shared IO executor.
 * That pairing is why the first test can expect the answer on the main looper's thread.
 */
package co.renvetra.surveybot.data.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import co.renvetra.surveybot.TestHost;
import co.renvetra.surveybot.apiserver.SurveyApiServer;
import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.executor.IOExecutorThread;
import co.renvetra.surveybot.executor.MainThreadExecutor;
import co.renvetra.surveybot.network.model.Group;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurveyDataRepositoryTest {

    /**
     * Restarted in every setUp through TestHost.startApi, which also points the app's API URL
     * property at it.
     */
    private SurveyApiServer api;
    private SurveyDbHelper cache;
    private SurveyDataRepository repository;

    /** What a callback received, and on which thread. */
    private final Object[] result = new Object[2];

    /**
     * Both overrides write into the shared result array, so a test only has to watch result[0] and
     * can read the value or the error from the same slot.
     */
    private <T> RepositoryCallback<T> recorder() {
        return new RepositoryCallback<T>() {
            @Override
            public void onError(Throwable error) {
                // The thread is written before the value, so whenever the polling loop sees a
                // non-null result[0], result[1] is already set.
                result[1] = Thread.currentThread();
                result[0] = error;
            }

            @Override
            public void onSuccess(T value) {
                result[1] = Thread.currentThread();
                result[0] = value;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        api = TestHost.startApi();
        cache = new SurveyDbHelper(RuntimeEnvironment.getApplication());
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // A new repository is built for each test over the same application context.
        repository = new SurveyDataRepository(apiHelper.createApi(GetSurveyDetails.class), cache,
                new SurveyDetailsRequestFactory(), new MainThreadExecutor(), IOExecutorThread.getExecutor());
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Builds a survey with a single group whose guid is the survey guid plus "-group", for example
     * gone-survey-group.
     */
    private static Survey cachedSurvey(String guid, String groupName) {
        Survey survey = new Survey();
        survey.setGuid(guid);
        survey.setRowCreated(new Date());
        survey.setGroups(Collections.singletonList(new Group(guid + "-group", null, groupName, "", null, null, null)));
        return survey;
    }

    @Test
    public void knownSurveyIsLoadedAndStoredInTheCache() throws Exception {
        repository.getSurveyDetails("3f2c9a1e-kitchen", recorder());
        TestHost.idleUntil(() -> result[0] != null);

        Survey survey = (Survey) result[0];
        // The work ran on the IO executor, so this checks that MainThreadExecutor moved the
        // callback back to the main looper.
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        assertEquals("session-kitchen", survey.getTokboxSessionId());
        assertEquals("North Claims Team", survey.getGroupName());
        assertEquals("+15550100101", cache.get("3f2c9a1e-kitchen").getGroupDefaultPhoneNumber());
        assertNotNull(cache.get("3f2c9a1e-kitchen").getEndDateTime());
    }

    @Test
    public void unknownSurveyGivesAnErrorAndRemovesTheCachedCopy() throws Exception {
        // Seeds a row that the API replacement does not know, so the error path has something to
        // remove.
        assertTrue(cache.insert(cachedSurvey("gone-survey", "Old Group")));

        repository.getSurveyDetails("gone-survey", recorder());
        TestHost.idleUntil(() -> result[0] != null);

        assertTrue(result[0] instanceof Throwable);
        assertNull(cache.get("gone-survey"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remoteRefreshUpdatesKnownSurveysAndDropsRejectedOnes() throws Exception {
        cache.insert(cachedSurvey("7b41d0c2-roof", "Outdated Name"));
        cache.insert(cachedSurvey("gone-survey", "Old Group"));
        // Changes the server's stored JSON for the roof survey before the refresh, so the new
        // group name can only come from the response.
        JsonObject renamed = api.surveys.get("7b41d0c2-roof");
        renamed.getAsJsonArray("groups").get(0).getAsJsonObject().addProperty("name_long", "Renamed Team");

        repository.getAllRemoteSurveys(recorder());
        TestHost.idleUntil(() -> result[0] != null);

        List<Survey> surveys = (List<Survey>) result[0];
        // Two surveys were cached, but the server rejects gone-survey, so only the renamed roof
        // survey is left, both in the result and in the cache.
        assertEquals(1, surveys.size());
        assertEquals("Renamed Team", surveys.get(0).getGroupName());
        assertEquals(1, cache.getAll().size());
    }
}
