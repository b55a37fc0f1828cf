/*
 * Holds a result string, a message string and a list of rows, each a name paired with an integer
 * ruleId; the getters and setters only store and return values.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralLocalPointsTypeBean {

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

        private String name;
        /**
         * ruleId is a primitive int, so a row whose id was never set reads as 0 rather than null,
         * and that cannot be told apart from a real id of zero.
         */
        private int ruleId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }
    }
}
