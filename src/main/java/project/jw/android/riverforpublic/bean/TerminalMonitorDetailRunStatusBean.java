/*
 * Holds a response with result and message strings and a list of rows. Each row gives an equipment
 * name with run and fail values, all kept as Strings.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class TerminalMonitorDetailRunStatusBean {

    private String result;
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

    public static class RowsBean {

        private String equipmentName;
        /**
         * run and fail are Strings, so any counting or comparison has to parse them first; a null
         * or non-numeric value is stored as is.
         */
        private String run;
        private String fail;

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public String getRun() {
            return run;
        }

        public void setRun(String run) {
            this.run = run;
        }

        public String getFail() {
            return fail;
        }

        public void setFail(String fail) {
            this.fail = fail;
        }
    }
}
