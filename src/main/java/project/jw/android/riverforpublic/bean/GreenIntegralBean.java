/*
 * Holds a points-detail response: code, message and result, plus a data part with fullScore, score
 * and total as text and two lists of scoring-rule rows. String getters in the outer class,
 * DataBean and AddRowsBean substitute defaults for null, and both list getters return an empty
 * list when unset. CutRowsBean getters return raw values, nulls included.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class GreenIntegralBean {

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

    public String getMsg() {
        return msg == null ? "":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result == null ? "":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean {

        /**
         * The three score fields are text and read "" when missing, so parse them only after an
         * empty check.
         */
        private String fullScore;
        private String score;
        private String total;
        /**
         * Both addRows and cutRows hold AddRowsBean elements, so rows from either list share the
         * same accessors and the same null defaults.
         */
        private List<AddRowsBean> addRows;
        private List<AddRowsBean> cutRows;

        public String getFullScore() {
            return fullScore == null ? "":fullScore;
        }

        public void setFullScore(String fullScore) {
            this.fullScore = fullScore;
        }

        public String getScore() {
            return score == null ? "":score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTotal() {
            return total == null ? "":total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * A null list yields a new, unstored ArrayList each call; adding to it does not change the
         * bean, so use setAddRows to keep changes.
         */
        public List<AddRowsBean> getAddRows() {
            return addRows == null ? new ArrayList<>():addRows;
        }

        public void setAddRows(List<AddRowsBean> addRows) {
            this.addRows = addRows;
        }

        /**
         * Same fallback as getAddRows: with cutRows null, every call returns a separate empty
         * list.
         */
        public List<AddRowsBean> getCutRows() {
            return cutRows == null ? new ArrayList<>():cutRows;
        }

        public void setCutRows(List<AddRowsBean> cutRows) {
            this.cutRows = cutRows;
        }

        /**
         * Unlike AddRowsBean, every getter here returns the stored value, null included, and
         * ruleId is a String rather than an int, so values cannot be moved between the two types
         * without converting ruleId.
         */
        public static class CutRowsBean {

            private String cycleScore;
            private String description;
            private String eachScore;
            private String highestScoreInCycle;
            private String ruleId;
            private String scoreRuleName;

            /**
             * Returns null when unset; there is no "0" default as in AddRowsBean.getCycleScore.
             */
            public String getCycleScore() {
                return cycleScore;
            }

            public void setCycleScore(String cycleScore) {
                this.cycleScore = cycleScore;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getEachScore() {
                return eachScore;
            }

            public void setEachScore(String eachScore) {
                this.eachScore = eachScore;
            }

            public String getHighestScoreInCycle() {
                return highestScoreInCycle;
            }

            public void setHighestScoreInCycle(String highestScoreInCycle) {
                this.highestScoreInCycle = highestScoreInCycle;
            }

            public String getRuleId() {
                return ruleId;
            }

            public void setRuleId(String ruleId) {
                this.ruleId = ruleId;
            }

            public String getScoreRuleName() {
                return scoreRuleName;
            }

            public void setScoreRuleName(String scoreRuleName) {
                this.scoreRuleName = scoreRuleName;
            }
        }

        /**
         * One scoring-rule row. Most String getters map null to "", but getCycleScore maps null to
         * "0", and ruleId is a primitive that reads 0 when unset.
         */
        public static class AddRowsBean {

            private String cycleScore;
            private String description;
            private String eachScore;
            private String eachScoreMemo;
            private String highestScoreInCycle;
            private String memo;
            /**
             * Primitive int, so an unset rule id reads 0 and cannot be told apart from a rule
             * whose id really is 0.
             */
            private int ruleId;
            private String scoreRuleName;

            public String getMemo() {
                return memo == null ? "":memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            /**
             * The only getter here whose fallback is "0" instead of "". A row with no cycleScore
             * therefore reads "0", and Integer.parseInt on it returns 0, where "" would throw.
             */
            public String getCycleScore() {
                return cycleScore == null ? "0":cycleScore;
            }

            public void setCycleScore(String cycleScore) {
                this.cycleScore = cycleScore;
            }

            public String getDescription() {
                return description == null ? "":description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Reads "" when unset, so unlike getCycleScore a missing value here cannot be parsed
             * as a number without a check.
             */
            public String getEachScore() {
                return eachScore == null ? "":eachScore;
            }

            public void setEachScore(String eachScore) {
                this.eachScore = eachScore;
            }

            public String getEachScoreMemo() {
                return eachScoreMemo == null ? "":eachScoreMemo;
            }

            public void setEachScoreMemo(String eachScoreMemo) {
                this.eachScoreMemo = eachScoreMemo;
            }

            public String getHighestScoreInCycle() {
                return highestScoreInCycle == null ? "":highestScoreInCycle;
            }

            public void setHighestScoreInCycle(String highestScoreInCycle) {
                this.highestScoreInCycle = highestScoreInCycle;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public String getScoreRuleName() {
                return scoreRuleName == null ? "":scoreRuleName;
            }

            public void setScoreRuleName(String scoreRuleName) {
                this.scoreRuleName = scoreRuleName;
            }
        }
    }
}
