/*
 * Models a paged list response for ledger files: message and result carry status text, total a
 * count, and rows the file records. Each record is a RowsBean of 26 string fields that can travel
 * through an Android Parcel, so it can be placed in an Intent or Bundle. Writing and reading
 * depend on one shared field order: writeToParcel emits the fields in sequence and the Parcel
 * constructor reads them back in that same sequence.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Fields are plain holders: total is an int and defaults to 0 if never set, while message, result
 * and rows default to null.
 */
public class LedgerFileBean {

    private String message;
    private String result;
    private int total;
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
     * total is stored separately from rows, so it need not equal rows.size(); nothing here ties
     * the two together.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it affect this response; it is
     * null until setRows runs.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Implements Parcelable by hand; every field must appear both in writeToParcel and in the
     * Parcel constructor, at the same position, or values shift into the wrong fields.
     */
    public static class RowsBean implements Parcelable {

        /**
         * Prints every field quoted in declaration order; a null field appears as 'null' in
         * quotes, so the output cannot tell a null apart from the text null.
         */
        @Override
        public String toString() {
            return "RowsBean{" +
                    "address='" + address + '\'' +
                    ", appendixId='" + appendixId + '\'' +
                    ", browseRecords='" + browseRecords + '\'' +
                    ", departmentStr='" + departmentStr + '\'' +
                    ", document='" + document + '\'' +
                    ", encryptionPersonnel='" + encryptionPersonnel + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    ", image='" + image + '\'' +
                    ", institution='" + institution + '\'' +
                    ", institutionId='" + institutionId + '\'' +
                    ", isEncryption='" + isEncryption + '\'' +
                    ", isRemind='" + isRemind + '\'' +
                    ", ispersonal='" + ispersonal + '\'' +
                    ", man='" + man + '\'' +
                    ", name='" + name + '\'' +
                    ", othersOne='" + othersOne + '\'' +
                    ", patternType='" + patternType + '\'' +
                    ", promptTime='" + promptTime + '\'' +
                    ", remindContent='" + remindContent + '\'' +
                    ", remindTime='" + remindTime + '\'' +
                    ", smsContact='" + smsContact + '\'' +
                    ", smsTelephone='" + smsTelephone + '\'' +
                    ", uploadDate='" + uploadDate + '\'' +
                    ", uploadMan='" + uploadMan + '\'' +
                    ", uploadManId='" + uploadManId + '\'' +
                    ", urlMosaic='" + urlMosaic + '\'' +
                    '}';
        }

        /**
         * All 26 fields are String, including flags such as isEncryption and isRemind and times
         * such as remindTime, so their formats are whatever the source supplied.
         */
        private String address;
        private String appendixId;
        private String browseRecords;
        private String departmentStr;
        private String document;
        private String encryptionPersonnel;
        private String fileSize;
        private String image;
        private String institution;
        private String institutionId;
        private String isEncryption;
        private String isRemind;
        private String ispersonal;
        private String man;
        private String name;
        private String othersOne;
        private String patternType;
        private String promptTime;
        private String remindContent;
        private String remindTime;
        private String smsContact;
        private String smsTelephone;
        private String uploadDate;
        private String uploadMan;
        private String uploadManId;
        private String urlMosaic;

        /**
         * The only declared constructor, so Java adds no no-argument one; a RowsBean can be built
         * only from a Parcel, from this package, a subclass or CREATOR. Each readString call
         * consumes the next string in the parcel, so the order here must mirror writeToParcel
         * exactly: address is written first and urlMosaic last, and swapping two reads would swap
         * those two values.
         */
        protected RowsBean(Parcel in) {
            address = in.readString();
            appendixId = in.readString();
            browseRecords = in.readString();
            departmentStr = in.readString();
            document = in.readString();
            encryptionPersonnel = in.readString();
            fileSize = in.readString();
            image = in.readString();
            institution = in.readString();
            institutionId = in.readString();
            isEncryption = in.readString();
            isRemind = in.readString();
            ispersonal = in.readString();
            man = in.readString();
            name = in.readString();
            othersOne = in.readString();
            patternType = in.readString();
            promptTime = in.readString();
            remindContent = in.readString();
            remindTime = in.readString();
            smsContact = in.readString();
            smsTelephone = in.readString();
            uploadDate = in.readString();
            uploadMan = in.readString();
            uploadManId = in.readString();
            // urlMosaic is read last because it is written last; a field appended in writeToParcel
            // must be read after this line.
            urlMosaic = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild objects from a parcel;
         * createFromParcel delegates to the constructor above and newArray allocates an array of
         * nulls of the requested size.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        /**
         * The accessors below only read or assign; the Parcel code touches the fields directly and
         * uses none of them.
         */
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAppendixId() {
            return appendixId;
        }

        public void setAppendixId(String appendixId) {
            this.appendixId = appendixId;
        }

        public String getBrowseRecords() {
            return browseRecords;
        }

        public void setBrowseRecords(String browseRecords) {
            this.browseRecords = browseRecords;
        }

        public String getDepartmentStr() {
            return departmentStr;
        }

        public void setDepartmentStr(String departmentStr) {
            this.departmentStr = departmentStr;
        }

        public String getDocument() {
            return document;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public String getEncryptionPersonnel() {
            return encryptionPersonnel;
        }

        public void setEncryptionPersonnel(String encryptionPersonnel) {
            this.encryptionPersonnel = encryptionPersonnel;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getIsEncryption() {
            return isEncryption;
        }

        public void setIsEncryption(String isEncryption) {
            this.isEncryption = isEncryption;
        }

        public String getIsRemind() {
            return isRemind;
        }

        public void setIsRemind(String isRemind) {
            this.isRemind = isRemind;
        }

        /**
         * The lower-case p in ispersonal carries into the accessor names getIspersonal and
         * setIspersonal.
         */
        public String getIspersonal() {
            return ispersonal;
        }

        public void setIspersonal(String ispersonal) {
            this.ispersonal = ispersonal;
        }

        public String getMan() {
            return man;
        }

        public void setMan(String man) {
            this.man = man;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOthersOne() {
            return othersOne;
        }

        public void setOthersOne(String othersOne) {
            this.othersOne = othersOne;
        }

        public String getPatternType() {
            return patternType;
        }

        public void setPatternType(String patternType) {
            this.patternType = patternType;
        }

        public String getPromptTime() {
            return promptTime;
        }

        public void setPromptTime(String promptTime) {
            this.promptTime = promptTime;
        }

        public String getRemindContent() {
            return remindContent;
        }

        public void setRemindContent(String remindContent) {
            this.remindContent = remindContent;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public String getSmsContact() {
            return smsContact;
        }

        public void setSmsContact(String smsContact) {
            this.smsContact = smsContact;
        }

        public String getSmsTelephone() {
            return smsTelephone;
        }

        public void setSmsTelephone(String smsTelephone) {
            this.smsTelephone = smsTelephone;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getUploadMan() {
            return uploadMan;
        }

        public void setUploadMan(String uploadMan) {
            this.uploadMan = uploadMan;
        }

        public String getUploadManId() {
            return uploadManId;
        }

        public void setUploadManId(String uploadManId) {
            this.uploadManId = uploadManId;
        }

        public String getUrlMosaic() {
            return urlMosaic;
        }

        public void setUrlMosaic(String urlMosaic) {
            this.urlMosaic = urlMosaic;
        }

        /**
         * Returns 0 because only strings are written and the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 26 fields in declaration order and ignores flags. writeString accepts null
         * and the reader gets null back in that slot, so unset fields survive the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeString(appendixId);
            dest.writeString(browseRecords);
            dest.writeString(departmentStr);
            dest.writeString(document);
            dest.writeString(encryptionPersonnel);
            dest.writeString(fileSize);
            dest.writeString(image);
            dest.writeString(institution);
            dest.writeString(institutionId);
            dest.writeString(isEncryption);
            dest.writeString(isRemind);
            dest.writeString(ispersonal);
            dest.writeString(man);
            dest.writeString(name);
            dest.writeString(othersOne);
            dest.writeString(patternType);
            dest.writeString(promptTime);
            dest.writeString(remindContent);
            dest.writeString(remindTime);
            dest.writeString(smsContact);
            dest.writeString(smsTelephone);
            dest.writeString(uploadDate);
            dest.writeString(uploadMan);
            dest.writeString(uploadManId);
            dest.writeString(urlMosaic);
        }
    }
}
