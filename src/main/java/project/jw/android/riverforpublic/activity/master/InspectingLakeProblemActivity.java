/*
 * Shows the problems reported during one lake patrol, chosen by the "workPlanDetailId" Intent
 * extra, and opens the detail screen for a tapped problem. onCreate reads the id, builds the
 * views, shows the spinner and loads. The whole list comes from a single request with no paging.
 * Pull-to-refresh clears the adapter and loads again, and every reply or error path stops the
 * spinner.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.LakeQuestionAdapter;
import project.jw.android.riverforpublic.bean.QuestionListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

//本次巡湖上报问题列表
public class InspectingLakeProblemActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String workPlanDetailId;
    private LakeQuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspecting_lake_problem);
        // This must be read before loadData, since it is the only parameter the request sends.
        workPlanDetailId=getIntent().getStringExtra("workPlanDetailId");
        initViews();
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void initViews(){
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView ivBack = (ImageView) findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("本次巡湖上报");

        //列表
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this,1));
        // With nested scrolling off, the list does not pass scroll events on to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter=new LakeQuestionAdapter(this);
        recyclerView.setAdapter(adapter);

        //列表事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped problem goes to LakeQuestionDetailActivity as "rowsBean", with type
                // "checkQuestion" telling that screen how it was opened.
                QuestionListBean.RowsBean item= InspectingLakeProblemActivity.this.adapter.getData().get(position);

                Intent intent = new Intent(InspectingLakeProblemActivity.this,LakeQuestionDetailActivity.class);
                intent.putExtra("rowsBean",item);
                intent.putExtra("type", "checkQuestion");
                startActivity(intent);
            }
        });

        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The rows are cleared and the list redrawn at once. loadData only starts an
                // asynchronous request, so the new rows are added later in handleResponse.
                adapter.getData().clear();
                loadData();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadData(){
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action")
                .addParams("task.workPlanDetail.workPlanDetailId",workPlanDetailId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A timeout shows "连接超时", and every other failure shows "数据加载失败". Either way the
                // spinner started by onCreate or by a pull is stopped.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectingLakeProblemActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InspectingLakeProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
            }

            public void handleResponse(String response, int id) {
                QuestionListBean bean;
                // Malformed JSON is caught and treated like a null result. Gson also returns null
                // for an empty body, so both cases show the load-failure toast and stop the
                // spinner.
                try {
                    bean=new Gson().fromJson(response,QuestionListBean.class);
                } catch (JsonSyntaxException e) {
                    bean=null;
                }
                if (bean == null) {
                    Toast.makeText(InspectingLakeProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if ("success".equals(bean.getResult())) {
                    List<QuestionListBean.RowsBean> rows=bean.getRows();
                    // With no rows, only a toast is shown. The list stays as it was, which is
                    // empty after a refresh.
                    if (rows != null && rows.size()>0) {
                        adapter.addData(rows);
                    } else {
                        Toast.makeText(InspectingLakeProblemActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // When result is not "success", the server's message is passed to
                    // AppUtils.handleRequestError.
                    AppUtils.handleRequestError(InspectingLakeProblemActivity.this, bean.getMessage());
                }
                // This runs on both the success and non-success branches, so the spinner never
                // stays on after a parsed reply.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
