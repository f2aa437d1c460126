/*
 * Mutable pair of a stream view id and a screen-share flag. Its JSON keys match the field names,
 * and a fresh instance holds 0 and false.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class StreamViewModel {

    @SerializedName("streamViewId")
    private int streamViewId;

    @SerializedName("isScreenShare")
    private boolean isScreenShare;

    public int getStreamViewId() {
        return streamViewId;
    }

    public boolean isScreenShare() {
        return isScreenShare;
    }

    public void setScreenShare(boolean screenShare) {
        isScreenShare = screenShare;
    }

    public void setStreamViewId(int streamViewId) {
        this.streamViewId = streamViewId;
    }
}
