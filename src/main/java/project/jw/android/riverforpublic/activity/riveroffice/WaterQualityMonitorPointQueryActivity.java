/*
 * Lists water quality monitoring records from the server one page at a time, filtered by a quality
 * class, a reach-name keyword and, for some institution grades, an institution. loadData builds
 * each request from the page, pageSize, category, keyword and institutionId state. Search, swipe
 * refresh and both filter popups reset to page 1 and clear the list before calling it, while the
 * adapter's load-more listener advances page. requestSeq tags every request so that only the
 * latest reply touches the list, and a failed load of a later page steps page back. Tapping a row
 * copies its fields into a Bundle and opens WaterQualityMonitorPointDetailActivity.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckSubInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.WaterQualityMonitorPointQueryAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.WaterQualityMonitorPointQueryBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 水质监测点查询
 */
public class WaterQualityMonitorPointQueryActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView institutionView;
    private TextView waterQualityView;
    private EditText keyWordEdit;
    private ImageView searchImage;


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WaterQualityMonitorPointQueryAdapter adapter;
    /**
     * Institution filter; when null or empty, no institution parameter is sent. The institution
     * popup sets it, and sets it to empty for the "全部" row.
     */
    private String institutionId;

    private PopupWindow institutionPopup;
    private CheckSubInstitutionAdapter institutionAdapter;

    private final String logTag = "waterQuery";
    /**
     * One-based page number sent as "page". Load-more increments it before the request, and each
     * failure path decrements it again, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Sent as "rows" and also used as the threshold for ending paging, so the two must stay the
     * same value.
     */
    private int pageSize = 15;
    /**
     * Incremented by every loadData call. Callbacks compare it with their captured copy, so a
     * reply is dropped if it arrives after a newer request. For example, a search (seq 4) issued
     * while a load-more (seq 3) is pending causes reply 3 to be ignored.
     */
    private int requestSeq = 0;
    /**
     * -1 means no class filter. The popup sets it to position-1, so 干河 gives 6 and 施工 gives 7.
     */
    private int category = -1; //水质等级：（0=I类,1=II类,2=III类,3=IV类,4=V类,5=劣V类）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_monitor_point_query);

        initViews();

        initInstitutionPopup();

        // Runs after initViews because loadData reads refreshLayout, keyWordEdit and adapter.
        loadData();
    }

    private void loadData() {
        // Captured per call so the callbacks can tell whether a newer request has replaced this
        // one.
        final int seq = ++requestSeq;
        // Only a first-page load shows the swipe spinner. Later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        Map<String,String> params = new HashMap<>();
        params.put("page",page+"");
        params.put("rows",pageSize+"");

        // A negative category, meaning "全部", leaves the class parameter out.
        if (category >= 0){
            params.put("waterQualityRecordOtherSource.category",category+"");
        }
        // The keyword is read from the field on every call, including load-more. Text typed
        // without pressing search therefore applies to the next page fetched.
        String keyWord = keyWordEdit.getText().toString();
        if (!TextUtils.isEmpty(keyWord)){
            params.put("waterQualityRecordOtherSource.reach.reachName",keyWord);
        }
        if (!TextUtils.isEmpty(institutionId)){
            params.put("waterQualityRecordOtherSource.institution.institutionId",institutionId);
        }

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+"waterQualityRecordOtherSourceAction!eachJsonQuerySelfCheckList0821.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "exception:" + e);
                        // Stale reply: the list, spinner and page are left to the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        Toast.makeText(WaterQualityMonitorPointQueryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        // Only later pages are rolled back. If page 3 fails, page returns to 2 and
                        // the footer shows a retry that requests page 3 again.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i(logTag, "response = " + response);
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // A reply that yields no bean is handled like a network failure.
                        WaterQualityMonitorPointQueryBean bean = AppUtils.fromJsonOrNull(response, WaterQualityMonitorPointQueryBean.class);
                        if (bean == null) {
                            Toast.makeText(WaterQualityMonitorPointQueryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            if (page > 1) {
                                page--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        if ("success".equals(bean.getResult())){
                            List<WaterQualityMonitorPointQueryBean.RowsBean> beanRows = bean.getRows();
                            // Rows are appended, because a new search or refresh has already
                            // cleared the list.
                            if (beanRows != null && beanRows.size()>0){
                                adapter.addData(beanRows);
                                adapter.loadMoreComplete();

                            }else if (page == 1){
                                // An empty first page gets a toast. An empty later page just ends
                                // paging below.
                                Toast.makeText(WaterQualityMonitorPointQueryActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();

                            }
                            // A short page ends paging. With pageSize 15, a reply of 9 rows, of 0,
                            // or without a row list calls loadMoreEnd.
                            if (beanRows == null || beanRows.size() < pageSize){
                                adapter.loadMoreEnd();
                            }
                        }else{
                            // A non-success result marks the load-more footer as failed for the
                            // same page and hands the server message to the shared error handler.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(WaterQualityMonitorPointQueryActivity.this,bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Binds the views, picks the initial visibility of the institution filter, and wires item
     * click, load-more and swipe refresh to the shared paging state.
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("水质监测点查询");
        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(this);

        institutionView = (TextView) findViewById(R.id.tv_institution);
        institutionView.setOnClickListener(this);
        String instGrade = AppUtils.getInstGrade();
        // The institution filter is visible only when the grade contains 市级 or equals "3".
        // Otherwise institutionId stays unset and no institution parameter is sent.
        if (!instGrade.contains("市级") && !"3".equals(instGrade)){
            institutionView.setVisibility(View.GONE);
        }else{
            institutionView.setVisibility(View.VISIBLE);
        }

        waterQualityView = (TextView) findViewById(R.id.tv_water_quality);
        waterQualityView.setOnClickListener(this);

        keyWordEdit = (EditText) findViewById(R.id.et_keyWord);
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaterQualityMonitorPointQueryAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field rather than the callback parameter,
                // which this callback does not use.
                WaterQualityMonitorPointQueryBean.RowsBean bean = WaterQualityMonitorPointQueryActivity.this.adapter.getData().get(position);
                String reachId = bean.getReachId();
                String reachName = bean.getReachName();
                String category = bean.getCategory();
                String waterQualityMonitorId = bean.getWaterQualityMonitorId();
                String waterQualityName = bean.getWaterQualityMonitorName();
                String source = bean.getSource();
                String cod = bean.getCod();
                String dov = bean.getDoValue();
                String ph = bean.getPhValue();
                String totalPhosphorus = bean.getTotalPhosphorus();
                String transparency = bean.getTransparency();
                String ammonia = bean.getAmmoniaNitrogen();
                String grade = bean.getGrade();
                String monitorTime = bean.getMonitorTime();
                // Each value goes in as a string under the bean's field name, and the whole set
                // travels as one extra named "bundle".
                Bundle bundle = new Bundle();
                bundle.putString("reachId",reachId);
                bundle.putString("reachName",reachName);
                bundle.putString("category",category);
                bundle.putString("waterQualityMonitorId",waterQualityMonitorId);
                bundle.putString("waterQualityMonitorName",waterQualityName);
                bundle.putString("source",source);
                bundle.putString("cod",cod);
                bundle.putString("doValue",dov);
                bundle.putString("phValue",ph);
                bundle.putString("totalPhosphorus",totalPhosphorus);
                bundle.putString("transparency",transparency);
                bundle.putString("ammoniaNitrogen",ammonia);
                bundle.putString("grade",grade);
                bundle.putString("monitorTime",monitorTime);

                Intent intent = new Intent(WaterQualityMonitorPointQueryActivity.this, WaterQualityMonitorPointDetailActivity.class);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }
        });
        // Pairs with the rollback in loadData: page is raised here first, so a failure must lower
        // it again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        },recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Resets to page 1 and clears the list, so the list is empty while the request is pending.
     */
    private void refreshData() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_search:
                // Same reset as refreshData. Both filter popups reach this branch through
                // performClick after setting their filter.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;
            case R.id.tv_institution:
                // Disabled to block repeated taps while institutions load. Both callbacks of
                // loadInstitutions enable it again.
                institutionView.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.tv_water_quality:
                // A new class popup is built on every tap.
                showClassifyPopup(getClassifyList());
                break;
            default:
                break;
        }
    }

    /**
     * Built once in onCreate and reused. The three-column grid is filled later by loadInstitutions
     * each time the popup opens.
     */
    private void initInstitutionPopup() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView institutionRecycler = (RecyclerView) inflate.findViewById(R.id.rv_popup_institution);
        institutionRecycler.setLayoutManager(new GridLayoutManager(this,3));
        institutionAdapter = new CheckSubInstitutionAdapter();
        institutionRecycler.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String instName = item.getInstitutionName();
                // The "全部" row is recognised by its name, not by its -1 id, and clears the filter.
                if ("全部".equals(instName)) {
                    institutionId = "";
                } else {
                    institutionId = item.getInstitutionId() + "";
                }
                institutionView.setText(instName);
                institutionPopup.dismiss();
                // Triggers the search branch of onClick, which restarts paging with the new
                // institution.
                searchImage.performClick();
            }
        });
        institutionPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        // Undoes the window dimming applied in showInstitutionPopup.
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the window to 0.7, shows the popup under the filter label and then refetches the
     * institution list on every opening.
     */
    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            institutionPopup.update();
            institutionPopup.showAsDropDown(institutionView);
            loadInstitutions();
        }
    }

    /**
     * 加载管理机构
     */
    private void loadInstitutions() {
        // The dialog is dismissed in both callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "annualPointsAction!eachJsonQueryInstitution.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(WaterQualityMonitorPointQueryActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WaterQualityMonitorPointQueryActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();
                        InstitutionBean institutionBean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                        if (institutionBean == null) {
                            Toast.makeText(WaterQualityMonitorPointQueryActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(institutionBean.getResult())) {
                            List<InstitutionBean.RowsBean> institutionBeanRows = institutionBean.getRows();
                            // Only a non-empty reply replaces the grid, with a "全部" row placed
                            // first. An empty reply leaves the previous items in place.
                            if (institutionBeanRows != null && institutionBeanRows.size() > 0) {
                                institutionAdapter.getData().clear();

                                InstitutionBean.RowsBean bean = new InstitutionBean.RowsBean();
                                bean.setInstitutionName("全部");
                                // The -1 id is never sent, because item clicks match "全部" by name.
                                bean.setInstitutionId(-1);
                                List<InstitutionBean.RowsBean> list = new ArrayList<>();
                                list.add(bean);
                                list.addAll(institutionBeanRows);
                                institutionAdapter.addData(list);
                            }
                        } else {
                            // Uses the application context rather than the activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), institutionBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Creates a fresh popup over the given list and dims the window to 0.8 until it is dismissed.
     */
    private void showClassifyPopup(final List<String> classifyList) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView classifyListView = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, classifyList);
        classifyListView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(waterQualityView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list starts with "全部", so position 0 gives -1 (no filter), I类 at position 1
                // gives 0, and 施工 at position 8 gives 7.
                category = position-1;
                String itemText = classifyList.get(position);
                waterQualityView.setText(itemText);
                // The search runs with the new category before the popup closes.
                searchImage.performClick();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * 获取水质分类数据
     *
     * @return 水质分类数据
     */
    public List<String> getClassifyList() {

        // The order of this list fixes the category numbers through position-1 in
        // showClassifyPopup.
        ArrayList<String> classifyList = new ArrayList<>();
        classifyList.add("全部");
        classifyList.add("I类");
        classifyList.add("II类");
        classifyList.add("III类");
        classifyList.add("IV类");
        classifyList.add("V类");
        classifyList.add("劣V类");
        classifyList.add("干河");
        classifyList.add("施工");

        return classifyList;
    }

}
