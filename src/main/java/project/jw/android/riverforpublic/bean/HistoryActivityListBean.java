/*
 * Declares an outer class and a nested RowsBean, and neither of them holds a field or adds a
 * method.
 */
package project.jw.android.riverforpublic.bean;

public class HistoryActivityListBean {

    public static class RowsBean {
    }
}
