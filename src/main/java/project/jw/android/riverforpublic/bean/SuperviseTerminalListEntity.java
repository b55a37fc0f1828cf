/*
 * Wraps either a terminal row or a company row so that both kinds can sit in one list for a
 * com.chad.library multi-item adapter, which picks a view type from getItemType. Each constructor
 * sets only one bean and leaves the other null. itemType is stored as given and is not checked
 * against TERMINAL or COMPANY, so callers must pass the value that matches the bean.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SuperviseTerminalListEntity implements MultiItemEntity {

    public final static int TERMINAL = 1;
    public final static int COMPANY = 2;

    private int itemType;
    private SuperviseTerminalListTerminalBean.DataBean.ListBean terminalBean;
    private SuperviseTerminalListCompanyBean.DataBean.ListBean companyBean;

    /**
     * Passing a bare null as the second argument does not compile, because both constructors would
     * match; a typed null selects one of them.
     */
    public SuperviseTerminalListEntity(int itemType, SuperviseTerminalListTerminalBean.DataBean.ListBean terminalBean) {
        this.itemType = itemType;
        this.terminalBean = terminalBean;
    }

    public SuperviseTerminalListEntity(int itemType, SuperviseTerminalListCompanyBean.DataBean.ListBean companyBean) {
        this.itemType = itemType;
        this.companyBean = companyBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SuperviseTerminalListTerminalBean.DataBean.ListBean getTerminalBean() {
        return terminalBean;
    }

    public SuperviseTerminalListCompanyBean.DataBean.ListBean getCompanyBean() {
        return companyBean;
    }
}
