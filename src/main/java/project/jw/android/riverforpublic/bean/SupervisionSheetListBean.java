/*
 * Holds a paged list response: result and message strings, an int total and a list of row records,
 * each row describing one sheet with its number, type, status, request, content, people,
 * organization, times and attachments. The outer type is a plain holder, but the row type is
 * Serializable. Single rows can therefore go through Java serialization, for example in an Android
 * Intent or Bundle, while the outer response cannot. Getters return stored references unchanged,
 * with no null defaults.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class SupervisionSheetListBean {

    private String result;
    private String message;
    /**
     * Primitive int, so it reads 0 when never set, and a 0 cannot be told apart from an explicit
     * zero; nothing here ties it to rows.size(), so the two may differ.
     */
    private int total;
    /**
     * Null until set; getRows returns this same reference, so callers need a null check, and edits
     * to the returned list act on the bean.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
     * class shape; adding, removing or retyping a field changes it, and rows serialized under the
     * old shape then fail to deserialize.
     */
    public static class RowsBean implements Serializable {

        private String lake;
        private String taskId;
        /**
         * Times such as createTime, dueTime and feedbackTime are kept as raw Strings, so any
         * ordering or comparison needs parsing by the caller; null means never set.
         */
        private String createTime;
        private String handleDetail;
        private String organizationName;
        private String listType;
        private String listNumber;
        private String personName;
        private String sign;
        /**
         * photos and fileUrls are single Strings, not lists, so if they hold several entries the
         * caller must split them.
         */
        private String photos;
        private String dueTime;
        private String reach;
        private String fileUrls;
        private String adminDivCode;
        private String listRequest;
        /**
         * Status and type values are Strings, so compare them with equals, not ==, and guard
         * against null.
         */
        private String listStatus;
        /**
         * The only int field in the row: when unset it reads 0, unlike the String fields, which
         * read null.
         */
        private int steeringId;
        private String listId;
        private String telephoneNumber;
        private String personId;
        private String feedbackTime;
        private String employee;
        private String sendState;
        private String listContent;

        public String getLake() {
            return lake;
        }

        public void setLake(String lake) {
            this.lake = lake;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getHandleDetail() {
            return handleDetail;
        }

        public void setHandleDetail(String handleDetail) {
            this.handleDetail = handleDetail;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public String getListNumber() {
            return listNumber;
        }

        public void setListNumber(String listNumber) {
            this.listNumber = listNumber;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public String getDueTime() {
            return dueTime;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public String getReach() {
            return reach;
        }

        public void setReach(String reach) {
            this.reach = reach;
        }

        public String getFileUrls() {
            return fileUrls;
        }

        public void setFileUrls(String fileUrls) {
            this.fileUrls = fileUrls;
        }

        public String getAdminDivCode() {
            return adminDivCode;
        }

        public void setAdminDivCode(String adminDivCode) {
            this.adminDivCode = adminDivCode;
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

        /**
         * Returns the primitive, so no null check is needed, but 0 may mean the value was absent.
         */
        public int getSteeringId() {
            return steeringId;
        }

        public void setSteeringId(int steeringId) {
            this.steeringId = steeringId;
        }

        public String getListId() {
            return listId;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public String getTelephoneNumber() {
            return telephoneNumber;
        }

        public void setTelephoneNumber(String telephoneNumber) {
            this.telephoneNumber = telephoneNumber;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getFeedbackTime() {
            return feedbackTime;
        }

        public void setFeedbackTime(String feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getSendState() {
            return sendState;
        }

        public void setSendState(String sendState) {
            this.sendState = sendState;
        }

        public String getListContent() {
            return listContent;
        }

        public void setListContent(String listContent) {
            this.listContent = listContent;
        }
    }
}
