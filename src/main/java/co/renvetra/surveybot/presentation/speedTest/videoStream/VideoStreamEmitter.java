/*
 * Publishes video into a session without an audio track and with audio fallback off, and forwards
 * the publisher's stream created and destroyed events to an OnStreamEvent. The constructor builds
 * the publisher at once, so publishTo can be called straight away. unPublishFrom removes the
 * publisher from the session and releases it. After either unPublishFrom or destroy the publisher
 * is null, so every later call does nothing.
 */
package co.renvetra.surveybot.presentation.speedTest.videoStream;

import android.content.Context;

import androidx.annotation.Nullable;

import co.renvetra.surveybot.utils.logging.EventAnalytics;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.lang.ref.WeakReference;

public class VideoStreamEmitter implements PublisherKit.PublisherListener {
  public final WeakReference<Context> contextWeakReference;
  public final EventAnalytics analytics;
  public final OnStreamEvent onStreamEvent;
  @Nullable public Publisher publisher;

  public VideoStreamEmitter(Context context,
                            EventAnalytics analytics,
                            OnStreamEvent onStreamEvent) {
    this.contextWeakReference = new WeakReference<>(context);
    this.analytics = analytics;
    this.onStreamEvent = onStreamEvent;

    publisher = new Publisher.Builder(contextWeakReference.get())
      .audioTrack(false).build();
    publisher.setPublisherListener(this);
    publisher.setAudioFallbackEnabled(false);
  }

  @Override
  public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
    // A null onStreamEvent drops the event.
    if (onStreamEvent == null) {
      return;
    }
    onStreamEvent.onStreamCreated(stream);
  }

  @Override
  public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
    if (onStreamEvent == null) {
      return;
    }
    onStreamEvent.onStreamDestroyed(stream);
  }

  @Override
  public void onError(PublisherKit publisherKit, OpentokError opentokError) {
  }

  public void publishTo(Session session) {
    if (publisher != null) {
      session.publish(publisher);
    }
  }

  /**
   * Unpublishes before destroying, and nulls the field so the destroy call that OpentokVideoStream
   * makes next returns early.
   */
  public void unPublishFrom(Session session) {
    if (publisher != null) {
      session.unpublish(publisher);
      publisher.destroy();
      publisher = null;
    }
  }

  public void destroy() {
    if (publisher == null) {
      return;
    }
    publisher.destroy();
    publisher = null;
  }
}
