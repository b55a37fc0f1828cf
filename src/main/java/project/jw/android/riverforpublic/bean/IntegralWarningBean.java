/*
 * Holds a response made of a result string, a message and one DataBean payload. DataBean carries
 * four integer score totals and a list of RuleListBean entries, each a rule with its own score
 * fields. All three types are plain field holders: getters return and setters store exactly what
 * they are given, with no checks, conversion or derived values.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralWarningBean {

    private String result;
    /**
     * This is a single nested object, not a list. A new instance has it null until setData is
     * called, so callers must check it before calling getData().getRuleList().
     */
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
         * The four totals are primitive ints, so an instance that was never set reads 0 for each.
         * That 0 cannot be told apart from a real score of zero.
         */
        private int countScore;
        private int monthScore;
        private int yearScore;
        private int deductScore;
        private List<RuleListBean> ruleList;

        public int getCountScore() {
            return countScore;
        }

        public void setCountScore(int countScore) {
            this.countScore = countScore;
        }

        public int getMonthScore() {
            return monthScore;
        }

        public void setMonthScore(int monthScore) {
            this.monthScore = monthScore;
        }

        public int getYearScore() {
            return yearScore;
        }

        public void setYearScore(int yearScore) {
            this.yearScore = yearScore;
        }

        public int getDeductScore() {
            return deductScore;
        }

        public void setDeductScore(int deductScore) {
            this.deductScore = deductScore;
        }

        public List<RuleListBean> getRuleList() {
            return ruleList;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getRuleList. A null argument is kept as null.
         */
        public void setRuleList(List<RuleListBean> ruleList) {
            this.ruleList = ruleList;
        }

        /**
         * One rule entry. Its three int fields read 0 until set, while ruleId, ruleName,
         * description and ruleState stay null.
         */
        public static class RuleListBean {

            private int eachScore;
            private String ruleId;
            private int highestScore;
            private String ruleName;
            private String description;
            private int score;
            private String ruleState;

            public int getEachScore() {
                return eachScore;
            }

            public void setEachScore(int eachScore) {
                this.eachScore = eachScore;
            }

            public String getRuleId() {
                return ruleId;
            }

            public void setRuleId(String ruleId) {
                this.ruleId = ruleId;
            }

            public int getHighestScore() {
                return highestScore;
            }

            public void setHighestScore(int highestScore) {
                this.highestScore = highestScore;
            }

            public String getRuleName() {
                return ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getRuleState() {
                return ruleState;
            }

            public void setRuleState(String ruleState) {
                this.ruleState = ruleState;
            }
        }
    }
}
