/*
 * Looks up the welcome activity's two views inside a source view and assigns them to its public
 * fields, then clears them on unbind; findRequiredView fails if either id is missing from the
 * layout.
 */
package co.renvetra.surveybot.presentation.welcome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  public WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.tvSubtitleSplash1 = Utils.findRequiredView(source, R.id.tvSubtitleSplash1, "field 'tvSubtitleSplash1'");
    target.btnPlay = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubtitleSplash1 = null;
    target.btnPlay = null;
  }
}
