/*
 * Shows a paged list of supervision records from the server, filtered by a type and a status
 * chosen in dropdown popups. Every full reload (onResume, pull-to-refresh, search, picking an
 * option) sets pageNum to 1, clears the adapter and calls loadData. Scrolling to the end raises
 * pageNum first and then calls loadData. loadData tags each request with a sequence number so that
 * only the newest response changes the list, and it steps pageNum back when a request fails. The
 * labels shown in tv_type and tv_status become the request codes only when applyFilters runs.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CopySupervisionListAdapter;
import project.jw.android.riverforpublic.bean.CopySupervisionListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class CopySupervisionListActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "CopySupervisionList";
    /**
     * A 1-based page number sent as "page". It is raised before a load-more request and lowered
     * again on failure, so the next retry asks for the same page.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Raised by each loadData call and captured as seq. Callbacks whose seq no longer matches are
     * ignored. This drops, for example, a load-more response that arrives after a filter change
     * has cleared the list.
     */
    private int requestSeq = 0;
	/**
	 * An empty string means no filter, and loadData then leaves the parameter out. Otherwise it
	 * holds the code from toListTypeCode or toListStatusCode.
	 */
	private String listType = "";//督导类型
	private String listStatus= "";//处理状态

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private CopySupervisionListAdapter adapter;

	private TextView tv_type, tv_status;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_supervision_list);
        initViews();
    }

    private void initViews() {
        ImageView img_toolbar_back = (ImageView) findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("抄告督办");

        ImageView tv_add_complaint = (ImageView) findViewById(R.id.tv_add_copy_supervision);
        tv_add_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				startActivity(new Intent(CopySupervisionListActivity.this, SupervisionOrderAddActivity.class));
            }
        });

		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setOnClickListener(this);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status.setOnClickListener(this);
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CopySupervisionListAdapter();
        recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Reads the row through the activity's adapter field, which holds
				// CopySupervisionListBean.RowsBean items. It passes the row's int steeringId to
				// the detail screen under the "steeringId" extra.
				CopySupervisionListBean.RowsBean item = (CopySupervisionListBean.RowsBean)CopySupervisionListActivity.this.adapter.getItem(position);
				int steeringId = item.getSteeringId();
				Intent intent = new Intent(CopySupervisionListActivity.this, CopySupervisionDetailActivity.class);
				intent.putExtra("steeringId", steeringId);
				startActivity(intent);
			}
		});

		//添加上拉加载监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so loadData asks for the next page.
                pageNum++;
                loadData();
            }
        }, recyclerView);

		//添加下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
				reloadFromFirstPage();
            }
        });
    }

	/**
	 * Runs the same reset steps as onResume and applyFilters. The list must be cleared first
	 * because onResponse only appends with addData, so old rows would otherwise stay above page 1.
	 */
	private void reloadFromFirstPage() {
		pageNum = 1;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

    private void loadData() {
		// Captured for the callbacks below. Any later call to loadData makes this request stale.
		final int seq = ++requestSeq;
		// The swipe spinner is shown only for the first page. Later pages use the adapter's
		// load-more footer.
		if (pageNum == 1) {
			refreshLayout.setRefreshing(true);
		}

		Map<String, String> params = new HashMap<>();
		// With pageNum 3 and pageSize 15, the query carries page=3 and rows=15.
		params.put("page", "" + pageNum);
		params.put("rows", "" + pageSize);
		if (!TextUtils.isEmpty(listType)) {
			params.put("steering.listType", listType);
		}
		if (!TextUtils.isEmpty(listStatus)) {
			params.put("steering.listStatus", listStatus);
		}

        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonQueryListForSend.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A stale request neither changes the spinner, the page number nor the
                        // footer.
                        if (seq != requestSeq) return;
                        Log.e(logTag, "loadData() onError:", e);
                        refreshLayout.setRefreshing(false);
                        // This undoes the increment made in onLoadMoreRequested. Page 1 is never
                        // lowered below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
						if (seq != requestSeq) return;
						refreshLayout.setRefreshing(false);

						// A response that yields no bean is treated like a failed request.
						CopySupervisionListBean bean = AppUtils.fromJsonOrNull(s, CopySupervisionListBean.class);
						if (bean == null) {
							if (pageNum > 1) pageNum--;
							adapter.loadMoreFail();
							Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
							return;
						}
                        if ("success".equals(bean.getResult())) {
							List<CopySupervisionListBean.RowsBean> rowsBeans = bean.getRows();
                            // A non-empty page is appended and the footer is reset so the next
                            // scroll can trigger another load. An empty first page only shows a
                            // "no data" toast.
                            if (rowsBeans != null && rowsBeans.size() > 0) {
								adapter.addData(rowsBeans);
                                adapter.loadMoreComplete();
                            } else {
                                if (pageNum == 1) {
                                    Toast.makeText(CopySupervisionListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }

							// A short page means there are no more rows. With pageSize 15, a reply
							// of 7 rows (or 0) calls loadMoreEnd and stops further requests, while
							// 15 rows keeps load-more enabled. When rows is null this check is
							// skipped.
							if (rowsBeans != null && rowsBeans.size() < pageSize)
								adapter.loadMoreEnd();
                        } else {
                            // The result is not "success", so the page increment is undone and the
                            // server message is passed to AppUtils.handleRequestError.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(CopySupervisionListActivity.this, bean.getMessage());
                        }
                    }
                });
    }

	/**
	 * Turns a type label into the listType code. The "(全部)" label and any unknown text both give
	 * "", and loadData then leaves the filter out of the request.
	 */
	private String toListTypeCode(String listTypeString) {
		String code = "";
		switch (listTypeString) {
			case "督导类型(全部)":
				code = "";
				break;
			case "投诉问题处理":
				code = "0";
				break;
			case "巡查工作开展":
				code = "1";
				break;
			case "重点项目推进":
				code = "2";
				break;
			case "综合工作考核":
				code = "3";
				break;
			case "人大监督":
				code = "4";
				break;
			case "今日聚焦":
				code = "5";
				break;
			case "任务转发":
				code = "6";
				break;
			default:
				break;
		}
		return code;
	}

	/**
	 * Turns a status label into the listStatus code: "待接收" gives "0", "待处理" gives "1", "已处理" gives
	 * "2". The "(全部)" label and any other text give "", which drops the filter.
	 */
	private String toListStatusCode(String listStatusString) {
		String code = "";
		switch (listStatusString) {
			case "处理状态(全部)":
                code = "";
                break;
			case "待接收":
                code = "0";
                break;
			case "待处理":
                code = "1";
                break;
			case "已处理":
                code = "2";
                break;
			default:
				break;
		}
		return code;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This is also the first load, because onCreate never calls loadData. The list is rebuilt
		// each time the screen returns to the foreground, for example after the add or detail
		// screen closes.
		pageNum = 1;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	public void onClick(View v) {
		// The two label views open popups with their option lists. The search icon reapplies
		// whatever labels are currently shown.
		switch (v.getId()){
			case R.id.tv_type:
				showOptionsPopup(getTypeOptions(), tv_type);
				break;
			case R.id.tv_status:
				showOptionsPopup(getStatusOptions(), tv_status);
				break;
			case R.id.img_search:
				applyFilters();
				break;
			default:
				break;
		}
	}

	private void applyFilters() {
		// The codes are taken from the visible label text, so a label matches a filter only if it
		// equals a switch case exactly. Any other text, such as a layout default, gives "" and no
		// filter.
		listType = toListTypeCode(tv_type.getText().toString());
		listStatus = toListStatusCode(tv_status.getText().toString());

		pageNum = 1;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	private void showOptionsPopup(final List<String> options, final TextView anchor) {
		View popView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
		ListView lv_classify = (ListView) popView.findViewById(R.id.lv_classify);
		// A local ArrayAdapter that shadows the list adapter field inside this method.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
		lv_classify.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The window is dimmed to 0.8 alpha while the popup is open. The dismiss listener below
		// sets it back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		popupWindow.setAnimationStyle(R.style.popupWindow);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		// Being focusable and touchable outside lets a tap outside the popup dismiss it, which
		// then runs the alpha restore.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAsDropDown(anchor);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The label is set before applyFilters because applyFilters reads the codes back
				// from the label text. Choosing a type also reapplies the current status label,
				// and the other way round.
				String option = options.get(i);
				anchor.setText(option);
				applyFilters();
				popupWindow.dismiss();
			}
		});
	}

	private List<String> getTypeOptions() {
		List<String> options = new ArrayList<>();
		// This text must match the first case in toListTypeCode so that it maps to no filter. The
		// other entries match the remaining cases word for word.
		options.add("督导类型(全部)");
		options.add("投诉问题处理");
		options.add("巡查工作开展");
		options.add("重点项目推进");
		options.add("综合工作考核");
		options.add("人大监督");
		options.add("今日聚焦");
		options.add("任务转发");
		return options;
	}

	private List<String> getStatusOptions() {
		List<String> options = new ArrayList<>();
		// The first entry maps to no status filter. The other three match the cases in
		// toListStatusCode exactly.
		options.add("处理状态(全部)");
		options.add("待接收");
		options.add("待处理");
		options.add("已处理");
		return options;
	}
}
