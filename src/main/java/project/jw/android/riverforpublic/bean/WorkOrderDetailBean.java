/*
 * Holds a result and message string with one DataBean describing a single work order: title, code,
 * order and issue types, terminal name, issue address, dispatch, deadline and completion times,
 * dispatcher, outAccepter, taskStatus, completion detail and one completion image. Every field is
 * a String held in a private field behind a plain getter and setter, and none is parsed, validated
 * or derived from another. A caller reads the order through getData(), which stays null until
 * setData is called, so each field access needs that check first.
 */
package project.jw.android.riverforpublic.bean;

public class WorkOrderDetailBean {

    private String result;
    /**
     * Unlike the list responses, data is a single object, not a list; setData stores the given
     * reference.
     */
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String title;
        /**
         * This code is a String field of the order itself, not a response status; it is stored as
         * given with no format check.
         */
        private String code;
        private String workOrderType;
        private String issueType;
        private String terminalInformationName;
        private String issueAddress;
        /**
         * The three time fields are plain strings, so nothing keeps dispatchTime before
         * deadlineTime or completeTime; comparing them needs parsing by the caller, and an unset
         * completeTime reads null.
         */
        private String dispatchTime;
        private String deadlineTime;
        private String completeTime;
        private String dispatcher;
        private String outAccepter;
        /**
         * taskStatus is free text; no set of allowed values is enforced here.
         */
        private String taskStatus;
        private String completeDetail;
        /**
         * completeImageOne holds one image value as a String; this class does not load, check or
         * resolve it.
         */
        private String completeImageOne;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getWorkOrderType() {
            return workOrderType;
        }

        public void setWorkOrderType(String workOrderType) {
            this.workOrderType = workOrderType;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public String getTerminalInformationName() {
            return terminalInformationName;
        }

        public void setTerminalInformationName(String terminalInformationName) {
            this.terminalInformationName = terminalInformationName;
        }

        public String getIssueAddress() {
            return issueAddress;
        }

        public void setIssueAddress(String issueAddress) {
            this.issueAddress = issueAddress;
        }

        public String getDispatchTime() {
            return dispatchTime;
        }

        public void setDispatchTime(String dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getDispatcher() {
            return dispatcher;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getCompleteDetail() {
            return completeDetail;
        }

        public void setCompleteDetail(String completeDetail) {
            this.completeDetail = completeDetail;
        }

        public String getCompleteImageOne() {
            return completeImageOne;
        }

        public void setCompleteImageOne(String completeImageOne) {
            this.completeImageOne = completeImageOne;
        }
    }
}
