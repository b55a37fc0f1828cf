/*
 * Holds a result and message string with a data list of DataBean points, each pairing levelInner
 * and levelOuter float values with a y string, all behind plain accessors.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class WaterRecordBean {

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

        /**
         * levelInner and levelOuter are primitive floats, so an unset level reads 0.0 and cannot
         * be told from a real reading of 0.0; they are not rounded or range-checked here.
         */
        private float levelInner;
        private String y;
        private float levelOuter;

        public float getLevelInner() {
            return levelInner;
        }

        public void setLevelInner(float levelInner) {
            this.levelInner = levelInner;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public float getLevelOuter() {
            return levelOuter;
        }

        public void setLevelOuter(float levelOuter) {
            this.levelOuter = levelOuter;
        }
    }
}
