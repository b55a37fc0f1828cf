/*
 * Uses the same result, msg and DataBean envelope as ComplainBean2, but each ListBean has a
 * different field set. It holds twelve Strings and a primitive boolean del. The Strings cover the
 * task id, address, one lat/lon pair, riverName, image, task type, severity, severityInfo, status
 * button, time and poi. As in the other beans, values are stored and returned without checks.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplainBean3 {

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
         * Null until set, and there is no total, so list.size() is the only count and needs a null
         * guard.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Held as a String, so ids are compared with equals, and "007" and "7" count as
             * different.
             */
            private String taskId;
            private String issueAddress;
            /**
             * Only one coordinate pair, with no GCJ variant, unlike ComplainBean2 and
             * ComplainBean4. Both values are text and need parsing before any map or distance
             * math.
             */
            private String lon;
            private String lat;
            private String riverName;
            private String issueImage;
            private String taskType;
            /**
             * severity and severityInfo are set separately, and nothing derives one from the
             * other.
             */
            private String severityInfo;
            private String severity;
            /**
             * A plain String. Any mapping from it to a control or action happens in the caller.
             */
            private String taskStatusButton;
            private String issueTime;
            private String poi;
            /**
             * Primitive boolean read through isDel rather than getDel. A new row reads false, the
             * same as an explicit false.
             */
            private boolean del;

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

            public String getRiverName() {
                return riverName;
            }

            public void setRiverName(String riverName) {
                this.riverName = riverName;
            }

            public String getIssueImage() {
                return issueImage;
            }

            public void setIssueImage(String issueImage) {
                this.issueImage = issueImage;
            }

            public String getTaskType() {
                return taskType;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
            }

            public String getSeverityInfo() {
                return severityInfo;
            }

            public void setSeverityInfo(String severityInfo) {
                this.severityInfo = severityInfo;
            }

            public String getSeverity() {
                return severity;
            }

            public void setSeverity(String severity) {
                this.severity = severity;
            }

            public String getTaskStatusButton() {
                return taskStatusButton;
            }

            public void setTaskStatusButton(String taskStatusButton) {
                this.taskStatusButton = taskStatusButton;
            }

            public String getIssueTime() {
                return issueTime;
            }

            public void setIssueTime(String issueTime) {
                this.issueTime = issueTime;
            }

            public String getPoi() {
                return poi;
            }

            public void setPoi(String poi) {
                this.poi = poi;
            }

            public boolean isDel() {
                return del;
            }

            public void setDel(boolean del) {
                this.del = del;
            }
        }
    }
}
