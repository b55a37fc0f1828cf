/*
 * Holds a flat response: result, kind and message strings, two total strings, three string lists
 * and a list of RowsBean entries, each with an institution name and three value strings. The lists
 * and rows sit directly on the outer class rather than inside a data object, so they are read
 * straight off the top-level instance. Every method only stores or returns a reference.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsPublicPageBean {

    private String result;
    private String kind;
    private String currentAllPoints;
    private String lastAllPoints;
    /**
     * names, currentData and lastData are independent lists, and nothing here keeps their sizes
     * equal, so code that indexes all three with one index must check each size first.
     */
    private List<String> names;
    /**
     * The series values are strings, so charting them needs parsing, and a null or non-numeric
     * element fails at that step rather than here.
     */
    private List<String> currentData;
    private List<String> lastData;
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCurrentAllPoints() {
        return currentAllPoints;
    }

    public void setCurrentAllPoints(String currentAllPoints) {
        this.currentAllPoints = currentAllPoints;
    }

    public String getLastAllPoints() {
        return lastAllPoints;
    }

    public void setLastAllPoints(String lastAllPoints) {
        this.lastAllPoints = lastAllPoints;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<String> getCurrentData() {
        return currentData;
    }

    public void setCurrentData(List<String> currentData) {
        this.currentData = currentData;
    }

    public List<String> getLastData() {
        return lastData;
    }

    public void setLastData(List<String> lastData) {
        this.lastData = lastData;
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

        private String institutionName;
        private String currentAll;
        private String currentPublic;
        /**
         * ratio is stored as given text and is not derived here from currentAll and currentPublic.
         */
        private String ratio;

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getCurrentAll() {
            return currentAll;
        }

        public void setCurrentAll(String currentAll) {
            this.currentAll = currentAll;
        }

        public String getCurrentPublic() {
            return currentPublic;
        }

        public void setCurrentPublic(String currentPublic) {
            this.currentPublic = currentPublic;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
