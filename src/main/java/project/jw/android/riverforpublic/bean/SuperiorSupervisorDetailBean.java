/*
 * Holds a single detail record in data, together with result, message and an int failedCode. The
 * top-level getters return stored values unchanged, so result, message and data may be null.
 * Inside DataBean every String getter returns "" for null, while steeringArrayId is an int that
 * reads 0 when never set. No method does more than store or return a field, so nothing is
 * validated or derived here.
 */
package project.jw.android.riverforpublic.bean;

public class SuperiorSupervisorDetailBean {

    private String result;
    private String message;
    private DataBean data;
    /**
     * failedCode is an int primitive, so when it is never set it reads 0 and cannot be told apart
     * from an explicit 0.
     */
    private int failedCode;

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

    /**
     * Returns null when no record has been set. Callers must check for that before calling
     * DataBean getters, whose null fallback covers only the fields inside the record.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
    }

    /**
     * One record of 24 String fields and one int. Each String getter returns "" when the field is
     * null, so an unset value and an empty one look the same to callers. Setters store whatever
     * they receive, null included.
     */
    public static class DataBean {

        private String personName;
        private String arrayContent;
        private String handlerName;
        private String handleDetail;
        private String itemName;
        private String riverName;
        /**
         * arrayStatus and arrayStatusStr are stored independently, as are arrayType and
         * arrayTypeStr; setting one does not update the other, so the two can disagree.
         */
        private String arrayStatus;
        /**
         * dueTime, createTime, updateTime and supervisionTime are raw strings. Nothing here parses
         * or checks them, so their format is whatever the setter was given.
         */
        private String dueTime;
        private String riverType;
        private String telephoneNumber;
        private String createTime;
        private String handlerNum;
        private String supervisionTime;
        private String arrayType;
        /**
         * steeringArrayId is the only primitive field; it reads 0 when never set and has no ""
         * fallback like the String fields.
         */
        private int steeringArrayId;
        private String updateTime;
        private String organizationName;
        private String designate;
        private String steeringCode;
        private String institutionName;
        /**
         * photos and fileUrls are each a single String rather than a list, and nothing in this
         * class splits or checks them.
         */
        private String photos;
        private String arrayRequest;
        private String arrayTypeStr;
        private String arrayStatusStr;
        private String fileUrls;

        public int getSteeringArrayId() {
            return steeringArrayId;
        }

        public void setSteeringArrayId(int steeringArrayId) {
            this.steeringArrayId = steeringArrayId;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getItemName() {
            return itemName == null ? "" : itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getArrayType() {
            return arrayType == null ? "" : arrayType;
        }

        public void setArrayType(String arrayType) {
            this.arrayType = arrayType;
        }

        public String getUpdateTime() {
            return updateTime == null ? "" : updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getOrganizationName() {
            return organizationName == null ? "" : organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public String getHandleDetail() {
            return handleDetail == null ? "" : handleDetail;
        }

        public void setHandleDetail(String handleDetail) {
            this.handleDetail = handleDetail;
        }

        public String getInstitutionName() {
            return institutionName == null ? "" : institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getSupervisionTime() {
            return supervisionTime == null ? "" : supervisionTime;
        }

        public void setSupervisionTime(String supervisionTime) {
            this.supervisionTime = supervisionTime;
        }

        public String getSteeringCode() {
            return steeringCode == null ? "" : steeringCode;
        }

        public void setSteeringCode(String steeringCode) {
            this.steeringCode = steeringCode;
        }

        public String getRiverName() {
            return riverName == null ? "" : riverName;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public String getPersonName() {
            return personName == null ? "" : personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getArrayTypeStr() {
            return arrayTypeStr == null ? "" : arrayTypeStr;
        }

        public void setArrayTypeStr(String arrayTypeStr) {
            this.arrayTypeStr = arrayTypeStr;
        }

        public String getArrayRequest() {
            return arrayRequest == null ? "" : arrayRequest;
        }

        public void setArrayRequest(String arrayRequest) {
            this.arrayRequest = arrayRequest;
        }

        public String getArrayStatus() {
            return arrayStatus == null ? "" : arrayStatus;
        }

        public void setArrayStatus(String arrayStatus) {
            this.arrayStatus = arrayStatus;
        }

        public String getHandlerName() {
            return handlerName == null ? "" : handlerName;
        }

        public void setHandlerName(String handlerName) {
            this.handlerName = handlerName;
        }

        public String getPhotos() {
            return photos == null ? "" : photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public String getDueTime() {
            return dueTime == null ? "" : dueTime;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public String getFileUrls() {
            return fileUrls == null ? "" : fileUrls;
        }

        public void setFileUrls(String fileUrls) {
            this.fileUrls = fileUrls;
        }

        public String getArrayStatusStr() {
            return arrayStatusStr == null ? "" : arrayStatusStr;
        }

        public void setArrayStatusStr(String arrayStatusStr) {
            this.arrayStatusStr = arrayStatusStr;
        }

        public String getTelephoneNumber() {
            return telephoneNumber == null ? "" : telephoneNumber;
        }

        public void setTelephoneNumber(String telephoneNumber) {
            this.telephoneNumber = telephoneNumber;
        }

        public String getArrayContent() {
            return arrayContent == null ? "" : arrayContent;
        }

        public void setArrayContent(String arrayContent) {
            this.arrayContent = arrayContent;
        }

        public String getHandlerNum() {
            return handlerNum == null ? "" : handlerNum;
        }

        public void setHandlerNum(String handlerNum) {
            this.handlerNum = handlerNum;
        }

        public String getRiverType() {
            return riverType == null ? "" : riverType;
        }

        public void setRiverType(String riverType) {
            this.riverType = riverType;
        }

        public String getDesignate() {
            return designate == null ? "" : designate;
        }

        public void setDesignate(String designate) {
            this.designate = designate;
        }
    }
}
