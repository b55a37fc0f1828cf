/*
 * Lists terminals in a pull-to-refresh RecyclerView and opens the detail page of a tapped
 * terminal. The list can be filtered by a typed code keyword and by an optional town and village
 * chosen in a dialog. Every reload sets page to 1 and calls requestList: pull refresh and the
 * refreshTerminal EventBus message go through resetFilters, the search box through search, and a
 * dialog choice through onClick. requestList rebuilds its filters from the input text and the
 * townId/villageId fields on each call, so load-more pages keep the same filters. Requests carry a
 * tag, so the event handler can cancel one that is still running before it reloads.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.NWWebViewDetailActivity;
import project.jw.android.riverforpublic.adapter.TerminalInfoListAdapter;
import project.jw.android.riverforpublic.bean.TerminalInfoListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.NWSelectInstitutionDialogFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 类描述：终端信息的Fragment（框架）
 */
public class NWTerminalInfoFragment extends Fragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

	/**
	 * Serves as both the log tag and the OkHttp request tag that cancelTag targets.
	 */
	private final String logTag = "NWTerminalInfo";

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private TerminalInfoListAdapter adapter;
	private EditText searchInput;
	private TextView institutionView;

	/**
	 * An empty or null value means no town filter. villageId is sent only while a town is set.
	 */
	private String townId;
	private String villageId;
	/**
	 * One-based page for the next request. Each reload path resets it to 1, load-more raises it,
	 * and failures roll it back.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nwterminal_info, container, false);
		// Paired with the unregister call in onDestroyView, so each view lifetime registers
		// exactly once. EventBus refuses to register the same subscriber twice.
		EventBus.getDefault().register(this);

		// 标题
		TextView titleView = (TextView) view.findViewById(R.id.tv_toolbar_title);
		titleView.setText("终端信息");

		// 隐藏返回按钮
		ImageView backButton = (ImageView) view.findViewById(R.id.img_toolbar_back);
		backButton.setVisibility(View.INVISIBLE);

		// 搜索
		searchInput = (EditText) view.findViewById(R.id.edit_keyWords);
		initSearch();
		// 选择镇村
		institutionView = (TextView) view.findViewById(R.id.tv_select_institution);
		institutionView.setOnClickListener(this);
		// 列表
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.colorAccent);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
		adapter = new TerminalInfoListAdapter();
		adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
		recyclerView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh clears the keyword and the town/village filters as well as reloading.
				resetFilters();
			}
		});
		adapter.setOnItemClickListener(this); // item点击事件
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				page++;
				requestList();
			}
		}, recyclerView);

		// No request is sent here. Rows appear only after a refresh, a search, a dialog choice or
		// a refreshTerminal event.
		return view;
	}

	// ------------------------------ 列表 ------------------------------

	/**
	 * 获取终端信息
	 */
	private void requestList() {
		// Only page 1 raises the spinner, and only page 1 lowers it in the callbacks.
		if (page == 1) refreshLayout.setRefreshing(true);
		Map<String, String> params = new HashMap<>();
		params.put("rows", "15");
		params.put("page", page + "");
		// 终端信息关键字
		String keyWords = searchInput.getText().toString();
		if (!TextUtils.isEmpty(keyWords)) {
			params.put("terminalInformation.code", keyWords);
		}
		// 镇村ID
		if (!TextUtils.isEmpty(townId)) {
			params.put("terminalInformation.town.townId", townId);
			// A village id alone is ignored; it is added only inside the town branch.
			if (!TextUtils.isEmpty(villageId)) {
				params.put("terminalInformation.adminiVillage.adminiVillageId", villageId);
			}
		}
		// The tag lets onEventMainThread cancel this call through cancelTag.
		OkHttpUtils.post().tag(logTag).url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonQueryList20200606.action").params(params).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						Log.i(logTag, "response = " + response);
						TerminalInfoListBean bean = new Gson().fromJson(response, TerminalInfoListBean.class);
						if ("success".equals(bean.getResult())) {
							List<TerminalInfoListBean.MyListBean> myList = bean.getMyList();
							// On page 1 the old rows are dropped only when the reply arrives, so a
							// search keeps the previous results on screen until then. The myList
							// entries are then wrapped as AllListBean rows, with "true" as the
							// third argument, and placed ahead of the rows from allList.
							if (page == 1) {
								adapter.getData().clear();
								if (myList.size() > 0) {
									List<TerminalInfoListBean.AllListBean> myAllList = new ArrayList<>();
									for (int i = 0; i < myList.size(); i++) {
										TerminalInfoListBean.MyListBean myBean = myList.get(i);
										TerminalInfoListBean.AllListBean allBean =
												new TerminalInfoListBean.AllListBean(
														myBean.getTerminalInformationId(),
														myBean.getTerminalName(),
														"true",
														myBean.getSiteType());
										myAllList.add(allBean);
									}
									adapter.addData(myAllList);
								}
							}
							List<TerminalInfoListBean.AllListBean> allList = bean.getAllList();
							if (allList.size() > 0) adapter.addData(allList);
							// 总行数
							adapter.loadMoreComplete();
							// The check counts every shown row, myList ones included. With a total
							// of 30, a first page of 3 myList rows and 12 allList rows shows 15,
							// which is under 30, so load-more stays open.
							if (adapter.getData().size() >= bean.getTotal()) {
								adapter.loadMoreEnd();
							}
						} else {
							// A non-success reply rolls back a load-more page, so the retry footer
							// requests the same page again.
							if (page > 1) page--;
							adapter.loadMoreFail();
						}
						if (page == 1) refreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e(logTag, "Exception : " + e);
						// A request cancelled for the "refreshTerminal" reload is no failure; that
						// reload settles the spinner and the footer.
						if (call.isCanceled()) return;
						Toast.makeText(MyApp.getAppContext(), "请求终端信息失败", Toast.LENGTH_SHORT).show();
						// The else branch runs only when page is not 1, so the decrement returns
						// to the last page that loaded.
						if (page == 1) refreshLayout.setRefreshing(false);
						else page--;
						adapter.loadMoreFail();
					}
				});
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The terminal id taken from the row and the ws token are the only values put into the
		// detail address.
		TerminalInfoListBean.AllListBean bean = this.adapter.getItem(position); // 含有终端信息id
		int terminalId = bean.getTerminalInformationId();
		Intent intent = new Intent(getActivity(), NWWebViewDetailActivity.class);
		String url = "http://www.portal-host.example/zhxs-ap/#/nw/terminal/content/" + terminalId + "?platform=ypt&wsToken=" + AppUtils.getWsToken(getContext());
		intent.putExtra("url", url);
		intent.putExtra("titleName", "终端信息");
		startActivity(intent);
	}

	// ------------------------------ 搜索 ------------------------------

	/**
	 * 初始化搜索
	 */
	private void initSearch() {
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts both the IME search action and a hardware Enter key press. Returning
				// true consumes the event, so the editor takes no default action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					// Any exception from search is printed and dropped, so the key is still
					// reported as handled.
					try {
						search();
					} catch (Exception e) {
						e.printStackTrace();
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * 搜索
	 */
	private void search() {
		String key = searchInput.getText().toString();
		// An empty keyword only shows a prompt; it does not clear an earlier search. Pull refresh
		// is the path that drops it.
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(MyApp.getAppContext(), "请输入终端关键字", Toast.LENGTH_SHORT).show();
		} else {
			page = 1;
			requestList();
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				searchInput.requestFocus();
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 重置搜索关键字和过滤条件
	 */
	private void resetFilters() {
		// The box must be cleared before the request, because requestList reads the keyword from
		// it; leftover text would still filter the reload.
		searchInput.setText(""); // 重置搜索内容
		townId = "";
		villageId = "";
		institutionView.setText("所有镇村");
		page = 1;
		requestList();
	}

	// ------------------------------ 选择镇村 ------------------------------

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_select_institution: // select town, village
				NWSelectInstitutionDialogFragment.newInstance().setListener(new NWSelectInstitutionDialogFragment.InstitutionSelectListener() {
					@Override
					public void onSelect(android.support.v4.app.DialogFragment dialog,
					                                   String townId, String townName,
					                                   String villageId, String villageName) {
						Log.i(logTag, "townId = " + townId);
						Log.i(logTag, "townName = " + townName);
						Log.i(logTag, "villageId = " + villageId);
						Log.i(logTag, "villageName = " + villageName);
						// Stores the ids the dialog passes. An empty townId means all towns, so
						// the label falls back to the all-towns text.
						NWTerminalInfoFragment.this.townId = townId;
						NWTerminalInfoFragment.this.villageId = villageId;
						String name = townName + villageName;
						if (!TextUtils.isEmpty(NWTerminalInfoFragment.this.townId)) {
							institutionView.setText(name);
						} else {
							institutionView.setText("所有镇村");
						}
						page = 1;
						// Unlike search, this empties the list before the request, so the old rows
						// disappear at once.
						NWTerminalInfoFragment.this.adapter.getData().clear();
						NWTerminalInfoFragment.this.adapter.notifyDataSetChanged();
						requestList();
					}
				}).show(getChildFragmentManager(), "");
				break;
			default:
				break;
		}
	}

	// ------------------------------ 刷新 ------------------------------

	/**
	 * 收到EventBus消息刷新
	 */
	@Subscribe
	public void onEventMainThread(MessageEvent event) {
		String message = event.getMessage();
		if ("refreshTerminal".equalsIgnoreCase(message)) {
			// Stops any page still loading, so its reply cannot be added to the list that the
			// reset reload rebuilds.
			OkHttpUtils.getInstance().cancelTag(logTag);
			resetFilters();
		}
	}

	// ------------------------------ 销毁 ------------------------------

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the super call, matching the registration made in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
