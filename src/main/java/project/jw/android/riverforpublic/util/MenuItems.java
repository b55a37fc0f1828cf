/*
 * Builds the ordered list of labels for a menu grid from the current user's role. roleMenu()
 * starts with two entries that every role gets. It then appends a fixed set chosen by the role
 * string from AppUtils.getRole(), pads with empty strings so the role part fills whole rows of
 * four, and ends with five personal entries. profileMenu() returns only those five personal
 * entries, in the same order roleMenu() appends them. Both methods build a new ArrayList on each
 * call and keep no state.
 */
package project.jw.android.riverforpublic.util;

import java.util.ArrayList;
import java.util.List;

public class MenuItems {
    /**
     * The result is base entries, then role entries, then blank padding, then the five personal
     * entries, so its size is always a multiple of four plus five; for role "游客" that is 2 + 1 + 1
     * blank + 5 = 9 entries.
     */
    public static List<String> roleMenu() {
        List<String> data = new ArrayList<>();
        // These two entries come first for every role, including roles that no case below matches.
        data.add("考核管理");
        data.add("通知管理");

        // The role must be non-null, because a switch on a null String throws NullPointerException
        // before any case is tested; matching uses exact String equality, so a role with extra
        // whitespace falls to default.
        String role = AppUtils.getRole();
        // Stacked case labels share one list, and each group ends in break, so no role picks up
        // another group's entries; the order of the add calls is the order of the returned list.
        switch (role) {
            // Super user gets 2 base entries plus these 14, which makes 16, a multiple of four, so
            // no blank padding is added below.
            case "超级用户":
                data.add("积分管理");
                data.add("视频监控");
                data.add("一键巡河记录");
                data.add("应急指挥");
                data.add("政务台账");
                data.add("水质监测记录");
                data.add("水位监测记录");
                data.add("智慧萧山对接");
                data.add("四个平台对接");
                data.add("农污设施");
                data.add("统计分析");
                data.add("河长排名");
                data.add("考核分值表");
                data.add("通讯录");
                break;
            // Both office roles get the same two extra entries, which makes four items and no
            // padding.
            case "市级河长办":
            case "河长办":
                data.add("积分管理");
                data.add("上级督导");
                break;
            // The town-level and district/county-level office cases add identical lists but are
            // kept as separate labels, so editing one does not change the other.
            case "镇街级河长办":
                data.add("问题督办");
                data.add("积分管理");
                data.add("上级督导");
                break;
            case "区县级河长办":
                data.add("问题督办");
                data.add("积分管理");
                data.add("上级督导");
                break;
            case "瓜沥积分试用角色":
                data.add("积分管理");
                break;
            // These thirteen entries cover both river and lake patrol; 2 + 13 = 15, so one blank
            // pad follows.
            case "市级河湖长":
            case "村级河湖长":
            case "河湖长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("投诉处理");
                data.add("会议签到");
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("河道建议");
                data.add("我的督办单");
                data.add("上级督导");
                break;
            case "县级河湖长":
            case "区级河湖长":
            case "区县级河湖长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("问题处理");
                data.add("上级督导");
                break;
            case "镇街级河湖长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("问题处理");
                data.add("上级督导");
                data.add("通知公告");
                break;
            case "市级河长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                break;
            case "县级河长":
            case "区级河长":
            case "区县级河长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                data.add("我的督办单");
                break;
            case "镇街级河长":
            case "镇级河长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("上级督导");
                data.add("投诉处理");
                data.add("会议签到");
                data.add("河道建议");
                data.add("我的督办单");
                data.add("通知公告");
                break;
            case "村级河长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("问题处理");
                data.add("上级督导");
                data.add("投诉处理");
                data.add("会议签到");
                data.add("河道建议");
                data.add("我的督办单");
                break;
            case "河长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                data.add("问题处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                break;
            case "市级湖长":
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                break;
            case "县级湖长":
            case "区级湖长":
            case "区县级湖长":
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                data.add("我的督办单");
                break;
            case "镇街级湖长":
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("督查督办");
                data.add("问题处理");
                data.add("投诉处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                data.add("我的督办单");
                data.add("通知公告");
                break;
            case "村级湖长":
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("问题处理");
                data.add("投诉处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                data.add("我的督办单");
                break;
            case "湖长":
                data.add("湖长巡湖");
                data.add("巡湖记录");
                data.add("巡湖上报问题");
                data.add("问题处理");
                data.add("投诉处理");
                data.add("上级督导");
                data.add("会议签到");
                data.add("河道建议");
                break;
            // Both roles get fifteen entries; 2 + 15 = 17 and 17 % 4 = 1, so three blank strings
            // are padded in.
            case "总河长":
            case "企业河长":
                data.add("河长巡河");
                data.add("巡河记录");
                data.add("一键巡河记录");
                data.add("河段导航");
                data.add("视频监控");
                data.add("应急指挥");
                data.add("政务台账");
                data.add("水质监测记录");
                data.add("智慧萧山对接");
                data.add("四个平台对接");
                data.add("农污设施");
                data.add("统计分析");
                data.add("河长排名");
                data.add("考核分值表");
                data.add("通讯录");
                break;
            case "民间河长":
                data.add("民间河长巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                break;
            case "档案管理":
                data.add("政务台账");
                break;
            case "河道管理单位":
                data.add("视频监控");
                data.add("应急指挥");
                data.add("政务台账");
                data.add("水质监测记录");
                data.add("智慧萧山对接");
                data.add("四个平台对接");
                data.add("农污设施");
                data.add("统计分析");
                data.add("河长排名");
                data.add("考核分值表");
                data.add("通讯录");
                break;
            case "宁围镇级指挥中心":
                data.add("视频监控");
                data.add("水质监测记录");
                data.add("水位监测记录");
                data.add("政务台账");
                break;
            case "护水志愿者":
                data.add("志愿者活动");
                data.add("关注列表");
                data.add("志愿者巡河");
                data.add("巡河记录");
                data.add("巡河上报问题");
                break;
            case "滨江职能部门":
                data.add("问题处理");
                data.add("投诉处理");
                data.add("上级督导");
                data.add("巡河湖预警");
                break;
            case "游客":
                data.add("河道建议");
                break;
            // Only unmatched roles reach here; those whose name contains "宁围" get extra entries,
            // and the rest keep just the two base entries followed by two blanks.
            default:
                if (role.contains("宁围")) {
                    // The contains checks stop each of the four labels from being listed twice; a
                    // "宁围" role ends with six role entries and two blanks.
                    if (!data.contains("视频监控"))
                        data.add("视频监控");
                    if (!data.contains("水质监测记录"))
                        data.add("水质监测记录");
                    if (!data.contains("水位监测记录"))
                        data.add("水位监测记录");
                    if (!data.contains("政务台账"))
                        data.add("政务台账");
                }
                break;
        }
        // pad the role items to a full row of four before the profile items
        int size = data.size();
        // multi is the number of items in the last, partly filled row; for example, 7 items give
        // multi 3.
        int multi = size % 4;
        if (multi > 0) {
            // Adds 4 - multi blanks, so 7 items become 8, while 16 items give multi 0 and skip
            // this block.
            for (int i = 0; i < 4 - multi; i++) {
                // Blank labels only fill grid cells, so the personal entries always start at an
                // index divisible by four.
                data.add("");
            }
        }
        // These repeat profileMenu()'s five entries in the same order but are added here directly
        // instead of by calling it.
        data.add("我的投诉");
        data.add("我的意见");
        data.add("我的收藏");
        data.add("设置");
        data.add("关于系统");
        return data;
    }

    /**
     * Returns the five personal entries whatever the role, so it needs no role lookup and cannot
     * hit roleMenu()'s null-role case.
     */
    public static List<String> profileMenu() {
        List<String> profile = new ArrayList<>();
        profile.add("我的投诉");
        profile.add("我的意见");
        profile.add("我的收藏");
        profile.add("设置");
        profile.add("关于系统");
        return profile;
    }
}
