/*
 * Shows the progress records of the task named by the "id" extra in a vertical list. onCreate sets
 * up the toolbar, builds a FourPlatformDetailAdapter over the shared rows list, and calls
 * loadProgress. loadProgress POSTs the id and appends the returned records into rows. It then
 * resets every row's type and expand flag before notifying the adapter. The request is sent even
 * when no id was given, in which case the parameter is "-1".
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

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.FourPlatformDetailAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class FourPlatformPostDetailPlanActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FourPlatformDetailAdapter adapter;
    private int taskId = -1;

    /**
     * Handed to the adapter and filled in place, so it must not be reassigned.
     */
    private List<FourPlatformDetailBean.RowsBean> rows = new ArrayList<>();

    private String logTag = "FourPlatformPostDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_four_platform_post_detail_plan);

        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("查看进度");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        taskId = intent.getIntExtra("id", -1);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Disabling nested scrolling means the list does not take scroll gestures itself when it
        // sits inside another scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new FourPlatformDetailAdapter(rows);
        recyclerView.setAdapter(adapter);

        loadProgress();
    }

    private void loadProgress() {
        // Uses the same base URL as the detail screen but a different action, sent as a POST form
        // parameter.
        String spUrl = ApiUrls.zhihuiServerAltUrl + "detailTaskAction!commonJsonQueryListForTask.action";

        Log.i(logTag, "id = " + taskId);
        OkHttpUtils
                .post()
                .url(spUrl)
                .addParams("id", taskId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.i(logTag, "Exception: " + e);
                        Toast.makeText(FourPlatformPostDetailPlanActivity.this, "加载进度失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FourPlatformDetailBean detailBean = new Gson().fromJson(response, FourPlatformDetailBean.class);
                        if ("success".equalsIgnoreCase(detailBean.getResult())) {
                            List<FourPlatformDetailBean.RowsBean> rowsBeanList = detailBean.getRows();
                            // An empty result shows a notice but still continues, so the adapter
                            // is notified with no new rows.
                            if (rowsBeanList.size() == 0) {
                                Toast.makeText(FourPlatformPostDetailPlanActivity.this, "未查询到进度详情",
                                        Toast.LENGTH_SHORT).show();
                            }

                            // Appends to any rows already present. This request runs once, from
                            // onCreate.
                            rows.addAll(rowsBeanList);

                            // Walks every row, old and new, from last to first, setting type 0 and
                            // the collapsed state. Because each row is set independently, the
                            // direction of the loop does not change the result.
                            for (int i = rows.size() - 1; i >= 0; i--) {
                                FourPlatformDetailBean.RowsBean rowsBean = rows.get(i);
                                rowsBean.setType(0);
                                rowsBean.setExpandStatus(false);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-success result passes the server's message to the shared error
                            // handler.
                            AppUtils.handleRequestError(MyApp.getAppContext(), detailBean.getMessage());
                        }
                    }
                });
    }

}
