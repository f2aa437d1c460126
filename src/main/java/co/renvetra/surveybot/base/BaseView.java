package co.renvetra.surveybot.base;

import androidx.annotation.StringRes;

/**
 * Loading and error display shared by the presenters' views.
 */
public interface BaseView {

    /**
     * Messages are string resource ids, not text.
     */
    void showLoading(@StringRes int loadingMessage);

    void hideLoading();

    void showError(@StringRes int errorMessage);
}
