/*
 * Assigns the activity's six view fields by resource id from the inflated layout.
 * Utils.findRequiredView throws when an id is missing, and the AsType variant also checks the
 * view's class. A layout that lacks one of these views, or holds the wrong type, therefore fails
 * when binding rather than on first use.
 */
package co.renvetra.surveybot.presentation.gdpr;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class ActivityGdpr_ViewBinding implements Unbinder {
  @UiThread
  public ActivityGdpr_ViewBinding(ActivityGdpr target, View source) {
    // ivBack is typed as a plain View, so only its presence is checked.
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.cbTermsOfService = Utils.findRequiredViewAsType(source, R.id.cbTermsOfService, "field 'cbTermsOfService'", CheckBox.class);
    target.cbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.cbPrivacyPolicy, "field 'cbPrivacyPolicy'", CheckBox.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    target.tvTermsOfService = Utils.findRequiredViewAsType(source, R.id.tvTermsOfService, "field 'tvTermsOfService'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
