/*
 * Renders supervision records with type, a terminal-or-company line, an operator line, supervision
 * time and a handling status whose text colour and icon depend on that status. bindRecordItem
 * fills the text first, then hides the operator line when there is no terminal name. It then maps
 * the status string to a numeric code and the code to a style.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SuperviseRecordListBean;

public class SuperviseRecordListAdapter extends BaseQuickAdapter<SuperviseRecordListBean.DataBean.ListBean, BaseViewHolder> {

    public SuperviseRecordListAdapter() {
        super(R.layout.recycler_item_supervise_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuperviseRecordListBean.DataBean.ListBean item) {
        bindRecordItem(helper, item);
    }

    protected void bindRecordItem(BaseViewHolder helper, SuperviseRecordListBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_supervise_type, item.getType())
                .setText(R.id.tv_terminal_or_company, formatTerminalOrCompany(item.getTerName(), item.getBeSupervisor()))
                .setText(R.id.tv_person, "运维人员：" + item.getBeSupervisor())
                .setText(R.id.tv_supervise_time, "督办时间：" + item.getSupervisorTime())
                .setText(R.id.tv_handle_type, item.getStatus());

        // With no terminal name the second line already shows the supervised party as the company,
        // so the operator line, which repeats that value, is hidden. The else branch restores
        // visibility on recycled rows.
        if (TextUtils.isEmpty(item.getTerName())) {
            helper.getView(R.id.tv_person).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_person).setVisibility(View.VISIBLE);
        }

        int nwStatus;
        // Null becomes "" because switching on a null String throws a NullPointerException, and ""
        // then falls to the default code -1.
        String status = item.getStatus() == null ? "" : item.getStatus();
        switch (status) {
            case "已申诉":
                nwStatus = 4;
                break;
            case "已督办":
                nwStatus = 0;
                break;
            case "申诉成功":
                nwStatus = 2;
                break;
            case "申诉失败":
                nwStatus = 5;
                break;
            case "处理中":
                nwStatus = 3;
                break;
            case "已处理":
                nwStatus = 1;
                break;
            default:
                nwStatus = -1;
                break;
        }
        // Codes 0, 1 and 2 ("已督办", "已处理", "申诉成功") share the blue style. Code 3 is green for
        // handling, 4 is orange for appealed, and 5 is red for failed.
        switch (nwStatus) {
            case 0:
            case 1:
            case 2:
                helper.setTextColor(R.id.tv_handle_type, Color.parseColor("#019AFF"));
                helper.setBackgroundRes(R.id.img_handle_type, R.mipmap.icon_nw_handle_type_success);
                break;
            case 3:
                helper.setTextColor(R.id.tv_handle_type, Color.parseColor("#009944"));
                helper.setBackgroundRes(R.id.img_handle_type, R.mipmap.icon_nw_handle_type_handling);
                break;
            case 4:
                helper.setTextColor(R.id.tv_handle_type, Color.parseColor("#FF9600"));
                helper.setBackgroundRes(R.id.img_handle_type, R.mipmap.icon_nw_handle_type_applied);
                break;
            case 5:
                helper.setTextColor(R.id.tv_handle_type, Color.parseColor("#DC0000"));
                helper.setBackgroundRes(R.id.img_handle_type, R.mipmap.icon_nw_handle_type_fail);
                break;
            default:
                // As a colour int, -1 is opaque white, so unknown statuses get white text and a
                // white icon background.
                helper.setTextColor(R.id.tv_handle_type, -1);
                helper.setBackgroundColor(R.id.img_handle_type, -1);
        }
    }

    /**
     * Terminal name wins over company. Terminal name "A" gives "终端站点：A", an empty terminal name
     * with company "B" gives "运维公司：B", and both empty gives "".
     */
    private String formatTerminalOrCompany(String terName, String company) {
        String str;
        if (!TextUtils.isEmpty(terName)) {
            str = "终端站点：" + terName;
        } else if (!TextUtils.isEmpty(company)){
            str = "运维公司：" + company;
        }else {
            str = "" ;
        }
        return str;
    }
}
