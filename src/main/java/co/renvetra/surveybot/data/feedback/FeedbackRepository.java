/*
 * Contract for sending one SurveyFeedback and reporting completion or failure through a
 * RepositoryCallback that carries no value.
 */
package co.renvetra.surveybot.data.feedback;

import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.presentation.feedback.SurveyFeedback;

public interface FeedbackRepository {

    void sendFeedback(final SurveyFeedback feedback, RepositoryCallback<Void> callback);
}
