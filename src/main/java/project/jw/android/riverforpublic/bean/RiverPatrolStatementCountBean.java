/*
 * Holds a patrol statistics result: msg, code, result and a DataBean with check and patrol counts,
 * patrol date and length, and month and year proportions. Unlike a plain holder, its getters never
 * return null. Strings fall back to an empty string, thisMonthProportion falls back to "0.0", and
 * a missing data object is replaced by a fresh DataBean.
 */
package project.jw.android.riverforpublic.bean;

public class RiverPatrolStatementCountBean {

    private String msg;
    /**
     * An int, so it reads as 0 when never set. That cannot be told apart from an explicit 0.
     */
    private int code;
    private String result;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        // The fallback DataBean is created anew on every call and never stored. Values set on it
        // are therefore lost, and two calls return different objects. Its getters then give "" or
        // "0.0".
        return data==null?new DataBean():data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result==null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean {

        private String checkCount;
        private String lastMonthProportion;
        private String riverPatrolCount;
        private String riverPatrolDate;
        private String riverPatrolLength;
        private String thisMonthProportion;
        private String upYearProportion;

        /**
         * The stored fields may still be null; only the getters substitute a value. Calling
         * setCheckCount(null) is accepted, and the value then reads back as "".
         */
        public String getCheckCount() {
            return checkCount==null?"":checkCount;
        }

        public void setCheckCount(String checkCount) {
            this.checkCount = checkCount;
        }

        public String getLastMonthProportion() {
            return lastMonthProportion==null?"":lastMonthProportion;
        }

        public void setLastMonthProportion(String lastMonthProportion) {
            this.lastMonthProportion = lastMonthProportion;
        }

        public String getRiverPatrolCount() {
            return riverPatrolCount==null?"":riverPatrolCount;
        }

        public void setRiverPatrolCount(String riverPatrolCount) {
            this.riverPatrolCount = riverPatrolCount;
        }

        public String getRiverPatrolDate() {
            return riverPatrolDate==null?"":riverPatrolDate;
        }

        public void setRiverPatrolDate(String riverPatrolDate) {
            this.riverPatrolDate = riverPatrolDate;
        }

        public String getRiverPatrolLength() {
            return riverPatrolLength==null?"":riverPatrolLength;
        }

        public void setRiverPatrolLength(String riverPatrolLength) {
            this.riverPatrolLength = riverPatrolLength;
        }

        public String getThisMonthProportion() {
            // Falls back to "0.0" rather than "", so Double.parseDouble on the result gives 0.0
            // when the value is missing. The other getters' empty-string fallback would make that
            // call throw NumberFormatException.
            return thisMonthProportion==null?"0.0":thisMonthProportion;
        }

        public void setThisMonthProportion(String thisMonthProportion) {
            this.thisMonthProportion = thisMonthProportion;
        }

        public String getUpYearProportion() {
            return upYearProportion==null?"":upYearProportion;
        }

        public void setUpYearProportion(String upYearProportion) {
            this.upYearProportion = upYearProportion;
        }
    }
}
