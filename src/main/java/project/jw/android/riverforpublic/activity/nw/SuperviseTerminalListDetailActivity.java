/*
 * Shows the supervision details of one terminal site and offers a button that starts a new
 * supervision for it. onCreate reads the site id, person id and phone from the launching Intent,
 * and loadDetail then fetches the details from the server. A successful reply is kept in
 * terminalData and drawn by showDetail. The supervise button works only after that reply has
 * arrived, because it builds its Intent from terminalData together with the ids and phone from the
 * launching Intent.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SuperviseTerminalListDetailBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SuperviseTerminalListDetailActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_terminal_name)
    TextView tvTerminalName;//终端站点
    @BindView(R.id.tv_institution)
    TextView tvInstitution;//所属机构
    @BindView(R.id.tv_company)
    TextView tvCompany;//运维公司
    @BindView(R.id.tv_person)
    TextView tvPerson;//被监督人
    @BindView(R.id.tv_phone)
    TextView tvPhone;//联系电话
    @BindView(R.id.tv_name)
    TextView tvName;//被监督人
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;//监督公司
    @BindView(R.id.tv_opiSum)
    TextView tvOpiSum;//通知
    @BindView(R.id.tv_taskSum)
    TextView tvTaskSum;//巡检任务
    @BindView(R.id.tv_taskNoSum)
    TextView tvTaskNoSum;//巡检任务（未执行）
    @BindView(R.id.tv_alarmSum)
    TextView tvAlarmSum;//任务
    @BindView(R.id.tv_alarmNoSum)
    TextView tvAlarmNoSum;//任务(未执行)
    @BindView(R.id.tv_supervise_terminal)
    TextView tvSuperviseTerminal;//监督终端站点

    /**
     * Taken from the "terId" extra; it is sent as the query parameter of the detail request and
     * forwarded unchanged to the supervise screen.
     */
    private String terminalId;//终端站点id
    /**
     * Read from the "objectId" extra and only passed on to the supervise screen; this screen never
     * sends it to the server.
     */
    private String objectId;//人员id
    /**
     * The supervise screen receives this phone from the launching Intent, not the telephone of the
     * loaded detail.
     */
    private String telephone;//电话
    /**
     * Stays null until a reply with code 200 and non-null data arrives; onViewClicked checks it
     * before opening the supervise screen.
     */
    private SuperviseTerminalListDetailBean.DataBean terminalData;//终端站点信息详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_terminal_list_detail);
        ButterKnife.bind(this);
        // A missing extra leaves the matching field null, and that null is then used as the
        // request parameter or forwarded extra.
        Intent intent = getIntent();
        terminalId = intent.getStringExtra("terId");
        objectId = intent.getStringExtra("objectId");
        telephone = intent.getStringExtra("telephone");
        tvTitle.setText("督办信息");
        loadDetail(terminalId);
    }


    /**
     * A GET with the employee id header and the site id parameter has three outcomes: a transport
     * failure shows a toast, a non-200 code goes to AppUtils.handleRequestError with the server
     * message, and code 200 with data is stored and shown.
     */
    private void loadDetail(String terId) {
        OkHttpUtils.get().url(ApiUrls.serverUrl183Alt + "data/superviseDetail")
                .addHeader("employeeId", AppUtils.getNwEmployeeId(SuperviseTerminalListDetailActivity.this))
                .addParams("terId", terId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SuperviseTerminalListDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuperviseTerminalListDetailBean bean = new Gson().fromJson(response, SuperviseTerminalListDetailBean.class);
                            // Code 200 with null data only reports an empty result and leaves
                            // terminalData null, so the supervise button keeps refusing.
                            if (200 == bean.getCode()) {
                                if (bean.getData() == null) {
                                    Toast.makeText(SuperviseTerminalListDetailActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    terminalData = bean.getData();//赋值
                                    showDetail(bean.getData());
                                }
                            } else {
                                AppUtils.handleRequestError(SuperviseTerminalListDetailActivity.this, bean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            // Only malformed JSON reaches this branch; the error handler then gets
                            // a fixed message instead of the server's.
                            e.printStackTrace();
                            AppUtils.handleRequestError(SuperviseTerminalListDetailActivity.this, "数据异常");
                        }
                    }
                });
    }

    /**
     * Fills every view from one reply; the supervised person and the company each appear twice, in
     * tvPerson/tvName and tvCompany/tvCompanyName.
     */
    private void showDetail(SuperviseTerminalListDetailBean.DataBean data) {
        tvTerminalName.setText(data.getTerName());
        tvInstitution.setText(data.getTownName());
        tvCompany.setText(data.getSupCompany());
        tvPerson.setText(data.getBeSupervisor());
        tvPhone.setText(data.getTelephone());
        tvName.setText(data.getBeSupervisor());
        tvCompanyName.setText(data.getSupCompany());
        tvOpiSum.setText(data.getOpiSum());
        tvTaskSum.setText(data.getTaskSum());
        tvTaskNoSum.setText(data.getTaskNoSum());
        tvAlarmSum.setText(data.getAlarmSum());
        tvAlarmNoSum.setText(data.getAlarmNoSum());
        // The pending counts are strings, so they are parsed to pick the colour: "3" turns the
        // text red, while "0" keeps the layout colour. Both checks share one try, so an unparsable
        // task count such as "" also skips the alarm check, and the exception is only logged.
        try {
            if (Integer.parseInt(data.getTaskNoSum()) > 0) {
                tvTaskNoSum.setTextColor(Color.parseColor("#F2474E"));
            }
            if (Integer.parseInt(data.getAlarmNoSum()) > 0) {
                tvAlarmNoSum.setTextColor(Color.parseColor("#F2474E"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_supervise_terminal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_supervise_terminal:
                // terminalData is null while the request is pending or after any failed load, so a
                // tap then only shows a toast.
                if (null == terminalData) {
                    Toast.makeText(this, "加载数据错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The site name and supervised person come from the loaded detail, while phone,
                // objectId and terId are the values this screen was launched with.
                startActivity(new Intent(SuperviseTerminalListDetailActivity.this, SuperviseTerminalAddActivity.class)
                        .putExtra("title", "督办终端站点")
                        .putExtra("terminalName", terminalData.getTerName())//终端站点名字
                        .putExtra("terminalPerson", terminalData.getBeSupervisor())//被监督人（点击详情人员的名称）
                        .putExtra("telephone", telephone)//电话
                        .putExtra("object", "0")//督办类型（0：终端站点 1：运维公司）
                        .putExtra("objectId", objectId)//督办人或者公司的id
                        .putExtra("terId", terminalId)//督办信息传id
                );
                break;
        }
    }
}
