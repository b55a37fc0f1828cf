/*
 * Holds an integer code, a message and a list of areas, each with an integer id, a name, a level
 * path and a post code.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class SelectAreaListBean {

    private int code;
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

        /**
         * Primitive int, so an area whose id was never set reads as 0 and can't be told apart from
         * an area with id 0.
         */
        private int areaId;
        private String areaName;
        private String areaLevelPath;
        /**
         * Kept as text, which preserves any leading zeros that an integer would drop.
         */
        private String postCode;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaLevelPath() {
            return areaLevelPath;
        }

        public void setAreaLevelPath(String areaLevelPath) {
            this.areaLevelPath = areaLevelPath;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }
    }
}
