/*
 * Renders one survey history row and routes taps on its action cards to an OnSurveyHistoryAction
 * callback. The constructor binds the views with ButterKnife and registers the holder as the click
 * listener of the four action cards. Each later bind call does several things: it stores the
 * survey and fills in the logo, title and date. It also greys out the phone and network dependent
 * actions, and shows the join card while the SurveyModel says it is visible, handing the remaining
 * time to a JoinButtonVisibilityTimer. onClick then works on the survey stored by the most recent
 * bind.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.utils.functional.Function;
import co.renvetra.surveybot.utils.imageLoader.ImageLoader;
import co.renvetra.surveybot.utils.network.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SurveyHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final String TAG = SurveyHistoryViewHolder.class.getSimpleName();
    /**
     * Taken from the item view and used to resolve color and string resources.
     */
    public final Context context;
    public final ImageLoader imageLoader;

    @BindView(R.id.surveyCompanyLogo)
    public ImageView companyLogoImageView;

    @BindView(R.id.tvSurveyTitle)
    public TextView surveyTitleTextView;

    @BindView(R.id.tvSurveyDate)
    public TextView surveyDateTextView;

    @BindView(R.id.cvJoinVideoCall)
    public CardView joinCallCardView;

    @BindView(R.id.cvText)
    public CardView textCardView;

    @BindView(R.id.cvCall)
    public CardView callCardView;

    @BindView(R.id.cvUploadVideo)
    public CardView uploadVideoCardView;

    @BindView(R.id.tvUploadVideoMenuTitle)
    public TextView uploadVideoTitle;

    @BindView(R.id.tvUploadVideoMenuSubTitle)
    public TextView uploadVideoSubtitle;

    @BindView(R.id.ivUploadVideoIcon)
    public ImageView uploadVideoImageVideoIcon;

    @BindView(R.id.actionTextImageView)
    public ImageView actionSmsImageView;

    @BindView(R.id.actionTextTextView)
    public TextView actionSmsTextView;

    @BindView(R.id.actionCallImageView)
    public ImageView actionCallImageView;

    @BindView(R.id.actionCallTextView)
    public TextView actionCallTextView;

    @BindView(R.id.actionJoinCallTextView)
    public TextView actionJoinCallTextView;

    public final OnSurveyHistoryAction actionCallback;
    /**
     * Assigned by bind and read by onClick, so every tap acts on the survey of the most recent
     * bind.
     */
    public Survey survey;
    public JoinButtonVisibilityTimer timerCallback;

    public SurveyHistoryViewHolder(@NonNull View itemView,
                            OnSurveyHistoryAction callback,
                            JoinButtonVisibilityTimer timerCallback,
                            ImageLoader imageLoader) {
        super(itemView);
        // Must run before the listener registration below, since the card fields stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this, itemView);
        this.timerCallback = timerCallback;
        this.context = itemView.getContext();
        this.imageLoader = imageLoader;
        this.actionCallback = callback;

        textCardView.setOnClickListener(this);
        callCardView.setOnClickListener(this);
        joinCallCardView.setOnClickListener(this);
        uploadVideoCardView.setOnClickListener(this);
    }

    /**
     * Starts the timer only while the model still reports the button visible, passing the
     * remaining time and the model itself. The card is set to VISIBLE or GONE on every call, so a
     * recycled holder never keeps the previous row's state.
     */
    public final void applyJoinButtonVisibilityFor(SurveyModel item) {
        if (item.isJoinButtonVisible()) {
            timerCallback.onStartTimer(item.getJoinButtonVisibilityTimeLeft(), item);
        }

        joinCallCardView.setVisibility(item.isJoinButtonVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Offline rows get gray_disabled for the upload video icon, title and subtitle and for the
     * join call label and its compound drawables. Online rows get menu_title_font for those,
     * except the subtitle, which gets black. Only colors change; the cards still accept clicks.
     */
    public final void applyNetworkActionsVisibilityStyling(NetworkChecker networkChecker) {
        @ColorRes int titleColorRes = networkChecker.isOnline()
                ? R.color.menu_title_font
                : R.color.gray_disabled;

        @ColorRes int subtitleColorRes = networkChecker.isOnline()
                ? R.color.black
                : R.color.gray_disabled;

        @ColorInt int titleColor = ContextCompat.getColor(context, titleColorRes);
        @ColorInt int subtitleColor = ContextCompat.getColor(context, subtitleColorRes);

        tintImage(uploadVideoImageVideoIcon, titleColor);
        uploadVideoTitle.setTextColor(titleColor);
        uploadVideoSubtitle.setTextColor(subtitleColor);
        tintTextViewDrawables(actionJoinCallTextView, titleColor);
        actionJoinCallTextView.setTextColor(titleColor);
    }

    /**
     * Greys the call and text icons and labels when the survey has no group phone number; taps on
     * those cards are still accepted and handled by ifPhoneNumberAvailable.
     */
    public final void applyPhoneActionVisibilityStyling(Survey survey) {
        @ColorRes int titleColorRes = survey.hasGroupPhoneNumber()
                ? R.color.menu_title_font
                : R.color.gray_disabled;
        @ColorInt int titleColor = ContextCompat.getColor(context, titleColorRes);

        tintImage(actionCallImageView, titleColor);
        actionCallTextView.setTextColor(titleColor);
        tintImage(actionSmsImageView, titleColor);
        actionSmsTextView.setTextColor(titleColor);
    }

    /**
     * survey is assigned first because the helpers below receive it and onClick reads it later.
     */
    public void bind(@NonNull SurveyModel item, NetworkChecker networkChecker) {
        this.survey = item.getSurvey();
        populateLogo(survey);
        populateSurveyTitle(survey);
        populateDate(survey);
        applyPhoneActionVisibilityStyling(survey);
        applyNetworkActionsVisibilityStyling(networkChecker);
        applyJoinButtonVisibilityFor(item);
    }

    // ----------------------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------------------

    public final void ifPhoneNumberAvailable(Survey item, Function<OnSurveyHistoryAction> action) {
        // With a group phone number the action runs against actionCallback; otherwise the callback
        // is asked to show the no-phone-number message. actionCallback is not null-checked here
        // because onClick guards it.
        if (item.hasGroupPhoneNumber()) {
            action.apply(actionCallback);
        } else {
            actionCallback.onShowMessage(R.string.no_survey_phone_number_available);
        }
    }

    @Override
    public void onClick(View v) {
        // A holder built with a null callback ignores all taps.
        if (actionCallback == null) {
            return;
        }

        // Matches by view id. Only the four cards registered in the constructor use this listener,
        // so the final branch throws only if another view is given it.
        if (v.getId() == joinCallCardView.getId()) {
            actionCallback.onJoinCall(survey);
        } else if (v.getId() == textCardView.getId()) {
            ifPhoneNumberAvailable(survey, action -> action.onSendTextMessage(survey));
        } else if (v.getId() == callCardView.getId()) {
            ifPhoneNumberAvailable(survey, action -> action.onDialPhoneNumber(survey));
        } else if (v.getId() == uploadVideoCardView.getId()) {
            actionCallback.onUploadVideo(survey);
        } else {
            throw new IllegalStateException("Click on unknown view " + v + " in " + TAG);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Population views
    // ----------------------------------------------------------------------------------------

    public final void populateDate(@NonNull Survey item) {
        // A missing creation date leaves the label empty instead of failing; the month name
        // follows the device's default locale.
        Date date = item.getRowCreated();
        String dateFormat = "dd MMM yyyy";
        String formattedDate = date != null
                ? new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
                : "";

        surveyDateTextView.setText(formattedDate);
    }

    public final void populateLogo(@NonNull Survey item) {
        String logoUrl = item.getGroupLogoUrl();
        // Only null hides the logo; an empty URL still shows the view and is passed to the loader.
        boolean logoExists = logoUrl != null;
        companyLogoImageView.setVisibility(logoExists ? View.VISIBLE : View.GONE);
        if (logoExists) {
            // The drawable resource is handed to the loader together with the URL and the target
            // view.
            imageLoader.loadImage(logoUrl, R.drawable.ic_shyft_letter_logo, companyLogoImageView);
        }
    }

    public final void populateSurveyTitle(@NonNull Survey item) {
        String titleFormat = context.getString(R.string.call_with_label);
        surveyTitleTextView.setText(String.format(titleFormat, item.getGroupName()));
    }

    // ----------------------------------------------------------------------------------------
    // Drawable related tint helpers
    // ----------------------------------------------------------------------------------------

    public final void tintImage(ImageView view, @ColorInt int color) {
        // SRC_IN keeps the image's shape and replaces its colors with the given one.
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public final void tintTextViewDrawables(TextView view, @ColorInt int color) {
        // Posted to the view's message queue, so the filters are applied on a later UI-thread
        // pass, not immediately. getCompoundDrawables returns the left, top, right and bottom
        // slots, any of which may be null.
        view.post(() -> {
            Drawable[] drawables = view.getCompoundDrawables();

            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    ColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
                    drawable.setColorFilter(colorFilter);
                }
            }
        });
    }

    /**
     * Receives the remaining visibility time computed by SurveyModel and the model whose join card
     * was just shown.
     */
    public interface JoinButtonVisibilityTimer {
        void onStartTimer(long timeLeft, SurveyModel model);
    }

}
