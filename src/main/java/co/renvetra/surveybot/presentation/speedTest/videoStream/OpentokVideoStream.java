/*
 * Runs the network test as an OpenTok loopback: it connects a session, publishes the device's own
 * video, and subscribes to that same stream so stats listeners can measure what comes back.
 * connect builds the session with this object as its listener. onConnected creates an emitter that
 * publishes and reports its stream back here through OnStreamEvent. onStreamCreated then builds or
 * reuses a receiver, attaches any stored stats listeners and subscribes it. Streams from other
 * clients are only logged. Pause and resume detach and reattach the session listener.
 */
package co.renvetra.surveybot.presentation.speedTest.videoStream;

import android.content.Context;

import androidx.annotation.Nullable;

import co.renvetra.surveybot.utils.logging.EventAnalytics;

import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

import java.lang.ref.WeakReference;

public class OpentokVideoStream implements VideoStream, OnStreamEvent, Session.SessionListener {

  public final static String TAG = "OpentokVideoStream";
  public final String apiKey;
  public final String sessionId;
  /**
   * The context is held weakly so this object does not keep it alive, and each use reads it again.
   */
  public final WeakReference<Context> contextWeakReference;
  /**
   * May be null. Every log helper checks it, so logging is then skipped.
   */
  @Nullable public final EventAnalytics analytics;
  /**
   * Set by connect and cleared only by the onDisconnected callback, not by disconnect itself.
   */
  public Session videoSession;
  public OnNetworkTestErrorListener networkTestErrorListener;
  @Nullable public VideoStreamReceiver videoStreamReceiver;
  @Nullable public VideoStreamEmitter videoStreamEmitter;
  /**
   * The stats listeners are kept here so that listeners set before the receiver exists are applied
   * when onStreamCreated builds it.
   */
  @Nullable public SubscriberKit.VideoStatsListener videoStatsListener;
  @Nullable public SubscriberKit.AudioStatsListener audioStatsListener;

  public OpentokVideoStream(Context context, String apiKey, String sessionId, @Nullable EventAnalytics analytics) {
    this.apiKey = apiKey;
    this.sessionId = sessionId;
    this.contextWeakReference = new WeakReference<>(context);
    this.analytics = analytics;
  }

  @Override
  public void onConnected(Session session) {
    logDebug("Session is connected.");

    // The emitter receives this object as its OnStreamEvent, which routes the published stream
    // back to onStreamCreated.
    videoStreamEmitter = new VideoStreamEmitter(
      contextWeakReference.get(),
      analytics,
      this
    );

    videoStreamEmitter.publishTo(session);

    logDebug("Publisher is attached to session.");
  }

  @Override
  public void onStreamCreated(Stream stream) {
    // Only the first stream event creates the receiver, and later events reuse it.
    if (videoStreamReceiver == null) {
      videoStreamReceiver = new VideoStreamReceiver(
        contextWeakReference.get(),
        analytics
      );
    }

    if (videoStatsListener != null) {
      videoStreamReceiver.setVideoStatsListener(videoStatsListener);
    }

    if (audioStatsListener != null) {
      videoStreamReceiver.setAudioStatsListener(audioStatsListener);
    }

    // Subscribing needs a live session. If onDisconnected has already cleared it, the receiver is
    // built but not subscribed.
    if (videoSession != null) {
      videoStreamReceiver.subscribeTo(videoSession, stream);
    }
  }

  @Override
  public void onStreamDestroyed(Stream stream) {
    if (videoStreamReceiver != null) {
      videoStreamReceiver.unsubscribeFromStream(stream);
    }
  }

  @Override
  public void onStreamDropped(Session session, Stream stream) {
    logDebug("Session onStreamDropped: Session stream is dropped!");
  }

  @Override
  public void onStreamReceived(Session session, Stream stream) {
    logDebug("Session onStreamReceived: Session stream is received!");
  }

  @Override
  public void onDisconnected(Session session) {
    logDebug("Session is disconnected");
    // Clearing the session makes disconnect, onPause and onResume skip it and stops
    // onStreamCreated from subscribing.
    videoSession = null;
  }

  @Override
  public void onError(Session session, OpentokError opentokError) {
    logError("Session Error:" + opentokError.getMessage());
    // Teardown runs before the listener is notified, so the listener sees a test that has already
    // stopped.
    disconnect();
    if(networkTestErrorListener != null){
      networkTestErrorListener.onTestNetworkErrorEvent(opentokError.getException());
    }
  }

  @Override
  public void connect(String token) {
    videoSession = new Session(contextWeakReference.get(), apiKey, sessionId);
    // The listener is attached before connecting so that onConnected and the other session
    // callbacks reach this object.
    videoSession.setSessionListener(this);
    videoSession.connect(token);

    logInformative("Network_Test_Started");
  }

  @Override
  public void disconnect() {
    if(videoSession == null){
      return;
    }

    // Emitter and receiver are released while videoSession is still set, because both need it; the
    // session itself disconnects last.
    if (videoStreamEmitter != null) {
      videoStreamEmitter.unPublishFrom(videoSession);
      videoStreamEmitter.destroy();
      videoStreamEmitter = null;
    }

    if (videoStreamReceiver != null) {
      videoStreamReceiver.unSubscribeFrom(videoSession);
      videoStreamReceiver.destroy();
      videoStreamReceiver = null;
    }

    // videoSession stays set until onDisconnected clears it, so a second disconnect before that
    // callback calls disconnect on the session again.
    videoSession.disconnect();

    logInformative("Network_Test_Ended");
  }

  @Override
  public void onPause() {
    if(videoSession != null) {
      videoSession.onPause();
      // With the listener detached, session events during the pause do not reach this object;
      // onResume reattaches it.
      videoSession.setSessionListener(null);
    }
    // The shared audio device is paused whether or not a session exists.
    BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
    if (audioDevice != null) {
      audioDevice.onPause();
    }
  }

  @Override
  public void onResume() {
    if(videoSession != null) {
      videoSession.onResume();
      videoSession.setSessionListener(this);
    }
    BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
    if (audioDevice != null) {
      audioDevice.onResume();
    }
  }

  @Override
  public void setNetworkTestErrorListener(OnNetworkTestErrorListener networkTestErrorListener) {
    this.networkTestErrorListener = networkTestErrorListener;
  }

  @Override
  public void setOnVideoStatsListener(SubscriberKit.VideoStatsListener videoStatsListener) {
    // The listener is stored and, if a receiver already exists, applied to it at once. A receiver
    // built later picks it up in onStreamCreated.
    this.videoStatsListener = videoStatsListener;
    if (videoStreamReceiver != null) {
      videoStreamReceiver.setVideoStatsListener(videoStatsListener);
    }
  }

  @Override
  public void setOnAudioStatsListener(SubscriberKit.AudioStatsListener audioStatsListener) {
    this.audioStatsListener = audioStatsListener;
    if (videoStreamReceiver != null) {
      videoStreamReceiver.setAudioStatsListener(audioStatsListener);
    }
  }

  /**
   * Each log helper tags the message with TAG and does nothing when analytics is null.
   */
  public final void logDebug(String log){
    if (analytics != null) {
      analytics.d(TAG, log);
    }
  }

  public final void logInformative(String log){
    if(analytics != null) {
      analytics.i(TAG, log);
    }
  }

  public final void logError(String log){
    if(analytics != null) {
      analytics.e(TAG, log);
    }
  }
}
