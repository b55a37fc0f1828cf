/*
 * Models a list response: an envelope with code and message, plus a DataBean carrying an int
 * count, a text message and a list of water entries. Each OwnWaterInfoResListBean entry holds
 * identity, institution, size and start/end names. It also holds start, middle and end coordinates
 * as Strings, a record id and two primitive patrol figures. Every String getter returns "" on
 * null, and the list getter returns an empty list on null, so callers can iterate and read text
 * without null checks. Only the envelope's getData can return null.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.ArrayList;
import java.util.List;

public class InspectListBean {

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
        // No fallback here: returns null until setData runs, so callers must check it before
        // calling getOwnWaterInfoResList or any other DataBean getter.
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * overNum is an int and defaults to 0 when never set, so a missing value reads the same as
         * an explicit zero.
         */
        private int overNum;
        private String overMsg;
        private List<OwnWaterInfoResListBean> ownWaterInfoResList;

        public int getOverNum() {
            return overNum;
        }

        public void setOverNum(int overNum) {
            this.overNum = overNum;
        }

        public String getOverMsg() {
            return overMsg == null?"":overMsg;
        }

        public void setOverMsg(String overMsg) {
            this.overMsg = overMsg;
        }

        public List<OwnWaterInfoResListBean> getOwnWaterInfoResList() {
            // When the field is null, a new ArrayList is built on each call and never stored, so
            // items added to it are lost and two calls return different list objects; use
            // setOwnWaterInfoResList to attach a list that persists. Once set, the stored list
            // itself is returned, so changes made through it show up in the bean.
            return ownWaterInfoResList == null?new ArrayList<>():ownWaterInfoResList;
        }

        public void setOwnWaterInfoResList(List<OwnWaterInfoResListBean> ownWaterInfoResList) {
            this.ownWaterInfoResList = ownWaterInfoResList;
        }

        /**
         * One water entry in which every field except the two patrol figures is a String,
         * coordinates included. Numeric use needs parsing, and an empty string must be handled
         * first, since Double.parseDouble("") throws NumberFormatException.
         */
        public static class OwnWaterInfoResListBean {

            private String waterId;
            private String waterName;
            private String waterCode;
            private String grade;
            private String institutionId;
            private String institution;
            private String reachLeng;
            private String reachWidth;
            private String startName;
            private String endName;
            /**
             * The start, middle and end points each store longitude and latitude as separate
             * strings. Each getter returns "" on its own, so a point can come back half-filled and
             * callers should check both halves.
             */
            private String startLon;
            private String startLat;
            private String midLon;
            private String midLat;
            private String endLon;
            private String endLat;
            private String waterQuality;
            private String waterType;
            private String waterTypeStr;
            private String type;
            private String area;
            private String recordId;
            /**
             * patrolTime is a long and patrolLength a double, so unlike the String fields they
             * have no empty fallback; missing values read as 0 and 0.0.
             */
            private long patrolTime;
            private double patrolLength;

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

            public String getWaterCode() {
                return waterCode == null?"":waterCode;
            }

            public void setWaterCode(String waterCode) {
                this.waterCode = waterCode;
            }

            public String getGrade() {
                return grade == null?"":grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getInstitutionId() {
                return institutionId == null?"":institutionId;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public String getInstitution() {
                return institution == null?"":institution;
            }

            public void setInstitution(String institution) {
                this.institution = institution;
            }

            public String getReachLeng() {
                return reachLeng == null?"":reachLeng;
            }

            public void setReachLeng(String reachLeng) {
                this.reachLeng = reachLeng;
            }

            public String getReachWidth() {
                return reachWidth == null?"":reachWidth;
            }

            public void setReachWidth(String reachWidth) {
                this.reachWidth = reachWidth;
            }

            public String getStartName() {
                return startName == null?"":startName;
            }

            public void setStartName(String startName) {
                this.startName = startName;
            }

            public String getEndName() {
                return endName == null?"":endName;
            }

            public void setEndName(String endName) {
                this.endName = endName;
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

            public String getMidLon() {
                return midLon == null?"":midLon;
            }

            public void setMidLon(String midLon) {
                this.midLon = midLon;
            }

            public String getMidLat() {
                return midLat == null?"":midLat;
            }

            public void setMidLat(String midLat) {
                this.midLat = midLat;
            }

            public String getEndLon() {
                return endLon == null?"":endLon;
            }

            public void setEndLon(String endLon) {
                this.endLon = endLon;
            }

            public String getEndLat() {
                return endLat == null?"":endLat;
            }

            public void setEndLat(String endLat) {
                this.endLat = endLat;
            }

            public String getWaterQuality() {
                return waterQuality == null?"":waterQuality;
            }

            public void setWaterQuality(String waterQuality) {
                this.waterQuality = waterQuality;
            }

            public String getWaterType() {
                return waterType == null?"":waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }

            /**
             * waterType and waterTypeStr are independent fields; nothing in this class derives one
             * from the other, so each must be set on its own.
             */
            public String getWaterTypeStr() {
                return waterTypeStr == null?"":waterTypeStr;
            }

            public void setWaterTypeStr(String waterTypeStr) {
                this.waterTypeStr = waterTypeStr;
            }

            public String getType() {
                return type == null?"":type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getArea() {
                return area == null?"":area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getRecordId() {
                // Returns "" when unset, so isEmpty() on the result tells whether this entry
                // carries a record id at all.
                return recordId == null?"":recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public long getPatrolTime() {
                return patrolTime;
            }

            public void setPatrolTime(long patrolTime) {
                this.patrolTime = patrolTime;
            }

            public double getPatrolLength() {
                return patrolLength;
            }

            public void setPatrolLength(double patrolLength) {
                this.patrolLength = patrolLength;
            }
        }
    }
}
