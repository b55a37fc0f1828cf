/*
 * Models a patrol-record list result: an int status code, a message string and a DataBean that
 * pairs a total count with a list of ListBean records. Callers reach the records through
 * getData().getList(), and each ListBean keeps every attribute of one record as a plain String.
 * Most String getters return "" in place of null, and getList returns an empty list in place of
 * null, so callers can read values without null checks. getData is the exception: it returns its
 * field unchanged.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecordListBean {

    /**
     * Primitive int, so it reads 0 when never set; nothing here checks or interprets its value.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns "" for a null message, so callers cannot tell an unset message from an empty one.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Unlike the other getters, this one has no default and may return null, so check it before
     * calling getList() or getTotal().
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Set independently of list; nothing in this class keeps total equal to list.size(). For
         * example, total can be 45 while the list holds 10 entries.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * When list is null, each call builds a new empty ArrayList that is not stored in the
         * field. Calling getList().add(x) on an unset bean adds x to a discarded list, and the
         * next getList() is empty again. Use setList to attach a list that lasts.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Holds one record with every attribute typed as String, including numeric and time-like
         * ones such as length, startLat, startLon and the real-time fields. Callers must parse
         * them. Because a missing value comes back as "", Double.parseDouble(getLength()) throws
         * NumberFormatException rather than yielding 0.
         */
        public static class ListBean {

            private String code;
            private String effectiveRange;
            private String endRealTime;
            private String externalSourceId;
            private String externalSourceType;
            private String length;
            private String outWorker;
            private String patrolRegion;
            private String patrolRegionType;
            private String patrolTel;
            /**
             * A single String here, whereas UnfinishedPatrolListBean holds its trace as a list of
             * latitude/longitude point objects; the two beans are not interchangeable.
             */
            private String patrolTrace;
            private String patrolTraceGcj;
            private String recordId;
            /**
             * Coordinates are kept as text, so any numeric precision or format is whatever was
             * set.
             */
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
            private String waterName;
            private String waterType;

            /**
             * The same pattern holds for every ListBean getter: a null field reads as "", never
             * null.
             */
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

            /**
             * The value is text, not a number; an absent length reads as "", so check for empty
             * before parsing.
             */
            public String getLength() {
                return length == null ? "" : length;
            }

            public void setLength(String length) {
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

            /**
             * Returns the whole trace as one unparsed String, or "" when absent; splitting it into
             * points is left to the caller.
             */
            public String getPatrolTrace() {
                return patrolTrace == null ? "" : patrolTrace;
            }

            public void setPatrolTrace(String patrolTrace) {
                this.patrolTrace = patrolTrace;
            }

            public String getPatrolTraceGcj() {
                return patrolTraceGcj == null ? "" : patrolTraceGcj;
            }

            public void setPatrolTraceGcj(String patrolTraceGcj) {
                this.patrolTraceGcj = patrolTraceGcj;
            }

            public String getPatrolRegion() {
                return patrolRegion == null ? "" : patrolRegion;
            }

            public void setPatrolRegion(String patrolRegion) {
                this.patrolRegion = patrolRegion;
            }

            /**
             * Returns "" when no start longitude was set, which is not a valid number for parsing.
             */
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

            public String getExternalSourceId() {
                return externalSourceId == null ? "" : externalSourceId;
            }

            public void setExternalSourceId(String externalSourceId) {
                this.externalSourceId = externalSourceId;
            }

            public String getExternalSourceType() {
                return externalSourceType == null ? "" : externalSourceType;
            }

            public void setExternalSourceType(String externalSourceType) {
                this.externalSourceType = externalSourceType;
            }
        }
    }
}
