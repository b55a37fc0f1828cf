/*
 * Holds an online-status response: result and message strings, a list of entries that each have an
 * id and a lonLat string, and a separate onlineCount.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class OperationOnlineBean {

    private String result;
    private List<OnlineListBean> onlineList;
    /**
     * Stored on its own, not computed from onlineList, so it can differ from onlineList.size(). An
     * unset count reads as 0.
     */
    private int onlineCount;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<OnlineListBean> getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(List<OnlineListBean> onlineList) {
        this.onlineList = onlineList;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class OnlineListBean {

        /**
         * Kept as a single String; nothing here splits it into numbers.
         */
        private String lonLat;
        private String id;

        public String getLonLat() {
            return lonLat;
        }

        public void setLonLat(String lonLat) {
            this.lonLat = lonLat;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
