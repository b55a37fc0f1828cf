/*
 * Supplies task type data for pickers and lists: eight fixed category names with numeric string
 * codes, sectioned task type lists, and status labels. The sectioned lists come from the first
 * LitePal JsonBean row whose key is "taskType", parsed by Gson into TaskTypeTreeBean. When no such
 * row exists, a built-in three-group list is returned instead. Every returned list is flat: a
 * header section for each group, followed directly by one item section per child task type, with
 * groups in source order.
 */
package project.jw.android.riverforpublic.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.bean.JsonBean;
import project.jw.android.riverforpublic.bean.TaskTypeBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.bean.TaskTypeTreeBean;

public class TaskTypeHelper {

    /**
     * A new list is built on each call. Its order matches getTypeCode, so the first name maps to
     * "1" and the last to "8".
     */
    public static List<String> getTaskTypeNames() {
        List<String> list = new ArrayList<>();

        list.add("投诉问题处理");
        list.add("巡查工作开展");
        list.add("重点项目推进");
        list.add("综合工作考核");
        list.add("人大监督");
        list.add("今日聚焦");
        list.add("任务转发");
        list.add("其他");

        return list;
    }

    public static String getTypeCode(String taskTypeName){
        String code = "";
        // taskTypeName must be non-null, because a switch on a null String throws
        // NullPointerException. Any name not listed gives an empty code.
        switch (taskTypeName) {
            case "投诉问题处理":
                code = "1";
                break;
            case "巡查工作开展":
                code = "2";
                break;
            case "重点项目推进":
                code = "3";
                break;
            case "综合工作考核":
                code = "4";
                break;
            case "人大监督":
                code = "5";
                break;
            case "今日聚焦":
                code = "6";
                break;
            case "任务转发":
                code = "7";
                break;
            case "其他":
                code = "8";
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * 获取所有任务类型(sectionHeader + 任务类型)
     */
    public static List<TaskTypeSection> getTaskTypeSections() {
        // Only the first matching row is used, and any other rows with the same key are ignored.
        List<JsonBean> dataList = DataSupport.where("key = ?", "taskType").find(JsonBean.class);
        if (dataList.size() > 0){
            return parseTaskTypeSections(dataList.get(0).getJson());
        } else {
            // With no stored row, the built-in default groups are returned.
            return getDefaultTaskTypeSections();
        }
    }

    /**
     * 获取所有任务类型(sectionHeader + 任务类型)
     * @param isWithLimitTime 是否带限时时间
     */
    public static List<TaskTypeSection> getTaskTypeSectionsWithTime(boolean isWithLimitTime) {
        // isWithLimitTime only changes headers built from stored JSON; the fallback is the same
        // default list as getTaskTypeSections.
        List<JsonBean> dataList = DataSupport.where("key = ?", "taskType").find(JsonBean.class);
        if (dataList.size() > 0){
            return parseTaskTypeSectionsWithTime(dataList.get(0).getJson(), isWithLimitTime);
        } else {
            return getDefaultTaskTypeSections();
        }
    }

    private static List<TaskTypeSection> parseTaskTypeSections(String jsonData) {
        List<TaskTypeSection> results = new ArrayList<>();

        Gson gson = new Gson();
        // The JSON must hold a data array of groups, each with a name and a children array. Here
        // the header shows the group name unchanged.
        TaskTypeTreeBean typeTree = gson.fromJson(jsonData, TaskTypeTreeBean.class);
        List<TaskTypeTreeBean.DataBean> dataBeanList = typeTree.getData();
        for (int i = 0; i < dataBeanList.size(); i++){
            TaskTypeTreeBean.DataBean dataBean = dataBeanList.get(i);
            // section 要显示的标题
            String name = dataBean.getName();

            // The true flag marks this section as a header that holds only text.
            results.add(new TaskTypeSection(true, name));

            // 项目要显示的名称
            List<TaskTypeTreeBean.DataBean.ChildrenBean> taskTypes = dataBean.getChildren();
            for (int j = 0; j < taskTypes.size(); j++){
                TaskTypeTreeBean.DataBean.ChildrenBean childrenBean = taskTypes.get(j);
                String itemName = childrenBean.getName();
                // The child's type becomes the task type, and its upType becomes TaskTypeBean's
                // third argument.
                int taskType = childrenBean.getType();
                int type = childrenBean.getUpType();
                TaskTypeBean taskTypeBean = new TaskTypeBean(itemName, taskType, type);
                // Items are added right after their header, so list order is header, its items,
                // then the next header.
                results.add(new TaskTypeSection(taskTypeBean));
            }
        }
        return results;
    }

    private static List<TaskTypeSection> parseTaskTypeSectionsWithTime(String jsonData, boolean isWithLimitTime) {
        List<TaskTypeSection> results = new ArrayList<>();

        Gson gson = new Gson();
        TaskTypeTreeBean typeTree = gson.fromJson(jsonData, TaskTypeTreeBean.class);
        List<TaskTypeTreeBean.DataBean> dataBeanList = typeTree.getData();
        for (int i = 0; i < dataBeanList.size(); i++){
            TaskTypeTreeBean.DataBean dataBean = dataBeanList.get(i);
            // section 要显示的标题
            String sectionItem;
            // The header becomes name + "-" + resolution time only when the flag is true and that
            // time text is non-empty. For example, group "G" with time "T" gives "G-T", and
            // otherwise just "G".
            if (!TextUtils.isEmpty(dataBean.getResolutionTimeStr()) && isWithLimitTime) {
                sectionItem = dataBean.getName()+ "-" + dataBean.getResolutionTimeStr();
            } else {
                sectionItem = dataBean.getName();
            }

            results.add(new TaskTypeSection(true, sectionItem));

            // 项目要显示的名称
            List<TaskTypeTreeBean.DataBean.ChildrenBean> taskTypes = dataBean.getChildren();
            for (int j = 0; j < taskTypes.size(); j++){
                TaskTypeTreeBean.DataBean.ChildrenBean childrenBean = taskTypes.get(j);
                String itemName = childrenBean.getName();
                int taskType = childrenBean.getType();
                int type = childrenBean.getUpType();
                TaskTypeBean taskTypeBean = new TaskTypeBean(itemName, taskType, type);
                results.add(new TaskTypeSection(taskTypeBean));
            }
        }
        return results;
    }

    /**
     * The default list has three groups whose items use task types 3 to 15. Each item's third
     * argument (0, 1 or 2) matches the position of its header.
     */
    private static List<TaskTypeSection> getDefaultTaskTypeSections() {
        List<TaskTypeSection> results = new ArrayList<>();
        results.add(new TaskTypeSection(true, "轻微问题"));
        results.add(new TaskTypeSection(new TaskTypeBean("零星垃圾与固废（10平方米以下）", 3, 0)));

        results.add(new TaskTypeSection(true, "一般问题"));
        results.add(new TaskTypeSection(new TaskTypeBean("垃圾与固废（10平方米以下）", 4, 1)));
        results.add(new TaskTypeSection(new TaskTypeBean("堤坝、水闸设施损毁", 5, 1)));
        results.add(new TaskTypeSection(new TaskTypeBean("河湖淤积", 6, 1)));
        results.add(new TaskTypeSection(new TaskTypeBean("排污口标示缺失", 7, 1)));
        results.add(new TaskTypeSection(new TaskTypeBean("其他", 8, 1)));

        results.add(new TaskTypeSection(true, "重大问题"));
        results.add(new TaskTypeSection(new TaskTypeBean("河道违建", 9, 2)));
        results.add(new TaskTypeSection(new TaskTypeBean("侵占水域", 10, 2)));
        results.add(new TaskTypeSection(new TaskTypeBean("新增非法排污口", 11, 2)));
        results.add(new TaskTypeSection(new TaskTypeBean("电鱼、毒鱼", 12, 2)));
        results.add(new TaskTypeSection(new TaskTypeBean("污水直排、偷排、漏排", 13, 2)));
        results.add(new TaskTypeSection(new TaskTypeBean("非法采砂", 14, 2)));
        results.add(new TaskTypeSection(new TaskTypeBean("病死动物和有毒固废", 15, 2)));
        return results;
    }

    /**
     * Both arguments are compared as strings, and type must be non-null for the switch. Any pair
     * not listed gives "". Example: type "3" with taskProcess "10" falls into the shared 2/3 case
     * and gives "兑换失败".
     */
    public static String getStatusText(String type, String taskProcess) {
        String status = "";
        switch (type){
            case "1":
                if ("2".equals(taskProcess)){
                    status = "待领取";
                } else if ("4".equals(taskProcess)){
                    status = "已领取";
                } else if ("9".equals(taskProcess)){
                    status = "已过期";
                }
                break;
            case "2":
            // Types 2 and 3 share one mapping, as do 4 and 5. A process code not listed in its
            // case leaves the status empty.
            case "3":
                if ("2".equals(taskProcess)){
                    status = "兑换中";
                } else if ("4".equals(taskProcess)){
                    status = "已兑换";
                } else if ("10".equals(taskProcess)){
                    status = "兑换失败";
                }
                break;
            case "4":
            case "5":
                if ("2".equals(taskProcess)){
                    status = "待发货";
                } else if ("3".equals(taskProcess)){
                    status = "待收货";
                } else if ("4".equals(taskProcess)){
                    status = "已收货";
                }
                break;
            default:
                break;
        }
        return status;
    }
}
