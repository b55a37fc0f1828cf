/*
 * Lists candidate subordinates and marks the selected ones from a set of adapter positions owned
 * by the caller, not from a flag on each bean. The caller may mutate that shared set or swap it
 * with setCheckedPositions, and must refresh the list itself, since neither does anything here to
 * trigger a redraw.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ChooseSubMasterBean;

/**
 * 选择下级人员列表的适配器
 */

public class ChooseSubMasterAdapter extends BaseQuickAdapter<ChooseSubMasterBean.DataBean, BaseViewHolder> {

    private Set<Integer> checkedPositions;


    public ChooseSubMasterAdapter(Set<Integer> set) {
        super(R.layout.recycler_item_choose_sub_master);
        checkedPositions = set;
    }

    public void setCheckedPositions(Set<Integer> set) {
        this.checkedPositions = set;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChooseSubMasterBean.DataBean item) {
        bindMaster(helper, item);
    }

    protected void bindMaster(BaseViewHolder helper, ChooseSubMasterBean.DataBean item) {
        TextView tv_master_name = helper.getView(R.id.tv_master_name);
        tv_master_name.setText(item.getName());


        ImageView iv_isChecked = helper.getView(R.id.iv_isChecked);

        // Positions in the set get the visible tick and a blue name; the rest get an INVISIBLE
        // tick, which keeps its space so names stay aligned, and dark grey text. A null set leaves
        // every row unchecked.
        if (checkedPositions != null && checkedPositions.contains(helper.getAdapterPosition())) {
            //根据集合限制图标的显示或隐藏，及图片的颜色
            iv_isChecked.setVisibility(View.VISIBLE);
            tv_master_name.setTextColor(Color.parseColor("#019AFF"));

        } else {
            iv_isChecked.setVisibility(View.INVISIBLE);
            tv_master_name.setTextColor(Color.parseColor("#2E2C2C"));

        }

    }
}
