/*
 * Holds a news list response: result and message strings plus rows. Each row describes one item
 * with a title, creation time, id, image fields, institution, type, status and applicant. Getters
 * and setters pass references straight through, so the list returned by getRows() is the stored
 * list itself. No field is validated: missing values stay null, and newManageId stays 0.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NewsBean {

    private String result;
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

    /**
     * newType and newStatus are raw Strings, so any mapping to labels or filters has to happen in
     * the caller.
     */
    public static class RowsBean {

        private String title;
        private String createTime;
        /**
         * Reads 0 when the row carries no id, which cannot be told apart from a real id of 0.
         */
        private int newManageId;
        /**
         * image and imageFile are separate Strings with no rule here linking them; either may be
         * null on its own.
         */
        private String image;
        private String institution;
        private String imageFile;
        private String newType;
        private String newStatus;
        private String applicant;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getNewManageId() {
            return newManageId;
        }

        public void setNewManageId(int newManageId) {
            this.newManageId = newManageId;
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

        public String getImageFile() {
            return imageFile;
        }

        public void setImageFile(String imageFile) {
            this.imageFile = imageFile;
        }

        public String getNewType() {
            return newType;
        }

        public void setNewType(String newType) {
            this.newType = newType;
        }

        public String getNewStatus() {
            return newStatus;
        }

        public void setNewStatus(String newStatus) {
            this.newStatus = newStatus;
        }

        public String getApplicant() {
            return applicant;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }
    }
}
