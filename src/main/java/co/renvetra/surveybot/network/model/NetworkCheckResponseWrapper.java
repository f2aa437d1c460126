/*
 * Wraps a success flag, kept as a String, with a NetworkCheckResponse. The inner field has no
 * @SerializedName, so Gson matches it to the JSON key networkCheckResponse.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class NetworkCheckResponseWrapper {

    @SerializedName("success")
    private String success;

    public NetworkCheckResponse networkCheckResponse;

    public NetworkCheckResponse getNetworkCheckResponse() {
        return networkCheckResponse;
    }

    public String getSuccess() {
        return success;
    }
}
