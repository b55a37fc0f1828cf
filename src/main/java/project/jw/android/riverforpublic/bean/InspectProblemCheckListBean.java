/*
 * Plain mutable holder for a problem check list: result and msg strings wrap a DataBean whose list
 * holds ListBean rows. Each row describes one issue by task id and type, time, detail text,
 * address, image reference and water name, plus audit and review markers. Unlike the inspection
 * check row, these rows are not Parcelable, so they cannot be written into a Parcel or Intent as
 * objects. Every field stays null, or false for the boolean, until its setter runs.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class InspectProblemCheckListBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Declares no constructor, so Java supplies the public no-arg one; all state comes in
         * through setters.
         */
        public static class ListBean {

            private String isReexamine;
            private String auditStatus;
            /**
             * The related flags have mixed types: isRecheck is a boolean, while isReexamine and
             * auditStatus are Strings, so the two review markers cannot be compared directly.
             */
            private boolean isRecheck;
            private String taskId;
            private String taskType;
            private String issueTime;
            private String issueDetail;
            private String issueAddress;
            private String issueImage;
            private String waterName;

            public String getIsReexamine() {
                return isReexamine;
            }

            public void setIsReexamine(String isReexamine) {
                this.isReexamine = isReexamine;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            /**
             * Returns the isRecheck boolean; callers must use the getter name exactly as spelled,
             * isIsRecheck.
             */
            public boolean isIsRecheck() {
                return isRecheck;
            }

            public void setIsRecheck(boolean isRecheck) {
                this.isRecheck = isRecheck;
            }

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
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

            public String getIssueAddress() {
                return issueAddress;
            }

            public void setIssueAddress(String issueAddress) {
                this.issueAddress = issueAddress;
            }

            public String getIssueImage() {
                return issueImage;
            }

            public void setIssueImage(String issueImage) {
                this.issueImage = issueImage;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }
        }
    }
}
