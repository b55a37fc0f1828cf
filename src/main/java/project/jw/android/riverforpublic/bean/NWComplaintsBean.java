/*
 * Holds one page of complaint records together with a count and a status string, using private
 * fields and public accessors that contain no logic. The outer object carries total, result and
 * the row list, and each RowsBean is a flat record of one complaint: its text, ids, place names, a
 * date string and attachment strings. Nothing ties the fields together, so callers fill it through
 * the setters and read it back through the getters in any order.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class NWComplaintsBean {

    /**
     * Stored exactly as given and never compared with rows, so total can differ from rows.size();
     * it reads 0 until its setter runs.
     */
    private int total;
    private String result;
    /**
     * The getter returns the same list object the setter received, not a copy, so a change made to
     * that list through either reference shows on both sides; it reads null until set.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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

    /**
     * Being static, a row holds no reference to an outer instance and can be kept or passed on by
     * itself. It implements Serializable while the outer class does not, so Java serialization
     * works on single rows but throws NotSerializableException on the page object. No
     * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
     * removing a field changes it.
     */
    public static class RowsBean implements Serializable{

        /**
         * Every String field here is null until its setter runs, and no setter trims, checks or
         * parses its input, so the date, photo and attachment values stay as raw text.
         */
        private String reportContent;
        private String town;
        /**
         * The two int ids default to 0 when never set, so a caller cannot tell 0 apart from a
         * missing id through these getters.
         */
        private int townId;
        private String reportType;
        /**
         * Separate from the outer class's result field; setting one leaves the other unchanged.
         */
        private String result;
        private int adminiVillageId;
        private String informant;
        private String adminiVillage;
        private String othersTwo;
        private int reportSuggestionId;
        private String reportPhoto;
        private String appendix;
        private String othersOne;
        private String reportDate;
        private String handlefacilities;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getReportContent() {
            return reportContent;
        }

        public void setReportContent(String reportContent) {
            this.reportContent = reportContent;
        }

        public int getTownId() {
            return townId;
        }

        public void setTownId(int townId) {
            this.townId = townId;
        }

        public int getAdminiVillageId() {
            return adminiVillageId;
        }

        public void setAdminiVillageId(int adminiVillageId) {
            this.adminiVillageId = adminiVillageId;
        }

        public String getInformant() {
            return informant;
        }

        public void setInformant(String informant) {
            this.informant = informant;
        }

        public String getAdminiVillage() {
            return adminiVillage;
        }

        public void setAdminiVillage(String adminiVillage) {
            this.adminiVillage = adminiVillage;
        }

        public String getOthersTwo() {
            return othersTwo;
        }

        public void setOthersTwo(String othersTwo) {
            this.othersTwo = othersTwo;
        }

        public int getReportSuggestionId() {
            return reportSuggestionId;
        }

        public void setReportSuggestionId(int reportSuggestionId) {
            this.reportSuggestionId = reportSuggestionId;
        }

        public String getReportPhoto() {
            return reportPhoto;
        }

        public void setReportPhoto(String reportPhoto) {
            this.reportPhoto = reportPhoto;
        }

        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getOthersOne() {
            return othersOne;
        }

        public void setOthersOne(String othersOne) {
            this.othersOne = othersOne;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getHandlefacilities() {
            return handlefacilities;
        }

        public void setHandlefacilities(String handlefacilities) {
            this.handlefacilities = handlefacilities;
        }
    }
}
