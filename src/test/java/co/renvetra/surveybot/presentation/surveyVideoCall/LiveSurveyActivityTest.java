/*
 * Robolectric tests for the live video survey call screen, run against a local API server.
 * Internet, camera and microphone permissions are granted, and a front camera (id 0) and a back
 * camera (id 1) are registered. Each test builds the activity with a "survey_guid" extra and
 * usually waits until the camera is published. It then calls session, stream, error, reconnect and
 * sensor callbacks directly and checks view parents, requests recorded by the API, cached survey
 * fields, started activities and services, and toasts. Subtracting from startTime makes a call
 * look as if it has lasted that long.
 */
package co.renvetra.surveybot.presentation.surveyVideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.TestHost;
import co.renvetra.surveybot.apiserver.SurveyApiServer;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.network.model.SurveyReviewPromptResponse;
import co.renvetra.surveybot.network.retrofit.PostDeviceInfo;
import co.renvetra.surveybot.network.retrofit.PostHeartBeatUpdate;
import co.renvetra.surveybot.network.retrofit.PostStartArchive;
import co.renvetra.surveybot.presentation.feedback.FeedbackActivity;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.services.HeadService;
import co.renvetra.surveybot.tokbox.CustomVideoCapturer;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Stream;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveSurveyActivityTest {

    /**
     * Surveys the API knows. KITCHEN has a review prompt; ROOF is the no-prompt case in
     * hangUpAfter.
     */
    private static final String KITCHEN = "3f2c9a1e-kitchen";
    private static final String ROOF = "7b41d0c2-roof";
    private static final Stream.StreamVideoType CAMERA = Stream.StreamVideoType.StreamVideoTypeCamera;
    private static final Stream.StreamVideoType SCREEN = Stream.StreamVideoType.StreamVideoTypeScreen;

    private final Application app = RuntimeEnvironment.getApplication();
    private SurveyApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestHost.startApi();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // The flip and torch test relies on both facings being present.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Returns the controller unbuilt, so each test chooses the lifecycle steps it needs.
     */
    private static ActivityController<LiveSurveyActivity> call(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSurveyActivity.class);
        return Robolectric.buildActivity(LiveSurveyActivity.class, intent.putExtra("survey_guid", guid));
    }

    /** Starts the call and waits until the camera is published. */
    private static LiveSurveyActivity connected(ActivityController<LiveSurveyActivity> call) throws Exception {
        LiveSurveyActivity activity = call.setup().get();
        // The publisher exists only once the session has connected.
        TestHost.idleUntil(() -> activity.mPublisher != null);
        return activity;
    }

    /** A remote stream as the far side sends it. */
    private static Stream receive(LiveSurveyActivity activity, String id, Stream.StreamVideoType type)
            throws InterruptedException {
        Thread.sleep(2); // the app makes each stream's view id from the clock's milliseconds
        Stream stream = new Stream(id, "Surveyor " + id, true, true, type);
        // Delivered as the session would, bypassing the SDK.
        activity.onStreamReceived(activity.mSession, stream);
        return stream;
    }

    private static View viewOf(LiveSurveyActivity activity, Stream stream) {
        // Looks up the subscriber made for the stream; this throws if the stream was refused.
        return activity.mSubscriberStreams.get(stream).getView();
    }

    @Test
    public void callLoadsConnectsPublishesAndHangsUpToFeedback() throws Exception {
        // Frame rate 7 is saved first, and the publisher must pick it up as FPS_7.
        SharedPrefsUtils.saveFrameRate(app, 7);
        final LiveSurveyActivity activity;
        synchronized (api.surveys) { // the API cannot answer while the test holds its surveys
            activity = call(KITCHEN).setup().get();
            // The loader is visible while the survey is still loading.
            assertNotNull(activity.customProgressLoader);
        }
        TestHost.idleUntil(() -> activity.mPublisher != null);

        // Loading done, the loader reference is cleared.
        assertNull(activity.customProgressLoader);
        assertEquals("session-kitchen", activity.mSession.getSessionId());
        assertEquals(Publisher.CameraCaptureFrameRate.FPS_7, activity.mPublisher.frameRate);
        assertTrue(((CustomVideoCapturer) activity.mPublisher.getCapturer()).isCaptureStarted());
        // While alone, the own camera fills the full-size view.
        assertSame(activity.fullStream, activity.mPublisher.getView().getParent());
        SurveyDbHelper cache = new SurveyDbHelper(app);
        // The session token from the API is written to the local cache.
        assertEquals("token-kitchen", cache.get(KITCHEN).getTokboxToken());

        Stream far = receive(activity, "far", CAMERA);
        // A remote camera stream joins the small column, not the full view.
        assertSame(activity.llVerticalStreams, viewOf(activity, far).getParent());
        // Archiving is requested once the far side is present, and the review prompt must also
        // have arrived before hanging up.
        TestHost.idleUntil(() -> api.received(PostStartArchive.PATH, KITCHEN).size() == 1
                && activity.surveyReviewPromptResponse != null);
        assertEquals("session-kitchen",
                api.received(PostStartArchive.PATH, KITCHEN).get(0).get("session_id").getAsString());

        // 31 s of call time. With the 29 s case in hangUpAfter, this puts the feedback threshold
        // between 29 and 31 s.
        activity.startTime -= 31_000;
        activity.btnDisconnect.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(KITCHEN, next.getStringExtra("survey_guid"));
        SurveyReviewPromptResponse prompt = next.getParcelableExtra("survey_review_prompt_data");
        assertEquals("Alex Surveyor", prompt.getFullName());
        assertTrue(activity.isFinishing());
        // Hanging up stores an end time within 5 s of now.
        long endTime = cache.get(KITCHEN).getEndDateTime().getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - endTime) < 5_000);
    }

    @Test
    public void pausedCallRunsAForegroundNotificationLeadingBackUntilResumedOrDestroyed()
            throws Exception {
        ActivityController<LiveSurveyActivity> call = call(KITCHEN);
        connected(call);
        // Drains that earlier stop record, so the next check sees only the stop caused by resume.
        shadowOf(app).getNextStoppedService(); // the first resume stops it as well
        call.pause();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HeadService.class.getName(), started.getComponent().getClassName());
        // The service is built from the captured intent so its foreground notification can be
        // inspected.
        HeadService service = Robolectric.buildService(HeadService.class, started).create()
                .startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The ongoing notification's tap returns to the call screen.
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LiveSurveyActivity.class.getName(), back.getComponent().getClassName());

        call.resume();
        assertEquals(HeadService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Pausing on the way to destroy starts the service again, and destroy stops it.
        call.pause().stop().destroy();
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(HeadService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenShareGoesFullATapSwapsAndANinthStreamIsRefused() throws Exception {
        LiveSurveyActivity activity = connected(call(KITCHEN));
        View publisher = activity.mPublisher.getView();

        Stream first = receive(activity, "1", CAMERA);
        // Tapping a small view swaps it with the full one: the remote stream goes full and the
        // camera moves to the column.
        viewOf(activity, first).performClick();
        assertSame(activity.fullStream, viewOf(activity, first).getParent());
        assertSame(activity.llVerticalStreams, publisher.getParent());

        // A screen share takes the full view on arrival and pushes the tapped stream back to the
        // column.
        Stream share = receive(activity, "share", SCREEN);
        assertSame(viewOf(activity, share), activity.fullStream.getChildAt(0));
        assertSame(activity.llVerticalStreams, viewOf(activity, first).getParent());

        for (int i = 3; i <= 8; i++) {
            receive(activity, "" + i, CAMERA);
        }
        // The column holds 7 remote streams and the camera, with the share in the full view, for 8
        // remote subscribers in all.
        assertEquals(8, activity.llVerticalStreams.getChildCount()); // 7 remote and the camera
        Stream ninth = receive(activity, "9", CAMERA);
        // The ninth remote stream gets no subscriber, and a toast says the limit is reached.
        assertNull(activity.mSubscriberStreams.get(ninth));
        assertEquals(8, activity.mSubscribers.size());
        assertEquals(app.getString(R.string.subscriber_limit_reached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void droppedStreamsAreRemovedAndTheFirstSmallOneReplacesADroppedFullOne() throws Exception {
        LiveSurveyActivity activity = connected(call(KITCHEN));
        Stream a = receive(activity, "a", CAMERA);
        Stream b = receive(activity, "b", CAMERA);
        Stream c = receive(activity, "c", CAMERA);
        Stream d = receive(activity, "d", CAMERA);
        View aView = viewOf(activity, a);
        View bView = viewOf(activity, b);
        View cView = viewOf(activity, c);
        View dView = viewOf(activity, d);

        // The camera is full and a, b, c, d are small; dropping b leaves a, c, d.
        activity.onStreamDropped(activity.mSession, b);
        assertNull(bView.getParent());
        assertEquals(3, activity.llVerticalStreams.getChildCount());

        // a is swapped into the full view first, so its drop exercises the replacement path.
        aView.performClick();
        activity.onStreamDropped(activity.mSession, a);
        assertNull(aView.getParent());
        // c, the first remaining small stream, replaces the dropped full one, leaving d and then
        // the camera in the column.
        assertSame(cView, activity.fullStream.getChildAt(0));
        assertSame(dView, activity.llVerticalStreams.getChildAt(0));
        assertSame(activity.mPublisher.getView(), activity.llVerticalStreams.getChildAt(1));
        assertEquals(2, activity.llVerticalStreams.getChildCount());
        assertEquals(2, activity.mSubscribers.size());
    }

    private Intent hangUpAfter(String guid, long millis, boolean withStream) throws Exception {
        LiveSurveyActivity activity = connected(call(guid));
        if (withStream) {
            receive(activity, "far", CAMERA);
        }
        // Waits for the prompt only when the API has one for this survey; otherwise the condition
        // would never hold.
        if (api.reviewPrompts.containsKey(guid)) {
            TestHost.idleUntil(() -> activity.surveyReviewPromptResponse != null);
        }
        activity.startTime -= millis;
        // Back does the same hang-up as the disconnect button.
        activity.onBackPressed();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hangUpOpensHistoryWhenShortAloneOrWithoutAPrompt() throws Exception {
        // Three cases open history instead of feedback: a 29 s call, a call with no remote stream
        // and a survey with no review prompt.
        Intent shortCall = hangUpAfter(KITCHEN, 29_000, true);
        assertEquals(SurveyHistoryActivity.class.getName(), shortCall.getComponent().getClassName());
        // The end time is saved even for a short call.
        assertNotNull(new SurveyDbHelper(app).get(KITCHEN).getEndDateTime());

        Intent alone = hangUpAfter(KITCHEN, 31_000, false);
        assertEquals(SurveyHistoryActivity.class.getName(), alone.getComponent().getClassName());

        Intent noPrompt = hangUpAfter(ROOF, 31_000, true);
        assertEquals(SurveyHistoryActivity.class.getName(), noPrompt.getComponent().getClassName());
    }

    @Test
    public void muteFlipAndTorchOnTheBackCameraOnly() throws Exception {
        // Declares a flash, so the torch can work once the back camera is active.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Without camera permission nothing is published. Tapping mute then must leave the button
        // enabled.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        LiveSurveyActivity waiting = call(KITCHEN).setup().get();
        TestHost.idleUntil(() -> waiting.survey != null);
        waiting.btnToggleAudio.performClick(); // no publisher yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(waiting.btnToggleAudio.isEnabled());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        LiveSurveyActivity activity = connected(call(KITCHEN));
        CustomVideoCapturer capturer = activity.mCustomCapturer;

        String liveLabel = activity.lblMute.getText().toString();
        activity.btnToggleAudio.performClick();
        assertFalse(activity.mPublisher.getPublishAudio());
        assertNotEquals(liveLabel, activity.lblMute.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.btnToggleAudio.performClick();
        assertTrue(activity.mPublisher.getPublishAudio());
        assertEquals(liveLabel, activity.lblMute.getText().toString());

        // On the front camera the torch stays off; only after the flip to the back camera does it
        // turn on.
        activity.btnTorch.performClick();
        assertFalse(capturer.isFlashOn());
        activity.btnCameraFlip.performClick();
        assertFalse(capturer.isFrontCamera());
        activity.btnTorch.performClick();
        assertTrue(capturer.isFlashOn());
        // The torch state shows in the camera's flash mode and in the label.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, capturer.mCamera.getParameters().getFlashMode());
        assertEquals(app.getString(R.string.lbl_torch), activity.lblTorch.getText().toString());
        activity.btnTorch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, capturer.mCamera.getParameters().getFlashMode());
        // Flipping back returns to the front camera.
        activity.btnCameraFlip.performClick();
        assertTrue(capturer.isFrontCamera());
    }

    private int heartbeats() {
        return api.received(PostHeartBeatUpdate.PATH, KITCHEN).size();
    }

    @Test
    public void heartbeatFromConnectingAndEveryTenSecondsOneChainAfterResumeDeviceInfoOnce() throws Exception {
        ActivityController<LiveSurveyActivity> call = call(KITCHEN);
        connected(call);
        // One heartbeat follows connecting and another follows 10 simulated seconds.
        TestHost.idleUntil(() -> heartbeats() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestHost.idleUntil(() -> heartbeats() == 2);

        // Five seconds into the next interval, pause and resume send one heartbeat at once (3) and
        // restart the cycle, so 10 s later there are exactly 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        call.pause().resume();
        TestHost.idleUntil(() -> heartbeats() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestHost.idleUntil(() -> heartbeats() == 4);
        // A real pause and one more idle give any second heartbeat chain time to post an extra one
        // before the count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, heartbeats());
        // Device info is posted once, even after the resume.
        assertEquals(1, api.received(PostDeviceInfo.PATH, KITCHEN).size());
    }

    @Test
    public void missingExtrasUnknownSurveyOfflineAndCallErrorsCloseTheScreen() throws Exception {
        // With no guid extra, the screen closes right away with a toast.
        LiveSurveyActivity noExtras = Robolectric.buildActivity(LiveSurveyActivity.class).setup().get();
        assertTrue(noExtras.isFinishing());
        assertEquals(app.getString(R.string.click_on_survey_error), ShadowToast.getTextOfLatestToast());

        // An unknown guid closes the screen only after the API has answered, hence the polling.
        LiveSurveyActivity unknown = call("no-such-survey").setup().get();
        TestHost.idleUntil(unknown::isFinishing);
        assertEquals(app.getString(R.string.click_on_survey_error), ShadowToast.getTextOfLatestToast());

        LiveSurveyActivity sessionError = connected(call(KITCHEN));
        // Session errors and publisher errors each close the screen.
        sessionError.onError(sessionError.mSession, new OpentokError("session lost"));
        assertTrue(sessionError.isFinishing());
        LiveSurveyActivity publisherError = connected(call(KITCHEN));
        publisherError.onError(publisherError.mPublisher, new OpentokError("publisher failed"));
        assertTrue(publisherError.isFinishing());

        // Offline, the screen closes during setup with the rejoin toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertTrue(call(KITCHEN).setup().get().isFinishing());
        assertEquals(app.getString(R.string.toaster_internet_access_required_click_to_rejoin),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reconnectingRepublishesTheCameraOnlineAndClosesOffline() throws Exception {
        LiveSurveyActivity activity = connected(call(KITCHEN));
        Publisher lost = activity.mPublisher;

        // While online, reconnecting replaces the publisher, detaches the old view, puts the new
        // one in the full view and shows a toast.
        activity.onReconnecting(activity.mSession);
        assertNotSame(lost, activity.mPublisher);
        assertNull(lost.getView().getParent());
        assertSame(activity.fullStream, activity.mPublisher.getView().getParent());
        assertEquals(app.getString(R.string.toaster_reconnecting), ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Offline, the same callback closes the screen instead.
        activity.onReconnecting(activity.mSession);
        assertTrue(activity.isFinishing());
    }

    private static SensorEvent tilt(float x, float y) {
        // Accelerometer reading with x and y gravity components; z is 0.
        return SensorEventBuilder.newBuilder().setValues(new float[]{x, y, 0}).setTimestamp(1)
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build();
    }

    @Test
    public void turningTheDeviceWithAutoRotateOffWarnsOncePerNewSide() {
        // Auto-rotate off is the only state in which the screen warns.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        LiveSurveyActivity activity = call(KITCHEN).setup().get();
        int shown = ShadowToast.shownToastCount();

        // Two readings near upright count as one side, so only one toast appears.
        activity.onSensorChanged(tilt(0, 9.8f));
        activity.onSensorChanged(tilt(0.05f, 9.7f));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.toaster_rotation_lock), ShadowToast.getTextOfLatestToast());
        // Gravity along x is a new side and brings a second warning.
        activity.onSensorChanged(tilt(9.8f, 0));
        assertEquals(shown + 2, ShadowToast.shownToastCount());

        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // With auto-rotate on, turning to another side shows no toast.
        activity.onSensorChanged(tilt(-9.8f, 0));
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }
}
