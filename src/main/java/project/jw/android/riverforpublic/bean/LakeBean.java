/*
 * Holds a paged list response: result and message strings, a total count and a list of
 * LakeRowsBean rows. total is stored separately from rows, so it can differ from rows.size(). rows
 * is null until setRows is called.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LakeBean {

    private String result;
    private List<LakeRowsBean> rows;
    private int total;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<LakeRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<LakeRowsBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
