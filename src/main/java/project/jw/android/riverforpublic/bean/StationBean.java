/*
 * Holds a count, a message string, a result string and a list of RowsBean records, and lets the
 * whole structure be passed between Android components as a Parcel. StationBean.writeToParcel
 * writes its own values and then hands the list to Parcel.writeTypedList, which calls
 * RowsBean.writeToParcel on each element. The protected Parcel constructors read the same values
 * back in the same order, and each CREATOR is the entry point Android uses to rebuild objects. The
 * order of writes and reads is the only format the two sides share, so a field added to one method
 * must be added at the same position in the other.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StationBean implements Parcelable {

    /**
     * total is an int primitive, so an instance that was never filled reports 0 and cannot show
     * that the value is absent.
     */
    private int total;
    private String message;
    private String result;
    /**
     * rows may be null. writeTypedList records a null list as a marker, and createTypedArrayList
     * turns that marker back into null, so a null list comes back as null rather than as an empty
     * list.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list instance itself, so changes a caller makes to it are seen by this
     * bean and by any later writeToParcel.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that nothing in this object, including the nested rows, carries a
        // file descriptor; that holds because every field is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes follow a fixed order: total, message, result, then the row list. The Parcel
        // constructor must read exactly these types in this order, or every later value is taken
        // from the wrong place in the parcel.
        dest.writeInt(this.total);
        dest.writeString(this.message);
        dest.writeString(this.result);
        // writeTypedList writes the element count first and then each RowsBean through its own
        // writeToParcel, so the nested format is whatever RowsBean writes.
        dest.writeTypedList(this.rows);
    }

    /**
     * The no-argument constructor leaves total at 0 and every reference null; the setters fill the
     * instance afterwards.
     */
    public StationBean() {
    }

    /**
     * Reads back in the order writeToParcel used: an int, two strings, then the row list, which
     * createTypedArrayList rebuilds by calling RowsBean.CREATOR for each element.
     */
    protected StationBean(Parcel in) {
        this.total = in.readInt();
        this.message = in.readString();
        this.result = in.readString();
        this.rows = in.createTypedArrayList(RowsBean.CREATOR);
    }

    /**
     * Parcelable requires a public static field named exactly CREATOR; Android looks it up to
     * unmarshal a StationBean, for example from an Intent extra.
     */
    public static final Creator<StationBean> CREATOR = new Creator<StationBean>() {
        @Override
        public StationBean createFromParcel(Parcel source) {
            return new StationBean(source);
        }

        @Override
        public StationBean[] newArray(int size) {
            // Only allocates an array of the requested size with every slot null; the caller fills
            // the elements.
            return new StationBean[size];
        }
    };

    /**
     * One record of 27 String fields and one int, stationId. It is Parcelable itself so the outer
     * list can be written with writeTypedList and read with createTypedArrayList. Its getters
     * return the stored value unchanged, null included.
     */
    public static class RowsBean implements Parcelable {

        private String memo;
        private String pumpNum;
        private String controlStatus;
        private String linkNumber;
        private String tempMax;
        private String waterInnerLevelMax;
        /**
         * stationId is the only numeric field and defaults to 0 when never set. It is written with
         * writeInt between waterInnerLevelMax and waterRate, and it must keep that slot on both
         * the write side and the read side.
         */
        private int stationId;
        private String waterRate;
        private String poolState;
        private String controlId;
        private String topElevation;
        private String waterOuterLevelMax;
        private String alarmStatus;
        private String principal;
        private String principalId;
        private String name;
        private String gateNum;
        private String power;
        private String stationType;
        private String lat;
        private String lon;
        private String floorAltitude;
        private String unit;
        private String pumpType;
        private String tankDepth;
        private String buildDate;

        /**
         * reach and reachId are declared apart from the other fields, and they also come last in
         * both the write sequence and the read sequence.
         */
        private String reach;
        private String reachId;

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getPumpNum() {
            return pumpNum;
        }

        public void setPumpNum(String pumpNum) {
            this.pumpNum = pumpNum;
        }

        public String getControlStatus() {
            return controlStatus;
        }

        public void setControlStatus(String controlStatus) {
            this.controlStatus = controlStatus;
        }

        public String getLinkNumber() {
            return linkNumber;
        }

        public void setLinkNumber(String linkNumber) {
            this.linkNumber = linkNumber;
        }

        public String getTempMax() {
            return tempMax;
        }

        public void setTempMax(String tempMax) {
            this.tempMax = tempMax;
        }

        public String getWaterInnerLevelMax() {
            return waterInnerLevelMax;
        }

        public void setWaterInnerLevelMax(String waterInnerLevelMax) {
            this.waterInnerLevelMax = waterInnerLevelMax;
        }

        public int getStationId() {
            return stationId;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public String getWaterRate() {
            return waterRate;
        }

        public void setWaterRate(String waterRate) {
            this.waterRate = waterRate;
        }

        public String getPoolState() {
            return poolState;
        }

        public void setPoolState(String poolState) {
            this.poolState = poolState;
        }

        public String getControlId() {
            return controlId;
        }

        public void setControlId(String controlId) {
            this.controlId = controlId;
        }

        public String getTopElevation() {
            return topElevation;
        }

        public void setTopElevation(String topElevation) {
            this.topElevation = topElevation;
        }

        public String getWaterOuterLevelMax() {
            return waterOuterLevelMax;
        }

        public void setWaterOuterLevelMax(String waterOuterLevelMax) {
            this.waterOuterLevelMax = waterOuterLevelMax;
        }

        public String getAlarmStatus() {
            return alarmStatus;
        }

        public void setAlarmStatus(String alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getPrincipalId() {
            return principalId;
        }

        public void setPrincipalId(String principalId) {
            this.principalId = principalId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGateNum() {
            return gateNum;
        }

        public void setGateNum(String gateNum) {
            this.gateNum = gateNum;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getStationType() {
            return stationType;
        }

        public void setStationType(String stationType) {
            this.stationType = stationType;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getFloorAltitude() {
            return floorAltitude;
        }

        public void setFloorAltitude(String floorAltitude) {
            this.floorAltitude = floorAltitude;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getPumpType() {
            return pumpType;
        }

        public void setPumpType(String pumpType) {
            this.pumpType = pumpType;
        }

        public String getTankDepth() {
            return tankDepth;
        }

        public void setTankDepth(String tankDepth) {
            this.tankDepth = tankDepth;
        }

        public String getBuildDate() {
            return buildDate;
        }

        public void setBuildDate(String buildDate) {
            this.buildDate = buildDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with RowsBean(Parcel): 28 values, all strings except the
            // seventh, which is stationId.
            dest.writeString(this.memo);
            dest.writeString(this.pumpNum);
            dest.writeString(this.controlStatus);
            dest.writeString(this.linkNumber);
            dest.writeString(this.tempMax);
            dest.writeString(this.waterInnerLevelMax);
            dest.writeInt(this.stationId);
            dest.writeString(this.waterRate);
            dest.writeString(this.poolState);
            dest.writeString(this.controlId);
            dest.writeString(this.topElevation);
            dest.writeString(this.waterOuterLevelMax);
            dest.writeString(this.alarmStatus);
            dest.writeString(this.principal);
            dest.writeString(this.principalId);
            dest.writeString(this.name);
            dest.writeString(this.gateNum);
            dest.writeString(this.power);
            dest.writeString(this.stationType);
            dest.writeString(this.lat);
            dest.writeString(this.lon);
            dest.writeString(this.floorAltitude);
            dest.writeString(this.unit);
            dest.writeString(this.pumpType);
            dest.writeString(this.tankDepth);
            dest.writeString(this.buildDate);
            // reach and reachId are written last. A new field must be inserted at the same
            // position here and in the Parcel constructor, or every value after it shifts.
            dest.writeString(this.reach);
            dest.writeString(this.reachId);
        }

        public RowsBean() {
        }

        /**
         * Reads the 28 values in the order they were written. readString returns null for a string
         * that was written as null, so null fields stay null after a round trip.
         */
        protected RowsBean(Parcel in) {
            this.memo = in.readString();
            this.pumpNum = in.readString();
            this.controlStatus = in.readString();
            this.linkNumber = in.readString();
            this.tempMax = in.readString();
            this.waterInnerLevelMax = in.readString();
            this.stationId = in.readInt();
            this.waterRate = in.readString();
            this.poolState = in.readString();
            this.controlId = in.readString();
            this.topElevation = in.readString();
            this.waterOuterLevelMax = in.readString();
            this.alarmStatus = in.readString();
            this.principal = in.readString();
            this.principalId = in.readString();
            this.name = in.readString();
            this.gateNum = in.readString();
            this.power = in.readString();
            this.stationType = in.readString();
            this.lat = in.readString();
            this.lon = in.readString();
            this.floorAltitude = in.readString();
            this.unit = in.readString();
            this.pumpType = in.readString();
            this.tankDepth = in.readString();
            this.buildDate = in.readString();
            this.reach = in.readString();
            this.reachId = in.readString();
        }

        /**
         * Used by createTypedArrayList in StationBean(Parcel) to build each row, and by Android
         * when a RowsBean is unparcelled on its own.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
