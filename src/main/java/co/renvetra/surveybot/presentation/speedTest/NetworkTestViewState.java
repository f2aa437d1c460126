/*
 * Describes what the network test screen should show at each stage. Each nested subclass passes
 * fixed values to the base constructor: whether the done button, the measure button and the answer
 * label are visible, and which answer and info string resources to use. Some states carry extra
 * data. The error state holds its throwable, the started state holds the test session, the tick
 * holds a countdown label, and the result states hold measured results. The from factory turns a
 * single measured result into a good-result or bad-result state.
 */
package co.renvetra.surveybot.presentation.speedTest;

import androidx.annotation.StringRes;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.presentation.speedTest.measurment.ConnectionBandwidthMeasurement.NetworkTestResult;

public class NetworkTestViewState {

  /**
   * Initial state while connecting: no buttons and no answer label. The bad-answer text is already
   * set but stays hidden.
   */
  public static class PrepareNetworkTest extends NetworkTestViewState {

    public PrepareNetworkTest() {
      super(
        false,
        false,
        false,
        R.string.network_test_bad_result_answer,
        R.string.network_test_establishing_server_connection
      );
    }
  }

  /**
   * Like the other error states, this shows the measure button and the answer label with the
   * bad-answer text, and keeps the done button hidden.
   */
  public static class NetworkTestPermissionsDenied extends NetworkTestViewState {

    public NetworkTestPermissionsDenied() {
      super(
        false,
        true,
        true,
        R.string.network_test_bad_result_answer,
        R.string.network_test_permissions_denied_label
      );
    }
  }

  public static class NetworkTestError extends NetworkTestViewState {

    public final Throwable throwable;

    public NetworkTestError(Throwable throwable) {
      super(
        false,
        true,
        true,
        R.string.network_test_bad_result_answer,
        R.string.network_test_try_again_info
      );
      this.throwable = throwable;
    }
  }

  public static class NetworkTestUnableToLoadTestSessionError extends NetworkTestViewState {

    public NetworkTestUnableToLoadTestSessionError() {
      super(
        false,
        true,
        true,
        R.string.network_test_bad_result_answer,
        R.string.loading_network_test_session_error
      );
    }
  }

  public static class NetworkTestNoInternetError extends NetworkTestViewState {

    public NetworkTestNoInternetError() {
      super(
        false,
        true,
        true,
        R.string.network_test_bad_result_answer,
        R.string.network_test_no_internet_info
      );
    }
  }

  public static class NetworkTestStarted extends NetworkTestViewState {

    public final NetworkTestSession networkTestSession;

    public NetworkTestStarted(NetworkTestSession networkTestSession) {
      super(
        false,
        false,
        false,
        R.string.network_test_good_result_answer,
        R.string.network_test_started_info
      );

      this.networkTestSession = networkTestSession;
    }
  }

  /**
   * Uses the same texts as the started state but makes the answer label visible. The label starts
   * empty and the constructor then overwrites it.
   */
  public static class NetworkTestTick extends NetworkTestViewState {

    public String countdownTimeLabel = "";

    public NetworkTestTick(String countdownTimeLabel) {
      super(
        false,
        false,
        true,
        R.string.network_test_good_result_answer,
        R.string.network_test_started_info
      );

      this.countdownTimeLabel = countdownTimeLabel;
    }
  }

  public static class NetworkTestBadResult extends NetworkTestViewState {

    public final NetworkTestResult videoTestResult;
    public final NetworkTestResult audioTestResult;

    /**
     * This single-result constructor leaves audioTestResult null, so readers must handle a missing
     * audio result.
     */
    public NetworkTestBadResult(NetworkTestResult videoTestResult) {
      this(videoTestResult, null);
    }

    public NetworkTestBadResult(NetworkTestResult videoTestResult, NetworkTestResult audioTestResult) {
      super(
        false,
        true,
        true,
        R.string.network_test_bad_result_answer,
        R.string.network_test_bad_result_info
      );

      this.videoTestResult = videoTestResult;
      this.audioTestResult = audioTestResult;
    }
  }

  public static class NetworkTestGoodResult extends NetworkTestViewState {

    public final NetworkTestResult videoTestResult;
    public final NetworkTestResult audioTestResult;

    public NetworkTestGoodResult(NetworkTestResult videoTestResult) {
      this(videoTestResult, null);
    }

    public NetworkTestGoodResult(NetworkTestResult videoTestResult, NetworkTestResult audioTestResult) {
      // This is the only state that shows the done button. It is also the only result state that
      // hides the measure button.
      super(
        true,
        false,
        true,
        R.string.network_test_good_result_answer,
        R.string.network_test_good_result_info
      );

      this.videoTestResult = videoTestResult;
      this.audioTestResult = audioTestResult;
    }
  }

  /**
   * These flags and string ids are fixed for each state at construction and never change
   * afterwards.
   */
  public final boolean isDoneButtonVisible;
  public final boolean isMeasureButtonVisible;
  public final boolean isAnswerLabelVisible;
  @StringRes public final int answerText;
  @StringRes public final int infoText;

  public NetworkTestViewState(boolean isDoneButtonVisible, boolean isMeasureButtonVisible, boolean isAnswerLabelVisible, int answerText, int infoText) {
    this.isDoneButtonVisible = isDoneButtonVisible;
    this.isMeasureButtonVisible = isMeasureButtonVisible;
    this.isAnswerLabelVisible = isAnswerLabelVisible;
    this.answerText = answerText;
    this.infoText = infoText;
  }

  /**
   * Returns a good-result state only when both bandwidth and packet loss pass the result's
   * thresholds. For example, a video result of 200000 bit/s with a loss ratio of 0.05 becomes a
   * bad result, because 0.05 is not below 0.03.
   */
  public static NetworkTestViewState from(NetworkTestResult networkTestResult) {
    if (networkTestResult.isGood()) {
      return new NetworkTestGoodResult(networkTestResult);
    }

    return new NetworkTestBadResult(networkTestResult);
  }
}
