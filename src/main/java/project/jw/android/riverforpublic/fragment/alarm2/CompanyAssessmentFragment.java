/*
 * Shows a paged list of company assessment records fetched from the server 15 rows at a time,
 * filtered by an optional month and operations company. Every reload path works the same way:
 * resume, pull-to-refresh, picking a company or picking a month. Each one sets page back to 1,
 * clears the adapter, hides the empty view and calls loadData. Load-more only advances page.
 * loadData stamps each request with a number from loadSeq, and a callback acts only if it still
 * holds the latest number. A failed later page steps page back so the next load-more asks for it
 * again. Tapping a row opens the detail screen.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.AssessDetailActivity;
import project.jw.android.riverforpublic.adapter.CompanyAssessmentAdapter;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;
import project.jw.android.riverforpublic.dialog.NWSelectCompanyDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class CompanyAssessmentFragment extends Fragment implements View.OnClickListener, BaseQuickAdapter
        .OnItemClickListener {
    /**
     * Used both as the log tag and as the tag for the company dialog in the child fragment
     * manager.
     */
    private final String TAG = "CompanyAssessment";
    /**
     * 1-based page number sent to the server. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Raised once per request. Callbacks compare their own copy with it to drop answers from
     * requests that a newer load has replaced.
     */
    private int loadSeq;
    private TextView timeView;
    private TextView companyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CompanyAssessmentAdapter adapter;
    /**
     * Holds the year, a dash and a two-digit month, as built in showDatePicker. Null or empty
     * means no month filter is sent.
     */
    private String selectedMonth;
    /**
     * The company id as a decimal string. Null or empty means no company filter is sent.
     */
    private String selectedCompanyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_assessment_list, container, false);

        timeView = view.findViewById(R.id.tv_assessment_time);
        timeView.setOnClickListener(this);
        companyView = view.findViewById(R.id.tv_company);
        companyView.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.srl_company_assessment);

        recyclerView = view.findViewById(R.id.rv_company_assessment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CompanyAssessmentAdapter();
        recyclerView.setAdapter(adapter);
        // The empty view is attached but switched off. This keeps it hidden while data loads, and
        // only an empty first page turns it on.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);


        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh clears both filters as well as reloading, unlike resume, which keeps
        // them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetFilters();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. The failure paths in loadData undo
                // this, so a failed page is retried rather than skipped.
                page += 1;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(this);

        return view;
    }

    /**
     * onCreateView never loads, so this gives the first load. It also reloads page 1 on every
     * return to the screen, with the current filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Clears the month and company filters, puts the placeholder labels back on both filter views,
     * and reloads from page 1.
     */
    private void resetFilters() {
        selectedMonth = "";
        timeView.setText("考核时间");
        selectedCompanyId = "";
        companyView.setText("运维公司");
        page = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        SupervisionAssessmentBean.RowsBean item = adapter.getItem(position);
        // The appraisal id and the type "company" are the only values handed to the detail screen.
        int id = item.getAppraisalId();
        Intent intent = new Intent(getActivity(), AssessDetailActivity.class);
        intent.putExtra("appraisalId", id);
        intent.putExtra("type", "company");
        startActivity(intent);
    }

    /**
     * Shows the refresh spinner only for page 1, because later pages use the adapter's load-more
     * footer. Filters are added only when set, so an empty filter is left out of the request.
     */
    private void loadData() {
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // A reload started while an older request is still running raises loadSeq. The older
        // callback then sees a different number and returns without touching the list or page.
        final int requestSeq = ++loadSeq;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The page size. The server's total is compared with the rows held to decide when paging
        // ends.
        params.put("rows", "15");
        if (!TextUtils.isEmpty(selectedMonth)) {
            params.put("monthTime", selectedMonth);
        }
        if (!TextUtils.isEmpty(selectedCompanyId)) {
            params.put("appraisal.company.companyId", selectedCompanyId);
        }
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonQueryCompanyList20200606.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Only the latest request is answered; an older one was replaced by a
                        // reload.
                        if (requestSeq != loadSeq) {
                            return;
                        }
                        Log.i(TAG, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        SupervisionAssessmentBean bean = gson.fromJson(response, SupervisionAssessmentBean
                                .class);
                        if ("success".equals(bean.getResult())) {
                            List<SupervisionAssessmentBean.RowsBean> beans = bean.getRows();
                            if (beans != null && beans.size() > 0) {
                                adapter.addData(beans);

                                // With total 32: page 1 gives 15 (15 < 32, complete), page 2 gives
                                // 30 (complete), and page 3 adds 2 to make 32. Since 32 >= 32,
                                // loadMoreEnd stops any further load-more.
                                if (adapter.getData().size() >= bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty later page adds nothing and ends load-more. Only an
                                // empty first page switches on the empty view.
                                if (page == 1) {
                                    adapter.isUseEmpty(true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.loadMoreEnd();
                                }

                            }
                        } else {
                            // Steps back only past page 1, so the next load-more asks for the same
                            // page again. Page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            // The server's own message is passed on for display.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The same stale-request check as in onResponse, so an old failure cannot
                        // undo page or state set by a newer load.
                        if (requestSeq != loadSeq) {
                            return;
                        }
                        Log.e(TAG, "loadData()", e);
                        e.printStackTrace();
                        // A timeout gets its own toast. Every other exception shows the generic
                        // failure toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the two filter views are registered with this listener. The default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_company:
                showCompanyDialog();
                break;
            case R.id.tv_assessment_time:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    private void showCompanyDialog() {
        NWSelectCompanyDialog.newInstance().setListener(new NWSelectCompanyDialog.OnCompanySelectListener() {
            @Override
            public void onCompanySelected(android.support.v4.app.DialogFragment dialog, int id, String name) {
                // The numeric id becomes the filter string. The month filter is kept, and the list
                // reloads from page 1.
                selectedCompanyId = id + "";
                companyView.setText(name);
                page = 1;
                adapter.isUseEmpty(false);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        }).show(getChildFragmentManager(), TAG);
    }

    private void showDatePicker() {
        // The picker opens on today's date. Calendar.MONTH counts from 0, so 1 is added to give
        // the month numbers 1 to 12 that the callback also uses.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        DateUtils.showDatePicker(
                getContext(),
                true,
                "",
                year,
                month,
                day,
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // Pads single-digit months so the filter always has two month digits:
                        // month 7 gives "-07", while month 11 gives "-11".
                        if (month < 10) {
                            selectedMonth = year + "-0" + month;
                            timeView.setText(selectedMonth);
                        } else {
                            selectedMonth = year + "-" + month;
                            timeView.setText(selectedMonth);
                        }
                        page = 1;
                        adapter.isUseEmpty(false);
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        loadData();
                    }

                    // Cancelling leaves the current month filter and the list unchanged.
                    @Override
                    public void onCancel() {

                    }
                }
        ).hideMonthPicker();
    }

}
