/*
 * Holds result and msg strings and a DataBean that carries only a List of ListBean records, with
 * no total beside it. Each ListBean keeps eighteen String fields. These include two coordinate
 * pairs, geoLat/geoLon and geoLatGCJ/geoLonGCJ, plus address, reach and lake names, and task,
 * issue, image, status and location text. Nothing is parsed or validated: coordinates and times
 * stay as text, and each getter returns exactly what was set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplainBean2 {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * With no total field, list.size() is the only count. The list is null until setList runs,
         * so a size check must guard for null first.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String issueAddress;
            /**
             * The GCJ pair and the plain geoLat/geoLon pair are separate fields with no conversion
             * between them, so the caller picks which pair to use, and either may be null.
             * Double.parseDouble throws NullPointerException on null and NumberFormatException on
             * text such as "" before a number can be used.
             */
            private String geoLatGCJ;
            private String geoLonGCJ;
            private String geoLon;
            private String geoLat;
            /**
             * reachName and lakeName are independent, so either, both or neither may be set.
             */
            private String reachName;
            private String lakeName;
            /**
             * A String, not a number, so ids keep any leading zeros and must be compared with
             * equals rather than ==.
             */
            private String taskId;
            private String taskStatus;
            private String poi;
            private String issueType;
            private String taskType;
            /**
             * Kept as text with no date parsing, so sorting these strings orders them by
             * characters, not by time, unless their format lines up.
             */
            private String issueTime;
            private String issueDetail;
            private String portrait;
            /**
             * A single String, not a list, so only one image reference fits per record.
             */
            private String issueImageOne;
            private String superviseStatus;
            /**
             * Separate from issueAddress, poi and both coordinate pairs, and nothing keeps them
             * consistent with each other.
             */
            private String location;

            public String getIssueAddress() {
                return issueAddress;
            }

            public void setIssueAddress(String issueAddress) {
                this.issueAddress = issueAddress;
            }

            public String getGeoLatGCJ() {
                return geoLatGCJ;
            }

            public void setGeoLatGCJ(String geoLatGCJ) {
                this.geoLatGCJ = geoLatGCJ;
            }

            public String getGeoLonGCJ() {
                return geoLonGCJ;
            }

            public void setGeoLonGCJ(String geoLonGCJ) {
                this.geoLonGCJ = geoLonGCJ;
            }

            public String getGeoLon() {
                return geoLon;
            }

            public void setGeoLon(String geoLon) {
                this.geoLon = geoLon;
            }

            public String getGeoLat() {
                return geoLat;
            }

            public void setGeoLat(String geoLat) {
                this.geoLat = geoLat;
            }

            public String getReachName() {
                return reachName;
            }

            public void setReachName(String reachName) {
                this.reachName = reachName;
            }

            public String getLakeName() {
                return lakeName;
            }

            public void setLakeName(String lakeName) {
                this.lakeName = lakeName;
            }

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public void setTaskStatus(String taskStatus) {
                this.taskStatus = taskStatus;
            }

            public String getPoi() {
                return poi;
            }

            public void setPoi(String poi) {
                this.poi = poi;
            }

            public String getIssueType() {
                return issueType;
            }

            public void setIssueType(String issueType) {
                this.issueType = issueType;
            }

            public String getTaskType() {
                return taskType;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
            }

            public String getIssueTime() {
                return issueTime;
            }

            public void setIssueTime(String issueTime) {
                this.issueTime = issueTime;
            }

            public String getIssueDetail() {
                return issueDetail;
            }

            public void setIssueDetail(String issueDetail) {
                this.issueDetail = issueDetail;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getIssueImageOne() {
                return issueImageOne;
            }

            public void setIssueImageOne(String issueImageOne) {
                this.issueImageOne = issueImageOne;
            }

            public String getSuperviseStatus() {
                return superviseStatus;
            }

            public void setSuperviseStatus(String superviseStatus) {
                this.superviseStatus = superviseStatus;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }
        }
    }
}
