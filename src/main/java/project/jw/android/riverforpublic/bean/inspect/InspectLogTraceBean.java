/*
 * Holds a reply of code, message and a data part describing a patrol. The data part holds the
 * current time, two traces of InspectLocationBean points, a region type, a region given as lists
 * of coordinate points, a start position and an effective range. patrolTrace and patrolTraceGcj
 * are separate lists with no link between them, so filling one leaves the other untouched. Each
 * PatrolRegionBean is a bare longitude/latitude pair without the Parcelable support of
 * InspectLocationBean. All values, including the range and the start coordinates, are strings
 * stored as given.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class InspectLogTraceBean {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String nowTime;
        private List<InspectLocationBean> patrolTraceGcj;
        /**
         * The bean neither converts between this list and patrolTraceGcj nor checks that the two
         * have the same length.
         */
        private List<InspectLocationBean> patrolTrace;
        private String patrolRegionType;
        /**
         * The outer list has one entry per point list, and each inner list holds that list's
         * points in order. For example, two inner lists of four points each describe two separate
         * shapes.
         */
        private List<List<PatrolRegionBean>> patrolRegion;
        private String startLon;
        private String startLat;
        /**
         * A string, like the start coordinates, so a caller must parse it before using it as a
         * number.
         */
        private String effectiveRange;

        public DataBean() {
        }

        /**
         * Sets only the region and leaves every other field null.
         */
        public DataBean(List<List<PatrolRegionBean>> patrolRegion) {
            this.patrolRegion = patrolRegion;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public List<InspectLocationBean> getPatrolTraceGcj() {
            return patrolTraceGcj;
        }

        public void setPatrolTraceGcj(List<InspectLocationBean> patrolTraceGcj) {
            this.patrolTraceGcj = patrolTraceGcj;
        }

        public List<InspectLocationBean> getPatrolTrace() {
            return patrolTrace;
        }

        public void setPatrolTrace(List<InspectLocationBean> patrolTrace) {
            this.patrolTrace = patrolTrace;
        }

        public String getPatrolRegionType() {
            return patrolRegionType;
        }

        public void setPatrolRegionType(String patrolRegionType) {
            this.patrolRegionType = patrolRegionType;
        }

        public List<List<PatrolRegionBean>> getPatrolRegion() {
            return patrolRegion;
        }

        public void setPatrolRegion(List<List<PatrolRegionBean>> patrolRegion) {
            this.patrolRegion = patrolRegion;
        }

        public String getStartLon() {
            return startLon;
        }

        public void setStartLon(String startLon) {
            this.startLon = startLon;
        }

        public String getStartLat() {
            return startLat;
        }

        public void setStartLat(String startLat) {
            this.startLat = startLat;
        }

        public String getEffectiveRange() {
            return effectiveRange;
        }

        public void setEffectiveRange(String effectiveRange) {
            this.effectiveRange = effectiveRange;
        }

        public static class PatrolRegionBean {

            private String longitude;
            private String latitude;

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }
        }
    }
}
