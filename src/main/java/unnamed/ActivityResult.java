package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of launching an activity. Holds activity {@link #getResultCode()} result code
 * and {@link #getData()} intent.
 */
@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable{
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(final Parcel source) {
            return new ActivityResult(source);
        }

        @Override
        public ActivityResult[] newArray(final int size) {
            return new ActivityResult[size];
        }
    };

    public final int resultCode;
    public final Intent data;

    /**
     * data may be null; both writeToParcel and the Parcel constructor handle a null intent.
     */
    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public String toString() {
        // The two standard codes print by name, e.g. -1 prints as RESULT_OK.
        return "ActivityResult{resultCode=" + describeResultCode(resultCode) + ", data=" + data + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flag) {
        parcel.writeInt(this.resultCode);

        // A 0/1 marker goes before the intent so the reader knows whether one follows; 0 means
        // null and nothing more is written.
        parcel.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(parcel, flag);
        }
    }

    /**
     * Must read resultCode, then the marker, then the intent, in exactly the order writeToParcel
     * wrote them.
     */
    public ActivityResult(final Parcel parcel) {
        this.resultCode = parcel.readInt();
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * A human-readable description of the given result {@code code}.
     */
    public static String describeResultCode(int code) {
        switch (code) {
            case Activity.RESULT_CANCELED:
                return "RESULT_CANCELED";
            case Activity.RESULT_OK:
                return "RESULT_OK";
            default:
                // Custom codes come out as plain decimal, e.g. 5 becomes "5".
                return String.valueOf(code);
        }
    }

    /**
     * Returns the specific intent data returned by the launched activity.
     * @return intent data
     */
    public Intent getData() {
        return data;
    }

    /**
     * Returns the integer result code returned by the launched activity. This is usually either
     * {@link Activity#RESULT_OK} or {@link Activity#RESULT_CANCELED}, but can also be custom
     * values as per the activity contract.
     * @return integer result code
     */
    public int getResultCode() {
        return resultCode;
    }
}
