/*
 * Lists the signed-in worker's attendance records for one month, optionally narrowed to one
 * terminal, fetching 15 rows per page with pull-to-refresh and load-more. Changing the month,
 * choosing or clearing a terminal, and refreshing all do the same reset: page 1, empty view off,
 * list cleared, then loadAttendance. loadAttendance bumps loadGeneration on each page-1 load, and
 * its callbacks drop any reply whose captured generation is out of date. This way a slow answer to
 * an old query cannot mix into the new list. The month is kept both in monthTime and in timeView's
 * text, which showMonthPicker parses back.
 */
package project.jw.android.riverforpublic.activity.nw;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWOwnTerminalListAdapter;
import project.jw.android.riverforpublic.adapter.NWStaffAttendanceAdapter;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;
import project.jw.android.riverforpublic.bean.StaffAttendanceBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 人员考勤
 */
public class StaffAttendanceActivity extends AppCompatActivity implements View.OnClickListener{

	private TextView outWorkerView;
	private TextView patrolUnitView;
	private TextView timeView;
	private TextView terminalView;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private ImageView clearTerminalButton;
	private NWStaffAttendanceAdapter adapter;
	/**
	 * Month filter written as year, dash and a two-digit month, so month 3 becomes "03". Keeping
	 * this form lets showMonthPicker split the text back into numbers.
	 */
	private String monthTime;
	/**
	 * One-based; load-more raises it, and a failed later page lowers it again.
	 */
	private int page = 1;
	private int pageSize = 15;
	/**
	 * Bumped by every page-1 load, so replies to requests of an earlier query are ignored.
	 */
	private int loadGeneration;

	//选择终端
	private PopupWindow terminalPopup;
	/**
	 * Empty means no terminal filter; the "全部" popup row and the clear button both set it to
	 * empty.
	 */
	private String terminalId = "";
	private NWOwnTerminalListAdapter terminalPopupAdapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendance);

        //toolbar
		((TextView) findViewById(R.id.tv_toolbar_title)).setText("人员考勤");
		((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// monthTime must be set before initViews, which shows it in timeView and starts the first
		// load with it.
		initMonthTime();
		initViews();
    }

	private void initViews() {
		outWorkerView = (TextView) findViewById(R.id.tv_outWorker);
		patrolUnitView = (TextView) findViewById(R.id.tv_patrolUnit);
		timeView = (TextView) findViewById(R.id.tv_selectTime);
		timeView.setOnClickListener(this);
		terminalView = (TextView) findViewById(R.id.tv_selectTerminal);
		terminalView.setOnClickListener(this);
		clearTerminalButton = (ImageView) findViewById(R.id.iv_deleteInstitution);
		clearTerminalButton.setOnClickListener(this);

		//初始化巡查人员和巡查单位
		outWorkerView.setText(AppUtils.getNwUsername(this));
		patrolUnitView.setText(AppUtils.getNwCompanyName(this));
		timeView.setText(monthTime);

		//刷新
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView.ItemDecoration decor = new MyDecoration(this,1);
		recyclerView.addItemDecoration(decor);
		adapter = new NWStaffAttendanceAdapter();
		recyclerView.setAdapter(adapter);
		View empty = getLayoutInflater().inflate(R.layout.empty_view_collection,null);
		adapter.setEmptyView(empty);
		// The empty view stays off until a page-1 reply actually has no rows, so it does not flash
		// while the request is pending.
		adapter.isUseEmpty(false);

		refreshLayout.setColorSchemeResources(R.color.colorAccent);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				adapter.isUseEmpty(false);
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
				page = 1;
				loadAttendance();
			}
		});
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				page ++;
				loadAttendance();
			}
		}, recyclerView);
		// The first load runs last, so every view and the adapter already exist when its callbacks
		// fire.
		loadAttendance();
	}

	private void loadAttendance() {
		if( page == 1){
			// Only page-1 loads start a new generation; load-more pages reuse the current one so
			// their replies are kept. Example: generation 4 is loading page 2 when the month
			// changes. The new page-1 load makes it 5, and the page-2 reply, which captured 4, is
			// ignored.
			loadGeneration++;
			refreshLayout.setRefreshing(true);
		}
		final int generation = loadGeneration;
		OkHttpUtils
				.post()
				.url(ApiUrls.serverUrl183Alt + "attendanceAction_eachJsonQueryMyList.action")
				.addParams("attendance.employee.employeeId" , AppUtils.getNwEmployeeId(StaffAttendanceActivity.this))
				.addParams("attendance.terminalInformation.terminalInformationId" , terminalId)
				.addParams("monthTime" , monthTime)
				.addParams("page" , page + "")
				.addParams("rows" , pageSize + "")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A stale failure is ignored entirely, so it neither shows a toast nor
						// rolls back the page of the newer query.
						if (generation != loadGeneration) {
							return;
						}
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						refreshLayout.setRefreshing(false);
						// Rolling back lets the next load-more retry the failed page.
						if (page > 1) page--;
						adapter.loadMoreFail();
					}

					@Override
					public void onResponse(String response, int id) {
						if (generation != loadGeneration) {
							return;
						}
						StaffAttendanceBean bean = new Gson().fromJson(response, StaffAttendanceBean.class);
						if ("success".equals(bean.getResult())) {
							List<StaffAttendanceBean.RowsBean> rows = bean.getRows();
							if(rows != null && rows.size() > 0){
								adapter.addData(rows);
								// Example: with total 15, page 1 returns 15 rows; 15 >= 15, so the
								// footer shows no more data. With total 40, the same page would
								// allow another load.
								if(adapter.getData().size() >= bean.getTotal()){
									adapter.loadMoreEnd();
								}  else {
									adapter.loadMoreComplete();
								}
							}  else {
								// A reply with no rows ends paging. On page 1 it also turns the
								// empty view on and redraws so that view appears.
								adapter.loadMoreEnd();
								if(page == 1){
									adapter.isUseEmpty(true);
									adapter.notifyDataSetChanged();
								}
							}
						}  else {
							// A server-side failure ends paging instead of offering a retry, and
							// the message goes to the shared error handler.
							adapter.loadMoreEnd();
							AppUtils.handleRequestError(StaffAttendanceActivity.this , bean.getMessage());
						}
						refreshLayout.setRefreshing(false);
					}
				});
	}

	private void initMonthTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Zero-pads single-digit months to keep the two-digit form used elsewhere.
		if(month < 10){
			monthTime = year + "-" + "0" + month;
		}  else {
			monthTime = year + "-" + month;
		}
	}

	/**
	 * Reads year and month back out of the view's "year-month" text, so that text must always have
	 * this form; the picker opens on day 1 of that month.
	 */
	private void showMonthPicker(final TextView textView) {
		String date = textView.getText().toString();
		String[] ymd = date.split("-");
		int year = Integer.parseInt(ymd[0]);
		int month = Integer.parseInt(ymd[1]);
		DateUtils.showDatePicker(
				this,
				true,
				"",
				year,
				month,
				1,
				new DateUtils.DatePickedCallback() {
					@Override
					public void onDatePicked(int year, int month, int day) {
						textView.setEnabled(true);
						if (month < 10) {
							monthTime = year + "-0" + month;
							textView.setText(monthTime);
						} else {
							monthTime = year + "-" + month;
							textView.setText(monthTime);
						}
						// A picked month restarts the list at page 1 with the empty view off, then
						// loads with the new monthTime.
						page = 1;
						adapter.isUseEmpty(false);
						adapter.getData().clear();
						adapter.notifyDataSetChanged();
						loadAttendance();
					}

					@Override
					public void onCancel() {
						// Cancelling also re-enables the view; without this the month could not be
						// picked again.
						textView.setEnabled(true);
					}
				}).hideMonthPicker();
	}

	/**
	 * Builds a dropdown twice as wide as the terminal label and dims the window. The popup is
	 * shown only after loadTerminals gets a non-empty list.
	 */
	private void showTerminalPopup() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
		terminalPopup = new PopupWindow(popupView, terminalView.getWidth() * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RecyclerView mRv = (RecyclerView) popupView.findViewById(R.id.rv_popup_institution);
		mRv.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView.ItemDecoration decor = new MyDecoration(this,1);
		mRv.addItemDecoration(decor);
		terminalPopupAdapter = new NWOwnTerminalListAdapter();
		mRv.setAdapter(terminalPopupAdapter);
		terminalPopupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				NWOwnTerminalListBean.RowsBean rowsBean = StaffAttendanceActivity.this.terminalPopupAdapter.getItem(position);
				String terminalName = rowsBean.getTerminalName();
				terminalId = rowsBean.getTerminalInformationId();
				// The "全部" row shows a placeholder label and any other row shows its own name; in
				// both cases its id becomes the filter.
				if ("全部".equals(terminalName)) {
					terminalView.setText("终端站点");
				} else {
					terminalView.setText(terminalName);
				}
				page = 1;
				StaffAttendanceActivity.this.adapter.isUseEmpty(false);
				StaffAttendanceActivity.this.adapter.getData().clear();
				StaffAttendanceActivity.this.adapter.notifyDataSetChanged();
				loadAttendance();
				terminalPopup.dismiss();
			}
		});


		//设置背景阴影
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity behind the popup; the dismiss listener restores full opacity.
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		//设置动画
		terminalPopup.setAnimationStyle(R.style.popupWindowDropDown);
		terminalPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		terminalPopup.setFocusable(true);
		terminalPopup.setOutsideTouchable(true);

		terminalPopupAdapter.getData().clear();
		terminalPopupAdapter.notifyDataSetChanged();
		//网络加载数据
		loadTerminals();
		terminalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				terminalView.setEnabled(true);
			}
		});
	}

	/**
	 * 加载终端列表
	 */
	private void loadTerminals() {
		// Fetches this employee's terminals. On success it puts a "全部" row with an empty id ahead
		// of them, which selects all terminals.
		OkHttpUtils.get()
				.url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonToTerminaList.action")
				.addParams("employeeId" , AppUtils.getNwEmployeeId(this))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(StaffAttendanceActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(StaffAttendanceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
						terminalView.setEnabled(true);
					}

					@Override
					public void onResponse(String response, int id) {
						Log.i("InspectionRecordList", "loadInstitution: " + response);
						terminalView.setEnabled(true);
						NWOwnTerminalListBean bean = new Gson().fromJson(response, NWOwnTerminalListBean.class);
						if ("success".equals(bean.getResult())) {
							List<NWOwnTerminalListBean.RowsBean> rows = bean.getRows();
							if (null != rows && rows.size() > 0) {
								NWOwnTerminalListBean.RowsBean rowsBean = new NWOwnTerminalListBean.RowsBean();
								rowsBean.setTerminalName("全部");
								rowsBean.setTerminalInformationId("");
								terminalPopupAdapter.addData(rowsBean);
								terminalPopupAdapter.addData(rows);
								// With more than five terminals, the popup height is capped at 215
								// dp so the list scrolls instead of growing.
								if(rows.size() > 5){
									terminalPopup.setHeight(AppUtils.dipToPixels(StaffAttendanceActivity.this, 215, ""));
								}
								// update applies the new height before the popup is shown under
								// the label, offset 6 pixels down.
								terminalPopup.update();
								terminalPopup.showAsDropDown(terminalView, 0, 6);
							} else {
								Toast.makeText(StaffAttendanceActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							AppUtils.handleRequestError(StaffAttendanceActivity.this, bean.getMessage());
						}
					}
				});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Clearing hides the button and drops the terminal filter before the reload.
			case R.id.iv_deleteInstitution://清除已选的终端
				clearTerminalButton.setVisibility(View.INVISIBLE);
				terminalId = "";
				terminalView.setText("");
				page = 1;
				adapter.isUseEmpty(false);
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
				loadAttendance();
				break;
			case R.id.tv_selectTerminal://选择终端
				// Launched with request code 103; the chosen terminal comes back through
				// onActivityResult.
				startActivityForResult(new Intent(this,NWSelectTerminalByOwnActivity.class) , 103);
				break;
			case R.id.tv_selectTime://选择月份
				// The view stays disabled until the picker reports a choice or a cancel, which
				// blocks a second picker from opening.
				timeView.setEnabled(false);
				showMonthPicker(timeView);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the returned result code is 103. A non-empty id shows the terminal name
		// and the clear button; an empty id hides the button.
		if(resultCode == 103){
			terminalId = data.getStringExtra("terminalId");
			if(!TextUtils.isEmpty(terminalId)){
				clearTerminalButton.setVisibility(View.VISIBLE);
				terminalView.setText(data.getStringExtra("terminalName"));
			}  else {
				clearTerminalButton.setVisibility(View.INVISIBLE);
				terminalView.setText(data.getStringExtra(""));
			}
			// Same reset as the other filters: page 1, empty view off, list cleared, then reload
			// with the new terminal id.
			page = 1;
			adapter.isUseEmpty(false);
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
			loadAttendance();
		}
	}
}
