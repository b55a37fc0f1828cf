/*
 * Pairs a name with a count. count is a String, so numeric use needs parsing, and a non-number is
 * stored as is.
 */
package project.jw.android.riverforpublic.bean;

public class LedgerStatisticsBean {

    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
