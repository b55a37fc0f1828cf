/*
 * Shows the points-to-improve list for the river-office view. Each row holds the rule name as the
 * project name, the reach name, the deserved points and the points not obtained, each score
 * followed by the same one-character suffix. An icon is picked by an exact match on the rule name.
 * Data elements must be TobeImprovedRiverOfficeListBean.DataBean. The icon cases are the leading
 * cases of TobeImprovedAdapter with the same icons, and rule names beyond them fall to the
 * default.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TobeImprovedRiverOfficeListBean;

public class TobeImprovedRiverOfficeAdapter extends BaseQuickAdapter {
    public TobeImprovedRiverOfficeAdapter() {
        super(R.layout.recycler_item_to_be_improved_river_office);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // A list element of any other type makes this cast throw when its row is bound.
        TobeImprovedRiverOfficeListBean.DataBean item = (TobeImprovedRiverOfficeListBean.DataBean) o;
        bindRiverOfficeItem(helper, item);
    }

    protected void bindRiverOfficeItem(BaseViewHolder helper, TobeImprovedRiverOfficeListBean.DataBean item) {
        String ruleName = item.getRuleName();
        // The reach-name view is filled from getInsName, not from a water name as in
        // TobeImprovedAdapter. Scores are concatenated to text, so a deserved score of 2 shows "2"
        // followed by the suffix.
        helper.setText(R.id.tv_project_name, ruleName)
                .setText(R.id.tv_reachName, item.getInsName())
                .setText(R.id.tv_deserved_points, item.getShouldScore() + "\u5206")
                .setText(R.id.tv_not_available_points, item.getDidNotScore() + "\u5206");
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The switch needs a non-null rule name and an exact match with equals. The escaped labels
        // compare as the characters they stand for, so their text must equal what the data
        // carries. Each case ends with break so that the icon chosen is not overwritten by the
        // next case.
        switch (ruleName) {
            case "\u63d0\u524d\u5b8c\u6210\u4efb\u52a1":
                //提前完成任务
                iv_icon.setBackgroundResource(R.mipmap.icon_finish_ahead);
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
            // This is the last case shared with TobeImprovedAdapter. Names that have their own
            // icon there, but no case here, reach the default.
            case "\u6708\u672b\u672a\u89e3\u51b3\u534f\u8c03\u95ee\u9898":
                //月末未解决协调问题
                iv_icon.setBackgroundResource(R.mipmap.icon_coordination_issues_not_resolved);
                break;
            // Any unmatched name, including one handled only in TobeImprovedAdapter, gets the icon
            // of the first case, so no row is left without an icon.
            default:
                //提前完成任务
                iv_icon.setBackgroundResource(R.mipmap.icon_finish_ahead);
                break;
        }
    }
}
