/*
 * Holds a result string, a message and a list of RowsBean entries, each describing one lake
 * through seven strings: id, name, head names, head ids, grade, institution and image. All are
 * plain fields behind getter/setter pairs, so nothing is validated, split or copied; getRows
 * returns the stored list itself, and every string reads null until set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SuperviseLakeListBean {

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

    public static class RowsBean {

        /**
         * Kept as a String, so equals must be used to match ids, and "01" and "1" count as
         * different.
         */
        private String lakeId;
        private String lakeName;
        /**
         * Names and ids of heads are each a single string, not a list; if either holds several
         * entries, splitting them and keeping the two in step is left to the caller.
         */
        private String lakeHeadNames;
        private String lakeHeadIds;
        /**
         * Grade and institution are free text; no fixed set of values limits them.
         */
        private String grade;
        private String institution;
        /**
         * One string per lake; nothing here loads or parses it, so null or empty values come back
         * as given.
         */
        private String image;

        public String getLakeId() {
            return lakeId;
        }

        public void setLakeId(String lakeId) {
            this.lakeId = lakeId;
        }

        public String getLakeName() {
            return lakeName;
        }

        public void setLakeName(String lakeName) {
            this.lakeName = lakeName;
        }

        public String getLakeHeadNames() {
            return lakeHeadNames;
        }

        public void setLakeHeadNames(String lakeHeadNames) {
            this.lakeHeadNames = lakeHeadNames;
        }

        public String getLakeHeadIds() {
            return lakeHeadIds;
        }

        public void setLakeHeadIds(String lakeHeadIds) {
            this.lakeHeadIds = lakeHeadIds;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
