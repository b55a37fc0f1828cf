/*
 * Wraps one entry of a mixed folder-and-file list for the adapter library's MultiItemEntity
 * interface: itemType should be TYPE_FOLDER (0) or TYPE_FILE (1), with the matching payload in
 * childrenBean or rowsBean. getItemType returns whatever setItemType stored.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LedgerBean implements MultiItemEntity {


    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;

    @Override
    public String toString() {
        return "LedgerBean{" +
                "itemType=" + itemType +
                ", childrenBean=" + childrenBean +
                ", rowsBean=" + rowsBean +
                '}';
    }

    /**
     * Defaults to 0, which equals TYPE_FOLDER, if setItemType is never called.
     */
    private int itemType;

    public BackLedgerBean.RowsBean.ChildrenBean getChildrenBean() {
        return childrenBean;
    }

    public void setChildrenBean(BackLedgerBean.RowsBean.ChildrenBean childrenBean) {
        this.childrenBean = childrenBean;
    }

    public LedgerFileBean.RowsBean getRowsBean() {
        return rowsBean;
    }

    public void setRowsBean(LedgerFileBean.RowsBean rowsBean) {
        this.rowsBean = rowsBean;
    }

    private BackLedgerBean.RowsBean.ChildrenBean childrenBean;
    private LedgerFileBean.RowsBean rowsBean;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
