/*
 * Connects ActivityPermissions to its layout. The constructor looks up each view by ID in the
 * source view and stores it in the activity's public fields, and unbind clears those fields again.
 * Each instance can be unbound only once.
 */
package co.renvetra.surveybot.presentation.permissions;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class ActivityPermissions_ViewBinding implements Unbinder {
  public ActivityPermissions target;

  @UiThread
  public ActivityPermissions_ViewBinding(ActivityPermissions target, View source) {
    this.target = target;

    // findRequiredView throws if the ID is missing; the quoted field name is used in that error.
    // ivBack and ivToolbarTitle are kept as plain Views, with no type check.
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivToolbarTitle = Utils.findRequiredView(source, R.id.tvTitle, "field 'ivToolbarTitle'");
    target.btnPermissionCamera = Utils.findRequiredViewAsType(source, R.id.btnAllowCameraPermission, "field 'btnPermissionCamera'", Button.class);
    target.btnPermissionMicrophone = Utils.findRequiredViewAsType(source, R.id.btnAllowMicrophonePermission, "field 'btnPermissionMicrophone'", Button.class);
    target.cbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.cbPrivacyPolicy, "field 'cbPrivacyPolicy'", CheckBox.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPermissions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call fails at the null check above.
    this.target = null;

    target.ivBack = null;
    target.ivToolbarTitle = null;
    target.btnPermissionCamera = null;
    target.btnPermissionMicrophone = null;
    target.cbPrivacyPolicy = null;
    target.tvPrivacyPolicy = null;
  }
}
