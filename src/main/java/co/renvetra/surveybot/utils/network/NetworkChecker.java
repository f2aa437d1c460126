/*
 * Contract for a yes-or-no check of whether the device is online.
 */
package co.renvetra.surveybot.utils.network;

public interface NetworkChecker {
    boolean isOnline();
}
