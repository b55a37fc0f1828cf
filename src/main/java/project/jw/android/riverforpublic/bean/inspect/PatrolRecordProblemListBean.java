/*
 * Holds a reply of code, message and a flat list of problem entries. Each entry has a task type,
 * status, address, time, a processing-method text and a task id. Every value in an entry is a
 * string stored exactly as set, so callers must interpret the status and method values themselves.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class PatrolRecordProblemListBean {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String taskType;
        private String taskStatus;
        private String issueAddress;
        /**
         * Kept as text. No parsing or ordering happens in this bean.
         */
        private String issueTime;
        private String processMethodStr;
        /**
         * A String here, whereas WorkOrderListBean keeps its task id as an int. Passing one to
         * code that expects the other needs a conversion.
         */
        private String taskId;

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getProcessMethodStr() {
            return processMethodStr;
        }

        public void setProcessMethodStr(String processMethodStr) {
            this.processMethodStr = processMethodStr;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
