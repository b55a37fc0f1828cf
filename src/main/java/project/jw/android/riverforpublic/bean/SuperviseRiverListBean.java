/*
 * Holds a result string, a message and a list of RowsBean entries, each describing one river reach
 * through eight strings: id, name, head names, head id, grade, institution, image and water
 * quality. Every field is a plain value behind a getter/setter pair with no validation or copying,
 * so null comes back for anything never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SuperviseRiverListBean {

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
         * A String id, so matching uses equals; "01" and "1" are different values here.
         */
        private String reachId;
        private String reachName;
        /**
         * riverHeadNames is plural and riverHeadId singular, yet both are single strings, and
         * nothing here keeps one consistent with the other.
         */
        private String riverHeadNames;
        private String riverHeadId;
        private String grade;
        /**
         * Grade and institution are free text with no fixed set of values.
         */
        private String institution;
        /**
         * One string per reach; nothing here loads, splits or checks it.
         */
        private String image;
        /**
         * Free text; any mapping to colours, classes or ranks for display happens outside this
         * class.
         */
        private String waterQuality;

        public String getReachId() {
            return reachId;
        }

        public void setReachId(String reachId) {
            this.reachId = reachId;
        }

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getRiverHeadNames() {
            return riverHeadNames;
        }

        public void setRiverHeadNames(String riverHeadNames) {
            this.riverHeadNames = riverHeadNames;
        }

        public String getRiverHeadId() {
            return riverHeadId;
        }

        public void setRiverHeadId(String riverHeadId) {
            this.riverHeadId = riverHeadId;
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

        public String getWaterQuality() {
            return waterQuality;
        }

        public void setWaterQuality(String waterQuality) {
            this.waterQuality = waterQuality;
        }
    }
}
