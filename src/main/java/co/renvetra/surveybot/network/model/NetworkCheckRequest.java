/*
 * Request body carrying only an API key, serialized under api_key.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class NetworkCheckRequest {

    @SerializedName("api_key")
    private String apiKey;

    public void setApiKey(final String apiKey) {
        this.apiKey = apiKey;
    }

}
