/*
 * Runs an editable inspection-log form grouped into sections. Each content row has a check item
 * name, a two-button radio group (first: no content, second: with content) and a text box that is
 * shown only for the second option. contentMap, keyed by item name, holds the form's state: an
 * entry means the second option is chosen, and its value is the trimmed text. Binding restores a
 * row from the map. A per-row TextWatcher writes typed text back to the map, and the radio
 * listener adds or removes the entry. Items that share a name share one entry.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.HashMap;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TaskTypeBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.util.AppUtils;

public class TaskTypeInspectLogSectionAdapter extends BaseSectionQuickAdapter {
    // 检查项名称 -> 填写内容
    public HashMap<String, String> contentMap = new HashMap<>();

    public TaskTypeInspectLogSectionAdapter(int layoutResId, int sectionHeadResId, List<TaskTypeSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindSectionHeader(helper, (TaskTypeSection) item);
    }

    protected void bindSectionHeader(BaseViewHolder helper, TaskTypeSection item) {
        helper.setText(R.id.header, item.header);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindSectionContent(helper, (TaskTypeSection) item);
    }

    protected void bindSectionContent(@NonNull BaseViewHolder helper, TaskTypeSection item) {
        final TaskTypeBean bean = item.t;
        helper.setText(R.id.tv_taskType, bean.getName());
        final int type = bean.getType();
        RadioGroup group = (RadioGroup) helper.getView(R.id.radioGroup);
        final EditText et_type = (EditText) helper.getView(R.id.et_type);
        // Asking the parent not to intercept lets the box scroll its own text inside the list.
        // Returning false still lets the EditText handle the touch itself.
        et_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // A recycled row's box still carries the watcher of the item it showed before: it goes, so
        // the text typed here reaches this item alone.
        if (et_type.getTag() instanceof ContentWatcher) {
            et_type.removeTextChangedListener((ContentWatcher) et_type.getTag());
        }
        // The text is restored after the old watcher is removed and before the new one is added,
        // so restoring it writes nothing back to the map.
        et_type.setText(contentMap.containsKey(bean.getName()) ? contentMap.get(bean.getName()) : "");
        // The watcher holds this item's name and the same map object. The tag keeps the watcher so
        // it can be removed when the row is bound again.
        ContentWatcher watcher = new ContentWatcher(helper, contentMap, bean.getName());
        et_type.addTextChangedListener(watcher);
        et_type.setTag(watcher);
        // The listener is set before a button is checked. An item with a stored entry gets the
        // content option, any other the first button; onRadioChanged then sets the row's state.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The listener captures this bind's bean name and replaces the one set for the
                // item this row showed before.
                onRadioChanged(radioGroup, et_type, type, bean.getName());
            }
        });
        ((RadioButton) group.getChildAt(contentMap.containsKey(bean.getName()) ? 1 : 0)).setChecked(true);
    }

    /**
     * Walks every button in the group and styles it as checked or unchecked. Checking index 1
     * shows the box and stores its current trimmed text, so the map gains an entry before anything
     * is typed. For example, box text " x " is stored as "x". Checking index 0 hides the box and
     * removes the entry.
     */
    private void onRadioChanged(RadioGroup radioGroup, EditText et_type, int type, String name) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.isChecked()) {
                styleChecked(rb);
                // The text color is set here because this class's style helpers change only the
                // drawable.
                rb.setTextColor(Color.parseColor("#009aff"));
                if (i == 1) {
                    et_type.setVisibility(View.VISIBLE);
                    String content = et_type.getText().toString().trim();
                    contentMap.put(name, TextUtils.isEmpty(content) ? "" : content);
                } else {
                    et_type.setVisibility(View.GONE);
                    contentMap.remove(name);
                }
            } else {
                styleUnchecked(rb);
                rb.setTextColor(Color.parseColor("#878a8d"));
            }
        }
    }

    private void styleUnchecked(RadioButton radioButton) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_check_box_uncheck);
        drawable.setBounds(0, 0, AppUtils.dpToPx(mContext, 15), AppUtils.dpToPx(mContext, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(mContext, 5));
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    private void styleChecked(RadioButton radioButton) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_check_box_checked);
        drawable.setBounds(0, 0, AppUtils.dpToPx(mContext, 15), AppUtils.dpToPx(mContext, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(mContext, 5));
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Copies each edit of a row's box into the shared map under the item name.
     */
    public class ContentWatcher implements TextWatcher {
        public BaseViewHolder holder;
        public HashMap<String, String> contents;
        public String taskName;

        public ContentWatcher(BaseViewHolder holder, HashMap<String, String> contents, String taskName) {
            this.holder = holder;
            this.contents = contents;
            this.taskName = taskName;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // holder is only tested for null; the map write does not use it.
            if (holder != null && contents != null) {
                // Each edit overwrites the entry with the trimmed text. Prefixing "" turns a null
                // taskName into the key "null".
                contents.put("" + taskName, editable.toString().trim());
            }
        }
    }

}
