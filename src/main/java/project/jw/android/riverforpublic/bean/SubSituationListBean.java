/*
 * Holds a code, a message, a result and a list of DataBean rows, each row a set of String fields.
 * Most getters turn a null string into "", so callers can put values straight into text without
 * null checks. getData and getCode return the stored value as it is, so the list may still be null
 * and the code reads 0 when never set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SubSituationListBean {

    /**
     * code is an int primitive with no null state, so a missing code and a code of 0 look the
     * same.
     */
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
        // The null-to-empty fallback happens only on read; the field keeps null, and an absent
        // message and an empty one look the same to callers.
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
     * No fallback here: returns the stored list, which is null if never set. It is the same
     * instance, so edits made through it change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row in which every field is a String, including ranking, totalScore and the id fields.
     * Every getter returns "" for null, and every setter stores what it is given, null included.
     */
    public static class DataBean {

        private String empName;
        private String ranking;
        private String telephone;
        private String totalScore;
        private String upWaterGrade;
        private String upWaterId;
        private String upWaterName;
        private String waterGrade;
        private String waterId;
        private String waterInstitutionGrade;
        private String waterInstitutionId;
        private String waterInstitutionName;
        private String waterName;
        private String waterType;

        public String getEmpName() {
            return empName == null ? "" : empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        /**
         * ranking and totalScore are text, so comparing them as strings is lexical: "10" sorts
         * before "9". Numeric ordering needs the caller to parse them first, and "" comes back
         * when the value is unset.
         */
        public String getRanking() {
            return ranking == null ? "" : ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getTelephone() {
            return telephone == null ? "" : telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTotalScore() {
            return totalScore == null ? "" : totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getUpWaterGrade() {
            return upWaterGrade == null ? "" : upWaterGrade;
        }

        public void setUpWaterGrade(String upWaterGrade) {
            this.upWaterGrade = upWaterGrade;
        }

        public String getUpWaterId() {
            return upWaterId == null ? "" : upWaterId;
        }

        public void setUpWaterId(String upWaterId) {
            this.upWaterId = upWaterId;
        }

        public String getUpWaterName() {
            return upWaterName == null ? "" : upWaterName;
        }

        public void setUpWaterName(String upWaterName) {
            this.upWaterName = upWaterName;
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

        public String getWaterInstitutionGrade() {
            return waterInstitutionGrade == null ? "" : waterInstitutionGrade;
        }

        public void setWaterInstitutionGrade(String waterInstitutionGrade) {
            this.waterInstitutionGrade = waterInstitutionGrade;
        }

        public String getWaterInstitutionId() {
            return waterInstitutionId == null ? "" : waterInstitutionId;
        }

        public void setWaterInstitutionId(String waterInstitutionId) {
            this.waterInstitutionId = waterInstitutionId;
        }

        public String getWaterInstitutionName() {
            return waterInstitutionName == null ? "" : waterInstitutionName;
        }

        public void setWaterInstitutionName(String waterInstitutionName) {
            this.waterInstitutionName = waterInstitutionName;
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
