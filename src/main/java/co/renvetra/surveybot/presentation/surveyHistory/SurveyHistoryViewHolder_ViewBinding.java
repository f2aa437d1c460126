/*
 * Connects SurveyHistoryViewHolder's public view fields to the views of a row layout and
 * disconnects them again. The constructor looks up each id in the source view and casts the result
 * to the field's type. It fails when a view is absent or of another class, so it must finish
 * before the holder touches any card. unbind nulls the same fields and works once per binding; a
 * second call throws.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class SurveyHistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; unbind clears it, and that is how a repeated unbind is
   * detected.
   */
  public SurveyHistoryViewHolder target;

  /**
   * Runs on the UI thread; the holder's listener setup depends on every assignment here having
   * succeeded.
   */
  @UiThread
  public SurveyHistoryViewHolder_ViewBinding(SurveyHistoryViewHolder target, View source) {
    this.target = target;

    // The quoted field name is what appears in the error if this lookup fails.
    target.companyLogoImageView = Utils.findRequiredViewAsType(source, R.id.surveyCompanyLogo, "field 'companyLogoImageView'", ImageView.class);
    target.surveyTitleTextView = Utils.findRequiredViewAsType(source, R.id.tvSurveyTitle, "field 'surveyTitleTextView'", TextView.class);
    target.surveyDateTextView = Utils.findRequiredViewAsType(source, R.id.tvSurveyDate, "field 'surveyDateTextView'", TextView.class);
    target.joinCallCardView = Utils.findRequiredViewAsType(source, R.id.cvJoinVideoCall, "field 'joinCallCardView'", CardView.class);
    target.textCardView = Utils.findRequiredViewAsType(source, R.id.cvText, "field 'textCardView'", CardView.class);
    target.callCardView = Utils.findRequiredViewAsType(source, R.id.cvCall, "field 'callCardView'", CardView.class);
    target.uploadVideoCardView = Utils.findRequiredViewAsType(source, R.id.cvUploadVideo, "field 'uploadVideoCardView'", CardView.class);
    target.actionSmsImageView = Utils.findRequiredViewAsType(source, R.id.actionTextImageView, "field 'actionSmsImageView'", ImageView.class);
    target.actionSmsTextView = Utils.findRequiredViewAsType(source, R.id.actionTextTextView, "field 'actionSmsTextView'", TextView.class);
    target.actionCallImageView = Utils.findRequiredViewAsType(source, R.id.actionCallImageView, "field 'actionCallImageView'", ImageView.class);
    target.actionCallTextView = Utils.findRequiredViewAsType(source, R.id.actionCallTextView, "field 'actionCallTextView'", TextView.class);
    target.uploadVideoTitle = Utils.findRequiredViewAsType(source, R.id.tvUploadVideoMenuTitle, "field 'uploadVideoTitle'", TextView.class);
    target.uploadVideoSubtitle = Utils.findRequiredViewAsType(source, R.id.tvUploadVideoMenuSubTitle, "field 'uploadVideoSubtitle'", TextView.class);
    target.uploadVideoImageVideoIcon = Utils.findRequiredViewAsType(source, R.id.ivUploadVideoIcon, "field 'uploadVideoImageVideoIcon'", ImageView.class);
    target.actionJoinCallTextView = Utils.findRequiredViewAsType(source, R.id.actionJoinCallTextView, "field 'actionJoinCallTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyHistoryViewHolder target = this.target;
    // Rejects a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder once unbind
    // returns.
    this.target = null;

    // From here on the holder's view fields are null, so bind, onClick and the styling helpers
    // must not run until it is bound again.
    target.companyLogoImageView = null;
    target.surveyTitleTextView = null;
    target.surveyDateTextView = null;
    target.joinCallCardView = null;
    target.textCardView = null;
    target.callCardView = null;
    target.uploadVideoCardView = null;
    target.actionSmsImageView = null;
    target.actionSmsTextView = null;
    target.actionCallImageView = null;
    target.actionCallTextView = null;
    target.uploadVideoTitle = null;
    target.uploadVideoSubtitle = null;
    target.uploadVideoImageVideoIcon = null;
    target.actionJoinCallTextView = null;
  }
}
