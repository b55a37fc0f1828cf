/*
 * Same pattern for TaskTypeBean: the first constructor makes a header entry with a title, the
 * second makes an item entry holding one bean.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TaskTypeSection  extends SectionEntity<TaskTypeBean> {
    public TaskTypeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TaskTypeSection(TaskTypeBean datasBean) {
        super(datasBean);
    }

}
