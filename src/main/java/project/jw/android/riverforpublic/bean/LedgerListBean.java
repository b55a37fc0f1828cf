/*
 * Carries a ledger list response: a top-level part with message, result, total, an employee id and
 * several institution strings, plus a list of RowsBean entries, each describing one uploaded item
 * with its file, upload, reminder, SMS and institution details. Both classes are plain holders.
 * Each setter stores its argument and each getter returns the stored value unchanged, with no
 * validation, defaulting or conversion. Unset String and List fields read back as null and unset
 * int fields as 0, so callers must check for those before use.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

/**
 * Nothing here links total to the size of rows; total is only the value that was set, so it may
 * differ from rows.size().
 */
public class LedgerListBean {

    private String message;
    private int total;
    /**
     * employeeId is a primitive int, so a missing value reads as 0 rather than null, and 0 cannot
     * be told apart from a real id of 0.
     */
    private int employeeId;
    private String result;
    /**
     * instIds is kept as one String; any splitting into separate ids is left to callers.
     */
    private String instIds;
    /**
     * isHeZhangBan is held as text, not boolean, so callers compare its string content. An unset
     * value is null, so call equals on the literal rather than on this field.
     */
    private String isHeZhangBan;
    private String judgeTwoInstId;
    private String judgeOneInstId;
    /**
     * rows is null until setRows is called; an empty list and null are different states and both
     * need handling.
     */
    private List<RowsBean> rows;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInstIds() {
        return instIds;
    }

    public void setInstIds(String instIds) {
        this.instIds = instIds;
    }

    public String getIsHeZhangBan() {
        return isHeZhangBan;
    }

    public void setIsHeZhangBan(String isHeZhangBan) {
        this.isHeZhangBan = isHeZhangBan;
    }

    public String getJudgeTwoInstId() {
        return judgeTwoInstId;
    }

    public void setJudgeTwoInstId(String judgeTwoInstId) {
        this.judgeTwoInstId = judgeTwoInstId;
    }

    public String getJudgeOneInstId() {
        return judgeOneInstId;
    }

    public void setJudgeOneInstId(String judgeOneInstId) {
        this.judgeOneInstId = judgeOneInstId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One entry of rows. Only appendixId and institutionId are int, which default to 0; every
     * other field, including ids, times, sizes and yes/no flags, is a String that stays null until
     * set.
     */
    public static class RowsBean {

        private String address;
        private int appendixId;
        private String appendixType;
        private String backView;
        private String browseRecords;
        private String departmentStr;
        private String document;
        private String encryptionPersonnel;
        private String examineStatus;
        /**
         * fileSize is text, so no unit or numeric form is imposed here; arithmetic on it needs
         * parsing first.
         */
        private String fileSize;
        private String image;
        private String institution;
        /**
         * institutionId is an int while institutionParentId is a String, so matching a row's id
         * against another row's parent id needs a conversion: String.valueOf(12) gives "12", which
         * then equals a parent id of "12".
         */
        private int institutionId;
        private String institutionParentId;
        /**
         * isEncryption, isRemind and ispersonal are String flags that are null when unset. Compare
         * them by calling equals on the literal so a null field does not throw a
         * NullPointerException.
         */
        private String isEncryption;
        private String isRemind;
        private String ispersonal;
        private String logType;
        private String man;
        private String name;
        private String patternType;
        private String promptTime;
        private String remindContent;
        /**
         * promptTime, remindTime, uploadDate and uploadTime are unparsed Strings in whatever
         * format was set. Sorting them as text follows time order only if they all share one
         * fixed-width format.
         */
        private String remindTime;
        private String smsContact;
        /**
         * Storing the phone number as text keeps leading zeros and a leading '+', which a numeric
         * type would drop.
         */
        private String smsTelephone;
        private String special;
        private String status;
        private String town;
        private String townState;
        private String uploadDate;
        private String uploadMan;
        private String uploadManId;
        private String uploadTime;
        private String urlMosaic;
        private String view;

        /**
         * The accessors follow a different order than the field declarations; each pair still
         * reads and writes its own same-named field.
         */
        public String getTownState() {
            return townState;
        }

        public void setTownState(String townState) {
            this.townState = townState;
        }

        public String getIsEncryption() {
            return isEncryption;
        }

        public void setIsEncryption(String isEncryption) {
            this.isEncryption = isEncryption;
        }

        public String getExamineStatus() {
            return examineStatus;
        }

        public void setExamineStatus(String examineStatus) {
            this.examineStatus = examineStatus;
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

        public String getInstitutionParentId() {
            return institutionParentId;
        }

        public void setInstitutionParentId(String institutionParentId) {
            this.institutionParentId = institutionParentId;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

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
         * Returns 0 if never set, since the field is a primitive int.
         */
        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * appendixId likewise falls back to 0 when absent, so 0 does not prove that an appendix
         * exists.
         */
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

        public String getBackView() {
            return backView;
        }

        public void setBackView(String backView) {
            this.backView = backView;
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

        public String getIspersonal() {
            return ispersonal;
        }

        public void setIspersonal(String ispersonal) {
            this.ispersonal = ispersonal;
        }

        public String getBrowseRecords() {
            return browseRecords;
        }

        public void setBrowseRecords(String browseRecords) {
            this.browseRecords = browseRecords;
        }

        public String getAppendixType() {
            return appendixType;
        }

        public void setAppendixType(String appendixType) {
            this.appendixType = appendixType;
        }

        public String getSpecial() {
            return special;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }

        /**
         * logType is a String like appendixType and patternType, so no fixed set of values is
         * enforced here.
         */
        public String getLogType() {
            return logType;
        }

        public void setLogType(String logType) {
            this.logType = logType;
        }
    }
}
