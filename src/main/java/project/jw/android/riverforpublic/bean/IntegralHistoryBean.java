/*
 * Holds a three-level response: a top-level envelope with result and msg strings, one DataBean
 * with a count string and a list of RowsBean entries, and rows of three strings each. No method
 * here computes or checks anything. Every getter returns the stored reference as is and every
 * setter overwrites it, so any field never set reads as null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralHistoryBean {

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
         * count is kept as a String and is never compared with rows.size() here, so the two can
         * disagree.
         */
        private String count;
        private List<RowsBean> rows;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String scoreRuleName;
            private String createTime;
            /**
             * totalScore is text, so callers that need a number must parse it and handle null or
             * non-numeric values themselves.
             */
            private String totalScore;

            public String getScoreRuleName() {
                return scoreRuleName;
            }

            public void setScoreRuleName(String scoreRuleName) {
                this.scoreRuleName = scoreRuleName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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
