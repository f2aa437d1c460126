/*
 * Runs the network test as a short sequence of states. startNetworkTest checks the connection and
 * the camera permission, then fetches a test session from the API. startVideoTest then connects a
 * video stream and starts a 15 s countdown. Video stats from the stream are folded into one
 * measurement until it reports itself finished or the countdown ends. Either way,
 * finishNetworkTest stops the test, saves the recommended frame rate and renders the result. Every
 * screen change goes through render with a view state. A non-null videoStream marks a running
 * test, and stopNetworkTest clears it and the timer so that late callbacks are ignored.
 */
package co.renvetra.surveybot.presentation.speedTest;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.data.networkTest.NetworkTestRepository;
import co.renvetra.surveybot.data.networkTest.NetworkTestRepositoryImpl;
import co.renvetra.surveybot.data.networkTest.NetworkTestRequestFactory;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.network.model.NetworkCheckResponseWrapper;
import co.renvetra.surveybot.network.retrofit.NetworkCheckStatus;
import co.renvetra.surveybot.presentation.speedTest.measurment.ConnectionBandwidthMeasurement.NetworkTestResult;
import co.renvetra.surveybot.presentation.speedTest.measurment.VideoBandwidthMeasurement;
import co.renvetra.surveybot.presentation.speedTest.videoStream.OnNetworkTestErrorListener;
import co.renvetra.surveybot.presentation.speedTest.videoStream.OpentokVideoStream;
import co.renvetra.surveybot.presentation.speedTest.videoStream.VideoStream;
import co.renvetra.surveybot.utils.SharedPrefsUtils;
import co.renvetra.surveybot.utils.logging.EventAnalytics;
import co.renvetra.surveybot.utils.network.NetworkChecker;
import co.renvetra.surveybot.utils.network.NetworkCheckerImpl;

import com.opentok.android.SubscriberKit;

/**
 * Measures the connection by publishing video to a test session and receiving it back for 15 s,
 * then shows whether it is good enough and saves the frame rate the call should use.
 */
public class NetworkTestActivity extends ActivityDefault
        implements OnNetworkTestErrorListener, SubscriberKit.VideoStatsListener {

    public TextView tvHeader;
    public TextView ivToolbarTitle;
    public TextView tvValue;
    public TextView tvAnswer;
    public TextView tvDescription;
    public Button checkAgainButton;
    public View ivBack;
    public TextView tvUnitsPerSecond;
    public Button doneButton;

    public NetworkTestRepository repository;
    public NetworkChecker networkChecker;
    public PermissionsUtil permissionsUtil;
    public EventAnalytics analytics;

    /**
     * Null while no test runs.
     */
    public VideoStream videoStream;
    public CountDownTimer countDownTimer;
    /**
     * The first sample of the running test; later samples are measured against it.
     */
    public VideoBandwidthMeasurement measurement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_test);
        // Runs after setContentView, so it binds against the inflated layout, and before any view
        // field below is read.
        ButterKnife.bind(this);

        makeStatusBarTransparentDarkSystemIcons();

        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverter();
        repository = new NetworkTestRepositoryImpl(apiHelper.createApi(NetworkCheckStatus.class),
                new NetworkTestRequestFactory());
        networkChecker = new NetworkCheckerImpl(getApplicationContext());
        permissionsUtil = new PermissionsUtil(this);
        analytics = EventAnalytics.newFullLogger(this);

        ivToolbarTitle.setText(R.string.network_test_title);
        ivBack.setOnClickListener(v -> finish());
        doneButton.setOnClickListener(v -> finish());
        checkAgainButton.setOnClickListener(v -> startNetworkTest());

        startNetworkTest();
    }

    public final void startNetworkTest() {
        // Rendering the prepare state first resets the screen, so a repeated test does not show
        // the last result while its checks run.
        render(new NetworkTestViewState.PrepareNetworkTest());

        if (!networkChecker.isOnline()) {
            render(new NetworkTestViewState.NetworkTestNoInternetError());
            return;
        }
        // Only the camera permission is checked here. Without it, the permissions state is shown
        // and no session is fetched.
        if (!permissionsUtil.isCameraPermissionGranted()) {
            render(new NetworkTestViewState.NetworkTestPermissionsDenied());
            return;
        }

        repository.getNetworkTestSession(new RepositoryCallback<NetworkCheckResponseWrapper>() {
            @Override
            public void onSuccess(NetworkCheckResponseWrapper result) {
                startVideoTest(new NetworkTestSession(result));
            }

            @Override
            public void onError(Throwable error) {
                render(new NetworkTestViewState.NetworkTestUnableToLoadTestSessionError());
            }
        });
    }

    public final void startVideoTest(NetworkTestSession session) {
        render(new NetworkTestViewState.NetworkTestStarted(session));

        // Cleared so that samples from an earlier run are not mixed into this one.
        measurement = null;
        videoStream = new OpentokVideoStream(this, "YOUR_TOKBOX_API_KEY", session.getSessionId(), analytics);
        videoStream.setNetworkTestErrorListener(this);
        videoStream.setOnVideoStatsListener(this);
        videoStream.connect(session.getSessionToken());

        // Ticks every second for 15 s. If the measurement has not ended the test first, onFinish
        // ends it with whatever was measured.
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds, so 14,990 ms shows 15 and 1,001
                // ms shows 2.
                render(new NetworkTestViewState.NetworkTestTick(String.valueOf((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                finishNetworkTest();
            }
        }.start();
    }

    @Override
    public void onVideoStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberVideoStats stats) {
        // Stats that arrive after the test has stopped or failed are ignored.
        if (videoStream == null) {
            return;
        }
        VideoBandwidthMeasurement sample = new VideoBandwidthMeasurement(stats.timeStamp,
                stats.videoBytesReceived, stats.videoPacketsLost, stats.videoPacketsReceived);
        // The first sample becomes the base measurement, and every sample, this first one
        // included, is then passed to it.
        if (measurement == null) {
            measurement = sample;
        }
        measurement.calculateIntervalBandwidth(sample);
        // A measurement that reports itself finished ends the test before the countdown does.
        if (measurement.isTestFinished()) {
            finishNetworkTest();
        }
    }

    /**
     * Shows the result of the samples received so far (none counts as nothing received) and
     * saves its frame rate for the call.
     */
    public final void finishNetworkTest() {
        // Both the timer and the stats listener can call this. The first call stops the test and
        // clears videoStream, so any later call returns here.
        if (videoStream == null) {
            return;
        }
        stopNetworkTest();

        // With no samples at all, a measurement built from zeros is used, so a result is still
        // shown and a frame rate is still saved.
        VideoBandwidthMeasurement result = measurement != null
                ? measurement
                : new VideoBandwidthMeasurement(0, 0, 0, 0);
        NetworkTestResult networkTestResult = result.getNetworkTestResult();
        SharedPrefsUtils.saveFrameRate(this, networkTestResult.getRecommendedFrameRate());

        render(NetworkTestViewState.from(networkTestResult));
        // Set after render, because render clears this field. The bandwidth is shown divided by
        // 1000 and rounded, so 2,500,000 shows 2500.
        tvValue.setText(String.valueOf(Math.round(networkTestResult.bandwidth / 1000)));
    }

    /**
     * Can be called repeatedly: each part is stopped only if it is present, and is then set to
     * null.
     */
    public final void stopNetworkTest() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (videoStream != null) {
            videoStream.disconnect();
            videoStream = null;
        }
    }

    @Override
    public void onTestNetworkErrorEvent(Throwable throwable) {
        // Stopping first keeps the timer and later stats from replacing the error state.
        stopNetworkTest();
        render(new NetworkTestViewState.NetworkTestError(throwable));
    }

    public final void render(NetworkTestViewState state) {
        // Each state carries its own button and label flags, so every render sets all of them
        // instead of relying on the previous state.
        doneButton.setVisibility(state.isDoneButtonVisible ? View.VISIBLE : View.GONE);
        checkAgainButton.setVisibility(state.isMeasureButtonVisible ? View.VISIBLE : View.GONE);
        // INVISIBLE, unlike GONE, keeps the label's space, so the layout does not shift between
        // states.
        tvAnswer.setVisibility(state.isAnswerLabelVisible ? View.VISIBLE : View.INVISIBLE);
        if (state instanceof NetworkTestViewState.NetworkTestTick) {
            tvAnswer.setText(((NetworkTestViewState.NetworkTestTick) state).countdownTimeLabel);
        } else {
            tvAnswer.setText(state.answerText);
        }
        tvDescription.setText(state.infoText);
        // Only a result has a measured bandwidth; finishNetworkTest fills in its value.
        boolean isResult = state instanceof NetworkTestViewState.NetworkTestGoodResult
                || state instanceof NetworkTestViewState.NetworkTestBadResult;
        tvValue.setText("");
        tvUnitsPerSecond.setVisibility(isResult ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoStream != null) {
            videoStream.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoStream != null) {
            videoStream.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the stream before the screen is destroyed, so neither calls back
        // into it afterwards.
        stopNetworkTest();
        super.onDestroy();
    }
}
