/*
 * Lists the problems reported during one inspection record, whose id arrives in the
 * workPlanDetailId intent extra. onCreate sets up the list and starts the first load with the
 * spinner showing. A swipe down clears the list and loads again, because each load appends its
 * rows. The endpoint and issue-type filter depend on the user's role. Tapping a row opens its
 * detail page, and the child button starts navigation to the problem's location, converting raw
 * coordinates to GCJ-02 when the GCJ fields are empty.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

//本次巡河上报
public class InspectingProblemActivity extends AppCompatActivity implements AllComplainAdapter.OnComplainClickListener {

    private RecyclerView problemRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainAdapter adapter;
    /**
     * Read once in onCreate, and every load filters by it.
     */
    private String workPlanDetailId;
    /**
     * Created in the instance initializer, before onCreate runs, and handed to the adapter as its
     * data list.
     */
    private List<ComplainBean.RowsBean> complains;

    {
        complains = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspecting_problem);
        workPlanDetailId = getIntent().getStringExtra("workPlanDetailId");
        initViews();
    }

    private void initViews() {
        TextView mTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView mBack = (ImageView) findViewById(R.id.img_toolbar_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("本次巡河上报");
        problemRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        problemRecyclerView.addItemDecoration(new MyDecoration(this, 1));
        problemRecyclerView.setNestedScrollingEnabled(false);
        adapter = new AllComplainAdapter(complains);
        problemRecyclerView.setAdapter(adapter);
        adapter.setOnComplainClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's adapter parameter shadows this field, so the field is reached
                // through the outer instance to get a typed row.
                ComplainBean.RowsBean bean = InspectingProblemActivity.this.adapter.getItem(position);
                openNavigation(bean);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first is needed because loadProblems appends rows with addData. Without
                // it, every swipe would repeat the rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadProblems();
            }
        });
        // Only a swipe shows the spinner by itself, so it is turned on here by hand for the first
        // load.
        refreshLayout.setRefreshing(true);
        loadProblems();
    }

    /**
     * The GCJ-02 fields are used when both are present. Otherwise both raw fields must be present
     * and are converted. If either raw field is missing, a toast is shown and nothing opens.
     */
    private void openNavigation(ComplainBean.RowsBean issue) {
        String issueAddress = issue.getIssueAddress();
        String geoLat = issue.getGeoLatGCJ();

        String geoLon = issue.getGeoLonGCJ();
        if (TextUtils.isEmpty(geoLat) || TextUtils.isEmpty(geoLon)) {
            String geoLonOld = issue.getGeoLon();
            String geoLatOld = issue.getGeoLat();
            if (TextUtils.isEmpty(geoLonOld) || TextUtils.isEmpty(geoLatOld)) {
                Toast.makeText(InspectingProblemActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 由原始坐标换算为 GCJ-02 坐标
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLonOld), Double.parseDouble(geoLatOld));
                // Longitude is passed first, and the result is read the same way: index 0 is
                // longitude, index 1 is latitude.
                geoLon = doubles[0] + "";
                geoLat = doubles[1] + "";
            }
        }
        // A value below 1, such as a stored "0", counts as no coordinate. The strings must parse
        // as numbers, or parseDouble throws.
        if (Double.parseDouble(geoLon) < 1 || Double.parseDouble(geoLat) < 1) {
            Toast.makeText(InspectingProblemActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
        } else {
            String address = "";
            // The title prefers the reach name, then the lake name, and otherwise stays empty. The
            // location is sent as "lon,lat".
            if (!TextUtils.isEmpty(issue.getReachName())) {
                address = issue.getReachName();
            } else if (!TextUtils.isEmpty(issue.getLakeName())) {
                address = issue.getLakeName();
            }
            String location = geoLon + "," + geoLat;
            startActivity(new Intent(InspectingProblemActivity.this, NavigationProblemAddressActivity.class)
                    .putExtra("address", address)
                    .putExtra("addressDetail", issueAddress)
                    .putExtra("location", location));
        }
    }

    private void loadProblems() {
        Log.i("workPlanDetailId", workPlanDetailId);
        Map<String, String> params = new HashMap<>();
        params.put("task.workPlanDetail.workPlanDetailId", workPlanDetailId);
        String url;
        // Each role gets its own issueTypes filter. Water volunteers and river chiefs use the
        // QueryNowList endpoint, and all other users use QueryList.
        if (AppUtils.isWaterVolunteer()) {
            params.put("task.issueTypes", "20");
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryNowList.action";
        } else if (AppUtils.isRiverChief()) {
            params.put("task.issueTypes", "4");
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryNowList.action";
        } else {
            params.put("task.issueTypes", "0,4");
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
        }
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectingProblemActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectingProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson parsing is wrapped, like the JSON parsing in the plan list's
                        // checkWorkPlan.
                        ComplainBean bean;
                        try {
                            bean = new Gson().fromJson(response, ComplainBean.class);
                        } catch (Exception e) {
                            bean = null;
                        }
                        if (bean == null) {
                            Toast.makeText(InspectingProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<ComplainBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // addData appends to the existing rows, so any caller that reloads
                                // must empty the list first.
                                adapter.addData(rows);
                            } else {
                                Toast.makeText(InspectingProblemActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(InspectingProblemActivity.this, bean.getMessage());
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean bean) {
        // The row is passed whole as an extra, so RowsBean must be Serializable or Parcelable for
        // this putExtra call to compile.
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        intent.putExtra("complain", bean);
        startActivity(intent);
    }
}
