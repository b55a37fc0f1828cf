/*
 * Holds a score-history reply: an int code, msg and result strings, and a data object carrying a
 * count, three score totals and two lists of per-rule rows. Unlike the other beans in this
 * document, none of its getters supply defaults. Any unset String, list or data object comes back
 * as null, so callers must check each one before use.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class MyIntegralHistoryTotalBean1 {

    /**
     * An int, so an unset code reads as 0 rather than null; a caller cannot tell an absent code
     * from a real 0.
     */
    private int code;
    private String msg;
    private String result;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        // Returns null when unset, and every score lives inside this object, so this is the first
        // check a caller needs.
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * count and the three scores are Strings, not numbers. Parse them before doing arithmetic,
         * and expect null for any that were never set.
         */
        private String count;
        private String publicScore;
        private String regionScore;
        private String incidentScore;
        /**
         * Either list may be null rather than empty, so guard before iterating or calling size.
         */
        private List<PublicrowsBean> publicrows;
        private List<IncidentrowsBean> incidentrows;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPublicScore() {
            return publicScore;
        }

        public void setPublicScore(String publicScore) {
            this.publicScore = publicScore;
        }

        public String getRegionScore() {
            return regionScore;
        }

        public void setRegionScore(String regionScore) {
            this.regionScore = regionScore;
        }

        public String getIncidentScore() {
            return incidentScore;
        }

        public void setIncidentScore(String incidentScore) {
            this.incidentScore = incidentScore;
        }

        public List<PublicrowsBean> getPublicrows() {
            return publicrows;
        }

        public void setPublicrows(List<PublicrowsBean> publicrows) {
            this.publicrows = publicrows;
        }

        public List<IncidentrowsBean> getIncidentrows() {
            return incidentrows;
        }

        public void setIncidentrows(List<IncidentrowsBean> incidentrows) {
            this.incidentrows = incidentrows;
        }

        /**
         * PublicrowsBean and IncidentrowsBean have the same two fields but are distinct types. A
         * List of one kind cannot take a row of the other, so moving rows between them means
         * copying field by field.
         */
        public static class PublicrowsBean {

            private String scoreRuleName;
            private String totalScore;

            public String getScoreRuleName() {
                return scoreRuleName;
            }

            public void setScoreRuleName(String scoreRuleName) {
                this.scoreRuleName = scoreRuleName;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }
        }

        public static class IncidentrowsBean {

            private String scoreRuleName;
            private String totalScore;

            public String getScoreRuleName() {
                return scoreRuleName;
            }

            public void setScoreRuleName(String scoreRuleName) {
                this.scoreRuleName = scoreRuleName;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }
        }
    }
}
