/*
 * Fills the four nullable view fields of a MenuViewHolder from its row view and clears them on
 * unbind. Every lookup is optional, so a row layout lacking one of these ids leaves that field
 * null instead of failing. That is why the holder checks each view before use.
 */
package co.renvetra.surveybot.presentation.joinSurvey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class JoinSurveyMenuAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  public JoinSurveyMenuAdapter.MenuViewHolder target;

  @UiThread
  public JoinSurveyMenuAdapter$MenuViewHolder_ViewBinding(JoinSurveyMenuAdapter.MenuViewHolder target,
      View source) {
    this.target = target;

    // The quoted names are used only in the exception raised when a found view is not of the
    // requested class.
    target.menuLogo = Utils.findOptionalViewAsType(source, R.id.card_icon, "field 'menuLogo'", ImageView.class);
    target.menuCardView = Utils.findOptionalViewAsType(source, R.id.card_base, "field 'menuCardView'", CardView.class);
    target.menuTitleTextView = Utils.findOptionalViewAsType(source, R.id.card_title, "field 'menuTitleTextView'", TextView.class);
    target.menuSubtitleTextView = Utils.findOptionalViewAsType(source, R.id.card_subtitle, "field 'menuSubtitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinSurveyMenuAdapter.MenuViewHolder target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLogo = null;
    target.menuCardView = null;
    target.menuTitleTextView = null;
    target.menuSubtitleTextView = null;
  }
}
