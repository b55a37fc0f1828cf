/*
 * Holds a result string, a message and two string lists, listCount and listDateRiverHead, reached
 * through plain accessors that return the stored lists as they are.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class StatisticSystemBean {

    private String result;
    /**
     * Counts arrive as strings and are not tied in length to listDateRiverHead; reading both with
     * get(i) needs i below the shorter size, or List.get throws IndexOutOfBoundsException.
     */
    private List<String> listCount;
    private List<String> listDateRiverHead;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<String> getListCount() {
        return listCount;
    }

    public void setListCount(List<String> listCount) {
        this.listCount = listCount;
    }

    public List<String> getListDateRiverHead() {
        return listDateRiverHead;
    }

    public void setListDateRiverHead(List<String> listDateRiverHead) {
        this.listDateRiverHead = listDateRiverHead;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
