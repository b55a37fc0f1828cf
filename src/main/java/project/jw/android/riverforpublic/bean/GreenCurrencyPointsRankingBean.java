/*
 * Holds a points-ranking response: a numeric code, a message, a result string and a data part with
 * a total score and a list of ranked rows. Every String getter in this file returns "" in place of
 * null, so callers can display or compare them without null checks. The object getters, getData
 * and getRows, return null when unset. Unlike FourPlatformBean, none of these classes implement
 * Serializable.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class GreenCurrencyPointsRankingBean {

    /**
     * Primitive int, so a missing code reads 0.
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

    /**
     * Can return null; check it before calling getTotalScore or getRows on it.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Turns null into "", so a message that was never set and one that was set to empty both read
     * "".
     */
    public String getMsg() {
        return msg == null?"":msg;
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
     * Holds the total score as text plus the ranked rows.
     */
    public static class DataBean {

        private String totalScore;
        private List<RowsBean> rows;

        public String getTotalScore() {
            return totalScore == null?"":totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * Returns the stored reference, null included; unlike the river-office variant, there is
         * no empty-list fallback here.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One ranked entry. Each getter maps null to "", so a row with no waterName set reads
         * waterName as "" rather than throwing when it is shown; rankings and scores stay text and
         * need parsing for arithmetic.
         */
        public static class RowsBean {

            private String currentMonthRanking;
            private String currentMonthScore;
            private String lastMonthRanking;
            private String lastMonthScore;
            private String rise;
            private String riseRanking;
            private String waterGrade;
            private String waterId;
            private String waterName;
            private String waterType;

            public String getCurrentMonthRanking() {
                // Ranking is text; parsing "" from a missing value with Integer.parseInt throws
                // NumberFormatException, so check for emptiness first.
                return currentMonthRanking == null ? "":currentMonthRanking;
            }

            public void setCurrentMonthRanking(String currentMonthRanking) {
                this.currentMonthRanking = currentMonthRanking;
            }

            public String getCurrentMonthScore() {
                return currentMonthScore == null ? "":currentMonthScore;
            }

            public void setCurrentMonthScore(String currentMonthScore) {
                this.currentMonthScore = currentMonthScore;
            }

            public String getLastMonthRanking() {
                return lastMonthRanking == null ?"":lastMonthRanking;
            }

            public void setLastMonthRanking(String lastMonthRanking) {
                this.lastMonthRanking = lastMonthRanking;
            }

            public String getLastMonthScore() {
                return lastMonthScore == null ? "":lastMonthScore;
            }

            public void setLastMonthScore(String lastMonthScore) {
                this.lastMonthScore = lastMonthScore;
            }

            public String getRise() {
                return rise == null ? "":rise;
            }

            public void setRise(String rise) {
                this.rise = rise;
            }

            public String getRiseRanking() {
                return riseRanking == null ? "":riseRanking;
            }

            public void setRiseRanking(String riseRanking) {
                this.riseRanking = riseRanking;
            }

            public String getWaterGrade() {
                return waterGrade == null ? "":waterGrade;
            }

            public void setWaterGrade(String waterGrade) {
                this.waterGrade = waterGrade;
            }

            public String getWaterId() {
                return waterId == null ? "":waterId;
            }

            public void setWaterId(String waterId) {
                this.waterId = waterId;
            }

            public String getWaterName() {
                return waterName == null ? "":waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getWaterType() {
                return waterType == null ? "":waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }
        }
    }
}
