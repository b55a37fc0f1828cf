/*
 * Wraps a result string and a msg around one data object, which in turn carries an update time and
 * a list of rows; each row holds its own result text plus an avatar, a water name and a user name.
 * Reading a row means going through getData() then getRows(), and either returns null when never
 * set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class RedBlackListBean2 {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String updateTime;
        /**
         * The qualified name DataBean.RowsBean here is the same nested type as plain RowsBean.
         */
        private List<DataBean.RowsBean> rows;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * This result belongs to a single row and is separate from the outer result field of
             * the enclosing class; the two are set independently.
             */
            private String result;
            private String avatar;
            private String waterName;
            private String userName;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
