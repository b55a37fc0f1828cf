/*
 * Holds one detail reply: a result string, a message, an integer failedCode and a single RowsBean
 * that carries the record's fields. Each member is a private field behind a plain getter and
 * setter, and nothing checks or converts values, so whatever a caller or mapper sets is read back
 * unchanged. The outer object keeps its RowsBean only by reference: getRows returns the same
 * instance that setRows stored, so edits made through it change this reply. Until they are set,
 * the strings and rows read null and failedCode reads 0.
 */
package project.jw.android.riverforpublic.bean;

public class CopySupervisionDetailBean {

    private String message;
    private String result;
    /**
     * failedCode is a primitive int, so a reply that never sets it reads 0, and a comparison
     * against 0 cannot tell a real 0 from an absent value.
     */
    private int failedCode;
    /**
     * This is one nested object, not a List as in the list reply, and no default instance is
     * created, so callers must check it for null before they read any row field.
     */
    private RowsBean rows;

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

    public RowsBean getRows() {
        return rows;
    }

    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so it can be built without an outer instance. It has the same simple
     * name as the nested class in CopySupervisionListBean, but the two are separate types. A list
     * row cannot be passed where a detail row is expected, and only this one has
     * supervisorTelephone and fileName.
     */
    public static class RowsBean {

        /**
         * Every field except steeringId is a String, including the time values (dueTime,
         * receivingTime, feedbackTime, createTime) and flag-like values such as hasEvaluate and
         * evaluateType, so any date, number or yes/no handling has to parse them where they are
         * read.
         */
        private String contacts;
        private String dueTime;
        private String substance;
        private String fileUrls;
        /**
         * steeringId is an int while listId and taskId are Strings; an unset steeringId reads 0,
         * whereas the unset String ids read null.
         */
        private int steeringId;
        private String employee;
        private String handleDetail;
        private String receivingTime;
        /**
         * photos, fileUrls and issueImage are each held as one String; if a value carries several
         * entries, splitting it is left to whoever reads it.
         */
        private String photos;
        private String listRequest;
        private String listStatus;
        private String outAccepter;
        private String source;
        private String listId;
        private String telephoneNumber;
        private String telephone;
        private String evaluateType;
        private String hasEvaluate;
        private String taskType;
        private String organizationName;
        private String issueImage;
        private String evaluateContent;
        private String listType;
        private String taskId;
        private String supervisorTelephone;
        private String receivingTelephone;
        private String fileName;
        private String feedbackTime;
        private String createTime;

        /**
         * Only the detail row has this accessor. The list row has no supervisor telephone, so code
         * shared between both row types cannot call it on a list row.
         */
        public String getSupervisorTelephone() {
            return supervisorTelephone;
        }

        public void setSupervisorTelephone(String supervisorTelephone) {
            this.supervisorTelephone = supervisorTelephone;
        }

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

        /**
         * Like supervisorTelephone, fileName exists only on the detail row, and a list row carries
         * nothing in its place.
         */
        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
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
