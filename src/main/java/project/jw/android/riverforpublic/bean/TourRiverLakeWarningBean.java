/*
 * Holds a response made of result, isTrue, updateTime and message strings plus a list of RowsBean
 * entries, each carrying a reachName, a name and a telephone string. Every member is a plain
 * private field behind a getter and setter pair, with no validation, copying or defaults, so any
 * field never set reads as null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class TourRiverLakeWarningBean {

    private String result;
    private String isTrue;
    private String updateTime;
    /**
     * The setter stores the given list reference itself, and an absent list stays null rather than
     * empty, so callers must check before iterating.
     */
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

        private String reachName;
        private String name;
        private String telephone;

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
