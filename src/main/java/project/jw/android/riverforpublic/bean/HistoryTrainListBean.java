/*
 * Holds only an empty nested row type; neither type has fields or methods.
 */
package project.jw.android.riverforpublic.bean;

public class HistoryTrainListBean {

    public static class RowsBean {
    }
}
