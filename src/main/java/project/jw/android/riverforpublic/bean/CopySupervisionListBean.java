/*
 * Holds one list reply: total, result, message, failedCode and a List of RowsBean records. Each
 * record has the same fields as the detail row except supervisorTelephone and fileName. Values
 * pass through plain getters and setters with no checks. The list is kept by reference, because
 * setRows stores the caller's List and getRows hands back that same object, so adding or removing
 * entries through either one changes what this reply holds. Until they are set, rows and the
 * strings read null and the int fields read 0.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class CopySupervisionListBean {

    /**
     * total is a separate int and is not derived from rows. Nothing here keeps it equal to
     * rows.size(), so a total of 0 can sit beside a non-empty list, or the reverse.
     */
    private int total;
    private String message;
    private String result;
    private int failedCode;
    /**
     * Null until set. An unset reply and an empty one differ here, one being null and the other
     * having size 0, so check for null before iterating.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * A separate type from the detail bean's RowsBean despite the same simple name. Neither class
     * offers a conversion, so code that needs a detail row built from a list row must copy the
     * fields one by one.
     */
    public static class RowsBean {

        /**
         * Every field except steeringId is a String. Unset fields read null, so string comparisons
         * should be written to tolerate null.
         */
        private String contacts;
        private String dueTime;
        private String substance;
        private String fileUrls;
        /**
         * steeringId is the only int field; an unset value reads 0, while the String ids listId
         * and taskId read null.
         */
        private int steeringId;
        private String employee;
        private String handleDetail;
        private String receivingTime;
        private String photos;
        private String listRequest;
        private String listStatus;
        private String outAccepter;
        private String source;
        private String listId;
        private String telephoneNumber;
        private String telephone;
        private String evaluateType;
        /**
         * taskType, listType and listStatus are kept as raw Strings, and no mapping to other
         * values or display text is done in this class.
         */
        private String taskType;
        private String hasEvaluate;
        private String issueImage;
        private String evaluateContent;
        private String listType;
        private String taskId;
        private String receivingTelephone;
        /**
         * feedbackTime, createTime, dueTime and receivingTime are plain Strings, so sorting or
         * comparing them as times needs parsing first.
         */
        private String feedbackTime;
        private String createTime;
        private String organizationName;

        public String getEvaluateType() {
            return evaluateType;
        }

        public void setEvaluateType(String evaluateType) {
            this.evaluateType = evaluateType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getHasEvaluate() {
            return hasEvaluate;
        }

        public void setHasEvaluate(String hasEvaluate) {
            this.hasEvaluate = hasEvaluate;
        }

        public String getIssueImage() {
            return issueImage;
        }

        public void setIssueImage(String issueImage) {
            this.issueImage = issueImage;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getDueTime() {
            return dueTime;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public String getSubstance() {
            return substance;
        }

        public void setSubstance(String substance) {
            this.substance = substance;
        }

        public String getFileUrls() {
            return fileUrls;
        }

        public void setFileUrls(String fileUrls) {
            this.fileUrls = fileUrls;
        }

        public int getSteeringId() {
            return steeringId;
        }

        public void setSteeringId(int steeringId) {
            this.steeringId = steeringId;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public void setEvaluateContent(String evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        public String getHandleDetail() {
            return handleDetail;
        }

        public void setHandleDetail(String handleDetail) {
            this.handleDetail = handleDetail;
        }

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public String getReceivingTime() {
            return receivingTime;
        }

        public void setReceivingTime(String receivingTime) {
            this.receivingTime = receivingTime;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public String getListRequest() {
            return listRequest;
        }

        public void setListRequest(String listRequest) {
            this.listRequest = listRequest;
        }

        public String getListStatus() {
            return listStatus;
        }

        public void setListStatus(String listStatus) {
            this.listStatus = listStatus;
        }

        public String getOutAccepter() {
            return outAccepter;
        }

        public void setOutAccepter(String outAccepter) {
            this.outAccepter = outAccepter;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getListId() {
            return listId;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public String getReceivingTelephone() {
            return receivingTelephone;
        }

        public void setReceivingTelephone(String receivingTelephone) {
            this.receivingTelephone = receivingTelephone;
        }

        public String getTelephoneNumber() {
            return telephoneNumber;
        }

        public void setTelephoneNumber(String telephoneNumber) {
            this.telephoneNumber = telephoneNumber;
        }

        public String getFeedbackTime() {
            return feedbackTime;
        }

        public void setFeedbackTime(String feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
