/*
 * Binds a ledger table row whose columns are chosen at runtime. The column names passed in are
 * used to read matching field values from each row bean, and up to four values fill fixed text
 * views in order.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LedgerTableDataBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class LedgerTableDataAdapter extends BaseQuickAdapter<LedgerTableDataBean.RowsBean, BaseViewHolder> {

    /**
     * Column names, in display order. The constructor takes a raw List and stores it unchecked, so
     * callers must pass strings.
     */
    private List<String> columns;

    public LedgerTableDataAdapter(List columns) {
        super(R.layout.activity_item_ledger_table_data);
        this.columns = columns;
    }

    @Override
    protected void convert(BaseViewHolder helper, LedgerTableDataBean.RowsBean item) {
        bindRow(helper, item);
    }

    protected void bindRow(BaseViewHolder helper, LedgerTableDataBean.RowsBean item) {
        try {
            // getFieldValues reads the row's values for the names in columns. It can throw
            // IllegalAccessException, which is caught below.
            List<String> items = AppUtils.getFieldValues(item, columns);
            int size = items.size();
            // Each case fills the first size views in order. Three values fill tv_item_1 to
            // tv_item_3 and leave tv_item_4 untouched. Sizes above four match no case, so nothing
            // is written.
            switch (size) {
                case 0:
                    break;
                case 1:
                    helper.setText(R.id.tv_item_1, items.get(0));
                    break;
                case 2:
                    helper.setText(R.id.tv_item_1, items.get(0));
                    helper.setText(R.id.tv_item_2, items.get(1));
                    break;
                case 3:
                    helper.setText(R.id.tv_item_1, items.get(0));
                    helper.setText(R.id.tv_item_2, items.get(1));
                    helper.setText(R.id.tv_item_3, items.get(2));
                    break;
                case 4:
                    helper.setText(R.id.tv_item_1, items.get(0));
                    helper.setText(R.id.tv_item_2, items.get(1));
                    helper.setText(R.id.tv_item_3, items.get(2));
                    helper.setText(R.id.tv_item_4, items.get(3));
                    break;
            }
        } catch (IllegalAccessException e) {
            // On failure the row is left unbound and the stack trace is only printed.
            e.printStackTrace();
        }
    }
}
