/*
 * Holds a latitude/longitude pair, both as strings, that can be passed between Android components
 * as a Parcelable. writeToParcel writes latitude and then longitude. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package project.jw.android.riverforpublic.bean.inspect;

import android.os.Parcel;
import android.os.Parcelable;

public class InspectLocationBean implements Parcelable {

    private String latitude;
    private String longitude;

    public InspectLocationBean() {
    }

    /**
     * Takes longitude first, then latitude, which is the reverse of the field order. Swapping the
     * arguments silently swaps the coordinates.
     */
    public InspectLocationBean(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    protected InspectLocationBean(Parcel in) {
        // Must read in exactly the order writeToParcel writes, latitude then longitude, or the two
        // values come back exchanged.
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    public static final Creator<InspectLocationBean> CREATOR = new Creator<InspectLocationBean>() {
        @Override
        public InspectLocationBean createFromParcel(Parcel source) {
            return new InspectLocationBean(source);
        }

        @Override
        public InspectLocationBean[] newArray(int size) {
            return new InspectLocationBean[size];
        }
    };

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
