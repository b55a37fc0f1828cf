/*
 * Holds a response with an int code, msg and result strings, and a list of score records. Each
 * record pairs a rule with an ins entry, giving its id, name and grade plus shouldScore, haveScore
 * and didNotScore values. Every getter, including getData, substitutes a default for null: "" for
 * Strings and a new empty ArrayList for the list.
 */
package project.jw.android.riverforpublic.bean;

import java.util.ArrayList;
import java.util.List;

public class TobeImprovedRiverOfficeListBean {

    private int code;
    private String msg;
    private String result;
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
        // The empty list is built fresh on each call and not stored, so adding to it while data is
        // null leaves the bean unchanged; use setData to keep items.
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Scores stay Strings; a missing one reads as "", which numeric parsing rejects with
         * NumberFormatException.
         */
        private String didNotScore;
        private String haveScore;
        private String ruleId;
        private String ruleName;
        private String shouldScore;
        /**
         * insGrade, insId and insName take the place of the water fields in
         * TobeImprovedListBean.DataBean, and each reads "" when unset.
         */
        private String insGrade;
        private String insId;
        private String insName;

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

        public String getInsGrade() {
            return insGrade == null ? "" : insGrade;
        }

        public void setInsGrade(String insGrade) {
            this.insGrade = insGrade;
        }

        public String getInsId() {
            return insId == null ? "" : insId;
        }

        public void setInsId(String insId) {
            this.insId = insId;
        }

        public String getInsName() {
            return insName == null ? "" : insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }
    }
}
