/*
 * Shows a monthly river health ranking. loadData posts a query for last month's reach-type
 * entries, and handleResponse splits the returned rows: the first three fill fixed podium views
 * through showTopThree, and the rest go to the RecyclerView adapter. The three view lists built in
 * initViews are indexed by rank, so index 0 of each list belongs to first place. Pull-to-refresh
 * empties the adapter and repeats the same request. onCreate must run initViews before loadData,
 * because loadData uses refreshLayout and updateTime.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RiverHealthRankListAdapter;
import project.jw.android.riverforpublic.bean.RiverHealthRankListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河道健康	排名列表
 */
public class RiverHealthRankListActivity extends AppCompatActivity {


	private TextView updateTime;
	private TextView firstInstitution;
	private TextView firstRate;
	private CircleImageView firstHeader;
	private TextView secondInstitution;
	private TextView secondRate;
	private CircleImageView secondHeader;
	private TextView thirdInstitution;
	private TextView thirdRate;
	private CircleImageView thirdHeader;

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private RiverHealthRankListAdapter adapter;

	private final String logTag = "RiverHealthList";
	private ImageView ivBack;
	/**
	 * initViews fills this list in rank order, as it does rateViews and headerViews. showTopThree
	 * reads entry i of all three lists for row i, so the lists must keep the same length and
	 * order.
	 */
	private List<TextView> institutionViews = new ArrayList<>();
	private List<TextView> rateViews = new ArrayList<>();
	private List<CircleImageView> headerViews = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_river_health_rank_list);
		initViews();
		loadData();
	}

	private void initViews() {
		ivBack = findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RiverHealthRankListActivity.this.finish();
			}
		});

		updateTime = findViewById(R.id.tv_update_time);
		firstInstitution = findViewById(R.id.tv_first_institution);
		firstRate = findViewById(R.id.tv_first_rate);
		firstHeader = findViewById(R.id.iv_header_first);

		secondInstitution = findViewById(R.id.tv_second_institution);
		secondRate = findViewById(R.id.tv_second_rate);
		secondHeader = findViewById(R.id.iv_header_second);

		thirdInstitution = findViewById(R.id.tv_third_institution);
		thirdRate = findViewById(R.id.tv_third_rate);
		thirdHeader = findViewById(R.id.iv_header_third);

		institutionViews.add(firstInstitution);
		institutionViews.add(secondInstitution);
		institutionViews.add(thirdInstitution);

		rateViews.add(firstRate);
		rateViews.add(secondRate);
		rateViews.add(thirdRate);

		headerViews.add(firstHeader);
		headerViews.add(secondHeader);
		headerViews.add(thirdHeader);

		refreshLayout = findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.colorAccent);
		recyclerView = findViewById(R.id.recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		adapter = new RiverHealthRankListAdapter();
		recyclerView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
	}

	/**
	 * Only the adapter's rows are emptied before the reload, so ranks 4 and up are not appended a
	 * second time after the old ones.
	 */
	private void refreshData() {
		adapter.getData().clear();
		adapter.notifyDataSetChanged();

		loadData();
	}

	/**
	 * The query asks for the month before today, while the label shows the first day of the
	 * current month.
	 */
	private void loadData() {
		refreshLayout.setRefreshing(true);

		Calendar instance = Calendar.getInstance();
		int year = instance.get(Calendar.YEAR);
		// Calendar months count from zero, so this value already equals the previous month's
		// number: in March it is 2, which gives the query month Y-02.
		int month = instance.get(Calendar.MONTH);    //0-11
		int month2 = instance.get(Calendar.MONTH) + 1;  //1-12

		String monthStr;
		// In January the value is 0, so the query wraps to month 12 of the year before: in January
		// of year Y the query is (Y-1)-12.
		if (month == 0) { //表示是1月份
			month = 12;
			monthStr = year - 1 + "-" + month;
		} else if (month < 10) {
			monthStr = year + "-0" + month;
		} else {
			monthStr = year + "-" + month;
		}


		// Pads the month to two digits: a month2 of 4 gives "Y-04-01", and 11 gives "Y-11-01".
		if (month2 < 10) {
			updateTime.setText("更新时间：" + year + "-0" + month2 + "-01");
		} else {
			updateTime.setText("更新时间：" + year + "-" + month2 + "-01");
		}

		OkHttpUtils.post()
				.url(ApiUrls.zhihuiServerAltUrl + "healthOfReachAndLakeAction!commonJsonToStatisticListOfHealthOnly.action")
				.addParams("reachOrLakeType", "reach")
				.addParams("timeType", "0")
				.addParams("queryTime", monthStr)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						handleResponse(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.i(logTag, "loadData()", e);
						refreshLayout.setRefreshing(false);
						Toast.makeText(RiverHealthRankListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}

					public void handleResponse(String response, int id) {
						Log.i(logTag, "response = " + response);
						// The spinner stops before parsing, so it ends on every path, including
						// the bad-response and error-result branches below.
						refreshLayout.setRefreshing(false);

						RiverHealthRankListBean bean = AppUtils.fromJsonOrNull(response, RiverHealthRankListBean.class);
						if (bean == null) {
							Toast.makeText(RiverHealthRankListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
							return;
						}
						if ("success".equals(bean.getResult())) {
							List<RiverHealthRankListBean.RowsBean> rows = bean.getRows();
							if (rows != null && rows.size() > 0) {
								// With 10 rows, rows 0 to 2 go to the podium and the 7 rows from
								// index 3 go to the list. With 1 to 3 rows, only the podium is
								// filled and the list stays empty.
								if (rows.size() > 3) {
									List<RiverHealthRankListBean.RowsBean> topRows = rows.subList(0, 3);
									showTopThree(topRows);

									List<RiverHealthRankListBean.RowsBean> list = rows.subList(3, rows.size());
									adapter.addData(list);
								} else {
									showTopThree(rows);
								}
							} else {
								Toast.makeText(RiverHealthRankListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							AppUtils.handleRequestError(RiverHealthRankListActivity.this, bean.getMessage());
						}
					}
				});
	}

	/**
	 * Expects at most three rows, because each index is used on view lists of size three. The
	 * caller's subList(0, 3) keeps that limit.
	 */
	private void showTopThree(List<RiverHealthRankListBean.RowsBean> rows) {
		for (int i = 0; i < rows.size(); i++) {
			RiverHealthRankListBean.RowsBean rowsBean = rows.get(i);

			String institutionName = rowsBean.getName();
			TextView textView = institutionViews.get(i);
			textView.setText(TextUtils.isEmpty(institutionName) ? "" : institutionName);

			String picture = rowsBean.getPicture();
			// Builds the avatar URL by appending the row's picture file name to the server's
			// employee image folder.
			String url = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + picture;

			try {
				// Both caches are off, so every load fetches the image again. The default head
				// icon shows while the image loads and if the load fails.
				RequestOptions imageOptions = new RequestOptions()
						.placeholder(R.drawable.icon_default_user_head_2019_8)
						.error(R.drawable.icon_default_user_head_2019_8)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.skipMemoryCache(true)
						.centerCrop();
				// Skips the image load once the activity is finishing, so a late response does not
				// start Glide on a closing screen.
				if (!this.isFinishing()) {
					Glide.with(this).load(url).apply(imageOptions).into(headerViews.get(i));
				}

				String rate = rowsBean.getRate();
				// An empty rate leaves that view's text as it was. "100.00" is shortened to
				// "100%", and any other value only gets a percent sign, so "87.50" shows as
				// "87.50%".
				if (!TextUtils.isEmpty(rate)) {
					TextView rateTV = rateViews.get(i);
					if ("100.00".equals(rate)) {
						rateTV.setText("100%");
					} else {
						rateTV.setText(rate + "%");
					}
				}
			} catch (Exception e) {
				// An exception from the image or rate step is logged, and the loop goes on to the
				// next rank.
				e.printStackTrace();
				Log.e("TAG", "RiverHealthRankListActivity ", e);
			}
		}
	}
}
