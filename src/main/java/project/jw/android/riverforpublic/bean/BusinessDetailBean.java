/*
 * Mutable holder that pairs an int status code and a message string with one nested DataBean
 * record of fifteen String fields. No method computes anything: each getter returns its field as
 * stored, and each setter overwrites it with no checks. There is no constructor logic, so a new
 * instance has code 0 and null data and message until the setters run. Callers should check
 * getData for null before reading any detail field.
 */
package project.jw.android.riverforpublic.bean;

public class BusinessDetailBean {

    /**
     * Primitive int, so an unset code reads as 0, and a caller cannot tell "never set" apart from
     * an explicit 0.
     */
    private int code;
    /**
     * Stays null until setData is called. getData hands back this same instance, so changes made
     * through it also change this bean.
     */
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without an enclosing BusinessDetailBean. Every
     * field here is a String, so values such as auditState and isDisable are kept as text, and the
     * caller must compare or parse them.
     */
    public static class DataBean {

        private String name;
        private String address;
        private String telephone;
        private String businessLicense;
        private String handheldBusinessLicense;
        private String typeName;
        private String registerCode;
        private String businessLicenseName;
        /**
         * Stored as plain text with no date parsing, so any check of its format falls to whoever
         * reads it.
         */
        private String validTime;
        private String corporateIdCardfFront;
        private String corporateIdCardfSide;
        private String handheldCorporateIdCardf;
        private String auditState;
        /**
         * A String here, but BusinessManagementListBean's rows keep isDisable as an int, so
         * copying the value between the two types needs a conversion.
         */
        private String isDisable;
        /**
         * Independent of auditState: setting one never changes the other, so any link between them
         * is kept by the caller.
         */
        private String reason;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getHandheldBusinessLicense() {
            return handheldBusinessLicense;
        }

        public void setHandheldBusinessLicense(String handheldBusinessLicense) {
            this.handheldBusinessLicense = handheldBusinessLicense;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getRegisterCode() {
            return registerCode;
        }

        public void setRegisterCode(String registerCode) {
            this.registerCode = registerCode;
        }

        public String getBusinessLicenseName() {
            return businessLicenseName;
        }

        public void setBusinessLicenseName(String businessLicenseName) {
            this.businessLicenseName = businessLicenseName;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getCorporateIdCardfFront() {
            return corporateIdCardfFront;
        }

        public void setCorporateIdCardfFront(String corporateIdCardfFront) {
            this.corporateIdCardfFront = corporateIdCardfFront;
        }

        public String getCorporateIdCardfSide() {
            return corporateIdCardfSide;
        }

        public void setCorporateIdCardfSide(String corporateIdCardfSide) {
            this.corporateIdCardfSide = corporateIdCardfSide;
        }

        public String getHandheldCorporateIdCardf() {
            return handheldCorporateIdCardf;
        }

        public void setHandheldCorporateIdCardf(String handheldCorporateIdCardf) {
            this.handheldCorporateIdCardf = handheldCorporateIdCardf;
        }

        public String getAuditState() {
            return auditState;
        }

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public String getIsDisable() {
            return isDisable;
        }

        public void setIsDisable(String isDisable) {
            this.isDisable = isDisable;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
