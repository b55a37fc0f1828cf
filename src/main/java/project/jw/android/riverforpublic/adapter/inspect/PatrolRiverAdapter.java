/*
 * Binds the user's own water bodies in a patrol list. The name label, code label and size row all
 * depend on the water type ("1" river, "2" lake, "3" reservoir). The patrol button reads either
 * "go" or "continue" depending on whether a record id is present. The delete icon and the patrol
 * button are registered as child clicks, so they reach the adapter's OnItemChildClickListener
 * together with the row position.
 */
package project.jw.android.riverforpublic.adapter.inspect;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.InspectListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class PatrolRiverAdapter extends BaseQuickAdapter<InspectListBean.DataBean.OwnWaterInfoResListBean, BaseViewHolder> {

    public PatrolRiverAdapter() {
        super(R.layout.recycler_item_patrol_river_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, InspectListBean.DataBean.OwnWaterInfoResListBean bean) {
        // The labels come from getNameLabel and getCodeLabel and are placed in front of the
        // values. For example, type "2" with the name "X" shows "湖泊名称：X".
        holder.setText(R.id.tv_water_name, getNameLabel(bean.getWaterType()) + bean.getWaterName())
                .setText(R.id.tv_code_key, getCodeLabel(bean.getWaterType()))
                .setText(R.id.tv_code, bean.getWaterCode())
                .setText(R.id.tv_grade, bean.getGrade())
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.tv_to_patrol);
        TextView tvSizeKey = holder.getView(R.id.tv_size_key);
        TextView tvSize = holder.getView(R.id.tv_size);
        // Type "1" shows its length in km. Types "2" and "3" share the area branch in k㎡. An empty
        // value shows "--". An unknown type gets a generic label and empty text, so a recycled row
        // never keeps the previous item's size.
        switch (bean.getWaterType()) {
            case "1"://河道
                tvSizeKey.setText("长度");
                if (!TextUtils.isEmpty(bean.getReachLeng())) {
                    tvSize.setText(bean.getReachLeng() + "km");
                } else {
                    tvSize.setText("--");
                }
                break;
            case "2"://湖泊
            case "3"://水库
                tvSizeKey.setText("面积");
                if (!TextUtils.isEmpty(bean.getArea())) {
                    tvSize.setText(bean.getArea() + "k㎡");
                } else {
                    tvSize.setText("--");
                }
                break;
            default:
                tvSizeKey.setText("大小");
                tvSize.setText("");
                break;
        }
        CustomTextView textView = holder.getView(R.id.tv_to_patrol);
        // An empty or null recordId gives "去巡查" (go patrol); any recordId gives "继续巡查" (continue
        // patrol).
        if (TextUtils.isEmpty(bean.getRecordId())) {
            textView.setText("去巡查");
        } else {
            textView.setText("继续巡查");
        }
    }

    /**
     * Maps the water type to the label shown before the code value and falls back to a generic
     * water-body label. Like getNameLabel, it needs a non-null type for the switch.
     */
    private String getCodeLabel(String waterType) {
        String label = "";
        switch (waterType) {
            case "1"://河道
                label = "河道编码：";
                break;
            case "2"://湖泊
                label = "湖泊编码：";
                break;
            case "3"://水库
                label = "水库编码：";
                break;
            default:
                label = "水体编码：";
                break;
        }
        return label;
    }

    private String getNameLabel(String waterType) {
        String label = "";
        switch (waterType) {
            case "1"://河道
                label = "河道名称：";
                break;
            case "2"://湖泊
                label = "湖泊名称：";
                break;
            case "3"://水库
                label = "水库名称：";
                break;
            default:
                label = "水体名称：";
                break;
        }
        return label;
    }
}
