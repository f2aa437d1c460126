/*
 * Copies the success flag and the Tokbox session id and token out of a network check response into
 * final fields, which the two getters read.
 */
package co.renvetra.surveybot.presentation.speedTest;

import co.renvetra.surveybot.network.model.NetworkCheckResponseWrapper;

public class NetworkTestSession {
  public final String success;
  public final String sessionToken;
  public final String sessionId;

  public NetworkTestSession(NetworkCheckResponseWrapper networkCheckResponseWrapper) {
    success = networkCheckResponseWrapper.getSuccess();
    // Both this line and the next call getNetworkCheckResponse(), so the wrapper must carry a
    // nested response when this object is built.
    sessionToken = networkCheckResponseWrapper.getNetworkCheckResponse().getTokboxToken();
    sessionId = networkCheckResponseWrapper.getNetworkCheckResponse().getTokboxSessionId();
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getSessionToken() {
    return sessionToken;
  }
}
