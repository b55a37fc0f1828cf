/*
 * Holds a list of pumps, each a numeric pumpId with a name. Unlike the other list holders here, it
 * has no result or message field.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PumpBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * Reads 0 when absent.
         */
        private int pumpId;
        private String name;

        public int getPumpId() {
            return pumpId;
        }

        public void setPumpId(int pumpId) {
            this.pumpId = pumpId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
