/*
 * Pairs a Survey with a flag saying whether its join call button should show. The flag is computed
 * once at construction from how long ago the survey took place. SurveyHistoryViewHolder reads the
 * flag and the remaining time when binding, and setJoinButtonVisible changes the flag afterwards.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import co.renvetra.surveybot.network.model.Survey;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Purpose of this special model is encapsulating showing of join button for the survey call
 */

public class SurveyModel {

    public final Survey survey;
    public volatile AtomicBoolean isJoinButtonVisible;
    public final long joinButtonVisibilityTimeLeft;

    public SurveyModel(Survey survey) {
        this.isJoinButtonVisible = new AtomicBoolean(true);
        this.survey = survey;
        // Example: if timePassedSinceSurvey returns 100000, the time left is 200000 and the flag
        // stays true; at 300000 or more the result is zero or negative and the flag becomes false.
        this.joinButtonVisibilityTimeLeft = 300000 - survey.timePassedSinceSurvey();

        this.isJoinButtonVisible.getAndSet(joinButtonVisibilityTimeLeft > 0);
    }

    public long getJoinButtonVisibilityTimeLeft() {
        return joinButtonVisibilityTimeLeft;
    }

    public Survey getSurvey() {
        return survey;
    }

    public boolean isJoinButtonVisible() {
        return isJoinButtonVisible.get();
    }

    public void setJoinButtonVisible(boolean joinButtonVisible) {
        this.isJoinButtonVisible.getAndSet(joinButtonVisible);
    }
}
