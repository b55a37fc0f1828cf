/*
 * Holds a ranking response with the same shape as GreenCurrencyPointsRankingBean, but each row
 * carries ins-prefixed fields and a rankingName instead of water fields. Every String getter turns
 * null into "". getRows also turns a null list into a new empty ArrayList, so only getData can
 * still return null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Serializable, so an instance cannot be put directly into an Intent extra as a Serializable.
 */
public class GreenCurrencyPointsRankingRiverOfficeBean {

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
     * May return null; the null-safe list fallback only applies once a DataBean exists.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Reads "" when unset, so an empty check covers both missing and blank messages.
     */
    public String getMsg() {
        return msg == null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result == null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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
         * A null list yields a fresh ArrayList on every call, and that list is not stored. For
         * example, with rows null, getRows().add(row) leaves the bean unchanged and the next
         * getRows() returns another empty list. Call setRows to keep added rows.
         */
        public List<RowsBean> getRows() {
            return rows == null ? new ArrayList<>():rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One ranked entry; every getter returns "" for a missing value, and all scores and
         * rankings are text.
         */
        public static class RowsBean {

            private String currentMonthRanking;
            private String currentMonthScore;
            private String insGrade;
            private String insId;
            private String insName;
            private String lastMonthRanking;
            private String lastMonthScore;
            /**
             * Another text field that reads "" when absent.
             */
            private String rankingName;
            private String rise;
            private String riseRanking;

            public String getCurrentMonthRanking() {
                return currentMonthRanking == null?"":currentMonthRanking;
            }

            public void setCurrentMonthRanking(String currentMonthRanking) {
                this.currentMonthRanking = currentMonthRanking;
            }

            public String getCurrentMonthScore() {
                return currentMonthScore == null?"":currentMonthScore;
            }

            public void setCurrentMonthScore(String currentMonthScore) {
                this.currentMonthScore = currentMonthScore;
            }

            public String getInsGrade() {
                return insGrade == null?"":insGrade;
            }

            public void setInsGrade(String insGrade) {
                this.insGrade = insGrade;
            }

            public String getInsId() {
                return insId == null?"":insId;
            }

            public void setInsId(String insId) {
                this.insId = insId;
            }

            public String getInsName() {
                return insName == null?"":insName;
            }

            public void setInsName(String insName) {
                this.insName = insName;
            }

            public String getLastMonthRanking() {
                return lastMonthRanking == null?"":lastMonthRanking;
            }

            public void setLastMonthRanking(String lastMonthRanking) {
                this.lastMonthRanking = lastMonthRanking;
            }

            public String getLastMonthScore() {
                return lastMonthScore == null?"":lastMonthScore;
            }

            public void setLastMonthScore(String lastMonthScore) {
                this.lastMonthScore = lastMonthScore;
            }

            public String getRankingName() {
                return rankingName == null?"":rankingName;
            }

            public void setRankingName(String rankingName) {
                this.rankingName = rankingName;
            }

            public String getRise() {
                return rise == null?"":rise;
            }

            public void setRise(String rise) {
                this.rise = rise;
            }

            public String getRiseRanking() {
                return riseRanking == null?"":riseRanking;
            }

            public void setRiseRanking(String riseRanking) {
                this.riseRanking = riseRanking;
            }
        }
    }
}
