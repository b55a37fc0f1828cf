/*
 * Holds result, kind and message strings plus one DataBean with two count strings, a list of names
 * and two integer lists. The two single counts are text while the lists hold boxed Integers, so
 * each needs different handling when read. The methods only store and return references.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsUserCountPageBean {

    private String result;
    private String kind;
    private DataBean data;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String nowMonthCount;
        private String lastMonthCount;
        /**
         * insName, nowMonthCountList and lastMonthCountList are not tied by size here, so indexing
         * all three together needs a size check on each.
         */
        private List<String> insName;
        /**
         * Elements are Integer, not int, so a null element throws NullPointerException when
         * unboxed, as in int n = list.get(0).
         */
        private List<Integer> nowMonthCountList;
        private List<Integer> lastMonthCountList;

        public String getNowMonthCount() {
            return nowMonthCount;
        }

        public void setNowMonthCount(String nowMonthCount) {
            this.nowMonthCount = nowMonthCount;
        }

        public String getLastMonthCount() {
            return lastMonthCount;
        }

        public void setLastMonthCount(String lastMonthCount) {
            this.lastMonthCount = lastMonthCount;
        }

        public List<String> getInsName() {
            return insName;
        }

        public void setInsName(List<String> insName) {
            this.insName = insName;
        }

        public List<Integer> getNowMonthCountList() {
            return nowMonthCountList;
        }

        public void setNowMonthCountList(List<Integer> nowMonthCountList) {
            this.nowMonthCountList = nowMonthCountList;
        }

        public List<Integer> getLastMonthCountList() {
            return lastMonthCountList;
        }

        public void setLastMonthCountList(List<Integer> lastMonthCountList) {
            this.lastMonthCountList = lastMonthCountList;
        }
    }
}
