package co.renvetra.surveybot.presentation.feedback;

import co.renvetra.surveybot.network.model.SurveyReview;

import java.util.ArrayList;

/**
 * What the person chose on the feedback screen for one survey.
 */
public class SurveyFeedback {

    public final String surveyGuid;
    public final String questionGuid;
    public int numberOfStars;
    /**
     * Starts empty, so a review without a comment sends an empty string rather than null.
     */
    public String comment = "";
    public final ArrayList<String> selectedAdjectiveGuids = new ArrayList<>();

    public SurveyFeedback(String surveyGuid, String questionGuid) {
        this.surveyGuid = surveyGuid;
        this.questionGuid = questionGuid;
    }

    /**
     * The request body, with the API key the other requests send.
     */
    public SurveyReview createSurveyRequest() {
        // The guid list is copied, so later chip changes do not alter a request already built.
        return new SurveyReview(surveyGuid, "YOUR_API_KEY", comment, numberOfStars, questionGuid,
                new ArrayList<>(selectedAdjectiveGuids));
    }
}
