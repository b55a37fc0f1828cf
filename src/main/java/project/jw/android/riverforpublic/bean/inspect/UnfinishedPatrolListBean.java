/*
 * Models a list result for patrol records: an int code, a message and a list of DataBean records.
 * Each DataBean mixes String fields with typed ones: an int externalSourceId, a double length and
 * a long patrolTime. Its trace and region are held as lists of PatrolTraceBean latitude/longitude
 * pairs. String getters default to "", and list getters return a new empty list when their field
 * is null. Primitive fields fall back to Java's zero defaults.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.ArrayList;
import java.util.List;

public class UnfinishedPatrolListBean {

    /**
     * Reads 0 when never set, because it is a primitive.
     */
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A null data yields a new, unstored empty ArrayList on each call, so elements added to that
     * result are lost; use setData to attach a list.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String code;
        private String effectiveRange;
        private String endRealTime;
        /**
         * Typed as int here but as String in PatrolRecordListBean, so the value cannot be copied
         * between the two beans without conversion. An unset id reads as 0.
         */
        private int externalSourceId;
        private String externalSourceType;
        /**
         * A double, so an unset length reads as 0.0, not "". It cannot be told apart from a real
         * length of zero.
         */
        private double length;
        private String outWorker;
        private String patrolRegionType;
        private String patrolScore;
        private String patrolTel;
        private String recordId;
        private String startLat;
        private String startLon;
        private String startRealTime;
        private String status;
        private String statusStr;
        private String time;
        private String userId;
        private String validity;
        private String validityStr;
        private String waterCode;
        private String waterId;
        private String waterInsId;
        private String waterInsName;
        private String waterName;
        private String waterType;
        /**
         * Nested lists: each inner list is one sequence of points. For example, two areas of three
         * points each give an outer list of size 2.
         */
        private List<List<PatrolTraceBean>> patrolRegion;
        /**
         * Stores the trace as point objects rather than one String, unlike the trace fields in
         * PatrolRecordListBean.
         */
        private List<PatrolTraceBean> patrolTrace;
        private List<PatrolTraceBean> patrolTraceGcj;

        private String patrolWay;
        private String patrolWayStr;
        private String patrolName;
        /**
         * A long with no unit stated in this class; it reads 0 when never set.
         */
        private long patrolTime;
        private String patrolContent;
        private String patrolStartImage;
        private String patrolEndImage;
        private String publicPatrolTraceDetailRes;

        public String getRecordId() {
            return recordId == null ? "" : recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getCode() {
            return code == null ? "" : code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getWaterId() {
            return waterId == null ? "" : waterId;
        }

        public void setWaterId(String waterId) {
            this.waterId = waterId;
        }

        public String getWaterName() {
            return waterName == null ? "" : waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public String getWaterType() {
            return waterType == null ? "" : waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        public String getWaterInsId() {
            return waterInsId == null ? "" : waterInsId;
        }

        public void setWaterInsId(String waterInsId) {
            this.waterInsId = waterInsId;
        }

        public String getWaterInsName() {
            return waterInsName == null ? "" : waterInsName;
        }

        public void setWaterInsName(String waterInsName) {
            this.waterInsName = waterInsName;
        }

        public String getWaterCode() {
            return waterCode == null ? "" : waterCode;
        }

        public void setWaterCode(String waterCode) {
            this.waterCode = waterCode;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOutWorker() {
            return outWorker == null ? "" : outWorker;
        }

        public void setOutWorker(String outWorker) {
            this.outWorker = outWorker;
        }

        public String getPatrolTel() {
            return patrolTel == null ? "" : patrolTel;
        }

        public void setPatrolTel(String patrolTel) {
            this.patrolTel = patrolTel;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr == null ? "" : statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getValidity() {
            return validity == null ? "" : validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getValidityStr() {
            return validityStr == null ? "" : validityStr;
        }

        public void setValidityStr(String validityStr) {
            this.validityStr = validityStr;
        }

        public String getPatrolWay() {
            return patrolWay == null ? "" : patrolWay;
        }

        public void setPatrolWay(String patrolWay) {
            this.patrolWay = patrolWay;
        }

        public String getPatrolWayStr() {
            return patrolWayStr == null ? "" : patrolWayStr;
        }

        public void setPatrolWayStr(String patrolWayStr) {
            this.patrolWayStr = patrolWayStr;
        }

        /**
         * Returns the primitive directly, with no "" fallback like the String getters.
         */
        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStartRealTime() {
            return startRealTime == null ? "" : startRealTime;
        }

        public void setStartRealTime(String startRealTime) {
            this.startRealTime = startRealTime;
        }

        public String getEndRealTime() {
            return endRealTime == null ? "" : endRealTime;
        }

        public void setEndRealTime(String endRealTime) {
            this.endRealTime = endRealTime;
        }

        public String getStartLon() {
            return startLon == null ? "" : startLon;
        }

        public void setStartLon(String startLon) {
            this.startLon = startLon;
        }

        public String getStartLat() {
            return startLat == null ? "" : startLat;
        }

        public void setStartLat(String startLat) {
            this.startLat = startLat;
        }

        public String getEffectiveRange() {
            return effectiveRange == null ? "" : effectiveRange;
        }

        public void setEffectiveRange(String effectiveRange) {
            this.effectiveRange = effectiveRange;
        }

        public String getPatrolRegionType() {
            return patrolRegionType == null ? "" : patrolRegionType;
        }

        public void setPatrolRegionType(String patrolRegionType) {
            this.patrolRegionType = patrolRegionType;
        }

        /**
         * Returns 0 when unset; callers treating 0 as "no source" cannot tell that apart from a
         * real id of 0.
         */
        public int getExternalSourceId() {
            return externalSourceId;
        }

        public void setExternalSourceId(int externalSourceId) {
            this.externalSourceId = externalSourceId;
        }

        public String getExternalSourceType() {
            return externalSourceType == null ? "" : externalSourceType;
        }

        public void setExternalSourceType(String externalSourceType) {
            this.externalSourceType = externalSourceType;
        }

        public String getPatrolName() {
            return patrolName == null ? "" : patrolName;
        }

        public void setPatrolName(String patrolName) {
            this.patrolName = patrolName;
        }

        public long getPatrolTime() {
            return patrolTime;
        }

        public void setPatrolTime(long patrolTime) {
            this.patrolTime = patrolTime;
        }

        public String getPatrolContent() {
            return patrolContent == null ? "" : patrolContent;
        }

        public void setPatrolContent(String patrolContent) {
            this.patrolContent = patrolContent;
        }

        public String getPatrolStartImage() {
            return patrolStartImage == null ? "" : patrolStartImage;
        }

        public void setPatrolStartImage(String patrolStartImage) {
            this.patrolStartImage = patrolStartImage;
        }

        public String getPatrolEndImage() {
            return patrolEndImage == null ? "" : patrolEndImage;
        }

        public void setPatrolEndImage(String patrolEndImage) {
            this.patrolEndImage = patrolEndImage;
        }

        public String getPatrolScore() {
            return patrolScore == null ? "" : patrolScore;
        }

        public void setPatrolScore(String patrolScore) {
            this.patrolScore = patrolScore;
        }

        public String getPublicPatrolTraceDetailRes() {
            return publicPatrolTraceDetailRes == null ? "" : publicPatrolTraceDetailRes;
        }

        public void setPublicPatrolTraceDetailRes(String publicPatrolTraceDetailRes) {
            this.publicPatrolTraceDetailRes = publicPatrolTraceDetailRes;
        }

        /**
         * Returns a fresh empty list when patrolTrace is null, and that list is not stored back.
         * The same holds for getPatrolTraceGcj.
         */
        public List<PatrolTraceBean> getPatrolTrace() {
            return patrolTrace == null ? new ArrayList<>() : patrolTrace;
        }

        public void setPatrolTrace(List<PatrolTraceBean> patrolTrace) {
            this.patrolTrace = patrolTrace;
        }

        public List<PatrolTraceBean> getPatrolTraceGcj() {
            return patrolTraceGcj == null ? new ArrayList<>() : patrolTraceGcj;
        }

        public void setPatrolTraceGcj(List<PatrolTraceBean> patrolTraceGcj) {
            this.patrolTraceGcj = patrolTraceGcj;
        }

        /**
         * Only the outer list gets the empty default. Inner lists are returned as stored, so an
         * inner element set to null stays null.
         */
        public List<List<PatrolTraceBean>> getPatrolRegion() {
            return patrolRegion == null ? new ArrayList<>() : patrolRegion;
        }

        public void setPatrolRegion(List<List<PatrolTraceBean>> patrolRegion) {
            this.patrolRegion = patrolRegion;
        }

        /**
         * One point of a trace or region. Both coordinates are Strings, so callers parse them, and
         * an unset coordinate reads as "".
         */
        public static class PatrolTraceBean {

            private String latitude;
            private String longitude;

            /**
             * Returns "" when no longitude was set; Double.parseDouble on that throws
             * NumberFormatException, so check isEmpty() first.
             */
            public String getLongitude() {
                return longitude == null ? "" : longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude == null ? "" : latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }
        }
    }
}
