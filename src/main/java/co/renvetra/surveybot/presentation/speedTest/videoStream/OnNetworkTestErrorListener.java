/*
 * Callback through which a video stream reports a failure during the test.
 */
package co.renvetra.surveybot.presentation.speedTest.videoStream;

public interface OnNetworkTestErrorListener {
  void onTestNetworkErrorEvent(Throwable throwable);
}
