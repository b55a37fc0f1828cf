/*
 * Fills each row of a personnel list with the person's name, role, region and area of
 * responsibility, and colors the role badge by administrative grade. BaseQuickAdapter inflates the
 * constructor's layout and calls convert per item, and convert delegates to
 * bindSubsidiaryUserItem. Because the badge color is set on every bind, a recycled row never keeps
 * the previous person's color.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PersonalDataBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class IntegralSubsidiaryUserListAdapter extends BaseQuickAdapter<PersonalDataBean.RowsBean, BaseViewHolder> {

    public IntegralSubsidiaryUserListAdapter() {
        super(R.layout.recycler_item_integral_subsidiary_user_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PersonalDataBean.RowsBean personalDataBean) {
        bindSubsidiaryUserItem(baseViewHolder,personalDataBean);
    }

    protected void bindSubsidiaryUserItem(BaseViewHolder baseViewHolder, PersonalDataBean.RowsBean personalDataBean){
        // The institution is shown after a fixed label for the region it belongs to.
        baseViewHolder.setText(R.id.tv_name, personalDataBean.getName())
                .setText(R.id.tv_role,personalDataBean.getRole())
                .setText(R.id.tv_institution,"所属区划："+personalDataBean.getInstitution());
        TextView tvRiver =  baseViewHolder.getView(R.id.tv_river);
        // The area text starts with a fixed label. Then the reach name and the lake name are each
        // appended only when non-empty, one after the other with nothing between them. If both are
        // empty, only the label is shown.
        String s = "管辖范围：";
        if(!TextUtils.isEmpty(personalDataBean.getReachName())){
            s = s+ personalDataBean.getReachName();
        }
        if(!TextUtils.isEmpty(personalDataBean.getLakeName())){
            s = s + personalDataBean.getLakeName();
        }
        tvRiver.setText(s);

        // The tv_role view must be a CustomTextView in the layout, or this cast fails. Its fill
        // color is set from the grade string.
        CustomTextView customTextView = (CustomTextView)baseViewHolder.getView(R.id.tv_role);
        switch (personalDataBean.getGrade()){
            case "省级":
                customTextView.setSolidColor(Color.parseColor("#FF5B00"));
                break;
            case "市级" :
                customTextView.setSolidColor(Color.parseColor("#FF9E12"));
                break;
            case "县级" :
                customTextView.setSolidColor(Color.parseColor("#FFCF11"));
                break;
            case "镇级" :
                customTextView.setSolidColor(Color.parseColor("#5ED523"));
                break;
            case "村级" :
                customTextView.setSolidColor(Color.parseColor("#61D9FB"));
                break;
            // Any grade not listed, including a blank one, gets the same color as the village
            // level.
            default:
                customTextView.setSolidColor(Color.parseColor("#61D9FB"));
                break;
        }
    }
}
