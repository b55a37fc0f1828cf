/*
 * Carries a result string, a message and two lists of strings, issueType and listTask, each set
 * and read through unchecked accessors that return the stored list itself.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class StatisticComplainBean {

    private String result;
    /**
     * Nothing keeps this list and listTask the same length; a caller pairing them by index must
     * bound it by both sizes, since 3 types and 2 tasks leave index 2 unmatched.
     */
    private List<String> issueType;
    private List<String> listTask;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<String> getIssueType() {
        return issueType;
    }

    public void setIssueType(List<String> issueType) {
        this.issueType = issueType;
    }

    public List<String> getListTask() {
        return listTask;
    }

    public void setListTask(List<String> listTask) {
        this.listTask = listTask;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
