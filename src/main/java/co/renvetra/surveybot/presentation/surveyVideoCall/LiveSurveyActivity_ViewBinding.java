/*
 * Assigns views of LiveSurveyActivity's layout to the activity's public fields. These are the
 * stream containers, the camera flip, disconnect, audio and torch buttons with their labels, and a
 * guideline. unbind clears them again. Each lookup checks both presence and type, so a layout
 * lacking one of these ids fails at construction rather than later. The same holds for a layout
 * that holds a different widget class under one of them.
 */
package co.renvetra.surveybot.presentation.surveyVideoCall;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class LiveSurveyActivity_ViewBinding implements Unbinder {
  public LiveSurveyActivity target;

  /**
   * Runs on the UI thread and must complete before the activity uses any of these fields.
   */
  @UiThread
  public LiveSurveyActivity_ViewBinding(LiveSurveyActivity target, View source) {
    this.target = target;

    // The class passed with each lookup must match the widget in the layout; here fullStream is a
    // RelativeLayout while rlLiveSurvey is a ConstraintLayout.
    target.fullStream = Utils.findRequiredViewAsType(source, R.id.fullStream, "field 'fullStream'", RelativeLayout.class);
    target.rlLiveSurvey = Utils.findRequiredViewAsType(source, R.id.rlLiveSurvey, "field 'rlLiveSurvey'", ConstraintLayout.class);
    target.verticalStreamsWrapper = Utils.findRequiredViewAsType(source, R.id.verticalStreamsWrapper, "field 'verticalStreamsWrapper'", HorizontalScrollView.class);
    target.llVerticalStreams = Utils.findRequiredViewAsType(source, R.id.llVerticalStreams, "field 'llVerticalStreams'", LinearLayout.class);
    target.llButtonsWrapper = Utils.findRequiredViewAsType(source, R.id.llButtonsWrapper, "field 'llButtonsWrapper'", LinearLayout.class);
    target.btnCameraFlip = Utils.findRequiredViewAsType(source, R.id.btnCameraFlip, "field 'btnCameraFlip'", Button.class);
    target.btnDisconnect = Utils.findRequiredViewAsType(source, R.id.btnDisconnect, "field 'btnDisconnect'", Button.class);
    target.btnToggleAudio = Utils.findRequiredViewAsType(source, R.id.btnToggleAudio, "field 'btnToggleAudio'", Button.class);
    target.btnTorch = Utils.findRequiredViewAsType(source, R.id.btnTorch, "field 'btnTorch'", Button.class);
    target.lblFlip = Utils.findRequiredViewAsType(source, R.id.lblFlip, "field 'lblFlip'", TextView.class);
    target.lblMute = Utils.findRequiredViewAsType(source, R.id.lblMute, "field 'lblMute'", TextView.class);
    target.lblTorch = Utils.findRequiredViewAsType(source, R.id.lblTorch, "field 'lblTorch'", TextView.class);
    target.guidelineActionButtons = Utils.findRequiredViewAsType(source, R.id.guidelineActionButtons, "field 'guidelineActionButtons'", Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSurveyActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the activity once unbind
    // returns.
    this.target = null;

    // Afterwards the activity must not use these views unless it is bound again.
    target.fullStream = null;
    target.rlLiveSurvey = null;
    target.verticalStreamsWrapper = null;
    target.llVerticalStreams = null;
    target.llButtonsWrapper = null;
    target.btnCameraFlip = null;
    target.btnDisconnect = null;
    target.btnToggleAudio = null;
    target.btnTorch = null;
    target.lblFlip = null;
    target.lblMute = null;
    target.lblTorch = null;
    target.guidelineActionButtons = null;
  }
}
