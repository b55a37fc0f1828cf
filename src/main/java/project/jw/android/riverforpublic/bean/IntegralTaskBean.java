/*
 * Holds a result and msg envelope around one DataBean that pairs a dailyScore string with a list
 * of RowsBean entries. Each row carries an integer ruleId and seven strings: a name, three score
 * values and three text notes. Getting a row means getData().getRows().get(i), and each step can
 * be null if it was never set. The class only stores and returns values, and never compares or
 * adds any of the scores.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralTaskBean {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * dailyScore is separate from the rows, and nothing here sums the rows into it.
         */
        private String dailyScore;
        private List<RowsBean> rows;

        public String getDailyScore() {
            return dailyScore;
        }

        public void setDailyScore(String dailyScore) {
            this.dailyScore = dailyScore;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * highestScoreInCycle and cycleScore are independent strings, and nothing here
             * compares them, so any relation between them must be checked by the caller after
             * parsing both.
             */
            private String highestScoreInCycle;
            private String cycleScore;
            /**
             * ruleId is a primitive int that reads 0 until set, unlike the string fields, which
             * read null.
             */
            private int ruleId;
            private String scoreRuleName;
            private String memo;
            /**
             * eachScore is text: Integer.parseInt gives 2 for "2" but throws NumberFormatException
             * for "2.5", so the parser must match the stored format.
             */
            private String eachScore;
            private String eachScoreMemo;
            private String description;

            public String getHighestScoreInCycle() {
                return highestScoreInCycle;
            }

            public void setHighestScoreInCycle(String highestScoreInCycle) {
                this.highestScoreInCycle = highestScoreInCycle;
            }

            public String getCycleScore() {
                return cycleScore;
            }

            public void setCycleScore(String cycleScore) {
                this.cycleScore = cycleScore;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public String getScoreRuleName() {
                return scoreRuleName;
            }

            public void setScoreRuleName(String scoreRuleName) {
                this.scoreRuleName = scoreRuleName;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getEachScore() {
                return eachScore;
            }

            public void setEachScore(String eachScore) {
                this.eachScore = eachScore;
            }

            public String getEachScoreMemo() {
                return eachScoreMemo;
            }

            public void setEachScoreMemo(String eachScoreMemo) {
                this.eachScoreMemo = eachScoreMemo;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
