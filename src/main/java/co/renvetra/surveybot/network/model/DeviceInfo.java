/*
 * Write-only request body. Three setters fill fields that Gson serializes under the keys api_key,
 * survey_guid and device_info. There are no getters, so the values leave the object only through
 * serialization.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("api_key")
    private String apiKey;

    @SerializedName("survey_guid")
    private String surveyGUID;

    @SerializedName("device_info")
    private String deviceInfo;

    public void setApiKey(final String apiKey){
        this.apiKey = apiKey;
    }

    public void setSurveyGUID(final String surveyGUID){
        this.surveyGUID = surveyGUID;
    }

    public void setDeviceInfo(final String deviceInfo){
        this.deviceInfo = deviceInfo;
    }
}
