/*
 * Review prompt payload with a full name, avatar URL, a list of adjectives and one question,
 * deserialized by Gson and Parcelable. writeToParcel and the Parcel constructor share one order: a
 * presence byte plus the adjective list, then the question, then the name and avatar URL.
 */
package co.renvetra.surveybot.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyReviewPromptResponse implements Parcelable {

    public SurveyReviewPromptResponse() {
    }

    private SurveyReviewPromptResponse(Parcel in) {
        // A leading 0x01 means a list follows. 0x00 restores null rather than an empty list, so a
        // null list and an empty list stay distinct across the Parcel.
        if (in.readByte() == 0x01) {
            adjectives = new ArrayList<SurveyReviewPromptAdjective>();
            in.readList(adjectives, SurveyReviewPromptAdjective.class.getClassLoader());
        } else {
            adjectives = null;
        }
        // readValue restores either a question or null, matching the writeValue call in
        // writeToParcel.
        surveyReviewPromptQuestion = (SurveyReviewPromptQuestion) in.readValue(SurveyReviewPromptQuestion.class.getClassLoader());
        fullName = in.readString();
        avatarUrl = in.readString();
    }

    public static final Creator<SurveyReviewPromptResponse> CREATOR = new Creator<SurveyReviewPromptResponse>() {
        @Override
        public SurveyReviewPromptResponse createFromParcel(Parcel in) {
            return new SurveyReviewPromptResponse(in);
        }

        @Override
        public SurveyReviewPromptResponse[] newArray(int size) {
            return new SurveyReviewPromptResponse[size];
        }
    };

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("adjectives")
    private List<SurveyReviewPromptAdjective> adjectives;

    @SerializedName("question")
    private SurveyReviewPromptQuestion surveyReviewPromptQuestion;

    public String getFullName() {
        return fullName;
    }

    public String getAvatarUrl() {
        // Normalizes an empty URL to null so callers need a single null check: "" returns null.
        // The raw value is what gets parceled.
        return avatarUrl == null || avatarUrl.isEmpty() ? null : avatarUrl;
    }

    public List<SurveyReviewPromptAdjective> getAdjectives() {
        return adjectives;
    }

    public String getQuestionId() {
        // Requires a question: when surveyReviewPromptQuestion is null this call throws
        // NullPointerException.
        return surveyReviewPromptQuestion.getGuid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker byte lets the reader tell a null list from one that was written.
        if (adjectives == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(adjectives);
        }
        dest.writeValue(surveyReviewPromptQuestion);
        dest.writeString(fullName);
        dest.writeString(avatarUrl);
    }
}
