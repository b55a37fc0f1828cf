/*
 * Holds a result and msg envelope over a list of DataBean rows, each an institution name with a
 * total score string; the methods only store and return values.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralRankBean {

    private String result;
    private List<DataBean> data;
    private String msg;

    public String getResult() {
        return result;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Rows keep the order of the list that was set, because this class does not sort them; any
     * ranking order comes from the list supplied.
     */
    public static class DataBean {

        private String institutionName;
        private String totalScore;

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }
    }
}
