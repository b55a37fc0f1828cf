/*
 * Holds the detail of one patrol record: an envelope of code, message and DataBean. DataBean
 * carries record and water identity, worker details, status and validity codes with their text
 * forms, timing, start coordinates, images, a score, two trace lists and a nested list of region
 * points. String getters return "" and list getters return a fresh empty list when unset, while
 * getData returns null until set. PatrolRegionBean is Parcelable, and writeToParcel and its Parcel
 * constructor must keep longitude and latitude in the same order for a point to survive a round
 * trip.
 */
package project.jw.android.riverforpublic.bean.inspect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡河记录详情
 */
public class PatrolRecordDetailBean {

    /**
     * Primitive int that defaults to 0 when never set; DataBean has its own String field also
     * named code, which is separate from this one.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String recordId;
        private String code;
        private String waterId;
        private String waterName;
        private String waterType;
        private String waterInsId;
        private String waterCode;
        private String userId;
        private String outWorker;
        private String patrolTel;
        private String status;
        private String statusStr;
        private String validity;
        private String validityStr;
        /**
         * length is a primitive double and reads 0.0 when unset. time, startRealTime, endRealTime
         * and patrolTime are Strings that read "" when unset, so no date parsing or arithmetic
         * happens in this class.
         */
        private double length;
        private String time;
        private String startRealTime;
        private String endRealTime;
        private String startLon;
        private String startLat;
        private String effectiveRange;
        private String patrolRegionType;
        private String externalSourceId;
        private String externalSourceType;
        private String patrolTime;
        private String patrolStartImage;
        private String patrolEndImage;
        private String patrolScore;
        /**
         * patrolTrace and patrolTraceGcj are two separate lists; nothing here converts one into
         * the other, so each must be filled through its own setter.
         */
        private List<InspectLocationBean> patrolTrace;
        private List<InspectLocationBean> patrolTraceGcj;
        /**
         * A list of point lists: each inner list is one sequence of PatrolRegionBean coordinates,
         * and the outer list can hold several such sequences.
         */
        private List<List<PatrolRegionBean>> patrolRegion;

        /**
         * The only constructor takes the region list, so DataBean has no no-argument constructor.
         * Other fields start as null, or 0.0 for length, until their setters run. A null argument
         * is still covered by getPatrolRegion's fallback.
         */
        public DataBean(List<List<PatrolRegionBean>> patrolRegion) {
            this.patrolRegion = patrolRegion;
        }

        public String getRecordId() {
            return recordId == null?"":recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getCode() {
            return code == null?"":code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getWaterId() {
            return waterId == null?"":waterId;
        }

        public void setWaterId(String waterId) {
            this.waterId = waterId;
        }

        public String getWaterName() {
            return waterName == null?"":waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public String getWaterType() {
            return waterType == null?"":waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        public String getWaterInsId() {
            return waterInsId == null?"":waterInsId;
        }

        public void setWaterInsId(String waterInsId) {
            this.waterInsId = waterInsId;
        }

        public String getWaterCode() {
            return waterCode == null?"":waterCode;
        }

        public void setWaterCode(String waterCode) {
            this.waterCode = waterCode;
        }

        public String getUserId() {
            return userId == null?"":userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOutWorker() {
            return outWorker == null?"":outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getPatrolTel() {
            return patrolTel == null?"":patrolTel;
        }

        public void setPatrolTel(String patrolTel) {
            this.patrolTel = patrolTel;
        }

        public String getStatus() {
            return status == null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * status and statusStr, like validity and validityStr, are independent fields; setting one
         * never updates the other.
         */
        public String getStatusStr() {
            return statusStr == null?"":statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getValidity() {
            return validity == null?"":validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getValidityStr() {
            return validityStr == null?"":validityStr;
        }

        public void setValidityStr(String validityStr) {
            this.validityStr = validityStr;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public String getTime() {
            return time == null?"":time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStartRealTime() {
            return startRealTime == null?"":startRealTime;
        }

        public void setStartRealTime(String startRealTime) {
            this.startRealTime = startRealTime;
        }

        public String getEndRealTime() {
            return endRealTime == null?"":endRealTime;
        }

        public void setEndRealTime(String endRealTime) {
            this.endRealTime = endRealTime;
        }

        public String getStartLon() {
            return startLon == null?"":startLon;
        }

        public void setStartLon(String startLon) {
            this.startLon = startLon;
        }

        public String getStartLat() {
            return startLat == null?"":startLat;
        }

        public void setStartLat(String startLat) {
            this.startLat = startLat;
        }

        public String getEffectiveRange() {
            return effectiveRange == null?"":effectiveRange;
        }

        public void setEffectiveRange(String effectiveRange) {
            this.effectiveRange = effectiveRange;
        }

        public String getPatrolRegionType() {
            return patrolRegionType == null?"":patrolRegionType;
        }

        public void setPatrolRegionType(String patrolRegionType) {
            this.patrolRegionType = patrolRegionType;
        }

        public String getExternalSourceId() {
            return externalSourceId == null?"":externalSourceId;
        }

        public void setExternalSourceId(String externalSourceId) {
            this.externalSourceId = externalSourceId;
        }

        public String getExternalSourceType() {
            return externalSourceType == null?"":externalSourceType;
        }

        public void setExternalSourceType(String externalSourceType) {
            this.externalSourceType = externalSourceType;
        }

        public String getPatrolTime() {
            return patrolTime == null?"":patrolTime;
        }

        public void setPatrolTime(String patrolTime) {
            this.patrolTime = patrolTime;
        }

        public String getPatrolStartImage() {
            return patrolStartImage == null?"":patrolStartImage;
        }

        public void setPatrolStartImage(String patrolStartImage) {
            this.patrolStartImage = patrolStartImage;
        }

        public String getPatrolEndImage() {
            return patrolEndImage == null?"":patrolEndImage;
        }

        public void setPatrolEndImage(String patrolEndImage) {
            this.patrolEndImage = patrolEndImage;
        }

        public String getPatrolScore() {
            return patrolScore == null?"":patrolScore;
        }

        public void setPatrolScore(String patrolScore) {
            this.patrolScore = patrolScore;
        }

        public List<InspectLocationBean> getPatrolTrace() {
            return patrolTrace == null?new ArrayList<>():patrolTrace;
        }

        public void setPatrolTrace(List<InspectLocationBean> patrolTrace) {
            this.patrolTrace = patrolTrace;
        }

        public List<InspectLocationBean> getPatrolTraceGcj() {
            return patrolTraceGcj == null?new ArrayList<>():patrolTraceGcj;
        }

        public void setPatrolTraceGcj(List<InspectLocationBean> patrolTraceGcj) {
            this.patrolTraceGcj = patrolTraceGcj;
        }

        public List<List<PatrolRegionBean>> getPatrolRegion() {
            // A null field gives a new outer ArrayList that is not stored, so adding inner lists
            // to it does not change the bean. Inner lists come back exactly as stored and may
            // themselves be null or empty.
            return patrolRegion == null?new ArrayList<>():patrolRegion;
        }

        public void setPatrolRegion(List<List<PatrolRegionBean>> patrolRegion) {
            this.patrolRegion = patrolRegion;
        }

        /**
         * Coordinates are kept as Strings here, unlike the double-based PatrolTraceBean points,
         * and travel through a Parcel as two strings.
         */
        public static class PatrolRegionBean implements Parcelable {

            private String longitude;
            private String latitude;

            /**
             * Reads longitude then latitude, the exact order writeToParcel writes them; reordering
             * either side swaps the values on the receiving end. This protected constructor is the
             * only one, so code outside this package and its subclasses gets instances through
             * CREATOR.
             */
            protected PatrolRegionBean(Parcel in) {
                longitude = in.readString();
                latitude = in.readString();
            }

            /**
             * Android looks up this public static field named CREATOR to rebuild instances from a
             * Parcel. createFromParcel delegates to the Parcel constructor, and newArray creates
             * typed arrays of the requested size.
             */
            public static final Creator<PatrolRegionBean> CREATOR = new Creator<PatrolRegionBean>() {
                @Override
                public PatrolRegionBean createFromParcel(Parcel in) {
                    return new PatrolRegionBean(in);
                }

                @Override
                public PatrolRegionBean[] newArray(int size) {
                    return new PatrolRegionBean[size];
                }
            };

            public String getLongitude() {
                return longitude == null?"":longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude == null?"":latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel carries no file descriptors, which holds because only two
                // strings are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the raw fields rather than the getters, so a null coordinate is written
                // as null and read back as null, and the getters then turn it into "".
                dest.writeString(longitude);
                dest.writeString(latitude);
            }
        }
    }
}
