/*
 * Robolectric tests for the network speed test screen, each run against a fresh local API server
 * with camera permission granted. startTest builds the activity and polls until its video stream
 * and that stream's receiver exist. Tests then call the receiver or stream callbacks directly, as
 * the video SDK would. They check the labels, the button visibility and the frame rate the screen
 * saves to shared preferences. Time moves by idling the main looper, so the countdown is simulated
 * rather than waited out.
 */
package co.renvetra.surveybot.presentation.speedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.TestHost;
import co.renvetra.surveybot.apiserver.SurveyApiServer;
import co.renvetra.surveybot.presentation.speedTest.videoStream.OpentokVideoStream;
import co.renvetra.surveybot.presentation.speedTest.videoStream.VideoStreamReceiver;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import com.opentok.android.OpentokError;
import com.opentok.android.SubscriberKit;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTestActivityTest {

    /**
     * The Robolectric application, whose shadow grants and denies permissions for every activity
     * built in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SurveyApiServer api;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and tearDown stops it, so a test that stops the server
        // itself must start it again before it ends.
        api = TestHost.startApi();
        // Without this grant the screen stops at its permission error, so startTest would never
        // see a stream.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Opens the screen and waits until the test video is received back from the session. */
    private NetworkTestActivity startTest() throws Exception {
        // The stream and its receiver appear only after asynchronous work, so the condition is
        // polled instead of asserted right after setup.
        NetworkTestActivity activity = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        TestHost.idleUntil(() -> activity.videoStream != null
                && ((OpentokVideoStream) activity.videoStream).videoStreamReceiver != null);
        return activity;
    }

    /**
     * Compares both labels to string resources and maps each flag to VISIBLE or GONE, so a hidden
     * button has to be GONE, not INVISIBLE.
     */
    private static void assertState(NetworkTestActivity activity, int answer, int info, boolean done, boolean checkAgain) {
        assertEquals(activity.getString(answer), activity.tvAnswer.getText().toString());
        assertEquals(activity.getString(info), activity.tvDescription.getText().toString());
        assertEquals(done ? View.VISIBLE : View.GONE, activity.doneButton.getVisibility());
        assertEquals(checkAgain ? View.VISIBLE : View.GONE, activity.checkAgainButton.getVisibility());
    }

    @Test
    public void steadyVideoWithoutLossIsGoodAndSavesFrameRate15() throws Exception {
        NetworkTestActivity activity = startTest();
        // The receiving end of the test video; the loop below feeds it stats directly.
        VideoStreamReceiver far = ((OpentokVideoStream) activity.videoStream).videoStreamReceiver;

        // The far side reports 40 kB more every second: 320 kbit/s, nothing lost. The receiver
        // drops what arrives in the first 500 ms of wall-clock time.
        long start = System.currentTimeMillis();
        // Sends at most 17 samples (seconds 0 to 16) and stops early once the activity clears
        // videoStream, which it does when the test ends. The counters are cumulative: at second 3
        // the sample is 300 packets and 120000 bytes, stamped start + 3000 ms.
        for (int second = 0; second <= 16 && activity.videoStream != null; second++) {
            far.onVideoStats(far.subscriber, new SubscriberKit.SubscriberVideoStats(
                    0, 100 * second, 40000 * second, start + 1000 * second));
            if (second == 0) {
                // idleFor moves only the looper's clock, not System.currentTimeMillis, so one real
                // sleep after the first sample lets the wall clock pass the cut-off.
                Thread.sleep(600);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // A good result shows Done and hides Check again.
        assertState(activity, R.string.network_test_good_result_answer, R.string.network_test_good_result_info, true, false);
        assertEquals(15, SharedPrefsUtils.getFrameRate(activity));
        // The activity has released the stream, which shows the test is over.
        assertNull(activity.videoStream);

        // Done closes the screen.
        activity.doneButton.performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void noVideoWithinTheCountdownIsBad() throws Exception {
        NetworkTestActivity activity = startTest();

        // Five simulated seconds in, the label reads 10 and no stats have been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The seconds left show in the answer label; no bandwidth or unit before a result.
        assertEquals("10", activity.tvAnswer.getText().toString());
        assertEquals("", activity.tvValue.getText().toString());
        assertEquals(View.INVISIBLE, activity.tvUnitsPerSecond.getVisibility());
        // Eleven more seconds, sixteen in all, run the countdown out with nothing received.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertState(activity, R.string.network_test_bad_result_answer, R.string.network_test_bad_result_info, false, true);
        // Once a result is shown, the value and its unit appear, here 0.
        assertEquals("0", activity.tvValue.getText().toString());
        assertEquals(View.VISIBLE, activity.tvUnitsPerSecond.getVisibility());
        // Nothing received fails the bandwidth check; the (empty) loss check passes.
        assertEquals(7, SharedPrefsUtils.getFrameRate(activity));
    }

    @Test
    public void streamErrorStopsTheTestAndOffersCheckAgain() throws Exception {
        NetworkTestActivity activity = startTest();
        OpentokVideoStream stream = (OpentokVideoStream) activity.videoStream;

        // Fires the stream error as the SDK would.
        stream.onError(stream.videoSession, new OpentokError("stream lost"));

        assertState(activity, R.string.network_test_bad_result_answer, R.string.network_test_try_again_info, false, true);
        // The failed stream has been released.
        assertNull(activity.videoStream);

        // Check again starts a new stream and puts back the started description.
        activity.checkAgainButton.performClick();
        TestHost.idleUntil(() -> activity.videoStream != null);
        assertEquals(activity.getString(R.string.network_test_started_info), activity.tvDescription.getText().toString());
    }

    @Test
    public void missingPreconditionsShowTheirErrors() throws Exception {
        // Checks three preconditions in turn, each on a fresh activity, and undoes each one before
        // the next.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored after the offline case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the connectivity check sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkTestActivity offline = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        assertState(offline, R.string.network_test_bad_result_answer, R.string.network_test_no_internet_info, false, true);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        NetworkTestActivity noCamera = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        assertState(noCamera, R.string.network_test_bad_result_answer, R.string.network_test_permissions_denied_label, false, true);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the API down, loading the session fails later, so the test polls for the Check
        // again button before asserting.
        api.stop();
        NetworkTestActivity noSession = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        TestHost.idleUntil(() -> noSession.checkAgainButton.getVisibility() == View.VISIBLE);
        assertState(noSession, R.string.network_test_bad_result_answer, R.string.loading_network_test_session_error, false, true);
        // Started again so that tearDown stops a running server.
        api.start(0);
    }
}
