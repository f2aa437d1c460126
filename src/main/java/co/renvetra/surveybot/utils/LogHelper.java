/*
 * Returns the name of the method at a given depth of the current thread's stack trace.
 */
package co.renvetra.surveybot.utils;

public class LogHelper {

    public static String getMethodName(int callNumber) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        return ste[callNumber].getMethodName();
    }
}
