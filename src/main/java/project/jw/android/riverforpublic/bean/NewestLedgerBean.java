/*
 * Wraps a reply holding a message, a result string and a list of rows, where every RowsBean is a
 * flat record of 26 fields, 24 of them text and 2 of them int. The getters return fields exactly
 * as stored, so nulls pass straight through to callers, while the two int fields read 0 when never
 * set. No field has a default value, a check or a derived value; all interpretation of the data
 * happens outside this file.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * Carries no total field, so the number of entries is known only from the rows list itself.
 */
public class NewestLedgerBean {

    private String message;
    private String result;
    /**
     * Null until setRows is called; callers iterating it must handle that case.
     */
    private List<RowsBean> rows;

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

    /**
     * Returns the stored list reference, not a copy, so changes made through it alter this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Neither Serializable nor Parcelable, so a row cannot be passed through Java serialization or
     * a Parcel as it stands.
     */
    public static class RowsBean {

        private String browseRecords;
        /**
         * A flag kept as text; this class assigns no meaning to its values.
         */
        private String isEncryption;
        /**
         * Text with no unit enforced here, so comparing sizes as strings does not order them
         * numerically.
         */
        private String fileSize;
        private String document;
        private String man;
        private String smsContact;
        private String patternType;
        private String uploadMan;
        private String name;
        private String uploadDate;
        private String institution;
        private String smsTelephone;
        private String departmentStr;
        /**
         * institutionId and appendixId are ints, so an absent value and a real 0 both read as 0,
         * and their getters cannot tell the two apart.
         */
        private int institutionId;
        private int appendixId;
        private String uploadManId;
        private String image;
        /**
         * isRemind, promptTime and remindTime are independent strings; nothing here requires a
         * remind time when isRemind is set.
         */
        private String isRemind;
        private String promptTime;
        private String remindTime;
        private String address;
        private String remindContent;
        private String urlMosaic;
        private String encryptionPersonnel;
        private String othersOne;
        /**
         * Another text flag, with no fixed encoding in this class.
         */
        private String ispersonal;

        public String getBrowseRecords() {
            return browseRecords;
        }

        public void setBrowseRecords(String browseRecords) {
            this.browseRecords = browseRecords;
        }

        public String getIsEncryption() {
            return isEncryption;
        }

        public void setIsEncryption(String isEncryption) {
            this.isEncryption = isEncryption;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getDocument() {
            return document;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public String getSmsContact() {
            return smsContact;
        }

        public void setSmsContact(String smsContact) {
            this.smsContact = smsContact;
        }

        public String getPatternType() {
            return patternType;
        }

        public void setPatternType(String patternType) {
            this.patternType = patternType;
        }

        public String getUploadMan() {
            return uploadMan;
        }

        public void setUploadMan(String uploadMan) {
            this.uploadMan = uploadMan;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        /**
         * Declared away from the other getters but works like them, returning man unchanged or
         * null.
         */
        public String getMan() {
            return man;
        }

        public void setMan(String man) {
            this.man = man;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getSmsTelephone() {
            return smsTelephone;
        }

        public void setSmsTelephone(String smsTelephone) {
            this.smsTelephone = smsTelephone;
        }

        public String getDepartmentStr() {
            return departmentStr;
        }

        public void setDepartmentStr(String departmentStr) {
            this.departmentStr = departmentStr;
        }

        /**
         * Returns 0 when nothing was set, the same value as a genuine id of 0.
         */
        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public int getAppendixId() {
            return appendixId;
        }

        public void setAppendixId(int appendixId) {
            this.appendixId = appendixId;
        }

        public String getUploadManId() {
            return uploadManId;
        }

        public void setUploadManId(String uploadManId) {
            this.uploadManId = uploadManId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIsRemind() {
            return isRemind;
        }

        public void setIsRemind(String isRemind) {
            this.isRemind = isRemind;
        }

        public String getPromptTime() {
            return promptTime;
        }

        public void setPromptTime(String promptTime) {
            this.promptTime = promptTime;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRemindContent() {
            return remindContent;
        }

        public void setRemindContent(String remindContent) {
            this.remindContent = remindContent;
        }

        public String getUrlMosaic() {
            return urlMosaic;
        }

        public void setUrlMosaic(String urlMosaic) {
            this.urlMosaic = urlMosaic;
        }

        public String getEncryptionPersonnel() {
            return encryptionPersonnel;
        }

        public void setEncryptionPersonnel(String encryptionPersonnel) {
            this.encryptionPersonnel = encryptionPersonnel;
        }

        public String getOthersOne() {
            return othersOne;
        }

        public void setOthersOne(String othersOne) {
            this.othersOne = othersOne;
        }

        public String getIspersonal() {
            return ispersonal;
        }

        public void setIspersonal(String ispersonal) {
            this.ispersonal = ispersonal;
        }
    }
}
