/*
 * Holds a reply made of a numeric code, a message and a flat list of water bodies. Each water body
 * carries only an id, a name and a grade text. Unlike ClaimRiverListBean, there is no total or
 * page wrapper; the list itself is the data.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class LowReachListBean {

    private int code;
    /**
     * Null until set. setData keeps the given list itself, not a copy.
     */
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

        private String waterId;
        private String waterName;
        private String waterGradeStr;

        public String getWaterId() {
            return waterId;
        }

        public void setWaterId(String waterId) {
            this.waterId = waterId;
        }

        public String getWaterName() {
            return waterName;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public String getWaterGradeStr() {
            return waterGradeStr;
        }

        public void setWaterGradeStr(String waterGradeStr) {
            this.waterGradeStr = waterGradeStr;
        }
    }
}
