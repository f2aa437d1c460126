/*
 * A video-stream sample that supplies a system clock and wraps its last computed bandwidth and
 * loss ratio into a video result with fixed thresholds.
 */
package co.renvetra.surveybot.presentation.speedTest.measurment;

import co.renvetra.surveybot.utils.clock.Clock;
import co.renvetra.surveybot.utils.clock.ClockImpl;

public class VideoBandwidthMeasurement extends ConnectionBandwidthMeasurement {

  public final Clock clock = new ClockImpl();

  public VideoBandwidthMeasurement(double timeStampInMillis,
                                   int bytesReceived,
                                   int packetsLost,
                                   int packetsReceived) {
    super(timeStampInMillis, bytesReceived, packetsLost, packetsReceived);
  }

  @Override
  public Clock clock() {
    return clock;
  }

  /**
   * Reads the stored figures, so the result reflects the last calculateIntervalBandwidth call.
   * Before any call both figures are zero, and zero bandwidth never passes.
   */
  public NetworkTestResult getNetworkTestResult() {
    return new VideoNetworkTestResult(
      getBandwidth(),
      getPacketLostRatio()
    );
  }

  /**
   * This is an inner class, so each result keeps a reference to the measurement that created it.
   */
  public class VideoNetworkTestResult extends NetworkTestResult {

    public VideoNetworkTestResult(double bandwidth, double packetLostRatio) {
      super(bandwidth, packetLostRatio);
    }

    @Override
    public int getBandwidthThreshold() {
      // Minimum bits received per second
      return 150 * 1000;
    }

    @Override
    public double getPacketLostRatioThreshold() {
      // Loss must be below 3 percent: 0.02 passes, but 0.03 fails.
      return 0.03;
    }
  }
}
