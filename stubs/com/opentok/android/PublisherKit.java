// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final Context context;
    private final BaseVideoCapturer capturer;
    private View view;
    private boolean publishAudio;
    private boolean audioFallbackEnabled;

    // Read by Session when it reports publisher events.
    PublisherListener publisherListener;

    protected PublisherKit(Context context, BaseVideoCapturer capturer, boolean audioTrack) {
        this.context = context;
        this.capturer = capturer;
        this.publishAudio = audioTrack;
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public void setStyle(String key, String value) {
        // No rendering in the stand-in.
    }

    public View getView() {
        if (view == null) {
            view = new View(context);
            // The own camera shows as a plain teal area.
            view.setBackgroundColor(0xFF00695C);
        }
        return view;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /**
     * Only stored and never read in this stub, so it never falls back to audio only, unlike the
     * real SDK.
     */
    public void setAudioFallbackEnabled(boolean enabled) {
        this.audioFallbackEnabled = enabled;
    }

    public BaseVideoCapturer getCapturer() {
        return capturer;
    }

    public void destroy() {
        if (capturer != null) {
            capturer.destroy();
        }
    }
}
