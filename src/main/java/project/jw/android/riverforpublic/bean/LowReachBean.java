/*
 * Holds a result, one RowsBean item in reach and a list of RowsBean items in lowReachList. Both
 * use the same type, and each is null until its setter runs.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LowReachBean {

    private String result;
    private List<RowsBean> lowReachList;
    private RowsBean reach;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getLowReachList() {
        return lowReachList;
    }

    public void setLowReachList(List<RowsBean> lowReachList) {
        this.lowReachList = lowReachList;
    }

    public RowsBean getReach() {
        return reach;
    }

    public void setReach(RowsBean reach) {
        this.reach = reach;
    }
}
