/*
 * Holds chart data: a String result, a single date string, three string lists and a message, each
 * with a plain getter and setter. The three lists are meant to be read together, but nothing here
 * checks their lengths.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class FourPlatformChartBean {

    private String result;
    private String date;
    /**
     * The three lists are separate references. A caller reading index i across all three must
     * first bound i by the shortest list, or it will throw IndexOutOfBoundsException.
     */
    private List<String> listDate;
    private List<String> listDateOneTask;
    private List<String> listDateTwoTask;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getListDate() {
        return listDate;
    }

    public void setListDate(List<String> listDate) {
        this.listDate = listDate;
    }

    public List<String> getListDateOneTask() {
        return listDateOneTask;
    }

    public void setListDateOneTask(List<String> listDateOneTask) {
        this.listDateOneTask = listDateOneTask;
    }

    public List<String> getListDateTwoTask() {
        return listDateTwoTask;
    }

    public void setListDateTwoTask(List<String> listDateTwoTask) {
        this.listDateTwoTask = listDateTwoTask;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
