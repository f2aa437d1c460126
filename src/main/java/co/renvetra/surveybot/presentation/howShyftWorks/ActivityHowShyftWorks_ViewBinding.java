/*
 * Fills the four view fields of ActivityHowShyftWorks from a source view and clears them again on
 * unbind. Each lookup is required, so a layout missing any of these ids fails at bind time with an
 * error that names the field.
 */
package co.renvetra.surveybot.presentation.howShyftWorks;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class ActivityHowShyftWorks_ViewBinding implements Unbinder {
  public ActivityHowShyftWorks target;

  @UiThread
  public ActivityHowShyftWorks_ViewBinding(ActivityHowShyftWorks target, View source) {
    this.target = target;

    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tvCall, "field 'tvCall'", TextView.class);
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'ivToolbarTitle'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHowShyftWorks target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCall = null;
    target.ivBack = null;
    target.ivToolbarTitle = null;
    target.btnStart = null;
  }
}
