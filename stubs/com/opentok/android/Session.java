// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);

        void onArchiveStopped(Session session, String id);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType type);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String sessionId;
    private final Map<PublisherKit, Stream> published = new HashMap<>();
    private boolean connected;

    private SessionListener sessionListener;
    /**
     * This stub only stores the archive, reconnection and stream-property listeners and never
     * calls them, unlike the OpenTok SDK, which reports those events.
     */
    private ArchiveListener archiveListener;
    private ReconnectionListener reconnectionListener;
    private StreamPropertiesListener streamPropertiesListener;

    /**
     * This stub ignores the context and API key and opens nothing, unlike the OpenTok SDK, which
     * uses them to reach the session on its servers.
     */
    public Session(Context context, String apiKey, String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        this.archiveListener = listener;
    }

    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        this.streamPropertiesListener = listener;
    }

    /**
     * This stub does not check the token and always posts onConnected to the main looper, while
     * the OpenTok SDK connects over the network and can report onError instead.
     */
    public void connect(String token) {
        connected = true;
        mainHandler.post(() -> {
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
        });
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        mainHandler.post(() -> {
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        BaseVideoCapturer capturer = publisher.getCapturer();
        if (capturer != null) {
            capturer.init();
            capturer.startCapture();
        }
        final Stream stream = new Stream(UUID.randomUUID().toString(), "publisher", true, true,
                Stream.StreamVideoType.StreamVideoTypeCamera);
        published.put(publisher, stream);
        mainHandler.post(() -> {
            if (publisher.publisherListener != null) {
                publisher.publisherListener.onStreamCreated(publisher, stream);
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        BaseVideoCapturer capturer = publisher.getCapturer();
        if (capturer != null && capturer.isCaptureStarted()) {
            capturer.stopCapture();
        }
        final Stream stream = published.remove(publisher);
        if (stream == null) {
            return;
        }
        mainHandler.post(() -> {
            if (publisher.publisherListener != null) {
                publisher.publisherListener.onStreamDestroyed(publisher, stream);
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        mainHandler.post(() -> {
            if (subscriber.subscriberListener != null) {
                subscriber.subscriberListener.onConnected(subscriber);
            }
        });
    }

    public void unsubscribe(final SubscriberKit subscriber) {
        mainHandler.post(() -> {
            if (subscriber.subscriberListener != null) {
                subscriber.subscriberListener.onDisconnected(subscriber);
            }
        });
    }

    public void onPause() {
        // No-op in the stand-in.
    }

    public void onResume() {
        // No-op in the stand-in.
    }
}
