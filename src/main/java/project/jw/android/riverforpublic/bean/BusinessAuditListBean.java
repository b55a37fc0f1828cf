/*
 * Holds a list reply of merchants under audit. Its top level uses an int code and a message
 * instead of a result string, and its data object carries an int total and the list. Each entry
 * has an int merchant id, name, telephone, address, avatar string and an int audit state.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class BusinessAuditListBean {

    /**
     * An int, so a reply that never set it reads as 0; it is the only status field here.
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

        /**
         * An unset total reads as 0, and nothing here ties it to the list's size.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int merchantId;
            private String name;
            private String telephone;
            private String address;
            /**
             * userAvatar is stored as a plain string and is not checked here.
             */
            private String userAvatar;
            /**
             * A bare int with no named values here. An unset state reads as 0, exactly like a
             * state sent as 0.
             */
            private int auditState;

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public int getAuditState() {
                return auditState;
            }

            public void setAuditState(int auditState) {
                this.auditState = auditState;
            }
        }
    }
}
