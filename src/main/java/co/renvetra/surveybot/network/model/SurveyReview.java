/*
 * Review submission body holding the survey guid, API key, free-text comment, star count, question
 * guid and chosen adjective guids. It is filled only through the full constructor and written by
 * Gson. The no-arg constructor leaves the strings and the list null and numberOfStars at 0. The
 * adjective key stays camelCase while the other keys are snake_case.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyReview {
    @SerializedName("survey_guid")
    private String surveyGuid;

    @SerializedName("api_key")
    private String apiKey;

    @SerializedName("comment")
    private String comment;

    @SerializedName("number_of_stars")
    private int numberOfStars;

    @SerializedName("question_guid")
    private String questionGuid;

    @SerializedName("selectedAdjectiveGuids")
    private ArrayList<String> selectedAdjectiveGuids;

    public SurveyReview() {
    }

    public SurveyReview(String surveyGuid, String apiKey, String comment, int numberOfStars, String questionGuid, ArrayList<String> selectedAdjectiveGuids) {
        this.surveyGuid = surveyGuid;
        this.apiKey = apiKey;
        this.comment = comment;
        this.numberOfStars = numberOfStars;
        this.questionGuid = questionGuid;
        this.selectedAdjectiveGuids = selectedAdjectiveGuids;
    }
}
