/*
 * A bandwidth sample for the audio stream that adds only a system clock, returned through clock(),
 * to the shared measurement logic.
 */
package co.renvetra.surveybot.presentation.speedTest.measurment;

import co.renvetra.surveybot.utils.clock.Clock;
import co.renvetra.surveybot.utils.clock.ClockImpl;

public class AudioBandwidthMeasurement extends ConnectionBandwidthMeasurement {

  /**
   * Each sample has its own clock, which the base class reads for time conversion and the
   * 15-second limit.
   */
  public final Clock clock = new ClockImpl();

  public AudioBandwidthMeasurement(double timeStampInMillis,
                                   int bytesReceived,
                                   int packetsLost,
                                   int packetsReceived) {
    super(timeStampInMillis, bytesReceived, packetsLost, packetsReceived);
  }

  @Override
  public Clock clock() {
    return clock;
  }
}
