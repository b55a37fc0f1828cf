/*
 * Uses the same result, msg and DataBean envelope again, and each ListBean holds fifteen Strings
 * and a primitive boolean del. Like ComplainBean2, it keeps two coordinate pairs, here named
 * lonGCJ/latGCJ and lon/lat. It has a single waterName where ComplainBean2 has reachName and
 * lakeName, and a taskStatusInfo string where ComplainBean2 has taskStatus. All values are stored
 * and returned as given, so any parsing or choice between fields falls to the caller.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplainBean4 {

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
         * No total accompanies this list, so list.size() is the only count. It is null on a new
         * instance, so guard it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String taskId;
            private String issueAddress;
            /**
             * A separate pair from lon/lat below, with no conversion between them here. The caller
             * picks one pair, and either may be null or non-numeric text.
             */
            private String lonGCJ;
            private String latGCJ;
            private String lon;
            private String lat;
            /**
             * One name field in place of ComplainBean2's reachName and lakeName, so data moved
             * between the two types has to be merged or split by the caller.
             */
            private String waterName;
            /**
             * Primitive boolean, false on a new row and indistinguishable from an explicit false.
             * Its accessor is isDel.
             */
            private boolean del;
            /**
             * Held as plain text, with no link to taskType or any other field.
             */
            private String taskStatusInfo;
            private String poi;
            private String taskType;
            /**
             * Text only, so time ordering needs parsing.
             */
            private String issueTime;
            private String issueDetail;
            private String portrait;
            /**
             * A single image string per record.
             */
            private String issueImage;
            /**
             * Independent of issueAddress, poi and both coordinate pairs, and nothing here keeps
             * them in step.
             */
            private String location;

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

            public String getIssueAddress() {
                return issueAddress;
            }

            public void setIssueAddress(String issueAddress) {
                this.issueAddress = issueAddress;
            }

            public String getLonGCJ() {
                return lonGCJ;
            }

            public void setLonGCJ(String lonGCJ) {
                this.lonGCJ = lonGCJ;
            }

            public String getLatGCJ() {
                return latGCJ;
            }

            public void setLatGCJ(String latGCJ) {
                this.latGCJ = latGCJ;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public boolean isDel() {
                return del;
            }

            public void setDel(boolean del) {
                this.del = del;
            }

            public String getTaskStatusInfo() {
                return taskStatusInfo;
            }

            public void setTaskStatusInfo(String taskStatusInfo) {
                this.taskStatusInfo = taskStatusInfo;
            }

            public String getPoi() {
                return poi;
            }

            public void setPoi(String poi) {
                this.poi = poi;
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

            public String getIssueImage() {
                return issueImage;
            }

            public void setIssueImage(String issueImage) {
                this.issueImage = issueImage;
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
