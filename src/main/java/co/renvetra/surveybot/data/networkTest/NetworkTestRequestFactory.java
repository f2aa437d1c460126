/*
 * Builds the request for a network test session; each call returns a new NetworkCheckRequest that
 * carries the fixed API key literal.
 */
package co.renvetra.surveybot.data.networkTest;

import androidx.annotation.Nullable;

import co.renvetra.surveybot.network.model.NetworkCheckRequest;

public class NetworkTestRequestFactory {

    public NetworkCheckRequest create(@Nullable Void noArgs) {
        NetworkCheckRequest request = new NetworkCheckRequest();
        request.setApiKey("YOUR_API_KEY");
        return request;
    }
}
