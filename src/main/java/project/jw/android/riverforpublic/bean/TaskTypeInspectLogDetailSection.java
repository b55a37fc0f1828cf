/*
 * Adapts TaskTypeInspectLogBean to the library's SectionEntity so a sectioned list can mix titled
 * header entries, built by the first constructor, with item entries that each wrap one bean.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TaskTypeInspectLogDetailSection extends SectionEntity<TaskTypeInspectLogBean> {
    public TaskTypeInspectLogDetailSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TaskTypeInspectLogDetailSection(TaskTypeInspectLogBean datasBean) {
        super(datasBean);
    }
}
