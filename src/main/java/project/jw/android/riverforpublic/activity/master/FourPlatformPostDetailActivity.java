/*
 * Loads the handling steps of one task, named by the "id" intent extra, and lists them vertically.
 * The fields of the tapped step are shown in the header text views. onCreate hands the rows list
 * to the adapter, binds the header views, installs the tap listener, and only then requests the
 * steps, and only if an id was supplied. The response appends into the same rows list and notifies
 * the adapter. A tap disables the tapped card and re-enables the previously tapped one, which is
 * tracked in lastPosition.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.SPTDetailAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class FourPlatformPostDetailActivity extends AppCompatActivity {
    private TextView codeText;
    private TextView topicText;
    private TextView contentText;
    private TextView institutionText;
    private TextView typeText;
    private TextView statusText;
    private TextView personText;
    private TextView phoneText;
    private TextView timeText;

    private RecyclerView recyclerView;
    private SPTDetailAdapter adapter;

    /**
     * Stays -1 when the intent carries no "id" extra. In that case no request is made.
     */
    private int taskId;
    /**
     * Given to the adapter at construction and later filled in place, so it must be mutated rather
     * than reassigned.
     */
    private List<FourPlatformDetailBean.RowsBean> rows = new ArrayList<>();

    /**
     * Position of the previously tapped step, whose card is re-enabled on the next tap. It starts
     * at 0, so the first tap re-enables card 0 unless card 0 is the one tapped.
     */
    private int lastPosition = 0;

    private String logTag = "FourPlatformPostDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_four_platform_post_detail);

        Intent intent = getIntent();
        taskId = intent.getIntExtra("id", -1);

        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("处理流程");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built over the rows list while it is still empty; loadDetail fills it
        // later.
        adapter = new SPTDetailAdapter(rows);
        recyclerView.setAdapter(adapter);

        // Must run before any tap reaches showRowDetail, which writes to the fields bound here.
        bindViews();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the shared rows list directly, which the adapter displays in the same
                // order.
                FourPlatformDetailBean.RowsBean rowsBean = rows.get(position);
                showRowDetail(rowsBean);

                // The disabled state marks the tapped card until another card is tapped.
                view.setEnabled(false);

                Log.i(FourPlatformPostDetailActivity.this.logTag, "onItemClick: " + view.getClass().getName());

                int itemCount = adapter.getItemCount();
                if (itemCount >= 1) {
                    // Looks up the ll_main view of the previously tapped item. The lookup can
                    // yield null, for example when that item has no view bound at the moment, and
                    // then nothing is re-enabled.
                    View lastCard = adapter.getViewByPosition(recyclerView, lastPosition, R.id.ll_main);
                    // The position check keeps the card disabled when the same card is tapped
                    // twice. Example: tapping 2 and then 5 re-enables card 2, disables card 5 and
                    // leaves lastPosition at 5.
                    if (lastCard != null && lastPosition != position) {
                        lastCard.setEnabled(true);
                    }

                    lastPosition = position;
                }
            }
        });

        // Without an id the list stays empty and the header keeps its layout text.
        if (taskId != -1) {
            loadDetail();
        }
    }

    /**
     * Fills each header line as a fixed label plus the row's value. String concatenation turns a
     * null value into the text "null".
     */
    private void showRowDetail(FourPlatformDetailBean.RowsBean rowsBean) {
        codeText.setText("事件编号：" + rowsBean.getTaskCode());
        topicText.setText("问题主题：" + rowsBean.getTaskType());
        contentText.setText("处置内容：" + rowsBean.getContent());
        institutionText.setText("处置部门：" + rowsBean.getChuzhiOrgName());
        typeText.setText("操作类型：" + rowsBean.getDistype());
        statusText.setText("事件状态：" + rowsBean.getEventStatus());
        personText.setText("处置人：" + rowsBean.getUserName());
        phoneText.setText("处置人联系电话：" + rowsBean.getUserPhone());
        timeText.setText("处理时间：" + rowsBean.getCreatetime());
    }

    private void bindViews() {
        codeText = (TextView) findViewById(R.id.activity_four_platform_post_detail_code);
        topicText = (TextView) findViewById(R.id.activity_four_platform_post_detail_topic);
        contentText = (TextView) findViewById(R.id.activity_four_platform_post_detail_content);
        institutionText = (TextView) findViewById(R.id.activity_four_platform_post_detail_institution);
        typeText = (TextView) findViewById(R.id.activity_four_platform_post_detail_type);
        statusText = (TextView) findViewById(R.id.activity_four_platform_post_detail_status);
        personText = (TextView) findViewById(R.id.activity_four_platform_post_detail_person);
        phoneText = (TextView) findViewById(R.id.activity_four_platform_post_detail_phone);
        timeText = (TextView) findViewById(R.id.activity_four_platform_post_detail_time);
    }

    /**
     * Sends a GET to the base server URL joined with the action path, passing the task id as a
     * string parameter.
     */
    private void loadDetail() {
        String spUrl = ApiUrls.zhihuiServerAltUrl + "detailTaskAction!eachJsonQueryListForTask.action";
        OkHttpUtils
                .get()
                .url(spUrl)
                .addParams("id", taskId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged and reported to the user with a short message.
                        e.printStackTrace();
                        Toast.makeText(MyApp.getAppContext(), "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson parses the whole body. A body that is not valid JSON for the bean
                        // throws here, inside the callback.
                        FourPlatformDetailBean fourPlatformDetailBean = new Gson().fromJson(response, FourPlatformDetailBean.class);

                        // The comparison ignores case, so "SUCCESS" also passes. A null result
                        // falls to the error branch.
                        if ("success".equalsIgnoreCase(fourPlatformDetailBean.getResult())) {
                            List<FourPlatformDetailBean.RowsBean> rowsBeanList = fourPlatformDetailBean.getRows();
                            // Appends rather than replaces. This call is made only once, from
                            // onCreate, so the rows are not duplicated.
                            rows.addAll(rowsBeanList);
                            Log.i(FourPlatformPostDetailActivity.this.logTag, "onResponse: callChanged");
                            adapter.notifyDataSetChanged();
                        } else {
                            // Passes the server's message to the shared error handler, with the
                            // application context.
                            AppUtils.handleRequestError(MyApp.getAppContext(), fourPlatformDetailBean.getMessage());
                        }
                    }
                });
    }

}
