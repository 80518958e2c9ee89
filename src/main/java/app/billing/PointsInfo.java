/*
 * A points record for an affiliate, holding an id, points gained and points used; it is read from
 * JSON by Gson and passed between components as a Parcelable.
 */
package app.billing;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

public class PointsInfo implements Parcelable {
    @SerializedName("id")
    public int pointId;
    @SerializedName("point_gain")
    public int pointGain;
    @SerializedName("point_used")
    public int pointUsed;

    /**
     * Gson uses this no-argument constructor, then fills the fields by their serialized names.
     */
    public PointsInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Written in id, gain, used order; the Parcel constructor must read them back in exactly
        // that order.
        dest.writeInt(this.pointId);
        dest.writeInt(this.pointGain);
        dest.writeInt(this.pointUsed);
    }

    public PointsInfo(Parcel in) {
        this.pointId = in.readInt();
        this.pointGain = in.readInt();
        this.pointUsed = in.readInt();
    }

    public static final Parcelable.Creator<PointsInfo> CREATOR = new Parcelable.Creator<PointsInfo>() {
        public PointsInfo createFromParcel(Parcel source) {
            return new PointsInfo(source);
        }

        public PointsInfo[] newArray(int size) {
            return new PointsInfo[size];
        }
    };
}
