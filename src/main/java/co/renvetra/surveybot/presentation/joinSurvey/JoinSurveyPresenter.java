/*
 * Relays menu choices from the join-survey screen to the attached JoinSurveyView, calling the view
 * method that opens the matching screen. Each relay first checks that a view is attached and
 * throws IllegalStateException otherwise. Calls are therefore only valid between attachView and
 * detachView.
 */
package co.renvetra.surveybot.presentation.joinSurvey;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.base.BasePresenter;

public class JoinSurveyPresenter extends BasePresenter<JoinSurveyView> {

    public static final String TAG = "JoinSurveyPresenter";
    public JoinSurveyView view;

    @Override
    public void attachView(@NonNull final JoinSurveyView view) {
        this.view = view;
    }

    @Override
    public void detachView(final JoinSurveyView view) {
        // Clears the view whatever instance is passed in.
        this.view = null;
    }

    public void onStartNetworkSpeedTest() {
        assertViewNotNull(view);
        view.startNetworkSpeedTest();
    }

    // jump to WhatDoINeedToShowActivity()
    public void onVideoRecordingTips() {
        assertViewNotNull(view);
        view.showSurveyTips();
    }

    // jump to ActivityHowShyftWorks()
    public void onHelpNeeded() {
        assertViewNotNull(view);
        view.showHowShyftWorksTips();
    }

    public final void assertViewNotNull(final JoinSurveyView view) {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null at " + TAG);
        }
    }
}
