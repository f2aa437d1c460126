// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * Keeps the stream, listeners and audio flag it is given, but nothing here ever calls the video or
 * audio stats listeners or acts on the audio flag, whereas the OpenTok SDK reports subscriber
 * stats periodically and turns received audio on or off.
 */
public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public static class SubscriberVideoStats {
        public int videoPacketsLost;
        public int videoPacketsReceived;
        public int videoBytesReceived;
        public double timeStamp;

        public SubscriberVideoStats(int videoPacketsLost, int videoPacketsReceived,
                int videoBytesReceived, double timeStamp) {
            this.videoPacketsLost = videoPacketsLost;
            this.videoPacketsReceived = videoPacketsReceived;
            this.videoBytesReceived = videoBytesReceived;
            this.timeStamp = timeStamp;
        }
    }

    public static class SubscriberAudioStats {
        public int audioPacketsLost;
        public int audioPacketsReceived;
        public int audioBytesReceived;
        public double timeStamp;

        public SubscriberAudioStats(int audioPacketsLost, int audioPacketsReceived,
                int audioBytesReceived, double timeStamp) {
            this.audioPacketsLost = audioPacketsLost;
            this.audioPacketsReceived = audioPacketsReceived;
            this.audioBytesReceived = audioBytesReceived;
            this.timeStamp = timeStamp;
        }
    }

    private final Context context;
    private final Stream stream;
    private View view;
    private boolean subscribeToAudio = true;
    private VideoStatsListener videoStatsListener;
    private AudioStatsListener audioStatsListener;

    // Read by Session when it reports subscriber events.
    SubscriberListener subscriberListener;

    public SubscriberKit(Context context, Stream stream) {
        this.context = context;
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        this.videoStatsListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        this.audioStatsListener = listener;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public void setStyle(String key, String value) {
        // No rendering in the stand-in.
    }

    public View getView() {
        if (view == null) {
            view = new View(context);
            // A remote stream shows as a plain brown area.
            view.setBackgroundColor(0xFF6D4C41);
        }
        return view;
    }

    public void destroy() {
        // Nothing to release in the stand-in.
    }
}
