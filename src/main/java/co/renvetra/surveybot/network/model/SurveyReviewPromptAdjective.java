/*
 * One adjective offered in a review prompt, filled by Gson from JSON and Parcelable so it can be
 * carried inside SurveyReviewPromptResponse. writeToParcel and the private Parcel constructor form
 * a pair that writes and reads fields in one fixed order. CREATOR is the hook Android uses to
 * rebuild instances from a Parcel.
 */
package co.renvetra.surveybot.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SurveyReviewPromptAdjective implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("guid")
    private String guid;

    @SerializedName("adjective")
    private String adjective;

    @SerializedName("removed")
    private boolean isRemoved;

    @SerializedName("removed_date")
    private Date removedDate;

    @SerializedName("last_updated")
    private Date lastUpdated;

    @SerializedName("row_created")
    private Date rowCreated;

    public SurveyReviewPromptAdjective() {
    }

    /**
     * Reads an int, two strings, a byte, then three Dates, exactly as writeToParcel writes them.
     * Adding or reordering a field means changing both methods together.
     */
    private SurveyReviewPromptAdjective(Parcel in) {
        id = in.readInt();
        guid = in.readString();
        adjective = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isRemoved = in.readByte() != 0;
        // Dates go through Java serialization, so a null date written here reads back as null.
        removedDate = (Date) in.readSerializable();
        lastUpdated = (Date) in.readSerializable();
        rowCreated = (Date) in.readSerializable();
    }

    public static final Creator<SurveyReviewPromptAdjective> CREATOR = new Creator<SurveyReviewPromptAdjective>() {
        @Override
        public SurveyReviewPromptAdjective createFromParcel(Parcel in) {
            return new SurveyReviewPromptAdjective(in);
        }

        @Override
        public SurveyReviewPromptAdjective[] newArray(int size) {
            return new SurveyReviewPromptAdjective[size];
        }
    };

    public String getAdjective() {
        return adjective;
    }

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
        dest.writeString(adjective);
        dest.writeByte((byte) (isRemoved ? 1 : 0));
        dest.writeSerializable(removedDate);
        dest.writeSerializable(lastUpdated);
        dest.writeSerializable(rowCreated);
    }
}
