/*
 * Checks on each call whether the device has a connected active network, using the connectivity
 * service of the context it was given.
 */
package co.renvetra.surveybot.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Online when the system reports a connected active network.
 */
public class NetworkCheckerImpl implements NetworkChecker {

    public final Context context;

    public NetworkCheckerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isOnline() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the info is null, which counts as offline, and so does a
        // network that exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
