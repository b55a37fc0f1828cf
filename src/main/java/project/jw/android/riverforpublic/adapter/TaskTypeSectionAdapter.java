/*
 * Binds a sectioned list of task types in which every entry is a TaskTypeSection, and the base
 * adapter routes header entries to convertHead and the others to convert. A header can carry a
 * hint after a dash, shown beside a hint icon. An item shows a name and a check-box image. The
 * checked state is not kept on the items. It lives in a set of adapter positions that the caller
 * supplies through setCheckedPositions.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;
import java.util.Set;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskTypeSection;

public class TaskTypeSectionAdapter extends BaseSectionQuickAdapter {

    /**
     * Holds adapter positions, compared against the holder's getAdapterPosition(). Null means
     * every item is drawn unchecked. The caller's own set object is kept, so changes the caller
     * makes to it appear once the affected rows are bound again.
     */
    private Set<Integer> checkedPositions;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object o) {
        TaskTypeSection item = (TaskTypeSection) o;

        bindItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity sectionEntity) {
        TaskTypeSection item = (TaskTypeSection) sectionEntity;

        bindHeader(helper, item);
    }

    public TaskTypeSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setCheckedPositions(Set<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }

    /**
     * Splits the header on "-". For example, "Name-Hint" shows "Name" as the header and "Hint" in
     * the visible hint views, while "Name" alone hides both hint views. A second dash is ignored
     * beyond the first two parts. A trailing dash, as in "Name-", leaves one part after split
     * drops the empty tail, so the whole text is shown with no hint. The header must be non-null.
     */
    protected void bindHeader(BaseViewHolder helper, TaskTypeSection item) {
        String tag_header = item.header;
        String[] split = tag_header.split("-");
        View icon_hint = helper.getView(R.id.icon_hint);
        TextView tv_hint = helper.getView(R.id.tv_hint);
        if (split.length == 1) {
            helper.setText(R.id.header, item.header);
            icon_hint.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.header, split[0]);
            icon_hint.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(split[1]);
        }
    }

    protected void bindItem(@NonNull BaseViewHolder helper, TaskTypeSection item) {
        helper.setText(R.id.tv_taskType, item.t.getName());
        ImageView imageView = helper.getView(R.id.imageView);

        // Both branches set a background so that a recycled row never keeps the check image of the
        // row it showed before.
        if (checkedPositions != null && checkedPositions.contains(helper.getAdapterPosition())) {
            imageView.setBackgroundResource(R.drawable.img_check_box_checked);
        } else {
            imageView.setBackgroundResource(R.drawable.img_check_box_uncheck);
        }
    }
}
