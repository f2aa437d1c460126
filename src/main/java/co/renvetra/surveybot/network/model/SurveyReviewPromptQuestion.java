/*
 * A review-prompt question with its placeholder text, filled by Gson and Parcelable so
 * SurveyReviewPromptResponse can carry it through writeValue. Only the guid has a getter; the
 * other fields serve JSON and parceling. writeToParcel and the private Parcel constructor must
 * list the fields in the same order.
 */
package co.renvetra.surveybot.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SurveyReviewPromptQuestion implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("guid")
    private String guid;

    @SerializedName("question")
    private String question;

    @SerializedName("placeholder")
    private String placeholder;

    @SerializedName("removed")
    private boolean isRemoved;

    @SerializedName("removed_date")
    private Date removedDate;

    @SerializedName("last_updated")
    private Date lastUpdated;

    @SerializedName("row_created")
    private Date rowCreated;

    public SurveyReviewPromptQuestion() {
    }

    /**
     * Order is an int, three strings (guid, question, placeholder), a byte, then three Dates. It
     * must stay identical to writeToParcel or the values shift into the wrong fields.
     */
    private SurveyReviewPromptQuestion(Parcel in) {
        id = in.readInt();
        guid = in.readString();
        question = in.readString();
        placeholder = in.readString();
        // The flag is stored as a byte, 1 for true and 0 for false.
        isRemoved = in.readByte() != 0;
        removedDate = (Date) in.readSerializable();
        lastUpdated = (Date) in.readSerializable();
        rowCreated = (Date) in.readSerializable();
    }

    public static final Creator<SurveyReviewPromptQuestion> CREATOR = new Creator<SurveyReviewPromptQuestion>() {
        @Override
        public SurveyReviewPromptQuestion createFromParcel(Parcel in) {
            return new SurveyReviewPromptQuestion(in);
        }

        @Override
        public SurveyReviewPromptQuestion[] newArray(int size) {
            return new SurveyReviewPromptQuestion[size];
        }
    };

    public String getGuid() {
        return guid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(guid);
        dest.writeString(question);
        dest.writeString(placeholder);
        dest.writeByte((byte) (isRemoved ? 1 : 0));
        // A null date is written and restored as null by Java serialization.
        dest.writeSerializable(removedDate);
        dest.writeSerializable(lastUpdated);
        dest.writeSerializable(rowCreated);
    }
}
