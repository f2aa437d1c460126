/*
 * Reports connection changes to a subclass while the screen is in the foreground. onResume takes
 * the current state as the baseline and registers for connectivity broadcasts. Each broadcast
 * re-checks the state and calls networkAvailable or networkUnavailable only when it differs from
 * the last one seen. onPause unregisters the receiver.
 */
package co.renvetra.surveybot.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import co.renvetra.surveybot.utils.network.NetworkChecker;
import co.renvetra.surveybot.utils.network.NetworkCheckerImpl;

/**
 * Screen told when the connection is lost or comes back while it is resumed.
 */
public abstract class NetworkConnectionActivity extends ActivityDefault {

    public NetworkChecker connectionChecker;
    public boolean wasOnline;

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change of state is reported, not every broadcast.
            boolean isOnline = connectionChecker.isOnline();
            if (isOnline == wasOnline) {
                return;
            }
            wasOnline = isOnline;
            if (isOnline) {
                networkAvailable();
            } else {
                networkUnavailable();
            }
        }
    };

    public abstract void networkAvailable();

    public abstract void networkUnavailable();

    @Override
    public void onResume() {
        super.onResume();
        connectionChecker = new NetworkCheckerImpl(getApplicationContext());
        // The baseline is set before registering, so the sticky connectivity broadcast delivered
        // on registration matches it and is ignored. For the same reason, a change that happened
        // while the screen was paused is not reported.
        wasOnline = connectionChecker.isOnline();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }
}
