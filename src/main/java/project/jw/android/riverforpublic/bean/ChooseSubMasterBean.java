/*
 * Holds result and message strings and a List of DataBean entries, each with a name, an int id and
 * a String insId. Setters store the references directly and getters return them unchanged, so the
 * list is shared with whoever set it.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ChooseSubMasterBean {

    private String result;
    private List<DataBean> data;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String name;
        /**
         * The int id defaults to 0 when unset, while insId is a String that stays null. The two
         * ids are independent fields, and nothing keeps them consistent.
         */
        private int id;
        private String insId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInsId() {
            return insId;
        }

        public void setInsId(String insId) {
            this.insId = insId;
        }
    }
}
