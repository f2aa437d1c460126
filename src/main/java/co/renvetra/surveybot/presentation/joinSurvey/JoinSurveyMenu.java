/*
 * Defines the three join-survey menu entries, each carrying its icon, title, subtitle and title
 * colour as resource ids, plus a mutable clickable flag. The adapter lists values() and binds each
 * row through the context-taking accessors. A tap calls performMenuAction, which forwards to the
 * matching listener method only while the entry is clickable.
 */
package co.renvetra.surveybot.presentation.joinSurvey;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import co.renvetra.surveybot.R;

public enum JoinSurveyMenu {
    Help(
        R.drawable.ic_help_purple,
        R.string.menu_join_survey_title_three,
        R.string.menu_join_survey_subtitle_three,
        R.color.purple,
        true) {
        @Override
        public void performMenuAction(@NonNull final JoinSurveyMenuSelectionListener menuSelectionListener) {
            // A false flag drops the tap silently. The adapter sets the flag to false for every
            // listed entry while the screen is paused.
            if (getIsClickable()) menuSelectionListener.onHelpSelected();
        }
    },
    VideoRecordingTips(
        R.drawable.ic_home_pink,
        R.string.menu_join_survey_title_two,
        R.string.menu_join_survey_subtitle_two,
        R.color.shyft_pink,
        true) {
        @Override
        public void performMenuAction(@NonNull final JoinSurveyMenuSelectionListener menuSelectionListener) {
            if (getIsClickable()) menuSelectionListener.onVideoRecordingTipsSelected();
        }
    },
    NetworkConnectionSpeedTest(
        R.drawable.ic_wifi_blue,
        R.string.menu_join_survey_title_one,
        R.string.menu_join_survey_subtitle_one,
        R.color.shyft_blue,
        true) {
        @Override
        public void performMenuAction(@NonNull final JoinSurveyMenuSelectionListener menuSelectionListener) {
            if (getIsClickable()) menuSelectionListener.onNetworkTestSelected();
        }
    };

    public final int menuIcon;
    public final int menuTitle;
    public final int menuSubtitle;
    public final int titleColor;
    /**
     * This field is not final, and each enum constant is a single instance. The flag is therefore
     * shared by every list that shows the constant, and all three constants start as true.
     */
    public boolean isClickable;

    /**
     * method call to perform menu tap action by simply passing listener using menuSelectionListener
     *
     * @param menuSelectionListener instance of MenuSelectionListener passed from clicked view.
     */
    public abstract void performMenuAction(@NonNull final JoinSurveyMenuSelectionListener menuSelectionListener);

    private JoinSurveyMenu(@DrawableRes int menuIcon, @StringRes int menuTitle, @StringRes int menuSubtitle, @ColorRes int titleColor, boolean isClickable) {
        this.menuIcon = menuIcon;
        this.menuTitle = menuTitle;
        this.menuSubtitle = menuSubtitle;
        this.titleColor = titleColor;
        this.isClickable = isClickable;
    }

    /**
     * Turns the stored resource id into a drawable for the given context. The methods below do the
     * same for the strings and the colour.
     */
    public Drawable menuIcon(final Context context) {
        return ContextCompat.getDrawable(context, menuIcon);
    }

    public String menuTitle(final Context context) {
        return context.getString(menuTitle);
    }

    public String menuSubtitle(final Context context) {
        return context.getString(menuSubtitle);
    }

    public int titleColor(final Context context) {
        // Returns a resolved colour value, not the resource id held in the field, so it can go
        // straight to setTextColor.
        return ContextCompat.getColor(context, titleColor);
    }

    public boolean getIsClickable() {
        return isClickable;
    }

    public void setIsClickable(boolean clickable) {
        isClickable = clickable;
    }
}
