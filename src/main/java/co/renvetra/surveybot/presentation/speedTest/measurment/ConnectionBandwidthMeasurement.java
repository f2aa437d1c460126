/*
 * Represents one stats sample of a received media stream and computes bandwidth and packet loss
 * from it. A sample is built from the stream's timestamp and its byte and packet counters. Calling
 * calculateIntervalBandwidth with a later sample fixes the test start time on the first call and
 * stores the loss ratio and bandwidth, which the getters then return. isTestFinished compares that
 * start time with the clock. The nested NetworkTestResult judges stored figures against thresholds
 * that subclasses supply.
 */
package co.renvetra.surveybot.presentation.speedTest.measurment;

import co.renvetra.surveybot.utils.clock.Clock;

public abstract class ConnectionBandwidthMeasurement {

  public final double timeStampInMillis;
  public final int bytesReceived;
  public final int packetsLost;
  public final int packetsReceived;
  /**
   * Zero means the start time is not set yet. The first calculateIntervalBandwidth call sets it
   * once, in whole seconds, from the clock.
   */
  public long measurementStartTimeInSeconds;
  /**
   * These two fields hold the last figures computed by calculateIntervalBandwidth for either
   * subclass, and both stay 0 until it runs.
   */
  public double videoBandwidth;
  public double videoPacketLostRatio;

  public ConnectionBandwidthMeasurement(double timeStampInMillis, int bytesReceived, int packetsLost, int packetsReceived) {
    this.timeStampInMillis = timeStampInMillis;
    this.bytesReceived = bytesReceived;
    this.packetsLost = packetsLost;
    this.packetsReceived = packetsReceived;
  }

  public final double calculateBandwidth(ConnectionBandwidthMeasurement nextConnectionBandwidthMeasurement) {
    // The interval is the next sample's own timestamp in seconds minus the start time taken from
    // the clock.
    double secondsInterval = nextConnectionBandwidthMeasurement.timeStampInSeconds() - measurementStartTimeInSeconds;

    // A zero or negative interval, such as a sample stamped at or before the start, returns 0
    // instead of dividing.
    if (secondsInterval <= 0) {
      return 0;
    }

    // All bytes the next sample reports are divided by the whole interval. For example, 375000
    // bytes after 20 s gives 3000000 bits / 20 = 150000 bit/s.
    int bits = nextConnectionBandwidthMeasurement.bytesReceived * 8;
    return bits / secondsInterval;
  }

  public abstract Clock clock();

  public double timeStampInSeconds() {
    return clock().millisecondsToSeconds(timeStampInMillis);
  }

  /**
   * Returns true once 15 whole seconds have passed on the clock since the start. While the start
   * is still 0, the difference is the full clock value, so the test reads as finished.
   */
  public boolean isTestFinished() {
    long testDurationInSeconds = 15;
    return clock().currentTimeInSeconds() - measurementStartTimeInSeconds >= testDurationInSeconds;
  }

  public final double calculatePacketLostRatio(long packetsLostByClient, long packetsSent) {
    // A zero packetsSent gives NaN or infinity; the overload taking a measurement guards this.
    return (double) packetsLostByClient / packetsSent;
  }

  /**
   * The loss ratio is lost packets over lost plus received. For example, 3 lost and 97 received
   * gives 3 / 100 = 0.03. With no packets at all it returns 0.
   */
  public final double calculatePacketLostRatio(ConnectionBandwidthMeasurement connectionBandwidthMeasurement) {
    long packetsLostByClient = connectionBandwidthMeasurement.packetsLost;
    long totalPacketsSentToClient = connectionBandwidthMeasurement.packetsReceived + packetsLostByClient;
    if (totalPacketsSentToClient > 0) {
      return calculatePacketLostRatio(packetsLostByClient, totalPacketsSentToClient);
    }

    return 0;
  }

  /**
   * Each call overwrites both stored figures with values for the given sample, so the getters
   * always reflect the latest call.
   */
  public double calculateIntervalBandwidth(ConnectionBandwidthMeasurement nextConnectionBandwidthMeasurement) {
    if (measurementStartTimeInSeconds == 0) {
      measurementStartTimeInSeconds = clock().currentTimeInSeconds();
    }

    videoPacketLostRatio = calculatePacketLostRatio(nextConnectionBandwidthMeasurement);
    videoBandwidth = calculateBandwidth(nextConnectionBandwidthMeasurement);
    return videoBandwidth;
  }

  public double getBandwidth() {
    return videoBandwidth;
  }

  public double getPacketLostRatio() {
    return videoPacketLostRatio;
  }

  public static abstract class NetworkTestResult {

    public final double bandwidth;
    public final double packetLostRatio;

    public NetworkTestResult(double bandwidth, double packetLostRatio) {
      this.bandwidth = bandwidth;
      this.packetLostRatio = packetLostRatio;
    }

    /**
     * Adds 8 for each check that passes, then returns the absolute value of score minus 1. Neither
     * check passing gives 1, one passing gives 7, and both passing gives 15.
     */
    public int getRecommendedFrameRate() {
      int score = 0;
      if (isBandwidthGood(bandwidth)) {
        score += 8;
      }
      if (isPacketLostRatioGood(packetLostRatio)) {
        score += 8;
      }

      return Math.abs(score - 1);
    }

    public abstract int getBandwidthThreshold();

    public abstract double getPacketLostRatioThreshold();

    /**
     * The comparison is strict, so a bandwidth exactly at the threshold is not good.
     */
    public final boolean isBandwidthGood(double bandwidth) {
      return bandwidth > getBandwidthThreshold();
    }

    public boolean isGood() {
      return isBandwidthGood(bandwidth) && isPacketLostRatioGood(packetLostRatio);
    }

    /**
     * The comparison is strict, so a loss ratio exactly at the threshold is not good.
     */
    public final boolean isPacketLostRatioGood(double packetLostRatio) {
      return packetLostRatio < getPacketLostRatioThreshold();
    }
  }
}
