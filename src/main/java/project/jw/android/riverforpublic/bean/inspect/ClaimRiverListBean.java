/*
 * Carries a reply made of a numeric code, a message and a data part; the data part holds a list of
 * water bodies plus a total count. The layers nest three deep: the outer bean owns a DataBean,
 * which owns a list of ListBean entries. Each entry has an id, type, image, name, grade text,
 * institution name and an isUpper value kept as a string. A caller reaching the entries has to
 * step through getData and then getList, and either of those is null until it has been set.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class ClaimRiverListBean {

    /**
     * A primitive int, so an unset code reads as 0 rather than null.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Held apart from the list, so it can differ from list.size(). The two are never checked
         * against each other here.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class ListBean {

            private String waterId;
            private String waterType;
            private String waterImage;
            private String waterName;
            private String waterGradeStr;
            private String insName;
            /**
             * A String rather than a boolean. It holds whatever the setter was given, and nothing
             * in this bean interprets it.
             */
            private String isUpper;

            public String getWaterId() {
                return waterId;
            }

            public void setWaterId(String waterId) {
                this.waterId = waterId;
            }

            public String getWaterType() {
                return waterType;
            }

            public void setWaterType(String waterType) {
                this.waterType = waterType;
            }

            public String getWaterImage() {
                return waterImage;
            }

            public void setWaterImage(String waterImage) {
                this.waterImage = waterImage;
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

            public String getInsName() {
                return insName;
            }

            public void setInsName(String insName) {
                this.insName = insName;
            }

            public String getIsUpper() {
                return isUpper;
            }

            public void setIsUpper(String isUpper) {
                this.isUpper = isUpper;
            }
        }
    }
}
