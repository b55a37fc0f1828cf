/*
 * Holds one month's patrol-rate statistics as a plain data tree. The outer object carries a status
 * code, a message and a result string, and wraps a DataBean with the month, two counts and two
 * lists of per-water records. The two nested record types declare the same eight fields with the
 * same getters and setters, yet they stay separate types, so a list of one cannot be passed where
 * the other is expected. No method computes anything: every String getter turns an unset field
 * into an empty string, while the lists and the primitives are returned as stored.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PatrolRateStatisticsBean {

    /**
     * Primitive, so a code that was never set reads 0 rather than null, and callers cannot tell a
     * missing code from a real 0.
     */
    private int code;
    private DataBean data;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns "" in place of null, so callers may call string methods on the result without a null
     * check, but a message never set and one set to "" look the same.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Payload of the response; getData returns null when it was never set, so callers must check
     * it before reading any nested getter.
     */
    public static class DataBean {

        private String monthTime;
        /**
         * Counts are kept as text, not numbers; parsing them is left to callers, and an unset
         * count comes back as "", on which Integer.parseInt would throw NumberFormatException.
         */
        private String totalCount;
        private String waterCount;
        private List<BelowReachReportListBean> belowReachReportList;
        private List<ReachReportListBean> reachReportList;

        public String getMonthTime() {
            return monthTime == null ? "" : monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }

        public String getTotalCount() {
            return totalCount == null ? "" : totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getWaterCount() {
            return waterCount == null ? "" : waterCount;
        }

        public void setWaterCount(String waterCount) {
            this.waterCount = waterCount;
        }

        /**
         * Unlike the String getters, this one does no null substitution: an unset list comes back
         * as null, not as an empty list, and the stored list itself is returned, so changes made
         * through it reach this object.
         */
        public List<BelowReachReportListBean> getBelowReachReportList() {
            return belowReachReportList;
        }

        public void setBelowReachReportList(List<BelowReachReportListBean> belowReachReportList) {
            this.belowReachReportList = belowReachReportList;
        }

        public List<ReachReportListBean> getReachReportList() {
            return reachReportList;
        }

        public void setReachReportList(List<ReachReportListBean> reachReportList) {
            this.reachReportList = reachReportList;
        }

        /**
         * Per-water record of the reach list; its fields match BelowReachReportListBean one for
         * one.
         */
        public static class ReachReportListBean {

            private String grade;
            private String headName;
            /**
             * The only numeric field of the record, a double that reads 0.0 when never set, while
             * the this-month and year figures beside it are Strings that read "" when unset, so
             * the three cannot be compared without converting.
             */
            private double lastMonthProportion;
            private String thisMonthProportion;
            private String upYearProportion;
            private String waterId;
            private String waterName;
            private String waterType;

            public String getGrade() {
                return grade == null ? "" : grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getHeadName() {
                return headName == null ? "" : headName;
            }

            public void setHeadName(String headName) {
                this.headName = headName;
            }

            public double getLastMonthProportion() {
                return lastMonthProportion;
            }

            public void setLastMonthProportion(double lastMonthProportion) {
                this.lastMonthProportion = lastMonthProportion;
            }

            public String getThisMonthProportion() {
                return thisMonthProportion == null ? "" : thisMonthProportion;
            }

            public void setThisMonthProportion(String thisMonthProportion) {
                this.thisMonthProportion = thisMonthProportion;
            }

            public String getUpYearProportion() {
                return upYearProportion == null ? "" : upYearProportion;
            }

            public void setUpYearProportion(String upYearProportion) {
                this.upYearProportion = upYearProportion;
            }

            public String getWaterId() {
                return waterId == null ? "" : waterId;
            }

            public void setWaterId(String waterId) {
                this.waterId = waterId;
            }

            public String getWaterName() {
                return waterName == null ? "" : waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getWaterType() {
                return waterType == null ? "" : waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }
        }

        /**
         * Same field set as ReachReportListBean, but the two are unrelated classes, so a record of
         * one type cannot stand in for the other even when the values are equal.
         */
        public static class BelowReachReportListBean {

            private String grade;
            private String headName;
            /**
             * As in the sibling class, this proportion is a double defaulting to 0.0 while the
             * other two proportions are Strings.
             */
            private double lastMonthProportion;
            private String thisMonthProportion;
            private String upYearProportion;
            private String waterId;
            private String waterName;
            private String waterType;

            public String getGrade() {
                return grade == null ? "" : grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getHeadName() {
                return headName == null ? "" : headName;
            }

            public void setHeadName(String headName) {
                this.headName = headName;
            }

            public double getLastMonthProportion() {
                return lastMonthProportion;
            }

            public void setLastMonthProportion(double lastMonthProportion) {
                this.lastMonthProportion = lastMonthProportion;
            }

            public String getThisMonthProportion() {
                return thisMonthProportion == null ? "" : thisMonthProportion;
            }

            public void setThisMonthProportion(String thisMonthProportion) {
                this.thisMonthProportion = thisMonthProportion;
            }

            public String getUpYearProportion() {
                return upYearProportion == null ? "" : upYearProportion;
            }

            public void setUpYearProportion(String upYearProportion) {
                this.upYearProportion = upYearProportion;
            }

            public String getWaterId() {
                return waterId == null ? "" : waterId;
            }

            public void setWaterId(String waterId) {
                this.waterId = waterId;
            }

            public String getWaterName() {
                return waterName == null ? "" : waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getWaterType() {
                return waterType == null ? "" : waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }
        }
    }

}
