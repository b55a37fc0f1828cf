/*
 * Holds a list reply of yearly river documents: result, message and rows. Each row gives the
 * document's type, river address, reach name, grade, upload time, licyName and file size, all as
 * strings. Values are stored and returned unchanged, and unset ones stay null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class AnnualRiverDocumentBean {

    private String result;
    /**
     * Null until set, so a reader checks it before iterating.
     */
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RowsBean {

        private String type;
        private String riverAddress;
        private String reachName;
        /**
         * grade is text, so ordering rows by grade needs parsing unless every value has the same
         * length.
         */
        private String grade;
        private String uploadTime;
        private String licyName;
        /**
         * fileSize is text, so sorting by size or showing a unit means parsing it first. As text,
         * "900" sorts after "1200".
         */
        private String fileSize;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRiverAddress() {
            return riverAddress;
        }

        public void setRiverAddress(String riverAddress) {
            this.riverAddress = riverAddress;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getLicyName() {
            return licyName;
        }

        public void setLicyName(String licyName) {
            this.licyName = licyName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }
    }
}
