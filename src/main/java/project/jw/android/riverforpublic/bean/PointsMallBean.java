/*
 * Holds a points-mall response: an int code, a message, and a data object wrapping two separate
 * lists of PointsMallListBean items, each list with its own total. Every level is a nullable
 * reference, so reading items means checking getData(), then getItemList() or getAllItemList(),
 * then getList(). The two wrappers have the same shape but are distinct types, so one cannot be
 * assigned to the other.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class PointsMallBean {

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

        private DataBean.ItemListBean itemList;
        /**
         * Filled independently of itemList; nothing here makes one list a subset of the other.
         */
        private DataBean.AllItemListBean allItemList;

        public DataBean.ItemListBean getItemList() {
            return itemList;
        }

        public void setItemList(DataBean.ItemListBean itemList) {
            this.itemList = itemList;
        }

        public DataBean.AllItemListBean getAllItemList() {
            return allItemList;
        }

        public void setAllItemList(DataBean.AllItemListBean allItemList) {
            this.allItemList = allItemList;
        }

        public static class AllItemListBean {

            private List<PointsMallListBean> list;
            /**
             * total is stored, not computed, so it can differ from list.size(). An unset total
             * reads as 0.
             */
            private int total;

            public List<PointsMallListBean> getList() {
                return list;
            }

            public void setList(List<PointsMallListBean> list) {
                this.list = list;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        public static class ItemListBean {

            /**
             * Same rule as AllItemListBean.total: stored, not derived from list.
             */
            private int total;
            private List<PointsMallListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<PointsMallListBean> getList() {
                return list;
            }

            public void setList(List<PointsMallListBean> list) {
                this.list = list;
            }
        }
    }
}
