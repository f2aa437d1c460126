/*
 * Contract for fetching a network test session asynchronously, delivering the parsed
 * NetworkCheckResponseWrapper or an error.
 */
package co.renvetra.surveybot.data.networkTest;

import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.network.model.NetworkCheckResponseWrapper;

public interface NetworkTestRepository {

    void getNetworkTestSession(RepositoryCallback<NetworkCheckResponseWrapper> callback);

}
