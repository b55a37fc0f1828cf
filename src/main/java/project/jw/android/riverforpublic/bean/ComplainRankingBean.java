/*
 * Holds a result string and a list of rows, each row pairing a reachName with five int tallies;
 * values are stored and returned as set, with no logic.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ComplainRankingBean {

    private String result;
    /**
     * Null until set; an empty list and null differ for callers that iterate.
     */
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * The five counts are independent ints that default to 0. Nothing here checks that unFinish,
     * scoreFive, scoreFour or scoreNull fit within total. A caller computing a share such as
     * scoreFive / total must handle a total of 0 and use floating point, since 3 / 4 in int
     * arithmetic yields 0.
     */
    public static class RowsBean {

        private String reachName;
        private int total;
        private int unFinish;
        private int scoreFive;
        private int scoreFour;
        private int scoreNull;

        public String getReachName() {
            return reachName;
        }

        public void setReachName(String reachName) {
            this.reachName = reachName;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getUnFinish() {
            return unFinish;
        }

        public void setUnFinish(int unFinish) {
            this.unFinish = unFinish;
        }

        public int getScoreFive() {
            return scoreFive;
        }

        public void setScoreFive(int scoreFive) {
            this.scoreFive = scoreFive;
        }

        public int getScoreFour() {
            return scoreFour;
        }

        public void setScoreFour(int scoreFour) {
            this.scoreFour = scoreFour;
        }

        public int getScoreNull() {
            return scoreNull;
        }

        public void setScoreNull(int scoreNull) {
            this.scoreNull = scoreNull;
        }
    }
}
