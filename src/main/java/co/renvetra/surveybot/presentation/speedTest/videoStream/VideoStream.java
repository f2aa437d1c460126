/*
 * Abstraction of the video connection behind the network test: connect with a token, disconnect,
 * register error and stats listeners, and forward pause and resume.
 */
package co.renvetra.surveybot.presentation.speedTest.videoStream;

import com.opentok.android.SubscriberKit;

public interface VideoStream {
  void connect(String connectionToken);

  void disconnect();

  void setNetworkTestErrorListener(OnNetworkTestErrorListener networkTestErrorListener);

  void setOnVideoStatsListener(SubscriberKit.VideoStatsListener videoStatsListener);
  void setOnAudioStatsListener(SubscriberKit.AudioStatsListener audioStatsListener);

  void onResume();
  void onPause();
}
