/*
 * Holds a result string, a message and a list of RowsBean entries, each with an int
 * steeringArrayId and four strings for an item name, river name, creation time and status text.
 * Every value passes through unchanged getter/setter pairs.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SuperiorSupervisorListBean {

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

        /**
         * The only int in a row, so it reads 0 when never set, and a caller cannot tell that apart
         * from a real id of 0.
         */
        private int steeringArrayId;
        private String itemName;
        private String riverName;
        /**
         * Kept as text; sorting rows by it as strings only matches numeric order when every value
         * has the same width, since "10" sorts before "9".
         */
        private String createTime;
        /**
         * Status comes as ready-made text; no code-to-label mapping is done here.
         */
        private String arrayStatusStr;

        public int getSteeringArrayId() {
            return steeringArrayId;
        }

        public void setSteeringArrayId(int steeringArrayId) {
            this.steeringArrayId = steeringArrayId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getRiverName() {
            return riverName;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getArrayStatusStr() {
            return arrayStatusStr;
        }

        public void setArrayStatusStr(String arrayStatusStr) {
            this.arrayStatusStr = arrayStatusStr;
        }
    }
}
