/*
 * Declares only a nested, empty RowsBean; it holds no data.
 */
package project.jw.android.riverforpublic.bean;

public class AnnouncementListBean {

    public static class RowsBean {
    }
}
