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

    /**
     * One archive record, a table row here and the record of LedgerFielDetailBean. AppUtils.getFieldValues
     * reads its fields by the english names of the column answer; appendix and erecord are the two
     * columns LedgerFileManagementActivity appends for the detail.
     */
    public static class RowsBean {

        private int archivesId;
        private String name;
        private String appendix;
        private String erecord;

        public int getArchivesId() {
            return archivesId;
        }

        public void setArchivesId(int archivesId) {
            this.archivesId = archivesId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppendix() {
            return appendix;
        }

        public void setAppendix(String appendix) {
            this.appendix = appendix;
        }

        public String getErecord() {
            return erecord;
        }

        public void setErecord(String erecord) {
            this.erecord = erecord;
        }
    }
}
