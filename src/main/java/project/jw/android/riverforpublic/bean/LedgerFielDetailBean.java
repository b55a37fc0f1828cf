/*
 * Wraps one archive record together with result and message strings. archives reuses
 * LedgerTableDataBean.RowsBean, so any field added to that type also appears here.
 */
package project.jw.android.riverforpublic.bean;

public class LedgerFielDetailBean {

    private String result;
    /**
     * A single record, null until setArchives is called.
     */
    private LedgerTableDataBean.RowsBean archives;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public LedgerTableDataBean.RowsBean getArchives() {
        return archives;
    }

    public void setArchives(LedgerTableDataBean.RowsBean archives) {
        this.archives = archives;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
