/*
 * Gson fills the single field from the answer's review_prompt key, and it stays null when that key
 * is absent.
 */
package co.renvetra.surveybot.network.model.wrappers;

import co.renvetra.surveybot.network.model.SurveyReviewPromptResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the review prompt answer.
 */
public class SurveyReviewPromptWrapper {

    @SerializedName("review_prompt")
    private SurveyReviewPromptResponse surveyReviewPromptResponse;

    public SurveyReviewPromptResponse getSurveyReviewPromptResponse() {
        return surveyReviewPromptResponse;
    }
}
