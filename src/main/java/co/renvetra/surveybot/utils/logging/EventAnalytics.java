/*
 * Fans log calls out to a list of EventLogger back ends, calling each one in list order.
 * newFullLogger builds an instance wired to Firebase and then to the console.
 */
package co.renvetra.surveybot.utils.logging;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class EventAnalytics {

    /**
     * This list is public and mutable, so callers can add or remove back ends directly as well as
     * through addLoggers.
     */
    public List<EventLogger> eventLoggers = new ArrayList<>();

    public static EventAnalytics newFullLogger(Context context) {
        final EventAnalytics eventAnalytics = new EventAnalytics();

        // Double-brace initialization fills an anonymous ArrayList subclass, so the Firebase
        // logger comes before the console logger.
        eventAnalytics.addLoggers(new ArrayList<EventLogger>() {{
            add(new FirebaseEventLogger(context));
            add(new ConsoleEventLogger());
        }});

        return eventAnalytics;
    }

    public void addLoggers(List<EventLogger> loggers) {
        eventLoggers.addAll(loggers);
    }

    public void d(String tag, String message) {
        for (EventLogger eventLogger : eventLoggers) {
            eventLogger.d(tag, message);
        }
    }

    public void e(String tag, String message) {
        for (EventLogger eventLogger : eventLoggers) {
            eventLogger.e(tag, message);
        }
    }

    public void i(String tag, String message) {
        for (EventLogger eventLogger : eventLoggers) {
            eventLogger.i(tag, message);
        }
    }

    /**
     * d, e and i take a tag and a message, while the second i sends a named event with a Bundle of
     * parameters.
     */
    public interface EventLogger {
        void d(String tag, String message);
        void e(String tag, String message);
        void i(String tag, String message);
        void i(String name, Bundle params);
    }
}
