/*
 * Lists inspection records page by page, filtered by terminal code and state, and lets the user
 * end a record or start a new one. Opening the screen, searching, pull-to-refresh, a successful
 * create and confirming the unfinished dialog each clear the adapter, set page to 1 and call
 * loadList. Load-more only raises page. loadSeq ensures that only the newest list reply reaches
 * the adapter. The "log" intent extra becomes logType: "log" hides the create entry, and the value
 * sent by the terminal list's dialog makes the screen close once a record is ended.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWDailyInspectionListAdapter;
import project.jw.android.riverforpublic.bean.NWDailyInspectionBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 日常巡检记录（运维日志）列表界面
 */
public class NWDailyInspectionActivity extends AppCompatActivity
{

	private TextView titleView;
	private EditText searchEdit;
	private TextView searchButton;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Entry for starting a new inspection through checkInspectionOver. It is hidden when logType
	 * is "log".
	 */
	private LinearLayout createLayout;

	private NWDailyInspectionListAdapter adapter;

	private final String logTag = "NWDailyInspection";

	/**
	 * Page sent to the server. It is 1 after any reload, raised by load-more and stepped back on
	 * failure, so a retry asks for the same page.
	 */
	private int page = 1;
	/**
	 * Raised before each list request. Each callback drops its reply unless its captured copy
	 * still equals this field, so after reloads 4 and 5 only reply 5 is applied.
	 */
	private int loadSeq; // 最近一次请求的序号

	/**
	 * Terminal code filter sent with every page. It is set only by the search button, so refreshes
	 * and other reloads keep the last searched code.
	 */
	private String searchKeyword = "";

	/**
	 * Sent as dailyPatrol.state. It is empty on opening, after pull-to-refresh and after a create,
	 * and "1" after confirming the unfinished dialog. A search leaves it unchanged, so searching
	 * after that dialog stays filtered.
	 */
	private String stateFilter = "";

	/**
	 * Id of the row whose child view was tapped, kept as text because it is sent as a request
	 * parameter in submitInspectionEnd.
	 */
	private String selectedId = "";

	/**
	 * Taken from the "log" extra and null when the extra is absent. Both checks call equals on the
	 * literal, so null simply matches neither case.
	 */
	private String logType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nwywdaily_inspection);

		// 获取视图

		titleView = (TextView) findViewById(R.id.tv_toolbar_title);
		ImageView img_goBack = (ImageView) findViewById(R.id.img_toolbar_back);

		img_goBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		initViews();
	}

	/**
	 * Request code 1001 belongs to the create screen started from checkInspectionOver. Only
	 * RESULT_OK reloads the list, and the state filter is cleared so every state is requested
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1001:
				if (resultCode == RESULT_OK)
				{
					// 创建新巡检完成后，刷新列表
					adapter.getData().clear();

					page = 1;
					stateFilter = "";
					refreshLayout.setRefreshing(true);

					loadList();
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	private void initViews()
	{
		searchEdit = (EditText) findViewById(R.id.edit_search);
		searchButton = (TextView) findViewById(R.id.tv_search);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
		createLayout = (LinearLayout) findViewById(R.id.ll_create_inspection);

		createLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				checkInspectionOver();
			}
		});

		// Must be read before any tap, since submitInspectionEnd's callback compares it.
		logType = getIntent().getStringExtra("log");
		if ("log".equals(logType))
		{
			createLayout.setVisibility(View.GONE);
			titleView.setText("运维日志");
		} else
		{
			titleView.setText("运维日志");
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new MyDecoration(this, 1));
		adapter = new NWDailyInspectionListAdapter();
		recyclerView.setAdapter(adapter);

		searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				searchKeyword = searchEdit.getText().toString().trim();

				// A search keeps stateFilter, unlike pull-to-refresh, which clears it.
				adapter.getData().clear();
				page = 1;
				refreshLayout.setRefreshing(true);
				loadList();
				adapter.notifyDataSetChanged();
			}
		});


		refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Like a search, but it also drops the state filter, while the keyword stays.
				adapter.getData().clear();
				page = 1;
				stateFilter = "";
				refreshLayout.setRefreshing(true);
				loadList();
				adapter.notifyDataSetChanged();
			}
		});
		// Raising page before loadList asks for the next page. If that load fails, the callback
		// lowers page back again.
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
		{
			@Override
			public void onLoadMoreRequested()
			{
				page++;
				loadList();
			}
		}, recyclerView);

		// A tap on the row itself opens the detail screen with that record; taps on child views go
		// to the listener below.
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				NWDailyInspectionBean.RowsBean rowsBean =
						NWDailyInspectionActivity.this.adapter.getData().get(position);

				Intent intent = new Intent(NWDailyInspectionActivity.this,
						NWDailyInspectionDetailActivity.class);
				intent.putExtra("bean", rowsBean);
				startActivity(intent);
			}
		});
		
		// The row's id and its two status views are stored in fields now, at tap time, and
		// submitInspectionEnd copies the views before it posts.
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				NWDailyInspectionBean.RowsBean rowsBean =
						NWDailyInspectionActivity.this.adapter.getData().get(position);
				
				selectedId  = ""+rowsBean.getDailyPatrolId();
				stateView = (TextView)NWDailyInspectionActivity.this.adapter.getViewByPosition(position,R.id.list_nw_daily_state);
				closeStateView = (TextView)NWDailyInspectionActivity.this.adapter.getViewByPosition(position,R.id.list_nw_daily_state_close);
				
				submitInspectionEnd();
				
			}
		});

		refreshLayout.setRefreshing(true);
		loadList();
	}

	/**
	 * 加载界面显示的列表数据
	 */
	private void loadList()
	{
		// A reply to an earlier request (before a refresh or a new filter) is ignored.
		final int seq = ++loadSeq;
		// Sends the keyword, state filter and page with a fixed size of 15 rows per page.
		OkHttpUtils.post()
				.url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonQueryList.action")
				.addParams("dailyPatrol.terminalInformation.code", searchKeyword)
				.addParams("dailyPatrol.state", stateFilter)
				.addParams("page", page + "")
				.addParams("rows", "15")
				.build()
				.execute(new StringCallback()
				{
					@Override
					public void onResponse(String s, int id)
					{
						if (seq != loadSeq) return;
						handleResponse(s, id);
					}

					@Override
					public void onError(Call call, Exception e, int id)
					{
						if (seq != loadSeq) return;
						Log.e(logTag, "Exception:", e);

						if (e instanceof SocketTimeoutException)
						{
							Toast.makeText(NWDailyInspectionActivity.this,
									"连接服务器超时", Toast.LENGTH_SHORT).show();
						} else
						{
							Toast.makeText(NWDailyInspectionActivity.this,
									"网络错误", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

						refreshLayout.setRefreshing(false);

						// page has already been incremented, so it is stepped back and a load-more
						// retry requests the same page again.
						if (page > 1)
						{
							page--;
						}
						adapter.loadMoreFail();
					}

					// With total 20, a first page of 15 keeps load-more open and a second page of
					// 5 brings the adapter to 20, so load-more ends. A non-"success" result steps
					// page back and marks load-more failed.
					public void handleResponse(String response, int id)
					{
						Log.i(logTag, "response = " + response);

						Gson gson = new Gson();
						NWDailyInspectionBean nwDailyInspectionBean =
								gson.fromJson(response, NWDailyInspectionBean.class);
						if ("success".equals(nwDailyInspectionBean.getResult()))
						{
							List<NWDailyInspectionBean.RowsBean> rowsBeen =
									nwDailyInspectionBean.getRows();
							if (rowsBeen != null && rowsBeen.size() > 0)
							{
								adapter.addData(rowsBeen);
								adapter.notifyDataSetChanged();
								if (adapter.getData().size() >= nwDailyInspectionBean.getTotal())
								{
									adapter.loadMoreEnd();
								} else
								{
									adapter.loadMoreComplete();
								}
							} else
							{
								// Only an empty first page shows the no-data toast; any empty page
								// ends load-more.
								if (page == 1)
								{
									Toast.makeText(NWDailyInspectionActivity.this,
											"暂无数据", Toast.LENGTH_SHORT).show();
								}
								adapter.loadMoreEnd();
							}
						} else
						{
							AppUtils.handleRequestError(NWDailyInspectionActivity.this,
									nwDailyInspectionBean.getMessage());
							if (page > 1)
							{
								page--;
							}
							adapter.loadMoreFail();
						}

						// The spinner is cleared after each outcome of a reply that passed the
						// sequence check.
						refreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * 检查是否存在正在巡检中的记录
	 */
	private void checkInspectionOver()
	{
		// Asks whether the logged-in user still has an inspection in progress before a new one may
		// be created.
		OkHttpUtils.post()
				.url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_queryIsOver.action")
				.addParams("dailyPatrol.patrolPersonnel.employeeId",
						MyApp.getInstance().getUserName())
				.build()
				.execute(new StringCallback()
				{
					@Override
					public void onResponse(String s, int id)
					{
						handleResponse(s, id);
					}

					@Override
					public void onError(Call call, Exception e, int id)
					{
						if (e instanceof SocketTimeoutException)
						{
							Toast.makeText(MyApp.getAppContext(), "连接服务器超时",
									Toast.LENGTH_SHORT).show();
						} else
						{
							Toast.makeText(MyApp.getAppContext(), "网络错误",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					public void handleResponse(String response, int id)
					{
						Gson gson = new Gson();
						NWDailyInspectionBean nwDailyInspectionBean =
								gson.fromJson(response, NWDailyInspectionBean.class);
						if ("success".equals(nwDailyInspectionBean.getResult()))
						{
							// A total above zero shows the dialog; otherwise the create screen
							// opens.
							if (nwDailyInspectionBean.getTotal() > 0)
							{
								showUnfinishedDialog();
							} else
							{
								Intent intent = new Intent(
										NWDailyInspectionActivity.this,
										NWDailyInspectionInsertActivity.class);
								// The 1001 request code makes onActivityResult reload this list
								// when the create screen reports RESULT_OK.
								startActivityForResult(intent, 1001);
							}
						} else
						{
							AppUtils.handleRequestError(NWDailyInspectionActivity.this,
									nwDailyInspectionBean.getMessage());
						}
					}
				});
	}

	/**
	 * 显示有未完结的巡检弹窗
	 */
	private void showUnfinishedDialog()
	{
		// Confirming does not leave this screen. It reloads the list with stateFilter "1" so the
		// user can end a record from the filtered list.
		new ActionDialog(NWDailyInspectionActivity.this, R.style.dialog,
				"您有未结束的巡检记录，无法进行新的巡检,是否去处理?",
				new ActionDialog.OnDialogActionListener()
				{
					@Override
					public void onResult(Dialog dialog, boolean isConfirmed)
					{
						if (isConfirmed)
						{
							adapter.getData().clear();
							page = 1;
							stateFilter = "1";
							refreshLayout.setRefreshing(true);
							loadList();
							adapter.notifyDataSetChanged();
						}
					}
				}).setSubmitText("去处理").show();
	}
	
	/**
	 * Written by the child-click listener just before submitInspectionEnd runs, and read only at
	 * the start of that method.
	 */
	private TextView stateView;
	private TextView closeStateView;
	/**
	 * 结束选中的巡检记录
	 */
	private void submitInspectionEnd() {
		// The field values are captured in finals so the callback updates the row that was tapped,
		// even if another tap replaces the fields first.
		final TextView rowStateView = stateView;
		final TextView rowCloseStateView = closeStateView;
		// Sends the user, state "0" and the id stored by the tap to update that record.
		OkHttpUtils.post()
        .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonUpdate.action")
        .addParams("dailyPatrol.patrolPersonnel.employeeId", MyApp.getInstance().getUserName())
		.addParams("dailyPatrol.state", "0")
		.addParams("dailyPatrol.dailyPatrolId", selectedId)
        .build()
        .execute(new StringCallback()
        {
            @Override
            public void onResponse(String s, int id)
            {
                handleResponse(s, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void handleResponse(String response, int id)
            {
                Gson gson = new Gson();
				NWDailyInspectionBean nwDailyInspectionBean = 
						gson.fromJson(response, NWDailyInspectionBean.class);
                if ("success".equals(nwDailyInspectionBean.getResult())) {
					// On success the row's views are changed in place, without reloading the list.
					rowStateView.setText("已结束");
					rowStateView.setTextColor(Color.parseColor("#307bb6"));
					rowCloseStateView.setVisibility(View.GONE);
					// When the screen was opened from the terminal list's dialog, ending one
					// record closes it so the user goes back to that list.
					if ("去处理".equals(logType))
					{
						Toast.makeText(NWDailyInspectionActivity.this, "修改成功，可以开始巡检!", Toast.LENGTH_SHORT).show();
						finish();
					}
					
                } else {
                	AppUtils.handleRequestError(NWDailyInspectionActivity.this, nwDailyInspectionBean.getMessage());
                }
            }
        });
	}

}
