/*
 * Shows operation terminals and operating companies mixed in one RecyclerView. A multi-type
 * delegate asks each entity for its item type, and types 1 and 2 each pick a registered row
 * layout. convert then binds by the holder's view type. Each row type also exposes its own button
 * to the adapter's child-click listener. An entity must carry the bean that matches its type,
 * because only that bean is read.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SuperviseTerminalListEntity;

public class SuperviseTerminalListAdapter extends BaseQuickAdapter {

    public SuperviseTerminalListAdapter(List<SuperviseTerminalListEntity> data) {
        super(data);
        // The delegate is installed first because the registrations below are made on the object
        // that getMultiTypeDelegate returns.
        setMultiTypeDelegate(new MultiTypeDelegate<SuperviseTerminalListEntity>() {
            @Override
            protected int getItemType(SuperviseTerminalListEntity item) {
                return resolveItemType(item);
            }

            protected int resolveItemType(SuperviseTerminalListEntity item) {
                return item.getItemType();
            }
        });

        // Type 1 is a terminal row and type 2 is a company row. These values must match the cases
        // in bindTerminal.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.recycler_item_supervise_terminal_list)
                .registerItemType(2, R.layout.recycler_item_supervise_company_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTerminal(holder, (SuperviseTerminalListEntity) item);
    }

    //绑定运维终端视图
    protected void bindTerminal(BaseViewHolder holder, SuperviseTerminalListEntity item) {
        // The view type here is the value the delegate took from the entity. A type other than 1
        // or 2 falls to default and binds nothing.
        switch (holder.getItemViewType()) {
            case 1:
                // A terminal row reads only getTerminalBean(). addOnClickListener sends taps on
                // the supervise button to the adapter's OnItemChildClickListener.
                holder.setText(R.id.tv_terminal_name, item.getTerminalBean().getTerName())
                        .setText(R.id.tv_institution, item.getTerminalBean().getTownName())
                        .setText(R.id.tv_company_name, "运维单位：" + item.getTerminalBean().getSupCompany())
                        .setText(R.id.tv_person, "运维人员：" + item.getTerminalBean().getBeSupervisor())
                        .addOnClickListener(R.id.tv_supervise_to_terminal);
                break;
            case 2:
                // A company row reads only getCompanyBean(). Its layout reuses the
                // tv_terminal_name id for the company name.
                holder.setText(R.id.tv_terminal_name, item.getCompanyBean().getSupCompany())
                        .addOnClickListener(R.id.tv_supervise_to_company);
                break;
            default:
                break;
        }
    }
}
