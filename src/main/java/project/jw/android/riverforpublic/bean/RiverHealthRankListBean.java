/*
 * Holds a result string, a message and a list of rows; each row has a name, a picture string, a
 * rate and three further values named health, halfhealth and unhealth, all kept as text.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RiverHealthRankListBean {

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
        private String picture;
        /**
         * The rate is stored unparsed as text, so any number formatting or parsing happens in the
         * caller.
         */
        private String rate;
        private String health;
        /**
         * Field and accessor names use lower-case halfhealth, so getHalfhealth and setHalfhealth
         * are the names to call.
         */
        private String halfhealth;
        private String unhealth;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getHealth() {
            return health;
        }

        public void setHealth(String health) {
            this.health = health;
        }

        public String getHalfhealth() {
            return halfhealth;
        }

        public void setHalfhealth(String halfhealth) {
            this.halfhealth = halfhealth;
        }

        public String getUnhealth() {
            return unhealth;
        }

        public void setUnhealth(String unhealth) {
            this.unhealth = unhealth;
        }
    }
}
