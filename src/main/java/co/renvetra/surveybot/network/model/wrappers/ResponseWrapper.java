package co.renvetra.surveybot.network.model.wrappers;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the API's plain answers to a posted T; only the status is read.
 */
public class ResponseWrapper<T> {

    @SerializedName("status")
    private String status;

    /**
     * Null when the answer has no status field.
     */
    public String getStatus() {
        return status;
    }
}
