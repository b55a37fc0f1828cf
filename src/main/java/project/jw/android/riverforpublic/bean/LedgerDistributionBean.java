/*
 * Holds a result string and a list of RowsBean entries, each pairing a name with two int fields.
 * Unlike the other list responses in this package, it has no message or total.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LedgerDistributionBean {

    private String result;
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

    public static class RowsBean {

        /**
         * Both ints read 0 on an instance that was never set, so an institutionId of 0 may mean
         * the value was never filled in.
         */
        private int countAppendix;
        private String name;
        private int institutionId;

        public int getCountAppendix() {
            return countAppendix;
        }

        public void setCountAppendix(int countAppendix) {
            this.countAppendix = countAppendix;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }
    }
}
