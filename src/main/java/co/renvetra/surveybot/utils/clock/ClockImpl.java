/*
 * Implements Clock from System.currentTimeMillis. Seconds are truncated by integer division, so
 * 1999 ms gives 1, while millisecondsToSeconds keeps fractions, so 1500 gives 1.5.
 */
package co.renvetra.surveybot.utils.clock;

public class ClockImpl implements Clock {

    public long currentTimeInMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long currentTimeInSeconds() {
        return (currentTimeInMillis() / 1000);
    }

    @Override
    public double millisecondsToSeconds(double milliseconds) {
        return milliseconds / 1000;
    }
}
