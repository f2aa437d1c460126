/*
 * Wraps one OpenTok Subscriber for a remote stream and forwards its audio and video statistics to
 * optional listeners once a warm-up window has passed. Set the stats listeners before calling
 * subscribeTo, because subscribeTo registers this object as a stats listener only for listeners
 * that already exist. Each stats callback records the time of its first sample and drops samples
 * until more than samplingInterval milliseconds have passed since then. Connection events and
 * errors only go to the optional analytics logger. destroy and unSubscribeFrom release the
 * subscriber and clear the field.
 */
package co.renvetra.surveybot.presentation.speedTest.videoStream;

import android.content.Context;

import androidx.annotation.Nullable;

import co.renvetra.surveybot.utils.logging.EventAnalytics;

import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.lang.ref.WeakReference;

public class VideoStreamReceiver implements
        SubscriberKit.SubscriberListener,
        SubscriberKit.AudioStatsListener,
        SubscriberKit.VideoStatsListener
{
    public static final String TAG = VideoStreamReceiver.class.getSimpleName();

    /**
     * Warm-up window in milliseconds, compared with the time elapsed since the first sample. The
     * comparison is strict, so a sample exactly 500 ms after the first is still dropped.
     */
    public double samplingInterval = 500;

    @Nullable
    public final EventAnalytics eventAnalytics;
    @Nullable
    public SubscriberKit.AudioStatsListener audioStatsListener;
    @Nullable
    public SubscriberKit.VideoStatsListener videoStatsListener;
    /**
     * Zero means no video sample has arrived yet. The first onVideoStats call made while a
     * listener is set stores the current time here.
     */
    public long firstVideoSampleTimestamp;
    public long firstAudioSampleTimestamp;
    /**
     * Held weakly so the receiver does not keep the Context alive. get() returns null once the
     * Context has been collected.
     */
    public final WeakReference<Context> contextWeakReference;
    public Subscriber subscriber;

    public VideoStreamReceiver(Context context, @Nullable EventAnalytics eventAnalytics) {
        this.eventAnalytics = eventAnalytics;
        contextWeakReference = new WeakReference<>(context);
    }

    public final long currentTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Audio is switched off before the subscriber is destroyed. With no subscriber this does
     * nothing, so repeated calls return early.
     */
    public void destroy() {
        if (subscriber == null) {
            return;
        }
        subscriber.setSubscribeToAudio(false);
        subscriber.destroy();
        subscriber = null;
    }

    /**
     * Nothing is logged when no analytics instance was supplied.
     */
    public final void logDebug(String message) {
        if (eventAnalytics != null) {
            eventAnalytics.d(TAG, message);
        }
    }

    @Override
    public void onAudioStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberAudioStats subscriberAudioStats) {
        // With no listener nothing is recorded, so the warm-up clock starts only once a listener
        // exists.
        if (audioStatsListener == null) {
            return;
        }
        if (firstAudioSampleTimestamp == 0) {
            firstAudioSampleTimestamp = currentTimeInMillis();
        }
        // Example: the first sample at t=1000 ms stores 1000. A sample at t=1300 gives 300, not
        // above 500, so it is dropped. A sample at t=1600 gives 600 and is forwarded.
        if (currentTimeInMillis() - firstAudioSampleTimestamp > samplingInterval) {
            audioStatsListener.onAudioStats(subscriberKit, subscriberAudioStats);
        }
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        logDebug("Subscriber onConnected:\n" +
                "Started receiving video feed.");
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        logDebug("Subscriber onDisconnected:\n" +
                "We stopped stopped receiving video feed.");
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        logDebug("Subscriber error: " + opentokError.getMessage());
    }

    @Override
    public void onVideoStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberVideoStats subscriberVideoStats) {
        if (videoStatsListener == null) {
            return;
        }
        // Video has its own timestamp, so the audio and video windows start independently.
        if (firstVideoSampleTimestamp == 0) {
            firstVideoSampleTimestamp = currentTimeInMillis();
        }
        if (currentTimeInMillis() - firstVideoSampleTimestamp > samplingInterval) {
            videoStatsListener.onVideoStats(subscriberKit, subscriberVideoStats);
        }
    }

    public void setAudioStatsListener(@Nullable SubscriberKit.AudioStatsListener audioStatsListener) {
        this.audioStatsListener = audioStatsListener;
    }

    public void setVideoStatsListener(@Nullable SubscriberKit.VideoStatsListener videoStatsListener) {
        this.videoStatsListener = videoStatsListener;
    }

    public void subscribeTo(Session session, Stream stream) {
        subscriber = new Subscriber.Builder(contextWeakReference.get(), stream).build();
        subscriber.setSubscriberListener(this);
        // Stats callbacks are attached only for listeners already set. A listener set after this
        // call is not wired to the subscriber.
        if (videoStatsListener != null) {
            subscriber.setVideoStatsListener(this);
        }
        if (audioStatsListener != null) {
            subscriber.setAudioStatsListener(this);
        }
        session.subscribe(subscriber);
    }

    /**
     * Unsubscribes from the session first, then destroys the subscriber. Does nothing if there is
     * no subscriber.
     */
    public void unSubscribeFrom(Session session) {
        if (subscriber != null) {
            session.unsubscribe(subscriber);
            subscriber.destroy();
            subscriber = null;
        }
    }

    public void unsubscribeFromStream(Stream stream) {
        subscriber = null;
    }
}
