/*
 * Collects the parameters of an inspection step: a record id, a current longitude/latitude pair as
 * Strings, a pause type, start and end photos, two trace lists of PatrolTraceBean points, a single
 * InspectLocationBean point and a region list. String getters return "" when unset, and list
 * getters return a fresh empty list. getPoint alone can return null.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查参数
 */
public class InspectParamBean {
    private String recordId;
    private String longitude;
    private String latitude;
    private String pauseType;
    private String patrolStartImage; // 开始巡查照片
    private String patrolEndImage; // 结束巡查照片
    private List<PatrolTraceBean> patrolTrace;
    private List<PatrolTraceBean> patrolTraceGcj; // 国测局坐标
    private InspectLocationBean point; // 坐标
    private List<InspectLocationBean> region;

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

    public String getRecordId() {
        return recordId == null?"":recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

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

    public String getPauseType() {
        return pauseType == null?"":pauseType;
    }

    public void setPauseType(String pauseType) {
        this.pauseType = pauseType;
    }

    public List<PatrolTraceBean> getPatrolTrace() {
        // A null trace yields a new, unstored ArrayList on every call, so adding points to the
        // result does not record them; build the list and pass it to setPatrolTrace. The same
        // applies to getPatrolTraceGcj and getRegion.
        return patrolTrace == null?new ArrayList<>():patrolTrace;
    }

    public void setPatrolTrace(List<PatrolTraceBean> patrolTrace) {
        this.patrolTrace = patrolTrace;
    }

    public List<PatrolTraceBean> getPatrolTraceGcj() {
        return patrolTraceGcj == null?new ArrayList<>():patrolTraceGcj;
    }

    public void setPatrolTraceGcj(List<PatrolTraceBean> patrolTraceGcj) {
        this.patrolTraceGcj = patrolTraceGcj;
    }

    public InspectLocationBean getPoint() {
        // Unlike the list getters, this may return null, so callers must check it before use.
        return point;
    }

    public void setPoint(InspectLocationBean point) {
        this.point = point;
    }

    public List<InspectLocationBean> getRegion() {
        return region == null?new ArrayList<>():region;
    }

    public void setRegion(List<InspectLocationBean> region) {
        this.region = region;
    }

    /**
     * One trace point stored as primitive doubles, so an instance from the no-argument constructor
     * sits at 0.0, 0.0 until both setters run.
     */
    public static class PatrolTraceBean {
        private double longitude;
        private double latitude;

        public PatrolTraceBean() {
        }
        /**
         * Longitude comes first, then latitude; since both are plain doubles, swapping the
         * arguments silently stores a transposed point.
         */
        public PatrolTraceBean(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
