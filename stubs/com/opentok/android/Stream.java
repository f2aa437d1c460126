// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

public class Stream {

    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen
    }

    private final String streamId;
    private final String name;
    private final boolean hasAudio;
    private final boolean hasVideo;
    private final StreamVideoType videoType;

    public Stream(String streamId, String name, boolean hasAudio, boolean hasVideo,
            StreamVideoType videoType) {
        this.streamId = streamId;
        this.name = name;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.videoType = videoType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public StreamVideoType getStreamVideoType() {
        return videoType;
    }
}
