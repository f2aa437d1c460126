/*
 * Callback for a published stream being created or destroyed.
 */
package co.renvetra.surveybot.presentation.speedTest.videoStream;

import com.opentok.android.Stream;

public interface OnStreamEvent {
  void onStreamCreated(Stream stream);

  void onStreamDestroyed(Stream stream);
}
