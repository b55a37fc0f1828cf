/*
 * Holds a response with an int code, msg and result strings, and a list of score records. Each
 * record names a rule and a water entry, with shouldScore, haveScore and didNotScore values plus a
 * grade and a type. String getters on both levels return "" in place of null, but getData returns
 * the stored list as it is.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class TobeImprovedListBean {

    /**
     * Primitive int: it reads 0 when never set, which cannot be told apart from a real 0.
     */
    private int code;
    private String msg;
    private String result;
    /**
     * Unlike the String fields, getData applies no default, so it returns null when the list was
     * never set, and callers must check before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Scores are Strings, and a missing one reads as ""; Integer.parseInt or
         * Double.parseDouble on "" throws NumberFormatException, so check for empty before doing
         * arithmetic.
         */
        private String didNotScore;
        private String haveScore;
        private String ruleId;
        private String ruleName;
        private String shouldScore;
        private String waterGrade;
        /**
         * waterId reads "" when unset, so a missing id shows up as an empty string, not null.
         */
        private String waterId;
        private String waterName;
        private String waterType;

        public String getDidNotScore() {
            return didNotScore == null ? "" : didNotScore;
        }

        public void setDidNotScore(String didNotScore) {
            this.didNotScore = didNotScore;
        }

        public String getHaveScore() {
            return haveScore == null ? "" : haveScore;
        }

        public void setHaveScore(String haveScore) {
            this.haveScore = haveScore;
        }

        public String getRuleId() {
            return ruleId == null ? "" : ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName == null ? "" : ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getShouldScore() {
            return shouldScore == null ? "" : shouldScore;
        }

        public void setShouldScore(String shouldScore) {
            this.shouldScore = shouldScore;
        }

        public String getWaterGrade() {
            return waterGrade == null ? "" : waterGrade;
        }

        public void setWaterGrade(String waterGrade) {
            this.waterGrade = waterGrade;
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
