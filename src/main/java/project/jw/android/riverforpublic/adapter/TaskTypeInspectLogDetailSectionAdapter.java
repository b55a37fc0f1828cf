/*
 * Shows a recorded inspection log, read-only and grouped into sections. Header rows show the
 * section title. Content rows show a check item with a two-button radio group and a text box, all
 * disabled. The first button is drawn as selected when the item has no content. The second is
 * drawn as selected when it has content, and that content is then shown in the box. The selected
 * look comes only from swapping the compound drawable and the text color; setChecked is never
 * called.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskTypeInspectLogBean;
import project.jw.android.riverforpublic.bean.TaskTypeInspectLogDetailSection;
import project.jw.android.riverforpublic.util.AppUtils;

/*****
 *       item 包含多个section类型，有子项
 */
public class TaskTypeInspectLogDetailSectionAdapter extends BaseSectionQuickAdapter {

    /**
     * layoutResId is used for content rows and sectionHeadResId for header rows. Every entry of
     * data is a TaskTypeInspectLogDetailSection.
     */
    public TaskTypeInspectLogDetailSectionAdapter(int layoutResId, int sectionHeadResId, List<TaskTypeInspectLogDetailSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // The section adapter routes header entries here and all other entries to convert.
        bindSectionHeader(helper, (TaskTypeInspectLogDetailSection) item);
    }

    protected void bindSectionHeader(BaseViewHolder helper, TaskTypeInspectLogDetailSection item) {
        helper.setText(R.id.header, item.header);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindSectionContent(helper, (TaskTypeInspectLogDetailSection) item);
    }

    protected void bindSectionContent(@NonNull BaseViewHolder helper, TaskTypeInspectLogDetailSection item) {
        // t holds the bean of a content entry; header entries never reach this method.
        TaskTypeInspectLogBean bean = item.t;
        helper.setText(R.id.tv_taskType, bean.getName());
        RadioGroup group = (RadioGroup) helper.getView(R.id.radioGroup);
        EditText et_type = (EditText) helper.getView(R.id.et_type);
        // The box and every radio child are disabled, so the recorded result cannot be changed
        // from this screen.
        et_type.setEnabled(false);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(false);
        }
        String defaultContent = bean.getContent();
        if (TextUtils.isEmpty(defaultContent)) {   // 没有内容
            // The radio group must have RadioButtons at child indexes 0 and 1, or these casts
            // fail.
            styleChecked((RadioButton) group.getChildAt(0));
            styleUnchecked((RadioButton) group.getChildAt(1));
            et_type.setVisibility(View.GONE);
            // The text is cleared so that a recycled row does not show an earlier item's content.
            et_type.setText("");
        } else {
            styleChecked((RadioButton) group.getChildAt(1));
            styleUnchecked((RadioButton) group.getChildAt(0));
            et_type.setVisibility(View.VISIBLE);
            et_type.setText(defaultContent);
        }
    }


    private void styleUnchecked(RadioButton radioButton) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_check_box_uncheck);
        // setCompoundDrawables draws nothing unless the bounds are set first. Here they are a 15dp
        // square, with 5dp between the icon and the text.
        drawable.setBounds(0, 0, AppUtils.dpToPx(mContext, 15), AppUtils.dpToPx(mContext, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(mContext, 5));
        radioButton.setCompoundDrawables(drawable, null, null, null);
        // Unselected buttons get grey text; styleChecked uses blue.
        radioButton.setTextColor(Color.parseColor("#878a8d"));
    }

    private void styleChecked(RadioButton radioButton) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_check_box_checked);
        drawable.setBounds(0, 0, AppUtils.dpToPx(mContext, 15), AppUtils.dpToPx(mContext, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(mContext, 5));
        radioButton.setCompoundDrawables(drawable, null, null, null);
        radioButton.setTextColor(Color.parseColor("#009aff"));
    }
}
