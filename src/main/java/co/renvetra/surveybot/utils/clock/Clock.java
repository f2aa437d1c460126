/*
 * Reads the current time in whole seconds and converts milliseconds to seconds.
 */
package co.renvetra.surveybot.utils.clock;

public interface Clock {
    long currentTimeInSeconds();
    double millisecondsToSeconds(double milliseconds);
}
