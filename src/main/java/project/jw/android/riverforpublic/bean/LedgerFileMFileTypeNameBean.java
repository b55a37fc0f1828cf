/*
 * Holds a result, a message and a list of RowsBean entries, each pairing a fileTypeName with a
 * fileTypeId. Both fields are Strings.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class LedgerFileMFileTypeNameBean {

    private String result;
    /**
     * rows is null until setRows runs. A null list and an empty list are kept distinct.
     */
    private List<RowsBean> rows;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No equals or hashCode is defined, so two entries with the same id compare equal only when
     * they are the same object.
     */
    public static class RowsBean {

        private String fileTypeName;
        private String fileTypeId;

        public String getFileTypeName() {
            return fileTypeName;
        }

        public void setFileTypeName(String fileTypeName) {
            this.fileTypeName = fileTypeName;
        }

        public String getFileTypeId() {
            return fileTypeId;
        }

        public void setFileTypeId(String fileTypeId) {
            this.fileTypeId = fileTypeId;
        }
    }
}
