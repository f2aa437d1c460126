/*
 * Connects SurveyHistoryActivity's view fields to the views under a given root, and clears them
 * again. The constructor looks up each view by id and fails if a required view is missing or, for
 * typed lookups, is the wrong class. unbind nulls every field and may be called only once. A
 * second call throws IllegalStateException because the stored target is already cleared.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class SurveyHistoryActivity_ViewBinding implements Unbinder {
  public SurveyHistoryActivity target;

  @UiThread
  public SurveyHistoryActivity_ViewBinding(SurveyHistoryActivity target, View source) {
    this.target = target;

    target.rvSurveyHistory = Utils.findRequiredViewAsType(source, R.id.rvSurveyHistory, "field 'rvSurveyHistory'", RecyclerView.class);
    target.tvTermsAndPolicy = Utils.findRequiredViewAsType(source, R.id.tvTermsAndPolicy, "field 'tvTermsAndPolicy'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.emptyViewPlaceholder = Utils.findRequiredView(source, R.id.emptyViewPlaceholder, "field 'emptyViewPlaceholder'");
    target.buttonCheckInternetSpeed = Utils.findRequiredViewAsType(source, R.id.buttonCheckInternetSpeed, "field 'buttonCheckInternetSpeed'", ImageView.class);
    target.buttonHelp = Utils.findRequiredViewAsType(source, R.id.buttonHelp, "field 'buttonHelp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so the
    // once-only check holds even though the fields are reset afterwards.
    SurveyHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSurveyHistory = null;
    target.tvTermsAndPolicy = null;
    target.container = null;
    target.emptyViewPlaceholder = null;
    target.buttonCheckInternetSpeed = null;
    target.buttonHelp = null;
  }
}
