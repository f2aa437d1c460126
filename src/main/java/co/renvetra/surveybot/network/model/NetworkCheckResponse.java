package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Video session id and token returned by the network check.
 */
public class NetworkCheckResponse {

    @SerializedName("tokbox_session_id")
    private String tokbox_session_id;

    @SerializedName("tokbox_token")
    private String tokbox_token;

    public String getTokbox_session_id() {
        return tokbox_session_id;
    }

    public String getTokbox_token() {
        return tokbox_token;
    }
}
