/*
 * Read-only response holding a tokbox session id and token, which Gson fills from
 * tokbox_session_id and tokbox_token. It has no setters.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class NetworkCheckResponse {

    @SerializedName("tokbox_session_id")
    private String tokboxSessionId;

    @SerializedName("tokbox_token")
    private String tokboxToken;

    public String getTokboxSessionId() {
        return tokboxSessionId;
    }

    public String getTokboxToken() {
        return tokboxToken;
    }
}
