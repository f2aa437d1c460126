/*
 * Runs a live video survey call over an OpenTok session. The screen takes a survey GUID from its
 * launching intent and loads the survey through GetSurveyDetailsPresenter; onSurveyDetailsLoaded
 * then wires the buttons and asks for camera, audio and internet permissions, and only after that
 * is the session created and connected. When the session connects, connect() publishes the local
 * camera into fullStream and a repeating heartbeat starts, while each remote stream received
 * becomes a Subscriber view in the llVerticalStreams strip that a tap can swap into the full view.
 * streamIds, mSubscribers and mSubscriberStreams together tie each stream to its subscriber and
 * view id, and onStreamDropped uses them to choose a new full view. Ending the call disconnects,
 * stamps the survey end time and opens either the feedback screen or survey history, while pausing
 * without finishing starts HeadService until the next resume.
 */
package co.renvetra.surveybot.presentation.surveyVideoCall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.Globals;
import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.BaseActivity;
import co.renvetra.surveybot.data.survey.SurveyDataRepository;
import co.renvetra.surveybot.data.survey.SurveyDetailsRequestFactory;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.executor.IOExecutorThread;
import co.renvetra.surveybot.executor.MainThreadExecutor;
import co.renvetra.surveybot.executor.ThreadExecutor;
import co.renvetra.surveybot.network.model.DeviceInfo;
import co.renvetra.surveybot.network.model.StreamViewModel;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.network.model.SurveyReviewPromptResponse;
import co.renvetra.surveybot.network.model.wrappers.ResponseWrapper;
import co.renvetra.surveybot.network.model.wrappers.SurveyReviewPromptWrapper;
import co.renvetra.surveybot.network.retrofit.GetReviewPrompt;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;
import co.renvetra.surveybot.network.retrofit.PostDeviceInfo;
import co.renvetra.surveybot.network.retrofit.PostHeartBeatUpdate;
import co.renvetra.surveybot.network.retrofit.PostStartArchive;
import co.renvetra.surveybot.presentation.arMeasureTool.MeasureTool;
import co.renvetra.surveybot.presentation.feedback.FeedbackActivity;
import co.renvetra.surveybot.presentation.liveSurvey.GetSurveyDetailsPresenter;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyDetailsView;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.services.HeadService;
import co.renvetra.surveybot.tokbox.CustomVideoCapturer;
import co.renvetra.surveybot.utils.CommonUtils;
import co.renvetra.surveybot.utils.LogHelper;
import co.renvetra.surveybot.utils.SharedPrefsUtils;
import co.renvetra.surveybot.utils.device.ApplicationInfoContainer;
import co.renvetra.surveybot.utils.device.DeviceUtils;
import co.renvetra.surveybot.utils.layouts.LayoutUtils;
import co.renvetra.surveybot.utils.network.NetworkChecker;
import co.renvetra.surveybot.utils.network.NetworkCheckerImpl;
import co.renvetra.surveybot.utils.pixels.PixelMath;
import co.renvetra.surveybot.utils.toast.ToastUtils;
import co.renvetra.surveybot.utils.video.VideoViewUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.otaliastudios.zoom.ZoomLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that receives every session, publisher, camera, stream-property, reconnection, archive,
 * permission and accelerometer callback itself, and is the view the survey-details presenter
 * reports to.
 */
public class LiveSurveyActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks,
        PublisherKit.PublisherListener,
        Session.SessionListener,
        Session.ArchiveListener,
        Session.ReconnectionListener,
        Publisher.CameraListener,
        Session.StreamPropertiesListener,
        SensorEventListener,
        SurveyDetailsView {

    /**
     * Static, so it is shared by every instance of this screen; getReviewPromptQuestions sets it
     * to 200 after a successful fetch, and nothing in this class resets it.
     */
    public static int responseCode;
    public static final String TAG = LiveSurveyActivity.class.getSimpleName();
    /**
     * onStreamReceived rejects a new stream once mSubscribers already holds this many, so with 8
     * subscribers the check 8 + 1 > 8 turns the ninth away.
     */
    public final int MAX_NUM_SUBSCRIBERS = 8;

    /**
     * Milliseconds between heartbeats, read both by startHeartbeat for the first delay and by the
     * reposting runnable for each later one.
     */
    public final int delay = 10000;

    public Survey survey;
    public Session mSession;
    public Publisher mPublisher;
    public String surveyGUID;
    public CustomVideoCapturer mCustomCapturer;
    public boolean isFlashOn = false;
    public Random generator = new Random();
    public ZoomLayout zoomLayout;
    public NetworkChecker networkChecker;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Raw table keyed by OpenTok stream id, each value a StreamViewModel holding the view id given
     * to that stream's subscriber view and whether the stream is a screen share; filled in
     * onStreamReceived, emptied per stream in onStreamDropped, and scanned to size the full view.
     */
    public Hashtable streamIds = new Hashtable();
    public SensorManager sensorManager;

    @BindView(R.id.llVerticalStreams) public LinearLayout llVerticalStreams;
    @BindView(R.id.verticalStreamsWrapper) public HorizontalScrollView verticalStreamsWrapper;
    @BindView(R.id.fullStream) public RelativeLayout fullStream;
    @BindView(R.id.rlLiveSurvey) public ConstraintLayout rlLiveSurvey;

    @BindView(R.id.btnTorch) public Button btnTorch;
    @BindView(R.id.btnCameraFlip) public Button btnCameraFlip;
    @BindView(R.id.btnToggleAudio) public Button btnToggleAudio;
    @BindView(R.id.btnDisconnect) public Button btnDisconnect;
    /**
     * Not bound by ButterKnife; initZoomView looks it up only on API level N and above, so on
     * older devices it stays null.
     */
    public Button btnMeasure;

    @BindView(R.id.lblMute) public TextView lblMute;
    @BindView(R.id.lblFlip) public TextView lblFlip;
    @BindView(R.id.lblTorch) public TextView lblTorch;

    @BindView(R.id.guidelineActionButtons) public Guideline guidelineActionButtons;
    @BindView(R.id.llButtonsWrapper) public LinearLayout llButtonsWrapper;

    /**
     * Both start at -10000 so the first accelerometer event compared in onSensorChanged differs
     * from them and is processed.
     */
    public float lastSensorX = -10000;
    public float lastSensorY = -10000;
    /**
     * Pose code 0 to 3 last detected by onSensorChanged; -1 means none yet, so the first detected
     * pose always shows the rotation-lock toast.
     */
    public int orientation = -1;
    public GetSurveyDetailsPresenter getSurveyDetailsPresenter;
    public String primaryAccountEmail = "publisher";

    /**
     * The list drives unsubscribing in disconnectSession and the size limit; the map lets
     * onStreamDropped find a subscriber from its Stream.
     */
    public ArrayList<Subscriber> mSubscribers = new ArrayList<>();
    public HashMap<Stream, Subscriber> mSubscriberStreams = new HashMap<>();


    /**
     * Shared by every strip view so a tap on any of them promotes that view into fullStream.
     */
    public View.OnClickListener insetOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            swapExistingFullWithThisView(v);
        }
    };

    //for popup measure window
    public MeasureTool popupMeasureWindow;
    /**
     * While the measure tool is open, back presses go to popupMeasureWindow and onPause pauses it.
     */
    public boolean isMeasureToolOpen = false, mUserRequestedInstall = true;
    /**
     * micMuted outlives the publisher, so connect() restores the muted state when onReconnecting
     * rebuilds it.
     */
    public boolean micMuted = false, videoMuted = false;
    /**
     * Set in onCreate; openFeedbackOrSurveyHistory compares the call length against 30000 ms from
     * this value.
     */
    public long startTime = 0;
    /**
     * Starts at 1 and grows by one for each received stream, counted before the limit check, so
     * even a rejected stream raises it; a value above 1 makes the call eligible for feedback.
     */
    public int numberOfSubscribers = 1;
    public Handler heartbeatHandler;
    /**
     * Filled asynchronously by getReviewPromptQuestions; while it is null, ending the call skips
     * the feedback screen.
     */
    public SurveyReviewPromptResponse surveyReviewPromptResponse;

    /**
     * The annotation makes EasyPermissions call this again once every permission of request 124 is
     * granted. It reads survey for the session id and token, so it must run only after
     * onSurveyDetailsLoaded has stored the survey.
     */
    @AfterPermissionGranted(124) private void requestPermissions() {
        String[] perms = { Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Initialize and connect to the session
            mSession = new Session(this, "YOUR_TOKBOX_API_KEY", survey.getTokboxSessionId());
            // Listeners are attached before connect so that onConnected, stream and reconnection
            // callbacks reach this activity.
            mSession.setSessionListener(this);
            mSession.setArchiveListener(this);
            mSession.setStreamPropertiesListener(LiveSurveyActivity.this);
            mSession.setReconnectionListener(LiveSurveyActivity.this);
            mSession.connect(survey.getTokboxToken());
        } else {
            // Request code 124 ties this prompt to the annotation above and to the denial check in
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_video_app), 124,
                    perms);
        }
    }

    /**
     * Builds and publishes the local camera; it needs a connected mSession and runs from
     * onConnected and after onReconnecting tears the old publisher down. The frame rate saved in
     * preferences is mapped through CustomVideoCapturer.getCameraCaptureFrameRate, and the
     * publisher's view is placed in fullStream, so the local camera starts as the full view.
     */
    public final void connect() {
        int targetFps = SharedPrefsUtils.getFrameRate(this);

        mCustomCapturer = new CustomVideoCapturer(this, 640, 480);

        mPublisher = new Publisher.Builder(this).capturer(mCustomCapturer).
                resolution(Publisher.CameraCaptureResolution.MEDIUM).
                frameRate(CustomVideoCapturer.getCameraCaptureFrameRate(targetFps)).
                build();
        mPublisher.setPublisherListener(this);
        mPublisher.setCameraListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
        fullStream.addView(mPublisher.getView()); //adding publisher view to full stream

        //keep the mic muted if the user muted it before
        mPublisher.setPublishAudio(!micMuted);
        mSession.publish(mPublisher);
        Log.d(TAG, "publisher is set on the session");
    }

    /**
     * Tears the call down in order: unsubscribe and destroy every subscriber, take the publisher
     * view out of whichever of the two containers holds it, unpublish and destroy the publisher,
     * then disconnect. It returns at once when mSession is null, as before the survey loads or
     * after onDisconnected.
     */
    public final void disconnectSession() {
        Log.d(TAG, "Disconnect method");
        if (mSession == null) {
            return;
        }
        if (mSubscribers.size() > 0) {
            for (Subscriber subscriber : mSubscribers) {
                if (subscriber != null) {
                    mSession.unsubscribe(subscriber);
                    subscriber.destroy();
                }
            }
            mSubscribers.clear();
        }
        if (mPublisher != null) {
            // The view must leave its container before the publisher is destroyed; only
            // llVerticalStreams and fullStream are checked, so a view under any other parent is
            // left in place.
            View publisherParent = (View) mPublisher.getView().getParent();
            if (publisherParent != null) {
                if (publisherParent.getId() == llVerticalStreams.getId()) {
                    llVerticalStreams.removeView(mPublisher.getView());
                } else if (publisherParent.getId() == fullStream.getId()) {
                    fullStream.removeView(mPublisher.getView());
                }
            }
            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
    }

    /**
     * Sets up sensors, layout and the survey repository, then starts the survey load; the session
     * itself is created later, from onSurveyDetailsLoaded.
     */
    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_survey);
        ButterKnife.bind(this);
        // Keeps the display awake for the length of the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        networkChecker = new NetworkCheckerImpl(getApplicationContext());
        startTime = System.currentTimeMillis();
        //accelerometer detects device orientation while auto-rotate is off
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Registers only when an accelerometer exists, taking the first one listed; onPause
        // unregisters and onResume registers again.
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
            Sensor accel = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
            sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME);
        }
        // Sizes the full video container from the screen width and height before any stream is
        // added.
        VideoViewUtils.initFullViewSize(fullStream, DeviceUtils.getScreenWidthAndHeight(this));

        //add zoom view
        initZoomView();

        // Applies the starting orientation's layout once; onConfigurationChanged and onResume
        // apply later changes.
        updateViewOrientation(getResources().getConfiguration().orientation);

        // The repository gets the details API with a seconds-precision date format, a database
        // helper, and main-thread and IO executors for its callbacks and cache work.
        SurveyDbHelper dbHelper = new SurveyDbHelper(getApplicationContext());
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        GetSurveyDetails getSurveyDetails = apiHelper.createApi(GetSurveyDetails.class);
        MainThreadExecutor mainThread = new MainThreadExecutor();
        ThreadExecutor dbExecutor = IOExecutorThread.getExecutor();
        SurveyDataRepository surveyDataRepository =
                new SurveyDataRepository(getSurveyDetails, dbHelper, new SurveyDetailsRequestFactory(),
                        mainThread, dbExecutor);
        getSurveyDetailsPresenter = new GetSurveyDetailsPresenter(surveyDataRepository);
        getSurveyDetailsPresenter.attachView(this);

        SharedPreferences prefs =
                this.getSharedPreferences("sbPrefsFile_20160904", Context.MODE_PRIVATE);
        // One-time heads-up: the flag defaults to true, is written false with a synchronous
        // commit, and later launches skip the toast.
        if (prefs.getBoolean("PREFS_RECORDING_HEADS_UP", true)) {
            prefs.edit().putBoolean("PREFS_RECORDING_HEADS_UP", false).commit();
            Toast.makeText(this, getString(R.string.toaster_recording_heads_up),
                    Toast.LENGTH_LONG).show();
        }
        Bundle receivedData = this.getIntent().getExtras();

        // Without extras or without network the screen finishes, and no survey load is started.
        if (receivedData == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.click_on_survey_error),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            //check if there is a network
            if (!networkChecker.isOnline()) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toaster_internet_access_required_click_to_rejoin),
                        Toast.LENGTH_LONG).show();
                finish();
            } else {
                surveyGUID = receivedData.getString("survey_guid");

                // An empty GUID skips the load, so no survey arrives and no session is ever
                // created.
                if (!surveyGUID.isEmpty()) {
                    getSurveyDetailsPresenter.getSurveyDetails(surveyGUID);
                }
            }
        }
        // Runs after the checks on every branch, whether or not finish() was called above.
        postDeviceInfo(surveyGUID);
    }

    /**
     * Zoom and the measure button are set up only on API level N and above; below it zoomLayout
     * and btnMeasure stay null. Zoom starts switched off on the full view.
     */
    public final void initZoomView() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            zoomLayout = findViewById(R.id.zoomLayout);
            VideoViewUtils.toggleZoomOnFullView(false, zoomLayout);

            btnMeasure = findViewById(R.id.btnMeasure);
        }
    }

    /**
     * Unregisters the sensor, ends the call and stops HeadService, so nothing started by this
     * screen runs after it is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        disconnectSession();
        stopHeadService(); //stop service
    }

    /**
     * Detaches the presenter view, stops the sensor, heartbeat and audio device, then pauses the
     * session if one exists. A finishing screen ends the call here; otherwise HeadService is
     * started, and onResume stops it again.
     */
    @Override public void onPause() {
        Log.d(TAG, LogHelper.getMethodName(3));
        super.onPause();
        getSurveyDetailsPresenter.detachView(this);
        sensorManager.unregisterListener(this);
        if (heartbeatHandler != null) {
            // Removing the queued heartbeat and dropping the handler stop the heartbeat loop, so a
            // later start runs the only chain.
            heartbeatHandler.removeCallbacksAndMessages(null);
            heartbeatHandler = null;
        }
        if (AudioDeviceManager.getAudioDevice() != null) {
            AudioDeviceManager.getAudioDevice().onPause();
        }
        if (mSession == null) {
            return;
        }
        if (isMeasureToolOpen && popupMeasureWindow != null)
            popupMeasureWindow.onPause(); //pause AR tool
        mSession.onPause();
        if (isFinishing()) {
            disconnectSession();
        } else {
            startHeadService();
        }
    }

    /**
     * Only logs; the new intent is not read, so the current survey stays as it is.
     */
    @Override public void onNewIntent(Intent intent) {
        Log.d(TAG, LogHelper.getMethodName(3));
        super.onNewIntent(intent);
    }

    /**
     * Re-attaches the presenter, stops HeadService and fetches the review prompt again on every
     * resume, then re-registers the accelerometer at the normal rate.
     */
    @Override public void onResume() {
        super.onResume();
        getSurveyDetailsPresenter.attachView(this);
        stopHeadService();
        getReviewPromptQuestions(surveyGUID);
        //accelerometer detects device orientation while auto-rotate is off
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
            Sensor accel = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
            sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (AudioDeviceManager.getAudioDevice() != null) {
            AudioDeviceManager.getAudioDevice().onResume();
        }
        // Before the survey loads there is no session, so orientation, network and heartbeat are
        // not handled yet; onConnected starts the heartbeat once the session connects.
        if (mSession == null) {
            return;
        }
        mSession.onResume();

        updateViewOrientation(getResources().getConfiguration().orientation);

        //check internet access
        if (!networkChecker.isOnline()) {
            Toast.makeText(this,
                    getString(R.string.toaster_internet_access_required_click_to_rejoin),
                    Toast.LENGTH_LONG).show();
            finish();
        }

        startHeartbeat();
    }

    /**
     * Sends one heartbeat now, then one every delay milliseconds (10000, so every 10 s) until
     * the handler is dropped or the screen finishes. Run when the session connects and on resume.
     */
    public final void startHeartbeat() {
        updateHeartbeat(surveyGUID);
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
        }
        // A fresh handler on each start, so only one repeating heartbeat chain reposts itself.
        heartbeatHandler = new Handler();
        heartbeatHandler.postDelayed(new Runnable() {
            public void run() {
                updateHeartbeat(surveyGUID);
                // The heartbeat for this tick has already been sent, so a finishing screen sends
                // one last heartbeat and then stops reposting.
                if (isFinishing()) {
                    return;
                }
                // onPause nulls the handler, so a run already under way at that point does not
                // repost.
                if (heartbeatHandler != null) {
                    heartbeatHandler.postDelayed(this, delay);
                }
            }
        }, delay);
    }

    /**
     * Publishes the camera, hides the loader shown by showLoading, and starts the heartbeat for
     * this connection.
     */
    @Override public void onConnected(Session session) {
        Log.d(TAG, "onConnected: Connected to session " + session.getSessionId());
        // publish to the stream in the session.
        connect();
        dismissCustomProgressLoader();
        startHeartbeat();
    }

    /**
     * Clearing mSession makes disconnectSession, onPause and onResume treat the call as gone.
     */
    @Override public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected: disconnected from session " + session.getSessionId());
        mSession = null;
    }

    /**
     * Any session error ends the screen without going to feedback or history.
     */
    @Override public void onError(Session session, OpentokError opentokError) {
        Log.w(TAG, "onError: Error (" + opentokError.getMessage() + ") in session " +
                session.getSessionId());
        finish();
    }

    /**
     * Each accepted remote stream gets a subscriber, a view id recorded in streamIds, and a 150 dp
     * square view in the strip; a screen share is then promoted into fullStream. Each accepted
     * stream also posts a start-archive request and logs Survey_Started, so a call with three
     * remote streams posts three times.
     */
    @Override public void onStreamReceived(Session session, Stream stream) {
        Log.d(TAG,
                "onStreamReceived: " + stream.getStreamId() + "|" + "hasAudio:" + stream.hasAudio()
                        + "|" + "hasVideo:" + stream.hasVideo());
        numberOfSubscribers++;
        //maximum users able to connect is 8
        if (mSubscribers.size() + 1 > MAX_NUM_SUBSCRIBERS) {
            Toast.makeText(this, getString(R.string.subscriber_limit_reached), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        boolean enter_fullscreen = false;

        //check if stream video type is 'ScreenShare' or 'Camera'
        Stream.StreamVideoType videoType = stream.getStreamVideoType();
        StreamViewModel streamViewModel = new StreamViewModel();
        // The id comes from CommonUtils.currentTimeMillis() and is later set on the subscriber
        // view so that findViewById can locate it in onStreamDropped.
        streamViewModel.setStreamViewId(CommonUtils.currentTimeMillis());

        // Camera streams stay in the strip; screen shares are marked and promoted to full view.
        // Any other type is left unmarked and stays in the strip.
        switch (videoType) {
            case StreamVideoTypeCamera:
                streamViewModel.setScreenShare(false);
                break;
            case StreamVideoTypeScreen:
                streamViewModel.setScreenShare(true);
                enter_fullscreen = true;
                break;
            default:
                break;
        }
        String streamId = stream.getStreamId();
        streamIds.put(streamId, streamViewModel);
        //the view id just stored for this stream
        int streamViewId = streamViewModel.getStreamViewId();

        // Registering in both the list and the map is what lets disconnectSession and
        // onStreamDropped find this subscriber later.
        Subscriber subscriber = new Subscriber(LiveSurveyActivity.this, stream);
        mSession.subscribe(subscriber);
        mSubscribers.add(subscriber);
        mSubscriberStreams.put(stream, subscriber);

        // Subscribers fit the whole frame inside their view, while the publisher fills its view.
        subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FIT);

        //add stream to the small streams linearlayout
        View subscriberView = subscriber.getView();
        subscriberView.setId(streamViewId);

        //adjust stream view size on the small stream window(in pixel based values)
        LinearLayout.LayoutParams subscriberParams =
                new LinearLayout.LayoutParams(PixelMath.dpToPx(this, 150),
                        PixelMath.dpToPx(this, 150));
        // setMargins takes pixels, so the top gap is 10 px whatever the screen density.
        subscriberParams.setMargins(0, 10, 0, 0);
        subscriberView.setLayoutParams(subscriberParams);

        //on older versions the full stream view is re-added after the new small stream
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            llVerticalStreams.addView(subscriberView);
        } else {
            View currentFullStreamView = fullStream.getChildAt(0);

            fullStream.removeView(currentFullStreamView);
            llVerticalStreams.addView(subscriberView);
            fullStream.addView(currentFullStreamView);
        }

        subscriberView.setOnClickListener(insetOnClickListener);

        //if stream is sharescreen, set it to full screen, else keep it in the small streams
        if (enter_fullscreen) {
            swapExistingFullWithThisView(subscriberView);
        }
        // The survey loaded earlier supplies the session id and GUID for the archive request.
        postStartArchive(survey.getTokboxSessionId(),survey.getGuid());
        firebaseAnalytics.logEvent("Survey_Started", null);
    }

    /**
     * Removes a dropped stream's view and, when it was the full view, promotes the first strip
     * view in its place. Streams rejected by the subscriber limit never entered
     * mSubscriberStreams, so they return at the first check.
     */
    @Override public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG,
                "onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " +
                        session.getSessionId());
        Subscriber subscriber = mSubscriberStreams.get(stream);
        if (subscriber == null) {
            return;
        }

        // The id must be read before the streamIds entry is removed, since it is needed to find
        // the view below.
        int streamViewId = ((StreamViewModel) streamIds.get(stream.getStreamId())).getStreamViewId();
        streamIds.remove(stream.getStreamId());

        mSubscribers.remove(subscriber);
        mSubscriberStreams.remove(stream);

        View streamView = findViewById(streamViewId);

        // Location defaults to full; the strip scan may set vert, and the full-view scan overrides
        // that, so a view found in neither container is handled as full.
        ViewLocation streamLocation;
        //check if stream is located in vertical or full stream
        streamLocation = ViewLocation.full;
        for (int i = 0; i < llVerticalStreams.getChildCount(); i++) {
            if (llVerticalStreams.getChildAt(i).getId() == streamViewId) {
                streamLocation = ViewLocation.vert;
                break;
            }
        }
        for (int i = 0; i < fullStream.getChildCount(); i++) {
            if (fullStream.getChildAt(i).getId() == streamViewId) {
                streamLocation = ViewLocation.full;
                break;
            }
        }

        switch (streamLocation) {
            // The promoted view takes MATCH_PARENT with no margins, and its click listener is
            // cleared so tapping the full view does not swap it.
            case full:
                //remove dropped stream
                fullStream.removeView(streamView);

                View firstView = null;

                //vertical stream list is not empty, update fullStream container with the first one
                //and remove that one from vertical list
                if (llVerticalStreams.getChildCount() > 0) {
                    firstView = llVerticalStreams.getChildAt(0);
                }
                if (firstView != null) {
                    if (((View) firstView.getParent()).getId() == llVerticalStreams.getId()) {
                        // The strip refresh runs after the move on N and above, and before it on
                        // older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            llVerticalStreams.removeView(firstView);
                            fullStream.addView(firstView);
                            //update linear layout's view for the first item
                            LayoutUtils.refreshSmallStreamsContainer(llVerticalStreams);
                        } else {
                            LayoutUtils.refreshSmallStreamsContainer(llVerticalStreams);
                            llVerticalStreams.removeView(firstView);
                            fullStream.addView(firstView);
                        }
                    }
                    RelativeLayout.LayoutParams subscriberParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                    subscriberParams.setMargins(0, 0, 0, 0);
                    firstView.setLayoutParams(subscriberParams);
                    firstView.setOnClickListener(null);
                }
                break;
            case vert:
                llVerticalStreams.removeView(streamView);
                break;

            default:
                break;
        }
    }

    /** -------------------------------------------------------------
     * Simple Opentok Implementation Methods
     * Cameras etc.
     * -------------------------------------------------------------
     **/
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 124) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    finish();
                }
            }
        }
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * Only a permanently denied permission opens the settings dialog, under request code 123;
     * coming back from it with RESULT_CANCELED ends the screen in onActivityResult.
     */
    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(getString(R.string.rationale_ask_again))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(123)
                    .build()
                    .show();
        }
    }

    @Override public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted request code: " + requestCode);
    }

    @Override public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied request code: " + requestCode);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * With the measure tool open, back goes to it; otherwise back ends the call exactly as the
     * disconnect button does, differing only in the analytics tag.
     */
    @Override public void onBackPressed() {
        if (isMeasureToolOpen) {
            popupMeasureWindow.onBackPressed();
        } else {
            Bundle params = new Bundle();
            params.putString("Survey_end_tag", "End_survey_end_call_button_pressed");
            firebaseAnalytics.logEvent("Survey_Ended", params);
            openFeedbackOrSurveyHistory(surveyGUID);
        }
    }

    /**
     * Ends the call, stamps the end time, then picks the next screen. Feedback needs more than one
     * counted participant, a call longer than 30000 ms and a loaded prompt: with one remote stream
     * and 45 s elapsed, 2 > 1 and 45000 > 30000, so FeedbackActivity opens if the prompt arrived;
     * otherwise survey history opens.
     */
    public final void openFeedbackOrSurveyHistory(String surveyGUID) {
        disconnectSession();
        updateSurveyEndTime();
        boolean isFeedbackEligible = numberOfSubscribers > 1
                && ((System.currentTimeMillis() - startTime) > 30000L);
        if (surveyReviewPromptResponse != null && isFeedbackEligible) {
            Intent intent = new Intent(getBaseContext(), FeedbackActivity.class);
            intent.putExtra("survey_guid", surveyGUID);
            intent.putExtra("survey_review_prompt_data", surveyReviewPromptResponse);
            startActivity(intent);
            finish();
        } else {
            openSurveyHistory();
        }
    }

    public final void openSurveyHistory() {
        Intent intent = new Intent(getBaseContext(), SurveyHistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing when the survey never loaded; otherwise the presenter saves the survey with the
     * current time as its end.
     */
    public final void updateSurveyEndTime() {
        if (survey != null) {
            survey.setEndDateTime(new Date(System.currentTimeMillis()));
            getSurveyDetailsPresenter.updateSurvey(survey);
        }
    }

    /**
     * Called from onSurveyDetailsLoaded, so each loaded survey replaces all four button listeners.
     */
    public final void setButtonsClickListeners() {

        // hide the torch button on devices without a camera flash
        if (!this.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            btnTorch.setVisibility(View.GONE);
        } else {
            btnTorch.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (mPublisher != null) {
                        // The capturer is taken from the publisher, and the torch only toggles
                        // while the rear camera is active; on the front camera a tap changes
                        // nothing.
                        CustomVideoCapturer capturer = (CustomVideoCapturer) mPublisher.getCapturer();
                        try {
                            if (!capturer.isFrontCamera()) {
                                isFlashOn = !isFlashOn;
                                Bundle params = new Bundle();

                                if (isFlashOn) {
                                    params.putString("Torch_tag", "Torch_on");
                                    btnTorch.setBackgroundResource(R.drawable.ic_torch_activated);
                                    lblTorch.setText(getString(R.string.lbl_torch));
                                    lblTorch.setTextColor(getResources().getColor(R.color.ripple_mask_hangup_button));
                                } else {
                                    params.putString("Torch_tag", "Torch_off");
                                    btnTorch.setBackgroundResource(R.drawable.ic_torch_off);
                                    lblTorch.setText(getString(R.string.lbl_torch_off));
                                    lblTorch.setTextColor(getResources().getColor(R.color.white));
                                }
                                // The analytics bundle records the new torch state.
                                capturer.toggleFlashLight(isFlashOn);
                                firebaseAnalytics.logEvent("Torch_pressed", params);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }

        btnCameraFlip.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (mPublisher == null) {
                    return;
                }
                try {
                    Bundle params = new Bundle();
                    // The torch look tracks the camera: returning to the main camera shows it off,
                    // moving to the front camera shows it disabled.
                    if (mCustomCapturer.isFrontCamera()) {
                        params.putString("Camera_swap_tag", "Front_camera_used");
                        mCustomCapturer.swapCamera(mCustomCapturer.getMainCameraIndex());
                        btnTorch.setBackgroundResource(R.drawable.ic_torch_off);
                        lblTorch.setTextColor(getResources().getColor(R.color.white));
                        lblTorch.setText(getString(R.string.lbl_torch_off));
                    } else {
                        params.putString("Camera_swap_tag", "Back_camera_used");
                        // The front camera has no torch, so the rear one comes back with it off.
                        isFlashOn = false;
                        mCustomCapturer.setFlashOn(false);
                        mCustomCapturer.swapCamera(mCustomCapturer.getFrontCameraIndex());
                        btnTorch.setBackgroundResource(R.drawable.ic_torch_disabled);
                        lblTorch.setTextColor(getResources().getColor(R.color.disabled_gray_alpha_20));
                        lblTorch.setText(getString(R.string.lbl_torch_disabled));
                    }
                    firebaseAnalytics.logEvent("Swap_camera_pressed", params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Ends the call through the same path as the back button.
        btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString("Survey_end_tag", "End_survey_back_button_pressed");
                firebaseAnalytics.logEvent("Survey_Ended", params);
                openFeedbackOrSurveyHistory(surveyGUID);
            }
        });

        // Toggles micMuted, updates the button and label, logs the change, then publishes audio
        // only while unmuted.
        btnToggleAudio.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Without a publisher the tap does nothing and the button stays enabled.
                if (mPublisher == null) {
                    return;
                }
                // briefly disable the button to ignore repeated taps
                btnToggleAudio.setEnabled(false);

                micMuted = !micMuted;
                if (micMuted) {
                    btnToggleAudio.setBackgroundResource(R.drawable.ic_mic_on);
                    lblMute.setText(getString(R.string.lbl_mute));
                    lblMute.setTextColor(getResources().getColor(R.color.white));
                    firebaseAnalytics.logEvent("Microphone_muted", null);
                } else {
                    mPublisher.setPublishAudio(true);
                    btnToggleAudio.setBackgroundResource(R.drawable.ic_mic_off);
                    lblMute.setText(getString(R.string.lbl_unmute));
                    lblMute.setTextColor(getResources().getColor(R.color.ripple_mask_hangup_button));
                    firebaseAnalytics.logEvent("Microphone_unmuted", null);
                }
                // This call decides the final state: when micMuted has just turned true, audio
                // publishing is switched off.
                mPublisher.setPublishAudio(!micMuted);
                // re-enable the button after a short delay
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        btnToggleAudio.setEnabled(true);
                    }
                }, 100);
            }
        });
    }

    /**
     * The title resource is ignored; the connecting label is always shown, and onConnected
     * dismisses it.
     */
    @Override public void showLoading(int titleResource) {
        showCustomProgressLoader(rlLiveSurvey, getString(R.string.lab_connectnig));
    }

    /**
     * Left empty; the loader is dismissed in onConnected once the session connects.
     */
    @Override public void hideLoading() {

    }

    /**
     * Every load error shows the same toast and closes the screen; the error resource is not used.
     */
    @Override public void showError(int errorResource) {
        Toast.makeText(this, getString(R.string.click_on_survey_error), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Order matters: the survey is stored before requestPermissions, which reads its session id
     * and token. Mute flags are reset for the new survey.
     */
    @Override public void onSurveyDetailsLoaded(Survey survey) {
        this.survey = survey;
        micMuted = false;
        videoMuted = false;
        setButtonsClickListeners();
        requestPermissions();
    }

    /**
     * Relays the layout for a new orientation. Landscape shows the labels and puts a vertical
     * guideline at 0.8, portrait hides them and puts a horizontal guideline at 0.7, and each
     * resizes the full view using whether it holds a screen share. On API level N and below the
     * full view is taken out first and put back afterward.
     */
    public void updateViewOrientation(int newOrientation) {
        View oldFullView = fullStream.getChildAt(0);
        HashMap<String, Integer> screenSizes = DeviceUtils.getScreenWidthAndHeight(this);
        // Computed before the full view may be removed, while it is still in fullStream.
        boolean isScreenShare = VideoViewUtils.checkIsShareScreen(streamIds, fullStream);

        if (oldFullView != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            fullStream.removeView(oldFullView);
        }

        switch (newOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setButtonLabelsVisibility(true);
                LayoutUtils.setGuidelineLayoutParams(guidelineActionButtons,
                        ConstraintLayout.LayoutParams.VERTICAL, 0.8f);
                LayoutUtils.connectStartToEndOfView(rlLiveSurvey, llButtonsWrapper.getId(),
                        guidelineActionButtons.getId());
                verticalStreamsWrapper.setVisibility(View.VISIBLE);
                VideoViewUtils.adjustFullStreamSizeAndToggleZoom(isScreenShare, false, screenSizes,
                        fullStream, zoomLayout);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setButtonLabelsVisibility(false);
                LayoutUtils.setGuidelineLayoutParams(guidelineActionButtons,
                        ConstraintLayout.LayoutParams.HORIZONTAL, 0.7f);
                LayoutUtils.connectBottomToTopOfView(rlLiveSurvey, llButtonsWrapper.getId(),
                        guidelineActionButtons.getId());
                verticalStreamsWrapper.setVisibility(View.VISIBLE);
                VideoViewUtils.adjustFullStreamSizeAndToggleZoom(isScreenShare, true, screenSizes,
                        fullStream, zoomLayout);
                break;
        }
        // A HorizontalScrollView holds one direct child, so it is cleared and given
        // llVerticalStreams alone again.
        verticalStreamsWrapper.removeAllViews();
        verticalStreamsWrapper.addView(llVerticalStreams);
        if (oldFullView != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            fullStream.addView(oldFullView);
        }
    }

    /**
     * Swaps the tapped strip view into fullStream, then sizes the full view from the streamIds
     * entry whose view id matches it: a screen share is sized for the current orientation with
     * zoom, a camera stream gets plain sizing.
     */
    public final void swapExistingFullWithThisView(View inset) {
        if (fullStream.getChildCount() > 0) {
            LayoutUtils.swapFullStreamWithSmallStream(this, inset, fullStream, llVerticalStreams,
                    insetOnClickListener, verticalStreamsWrapper);
        }
        HashMap<String, Integer> screenSizes = DeviceUtils.getScreenWidthAndHeight(this);

        Iterator iterator = streamIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((StreamViewModel) entry.getValue()).getStreamViewId()
                    == fullStream.getChildAt(0).getId()) {
                if (((StreamViewModel) entry.getValue()).isScreenShare()) {
                    switch (getResources().getConfiguration().orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            VideoViewUtils.adjustFullStreamSizeAndToggleZoom(true, true,
                                    screenSizes, fullStream, zoomLayout);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            VideoViewUtils.adjustFullStreamSizeAndToggleZoom(true, false,
                                    screenSizes, fullStream, zoomLayout);
                            break;
                    }
                } else {
                    VideoViewUtils.adjustFullStreamSizeAndToggleZoom(false, false, screenSizes,
                            fullStream, zoomLayout);
                }
            }
        }

        //handle exception , fullscreen stream id is -1 so it always goes to share screen part which is wrong
        if (fullStream.getChildAt(0).getId() == View.NO_ID) {
            VideoViewUtils.adjustFullStreamSizeAndToggleZoom(false, false, screenSizes, fullStream,
                    zoomLayout);
        }
    }

    /**
     * Relays the layout for the new orientation without rebuilding the screen.
     */
    @Override public void onConfigurationChanged(final Configuration newConfig) {
        Log.d(TAG, LogHelper.getMethodName(3));
        super.onConfigurationChanged(newConfig);

        updateViewOrientation(newConfig.orientation);
    }

    @Override public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamCreated: Own stream " + stream.getStreamId() + " created");
    }

    @Override public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamDestroyed: Own stream " + stream.getStreamId() + " destroyed");
    }

    /**
     * A publisher error ends the screen.
     */
    @Override public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.d(TAG, "onError: Error (" + opentokError.getMessage() + ") in publisher");
        finish();
    }

    // StreamPropertiesListener implementation
    @Override public void onStreamHasAudioChanged(Session session, Stream stream,
            boolean hasAudio) {

        String name = stream.getName();
        if (name.isEmpty()) {
            name = getString(R.string.generic_participant);
        }
        if (name.isEmpty() || name.equalsIgnoreCase("publisher")) {
            Toast.makeText(this, getString(
                    hasAudio ? R.string.is_unmuted : R.string.is_muted),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, name + " " + getString(
                    hasAudio ? R.string.surveyer_is_unmuted
                            : R.string.surveyer_is_muted), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toasts a video change under the stream's name or the generic label.
     */
    @Override public void onStreamHasVideoChanged(Session session, Stream stream,
            boolean hasVideo) {
        Log.d(TAG, LogHelper.getMethodName(3));
        Log.d(TAG, stream.getStreamId() + "|" + "hasVideo" + hasVideo);
        String name = stream.getName();
        if (name.isEmpty()) {
            name = getString(R.string.generic_participant);
        }
        Toast.makeText(this, name + " " + getString(
                hasVideo ? R.string.video_stream_on : R.string.video_stream_off),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Offline, the screen finishes. Online, the publisher is removed, unpublished, destroyed and
     * rebuilt through connect(), which keeps the current mute state.
     */
    @Override public void onReconnecting(Session session) {
        Log.d(TAG, LogHelper.getMethodName(3));
        if (!networkChecker.isOnline()) {
            Toast.makeText(this,
                    getString(R.string.toaster_internet_access_required_click_to_rejoin),
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, getString(R.string.toaster_reconnecting), Toast.LENGTH_LONG)
                    .show();
            //reset publisher
            if (mPublisher != null) {
                View publisherParent = (View) mPublisher.getView().getParent();
                int publisherParentId = publisherParent.getId();
                if (publisherParentId == llVerticalStreams.getId()) {
                    llVerticalStreams.removeView(mPublisher.getView());
                } else if (publisherParentId == fullStream.getId()) {
                    fullStream.removeView(mPublisher.getView());
                }
                mSession.unpublish(mPublisher);
                mPublisher.destroy();
                mPublisher = null;
                connect();
            }
        }
    }

    /**
     * Only logs; the publisher was already rebuilt in onReconnecting.
     */
    @Override public void onReconnected(Session session) {
        Log.d(TAG, LogHelper.getMethodName(3));
    }

    // Publisher Listener Implementation
    @Override public void onCameraChanged(Publisher publisher, int newCameraId) {
        Log.d(TAG, LogHelper.getMethodName(3));
        if (newCameraId == 0) {
            View publisherParent = (View) mPublisher.getView().getParent();
            if (publisherParent.getId() != fullStream.getId()) {
                swapExistingFullWithThisView(mPublisher.getView());
            }
        }
    }

    /**
     * A camera failure ends the call and the screen after telling the user to rejoin.
     */
    @Override public void onCameraError(Publisher publisher, OpentokError opentokError) {
        Log.e(TAG, LogHelper.getMethodName(3));
        Log.e(TAG, opentokError.getMessage());
        Toast.makeText(this, R.string.camera_error_rejoin, Toast.LENGTH_LONG).show();
        disconnectSession();
        finish();
    }

    /**
     * Only logs.
     */
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int width,
            int height) {
        Log.d(TAG, LogHelper.getMethodName(3));
    }

    /**
     * Only logs; a stream keeps the screen-share flag it got in onStreamReceived.
     */
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType streamVideoType) {
        Log.d(TAG, LogHelper.getMethodName(3));
    }

    /**
     * Archive start and stop events are ignored.
     */
    @Override public void onArchiveStarted(Session session, String id, String name) {

    }

    @Override public void onArchiveStopped(Session session, String id) {

    }

    /**
     * Only logs; accuracy does not affect pose detection.
     */
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "onAccuracyChanged");
    }

    /**
     * Works only while system auto-rotate is off and only when x or y changed. A pose counts when
     * one axis is within 0.1 of zero: y positive gives 0, y negative 2, x positive 1, x negative
     * 3, with a toast on each change. With x = 0.05 and y = 9.7 the pose is 0. With x = 0.05 and y
     * = 0.05 both the first and third tests pass, so the pose ends at 1 after passing through 0.
     */
    public void onSensorChanged(SensorEvent event) {
        //Check if system autorotation is ON/OFF first, if OFF then we'll use sensor values to determine scene's orientation
        if (!DeviceUtils.isAutoRotateOn(getApplicationContext())) {
            if (lastSensorX != event.values[0] || (lastSensorY != event.values[1])) {
                // Do something with the sensor values, compare it, if it's facing down or up...

                if ((event.values[1] > 0) &&
                        ((event.values[0] == 0 || (event.values[0] > -0.1f && event.values[0] < 0.1f)))) {
                    if (orientation != 0) {
                        ToastUtils.showRedToast(getApplicationContext(),
                                getString(R.string.toaster_rotation_lock));
                    }
                    orientation = 0;
                }
                if ((event.values[1] < 0) &&
                        (event.values[0] == 0 || (event.values[0] > -0.1f && event.values[0] < 0.1f))) {
                    if (orientation != 2) {
                        ToastUtils.showRedToast(getApplicationContext(),
                                getString(R.string.toaster_rotation_lock));
                    }
                    orientation = 2;
                }
                if ((event.values[0] > 0) &&
                        ((event.values[1] == 0 || (event.values[1] > -0.1f && event.values[1] < 0.1f)))) {
                    if (orientation != 1) {
                        ToastUtils.showRedToast(getApplicationContext(),
                                getString(R.string.toaster_rotation_lock));
                    }
                    orientation = 1;
                }
                if ((event.values[0] < 0) &&
                        ((event.values[1] == 0 || (event.values[1] > -0.1f && event.values[1] < 0.1f)))) {

                    if (orientation != 3) {
                        ToastUtils.showRedToast(getApplicationContext(),
                                getString(R.string.toaster_rotation_lock));
                    }

                    orientation = 3;
                }

                // Stored so an unchanged reading is skipped on the next event.
                lastSensorX = event.values[0]; //refresh
                lastSensorY = event.values[1]; //refresh
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the labels' space in portrait.
     */
    public final void setButtonLabelsVisibility(boolean landscapeModeOn) {
        lblMute.setVisibility(landscapeModeOn ? View.VISIBLE : View.INVISIBLE);
        lblTorch.setVisibility(landscapeModeOn ? View.VISIBLE : View.INVISIBLE);
        lblFlip.setVisibility(landscapeModeOn ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * On a 200 response, the body's prompt replaces surveyReviewPromptResponse and sets
     * responseCode; other codes and failures are only logged. It runs on every resume, so the
     * latest successful fetch wins.
     */
    public final void getReviewPromptQuestions(String surveyGuid) {
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        apiHelper.createApi(GetReviewPrompt.class)
                .getSurveyReviewPrompt("YOUR_API_KEY", surveyGuid)
                .enqueue(new Callback<SurveyReviewPromptWrapper>() {
                    @Override public void onResponse(Call<SurveyReviewPromptWrapper> call,
                            Response<SurveyReviewPromptWrapper> response) {
                        if (response.code() == 200) {
                            SurveyReviewPromptResponse surveyReviewPromptResponse =
                                    response.body().getSurveyReviewPromptResponse();
                            responseCode = 200;
                            LiveSurveyActivity.this.surveyReviewPromptResponse = surveyReviewPromptResponse ;
                        } else {
                            Log.d(TAG, "response code isn't 200");
                        }
                    }

                    @Override public void onFailure(Call<SurveyReviewPromptWrapper> call, Throwable t) {
                        Log.e(TAG, "onFailure get review prompt questions");
                    }
                });
    }

    /**
     * Sends manufacturer, model, OS and app version as one JSON string inside DeviceInfo; for SDK
     * 30 and model X1 the OS entry reads "Android: 30model: X1". If building the JSON throws,
     * DeviceInfo is sent without that string. Responses are only logged.
     */
    public final void postDeviceInfo(String surveyGUID) {
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverter();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setApiKey("YOUR_API_KEY");
        deviceInfo.setSurveyGUID(surveyGUID);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Manifacturer", Build.MANUFACTURER);
            jsonBody.put("Model", Build.MODEL);
            jsonBody.put("OS", "Android: " + Build.VERSION.SDK_INT + "model: " + Build.MODEL);
            jsonBody.put("App version",
                    new ApplicationInfoContainer(getApplicationContext()).applicationFullName());
            deviceInfo.setDeviceInfo(jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiHelper.createApi(PostDeviceInfo.class)
                .sendDeviceInfo(deviceInfo)
                .enqueue(new Callback<ResponseWrapper<DeviceInfo>>() {
                    @Override public void onResponse(Call<ResponseWrapper<DeviceInfo>> call,
                            Response<ResponseWrapper<DeviceInfo>> response) {
                        Log.e(TAG, "test");
                    }

                    @Override public void onFailure(Call<ResponseWrapper<DeviceInfo>> call, Throwable t) {
                        Log.e(TAG, "on Failure send device info");
                    }
                });
    }

    /**
     * This activity is stored in Globals before HeadService starts.
     */
    public final void startHeadService() {
        Globals.getInstance().setContextLiveActivity(this);
        startService(new Intent(this, HeadService.class));
    }

    /**
     * Stops HeadService; called on resume and destroy.
     */
    public final void stopHeadService() {
        stopService(new Intent(this, HeadService.class));
    }

    /**
     * Sends one heartbeat for the GUID; there is no retry, and the loop's next tick sends the next
     * one. Failures are only logged.
     */
    public final void updateHeartbeat(String surveyGUID) {
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverter();
        apiHelper.createApi(PostHeartBeatUpdate.class)
                .updateHeartbeat("Android; okhttp", surveyGUID)
                .enqueue(new Callback<ResponseWrapper>() {
                    @Override
                    public void onResponse(Call<ResponseWrapper> call, Response<ResponseWrapper> response) {
                        if (response.code() == 200) {
                            response.body().getStatus();
                        } else {
                            Log.d(TAG, "response code isn't 200");
                        }
                    }
                    @Override public void onFailure(Call<ResponseWrapper> call, Throwable t) {
                        Log.e(TAG, "onFailure post heartbeat");
                    }
                });
    }

    /**
     * Asks the backend to start archiving the session for this survey; a 200 response logs its
     * status, anything else is only logged.
     */
    public final void postStartArchive(String sessionId, String surveyGuid) {
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverter();
        apiHelper.createApi(PostStartArchive.class)
                .postStartArchive("Android; okhttp", sessionId, surveyGuid)
                .enqueue(new Callback<ResponseWrapper>() {
                    @Override public void onResponse(Call<ResponseWrapper> call,
                            Response<ResponseWrapper> response) {
                        if (response.code() == 200) {
                            Log.d(TAG, response.body().getStatus());
                        } else {
                            Log.d(TAG, "response code isn't 200");
                        }
                    }

                    @Override public void onFailure(Call<ResponseWrapper> call, Throwable t) {
                        Log.e(TAG, "onFailure post start archive");
                    }
                });
    }
}
