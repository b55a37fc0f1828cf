package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LedgerTableDataBean {

    private List<RowsBean> rows;
    private String result;
    private int total;
    private String message;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public static class RowsBean {

        private int archivesId;

        public int getArchivesId() {
            return archivesId;
        }

        public void setArchivesId(int archivesId) {
            this.archivesId = archivesId;
        }
    }
}
