/*
 * Renders menu entries where each item is just its label string: the label is shown as text, and
 * the same string picks the icon. convert hands each row to fillMenuItem, whose switch maps exact
 * label text to a background resource. The labels supplied by the caller must match these case
 * strings character for character to get an icon, and an unknown label shows only its text.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;

public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The row layout must contain iv_menu_icon and tv_menu_name, which fillMenuItem looks up for
     * every row it binds.
     */
    public MenuAdapter() {
        super(R.layout.recycler_item_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The binding sits in its own protected method, so a subclass can change how a row is
        // filled without overriding convert.
        fillMenuItem(helper, item);
    }

    protected void fillMenuItem(BaseViewHolder helper, String item) {
        // The icon is set as the view's background rather than as its image source, so every
        // branch below, the default included, replaces this view's background.
        ImageView ivIcon = helper.getView(R.id.iv_menu_icon);
        // The text is set before the switch, so a label with no matching case still appears with
        // its name.
        helper.setText(R.id.tv_menu_name, item);
        // Matching uses String.equals on the whole label. A null label throws NullPointerException
        // here, and a label with extra spaces or different wording falls to the default.
        switch (item) {
            case "我的投诉":
                ivIcon.setBackgroundResource(R.drawable.icon_my_complain);
                break;
            case "我的意见":
                ivIcon.setBackgroundResource(R.drawable.icon_my_feedback);
                break;
            case "我的督办单":
                ivIcon.setBackgroundResource(R.drawable.icon_supervisory_list);
                break;
            case "我的收藏":
                ivIcon.setBackgroundResource(R.drawable.icon_collection);
                break;
            case "积分管理":
                ivIcon.setBackgroundResource(R.drawable.icon_points_manage);
                break;
            case "我的积分":
                ivIcon.setBackgroundResource(R.drawable.icon_integral);
                break;
            case "问题上报":
                // This entry loads its icon from the mipmap folder instead of drawable, as "抄告督办",
                // "考核管理", "上级督导" and several later entries do. A resource that is moved between
                // the two folders must be renamed here too.
                ivIcon.setBackgroundResource(R.mipmap.icon_complain);
                break;
            case "问题处理":
                ivIcon.setBackgroundResource(R.drawable.icon_handle_question);
                break;
            case "投诉处理":
                ivIcon.setBackgroundResource(R.drawable.icon_handle_complain);
                break;
            // Several labels share one icon by falling through. The three patrol entries here all
            // use icon_inspect, which "排放口核查" and "一键巡河" also reuse further down, so these entries
            // look the same apart from their text.
            case "河长巡河":
            case "民间河长巡河":
            case "志愿者巡河":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect);
                break;
            case "湖长巡湖":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_lake);
                break;
            case "巡湖记录":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_lake_record);
                break;
            case "巡河上报问题":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_problem);
                break;
            case "巡湖上报问题":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_lake_problem);
                break;
            case "查看督办单":
                ivIcon.setBackgroundResource(R.drawable.icon_look_supervise);
                break;
            // "投诉督办单" borrows icon_inspect_record, the same icon that the two record labels
            // further down use.
            case "投诉督办单":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_record);
                break;
            case "排放口核查":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect);
                break;
            case "视频监控":
                ivIcon.setBackgroundResource(R.drawable.icon_monitor);
                break;
            case "应急指挥":
                ivIcon.setBackgroundResource(R.drawable.icon_command);
                break;
            // "问题督办" reuses icon_handle_question from "问题处理", so the two entries look identical
            // apart from their text.
            case "问题督办":
                ivIcon.setBackgroundResource(R.drawable.icon_handle_question);
                break;
            case "督查督办":
                ivIcon.setBackgroundResource(R.drawable.icon_supervise);
                break;
            case "抄告督办":
                ivIcon.setBackgroundResource(R.mipmap.icon_copy_supervision);
                break;
            case "信息采集":
                ivIcon.setBackgroundResource(R.drawable.icon_information_acquisition);
                break;
            case "领导批示":
                ivIcon.setBackgroundResource(R.drawable.icon_leader_approval);
                break;
            case "我的批示":
                ivIcon.setBackgroundResource(R.drawable.icon_mine_approval);
                break;
            case "统计分析":
                ivIcon.setBackgroundResource(R.drawable.icon_statistic_analysis);
                break;
            case "河长排名":
                ivIcon.setBackgroundResource(R.drawable.icon_river_rank);
                break;
            case "专项行动":
                ivIcon.setBackgroundResource(R.drawable.icon_specific_project);
                break;
            case "考核分值表":
                ivIcon.setBackgroundResource(R.drawable.icon_assess_score_list);
                break;
            case "河道建议":
                ivIcon.setBackgroundResource(R.drawable.icon_river_suggest);
                break;
            case "政务台账":
                ivIcon.setBackgroundResource(R.drawable.icon_government_standing_book);
                break;
            case "设置":
                ivIcon.setBackgroundResource(R.drawable.icon_setting);
                break;
            case "关于系统":
                ivIcon.setBackgroundResource(R.drawable.icon_aboutus);
                break;
            case "通讯录":
                ivIcon.setBackgroundResource(R.drawable.icon_address_book);
                break;
            case "通知公告":
                ivIcon.setBackgroundResource(R.drawable.icon_notice);
                break;
            case "我的建议":
                ivIcon.setBackgroundResource(R.drawable.icon_my_suggestion);
                break;
            case "会议签到":
                ivIcon.setBackgroundResource(R.drawable.icon_meeting_signature);
                break;
            case "考核管理":
                ivIcon.setBackgroundResource(R.mipmap.icon_assessment_management);
                break;
            case "通知管理":
                ivIcon.setBackgroundResource(R.mipmap.icon_notification_management);
                break;
            case "志愿者活动":
                ivIcon.setBackgroundResource(R.drawable.icon_volunteer_event);
                break;
            case "巡河湖预警":
                ivIcon.setBackgroundResource(R.drawable.icon_tour_river_lake_warning);
                break;
            case "上级督导":
                ivIcon.setBackgroundResource(R.mipmap.icon_superior_supervisor);
                break;
            case "四乱问题":
                ivIcon.setBackgroundResource(R.mipmap.icon_chaos_problem);
                break;
            case "河湖长履职":
                ivIcon.setBackgroundResource(R.mipmap.icon_river_lake_perform_duties);
                break;
            case "备忘录":
                ivIcon.setBackgroundResource(R.mipmap.icon_memorandum);
                break;
            case "民间河长申请":
                ivIcon.setBackgroundResource(R.drawable.icon_apply);
                break;
            case "智慧萧山对接":
                ivIcon.setBackgroundResource(R.drawable.icon_zhxs);
                break;
            case "四个平台对接":
                ivIcon.setBackgroundResource(R.drawable.icon_spt);
                break;
            // Both labels fall through to icon_ncws.
            case "农污设施":
            case "农村生活污水":
                ivIcon.setBackgroundResource(R.drawable.icon_ncws);
                break;
            case "一键巡河":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect);
                break;
            // Both record labels fall through to icon_inspect_record, which "投诉督办单" above also
            // uses.
            case "巡河记录":
            case "一键巡河记录":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_record);
                break;
            case "河段导航":
                ivIcon.setBackgroundResource(R.drawable.icon_navigation);
                break;
            case "关注列表":
                ivIcon.setBackgroundResource(R.drawable.icon_follow);
                break;
            // Both labels share the water_quality drawable and differ only by their text.
            case "水质监测记录":
            case "水位监测记录":
                ivIcon.setBackgroundResource(R.drawable.water_quality);
                break;
            // The two labels here share icon_inspect_way_check, while "巡查方式申请记录" below has its own
            // icon_inspect_way_apply.
            case "巡查方式审批":
            case "巡查方式审批记录":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_way_check);
                break;
            case "巡查方式申请记录":
                ivIcon.setBackgroundResource(R.drawable.icon_inspect_way_apply);
                break;
            case "偷排监测":
                ivIcon.setBackgroundResource(R.drawable.icon_eissions_monitor);
                break;
            // Every entry from here down to the default loads its icon from the mipmap folder.
            case "智污监管":
                ivIcon.setBackgroundResource(R.mipmap.icon_sewage);
                break;
            case "积分商城":
                ivIcon.setBackgroundResource(R.mipmap.icon_points_mall);
                break;
            case "扫一扫":
                ivIcon.setBackgroundResource(R.mipmap.icon_scan);
                break;
            case "履职报表":
                ivIcon.setBackgroundResource(R.mipmap.icon_performance_report);
                break;
            case "商品管理":
                ivIcon.setBackgroundResource(R.mipmap.icon_commodity_manage);
                break;
            case "商家管理":
                ivIcon.setBackgroundResource(R.mipmap.icon_business_manage);
                break;
            case "商家审核":
                ivIcon.setBackgroundResource(R.mipmap.icon_business_audit);
                break;
            // Both labels fall through to icon_want_settle.
            case "我要入驻":
            case "商家入驻":
                ivIcon.setBackgroundResource(R.mipmap.icon_want_settle);
                break;
            case "告警处理":
                ivIcon.setBackgroundResource(R.mipmap.icon_alarm_handle);
                break;
            // An unmatched label gets a plain white background color in place of an icon. This
            // also clears any icon left on a recycled view from an earlier row, while the label
            // text set above still shows.
            default:
                ivIcon.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
        }
    }
}
