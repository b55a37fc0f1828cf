/*
 * Shows a paged list of notices in a pull-to-refresh RecyclerView and opens the detail page of a
 * tapped notice. It follows the same flow as the news list, but the request asks for the 通知 type.
 * initViews wires refresh, load-more and item clicks around the shared page field, and
 * requestNotices posts that page, appends the returned rows and sets the footer state. The first
 * page waits until both onViewCreated and a visible hint have arrived, in either order;
 * loadIfReady then clears both flags, so it fires once per created view.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.NWWebViewDetailForNewsActivity;
import project.jw.android.riverforpublic.adapter.NWNoticeAdapter;
import project.jw.android.riverforpublic.bean.NWNoticeBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NWNoticeFragment2 extends Fragment {

	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private NWNoticeAdapter adapter;
	/**
	 * One-based page number for the next request. Refresh sets it to 1, load-more raises it, and a
	 * failed load-more rolls it back.
	 */
	private int page = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nw_notice, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_newsInfo);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptrFrame_fragment_newsInfo);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager); // 设置布局方式
		MyDecoration decoration = new MyDecoration(getContext(), 1);
		recyclerView.addItemDecoration(decoration);
		adapter = new NWNoticeAdapter();
		adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
		recyclerView.setAdapter(adapter);

		// refreshLayout
		refreshLayout.setColorSchemeResources(R.color.colorAccent);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 with an emptied list, so the new first page is not
				// stacked on top of the old rows.
				page = 1;
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
				requestNotices();
			}
		});

		// adapter
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Fetches the following page; its rows are appended below the ones already shown.
				page++;
				requestNotices();
			}
		}, recyclerView);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Reads the row from the fragment's adapter field rather than from the callback
				// parameter, which has the same name here.
				NWNoticeBean.RowsBean bean = NWNoticeFragment2.this.adapter.getData().get(position);
				Intent intent = new Intent(getActivity(), NWWebViewDetailForNewsActivity.class);
				String url = "http://www.portal-host.example/zhxs-ap/#/nw/dn/content/" + bean.getNewsInfoId() + "?platform=ypt&wsToken=" + AppUtils.getWsToken(getContext());
				intent.putExtra("url", url);
				intent.putExtra("titleName", "详情");
				intent.putExtra("appendix", bean.getAppendix());
				startActivity(intent);
			}
		});
	}

	private void requestNotices() {
		// Only the first page raises the pull spinner; later pages rely on the adapter footer.
		// Both callbacks switch the spinner off.
		if (page == 1) refreshLayout.setRefreshing(true);
		// The news list posts to the same action; the newsInfo.distinguishType value picks notices
		// instead. The rows parameter fixes 15 rows per page.
		OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "newsInfoAction_eachJsonQueryList.action")
				.addParams("page", page + "")
				.addParams("rows", "15")
				.addParams("newsInfo.distinguishType", "通知")
				.build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						NWNoticeBean bean = new Gson().fromJson(response, NWNoticeBean.class);
						if ("success".equals(bean.getResult())) {
							List<NWNoticeBean.RowsBean> rows = bean.getRows();
							if (rows != null && rows.size() > 0) {
								adapter.addData(rows);
								// Example with a total of 20: page 1 leaves 15 rows and keeps
								// load-more open; page 2 adds 5, the count reaches 20, and
								// load-more ends.
								if (adapter.getData().size() >= bean.getTotal()) {
									adapter.loadMoreEnd();
								} else {
									adapter.loadMoreComplete();
								}
							} else {
								// An empty page ends load-more, whatever the reported total.
								adapter.loadMoreEnd();
							}
						} else {
							Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
						}
						refreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						refreshLayout.setRefreshing(false);
						// Rolling page back lets the retry footer request the same page again.
						if (page > 1) page--;
						adapter.loadMoreFail();
					}
				});
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		loadIfReady();
	}

	/**
	 * Raised by onViewCreated and lowered after the first load or in onDestroyView.
	 */
	private boolean viewCreated;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			userVisible = true;
			loadIfReady();
		} else {
			userVisible = false;
		}
	}

	/**
	 * Runs only when both the view exists and the page is visible. Clearing the flags afterwards
	 * stops a later hide-and-show from sending a second request for the same view.
	 */
	private void loadIfReady() {
		if (viewCreated && userVisible) {
			requestNotices();
			viewCreated = false;
			userVisible = false;
		}
	}

	private boolean userVisible;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both flags must be raised again by a new view and a visible hint before another first
		// load.
		viewCreated = false;
		userVisible = false;
	}
}
