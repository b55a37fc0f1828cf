/*
 * Uses the code/data/msg envelope, but data is one DataBean, not a list, with eighteen string
 * fields. By name they form three groups: supervision details, appeal details and deal details.
 * Each field is set and read through its own unchecked getter/setter pair, so a record missing a
 * stage returns null from each getter for that stage.
 */
package project.jw.android.riverforpublic.bean;

public class SuperviseRecordListDetailBean {

    /**
     * Reads 0 until set, so an unfilled instance looks the same as one whose code was set to 0.
     */
    private int code;
    /**
     * One DataBean, unlike the list beans that share this code/data/msg envelope; null until set,
     * so callers must check it before reading any field.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

        private String supervisorName;
        /**
         * Kept as a string, so leading zeros and a leading '+' survive; no format check is made.
         */
        private String phone;
        private String supervisorDateTime;
        private String beSupervisorName;
        /**
         * The field name object does not clash with java.lang.Object, because Java names are
         * case-sensitive; getObject and setObject are ordinary accessors.
         */
        private String object;
        private String terminalinformationName;
        private String typeName;
        private String content;
        /**
         * Images are one string, not a list, here and in appealimages and dealimages; splitting
         * several references, if one string holds them, is left to the caller.
         */
        private String supervisorimages;
        private String statusName;
        /**
         * Appeal fields stay null unless set, so a record with no appeal returns null from every
         * appeal getter, not empty strings.
         */
        private String appealDateTime;
        private String appealreason;
        private String appealimages;
        private String appealDealDateTime;
        private String response;
        /**
         * All date-time fields here are plain text; deciding which of two came first needs parsing
         * by the caller.
         */
        private String dealDateTime;
        /**
         * Accessor names follow the field spelling exactly, for example getDealresult and
         * getAppealreason with a lowercase second word; renaming a field means renaming its pair
         * too, to keep that match.
         */
        private String dealresult;
        private String dealimages;

        public String getSupervisorName() {
            return supervisorName;
        }

        public void setSupervisorName(String supervisorName) {
            this.supervisorName = supervisorName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSupervisorDateTime() {
            return supervisorDateTime;
        }

        public void setSupervisorDateTime(String supervisorDateTime) {
            this.supervisorDateTime = supervisorDateTime;
        }

        public String getBeSupervisorName() {
            return beSupervisorName;
        }

        public void setBeSupervisorName(String beSupervisorName) {
            this.beSupervisorName = beSupervisorName;
        }

        public String getObject() {
            return object;
        }

        public void setObject(String object) {
            this.object = object;
        }

        public String getTerminalinformationName() {
            return terminalinformationName;
        }

        public void setTerminalinformationName(String terminalinformationName) {
            this.terminalinformationName = terminalinformationName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSupervisorimages() {
            return supervisorimages;
        }

        public void setSupervisorimages(String supervisorimages) {
            this.supervisorimages = supervisorimages;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAppealDateTime() {
            return appealDateTime;
        }

        public void setAppealDateTime(String appealDateTime) {
            this.appealDateTime = appealDateTime;
        }

        public String getAppealreason() {
            return appealreason;
        }

        public void setAppealreason(String appealreason) {
            this.appealreason = appealreason;
        }

        public String getAppealimages() {
            return appealimages;
        }

        public void setAppealimages(String appealimages) {
            this.appealimages = appealimages;
        }

        public String getAppealDealDateTime() {
            return appealDealDateTime;
        }

        public void setAppealDealDateTime(String appealDealDateTime) {
            this.appealDealDateTime = appealDealDateTime;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public String getDealDateTime() {
            return dealDateTime;
        }

        public void setDealDateTime(String dealDateTime) {
            this.dealDateTime = dealDateTime;
        }

        public String getDealresult() {
            return dealresult;
        }

        public void setDealresult(String dealresult) {
            this.dealresult = dealresult;
        }

        public String getDealimages() {
            return dealimages;
        }

        public void setDealimages(String dealimages) {
            this.dealimages = dealimages;
        }
    }
}
