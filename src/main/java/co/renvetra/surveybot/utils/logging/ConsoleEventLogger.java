/*
 * Sends each event to Android's Log at the level its method names: d for debug, e for error and i
 * for info.
 */
package co.renvetra.surveybot.utils.logging;

import android.os.Bundle;
import android.util.Log;

/**
 * Writes every event to the system log.
 */
public class ConsoleEventLogger implements EventAnalytics.EventLogger {

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void i(String name, Bundle params) {
        // The bundle is written with String.valueOf, so a null bundle logs as "null".
        Log.i(name, String.valueOf(params));
    }
}
