/*
 * Shows one row per scoring rule. Each row holds the rule name, the water name, the deserved
 * points and the points not obtained, and each score is followed by the same fixed one-character
 * suffix. An icon is chosen by an exact match on the rule name through a long string switch. Every
 * data element must be a TobeImprovedListBean.DataBean. Rule names without a case fall back to a
 * default icon, so a new rule shows up without a code change, just with a generic icon.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TobeImprovedListBean;

/**
 * 待提升Adapter
 */
public class TobeImprovedAdapter extends BaseQuickAdapter {
    public TobeImprovedAdapter() {
        super(R.layout.recycler_item_to_be_improved);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The cast throws if the list holds any other type, and it does so when the row is bound,
        // not when the data is set.
        TobeImprovedListBean.DataBean item = (TobeImprovedListBean.DataBean) o;
        bindRuleItem(helper, item);
    }

    protected void bindRuleItem(BaseViewHolder helper, TobeImprovedListBean.DataBean item) {
        String ruleName = item.getRuleName();
        // Each score is turned into text by string concatenation and then the suffix is appended.
        // For example, a deserved score of 3 becomes "3" followed by the suffix character. The
        // rule name is also kept for the icon switch below.
        helper.setText(R.id.tv_ruleName, ruleName)
                .setText(R.id.tv_waterName, item.getWaterName())
                .setText(R.id.tv_deserved_points, item.getShouldScore() + "\u5206")
                .setText(R.id.tv_not_available_points, item.getDidNotScore() + "\u5206");
        // The icon is applied as the view's background, not as its image source, so the layout's
        // own src, if any, stays drawn on top.
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The String switch dereferences ruleName, so a null rule name throws here. Matching uses
        // equals, so the text must agree character for character. The Unicode-escaped labels are
        // read by Java as the same characters as plain text, so they compare just as written
        // Chinese would.
        switch (ruleName) {
            case "\u63d0\u524d\u5b8c\u6210\u4efb\u52a1":
                //提前完成任务
                iv_icon.setBackgroundResource(R.mipmap.icon_finish_ahead);
                // Every case ends in break. Dropping one would fall through into the next case and
                // overwrite the icon just set.
                break;
            case "\u6709\u6548\u5de1\u6cb3":
                //有效巡河
                iv_icon.setBackgroundResource(R.mipmap.icon_effective_inspect);
                break;
            case "\u53d1\u73b0\u5e76\u89e3\u51b3\u95ee\u9898":
                //发现并解决问题
                iv_icon.setBackgroundResource(R.mipmap.icon_pending);
                break;
            case "\u534f\u8c03\u89e3\u51b3\u95ee\u9898":
                //协调解决问题
                iv_icon.setBackgroundResource(R.mipmap.icon_coordinate_problem_solving);
                break;
            case "\u6cb3\u9053\u5212\u754c":
                //河道划界
                iv_icon.setBackgroundResource(R.mipmap.icon_river_demarcation);
                break;
            case "\u4e0a\u7ea7\u7763\u5bfc\u5355":
                //上级督导单
                iv_icon.setBackgroundResource(R.mipmap.icon_superior_supervision_list);
                break;
            case "\u7701\u5e02\u7763\u5bfc\u5355":
                //省市督导单
                iv_icon.setBackgroundResource(R.mipmap.icon_provincial_supervision_list);
                break;
            case "\u6c34\u8d28\u65ad\u9762\u8fbe\u6807":
                //水质断面达标
                iv_icon.setBackgroundResource(R.mipmap.icon_water_quality_section_up_to_standard);
                break;
            case "\u672a\u53ca\u65f6\u5b8c\u6210\u7701\u5e02\u7763\u5bfc\u5355":
                //未及时完成省市督导单
                iv_icon.setBackgroundResource(R.mipmap.icon_uncomplete_provincial_supervision_list);
                break;
            case "\u672a\u53ca\u65f6\u5b8c\u6210\u5e02\u533a\u7763\u5bfc\u5355":
                //未及时完成市区督导单
                iv_icon.setBackgroundResource(R.mipmap.icon_uncomplete_city_supervision_list);
                break;
            case "\u672a\u5b8c\u6210\u4efb\u52a1":
                //未完成任务
                iv_icon.setBackgroundResource(R.mipmap.icon_unfinished_task);
                break;
            case "\u95ee\u9898\u5ba1\u67e5\u6263\u5206":
                //问题审查扣分
                iv_icon.setBackgroundResource(R.mipmap.icon_points_deducted_for_problem_review);
                break;
            case "\u9879\u76ee\u8fdb\u5ea6":
                //项目进度
                iv_icon.setBackgroundResource(R.mipmap.icon_project_schedule);
                break;
            case "\u534f\u8c03\u95ee\u9898\u5ba1\u67e5":
                //协调问题审查
                iv_icon.setBackgroundResource(R.mipmap.icon_review_of_coordination_issues);
                break;
            case "\u4fe1\u606f\u5f55\u5165":
                //信息录入
                iv_icon.setBackgroundResource(R.mipmap.icon_information_entry);
                break;
            case "\u5de1\u6cb3\u5ba1\u67e5\u6263\u5206":
                //巡河审查扣分
                iv_icon.setBackgroundResource(R.mipmap.icon_points_deducted_for_river_patrol_examination);
                break;
            case "\u5e94\u4e0a\u62a5\u5374\u672a\u4e0a\u62a5":
                //应上报却未上报
                iv_icon.setBackgroundResource(R.mipmap.icon_should_be_reported_but_not_reported);
                break;
            case "\u6708\u672b\u672a\u89e3\u51b3\u534f\u8c03\u95ee\u9898":
                //月末未解决协调问题
                iv_icon.setBackgroundResource(R.mipmap.icon_coordination_issues_not_resolved);
                break;
            // From this case down to the default, the rule names have no case in
            // TobeImprovedRiverOfficeAdapter. There, the same names would show the default icon.
            case "\u95ee\u9898\u6709\u6548\u5904\u7406":
                //问题有效处理
                iv_icon.setBackgroundResource(R.mipmap.icon_general_problem_handling);
                break;
            case "\u672a\u534f\u8c03\u89e3\u51b3\u8f7b\u5fae\u95ee\u9898\u5904\u7406":
                //未协调解决轻微问题处理
                iv_icon.setBackgroundResource(R.mipmap.icon_minor_problem_handling_not);
                break;
            case "\u672a\u534f\u8c03\u89e3\u51b3\u4e00\u822c\u95ee\u9898\u5904\u7406":
                //未协调解决一般问题处理
                iv_icon.setBackgroundResource(R.mipmap.icon_general_problem_handling_not);
                break;
            case "\u672a\u534f\u8c03\u89e3\u51b3\u91cd\u5927\u95ee\u9898\u5904\u7406":
                //未协调解决重大问题处理
                iv_icon.setBackgroundResource(R.mipmap.icon_major_problem_handling_not);
                break;
            case "\u5b8c\u6210\u5e74\u5ea6\u6c34\u73af\u5883\u91cd\u70b9\u9879\u76ee":
                //完成年度水环境重点项目
                iv_icon.setBackgroundResource(R.mipmap.icon_completed_annual_key_projects_on_water_environment);
                break;
            case "\u57fa\u7840\u4fe1\u606f\u672a\u66f4\u65b0\u586b\u62a5":
                //基础信息未更新填报
                iv_icon.setBackgroundResource(R.mipmap.icon_basic_information_not_updated);
                break;
            case "\u6708\u5ea6\u6cb3\u6e56\u72b6\u51b5\u8bc4\u4f30":
                //月度河湖状况评估
                iv_icon.setBackgroundResource(R.mipmap.icon_monthly_water_condition_assessment);
                break;
            case "\u5e74\u5ea6\u6cb3\u6e56\u72b6\u51b5\u8bc4\u4f30":
                //年度河湖状况评估
                iv_icon.setBackgroundResource(R.mipmap.icon_annual_water_condition_assessment);
                break;
            case "\u865a\u5047\u5de1\u6cb3":
                //虚假巡河
                iv_icon.setBackgroundResource(R.mipmap.icon_alse_tour_river);
                break;
            case "\u865a\u62a5\u95ee\u9898":
                //虚报问题
                iv_icon.setBackgroundResource(R.mipmap.icon_any_problem);
                break;

            // Unknown or slightly different names reuse the icon of the first case. A row with an
            // unrecognised rule therefore looks the same as that rule, rather than showing an
            // empty icon.
            default:
                //提前完成任务
                iv_icon.setBackgroundResource(R.mipmap.icon_finish_ahead);
                break;
        }
    }

}
