/*
 * Shows a paged, filterable list of video terminals and opens a preview for the tapped one.
 * Keyword edits, a town and village choice from a dialog, and pull-to-refresh all lead to the same
 * reset: cancel requests tagged "loadData", empty the adapter, set page to 1 and call loadData.
 * loadData builds its query from the keyword field, townId and adminiVillageId at the moment it
 * runs, so those must be set before the call. Load-more raises the shared page counter and appends
 * rows. A failed later page rolls the counter back, so the next scroll retries that page.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TerminalVideoMonitorAdapter;
import project.jw.android.riverforpublic.bean.VideoDeviceBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.NWSelectInstitutionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 终端视频列表
 *
 */
public class SiteMonitorListActivity extends AppCompatActivity implements View.OnClickListener{

	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private TerminalVideoMonitorAdapter adapter;
    private TextView institutionView;
	/**
	 * townId and adminiVillageId are filled by the institution dialog and cleared by a refresh;
	 * when either is empty or null, loadData leaves the matching parameter out.
	 */
	private String townId;
	private String adminiVillageId;
	private EditText keyWordsEdit;
	private final String logTag = "NWMonitorList";
	/**
	 * One-based page number sent with each request; page 1 also decides whether loadData and its
	 * callbacks drive the refresh spinner.
	 */
	private int page = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_monitor_list);
        initViews();
		// This runs after initViews because loadData reads keyWordsEdit and swipeRefreshLayout,
		// which initViews assigns.
		loadData();
    }

	private void initViews(){
		((TextView) findViewById(R.id.tv_toolbar_title)).setText("终端视频");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        institutionView = (TextView) findViewById(R.id.tv_select_institution);
		institutionView.setOnClickListener(this);
		keyWordsEdit = (EditText) findViewById(R.id.edit_keyWords);
		initSearchListeners();

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView.ItemDecoration decor = new MyDecoration(this,1);
		recyclerView.addItemDecoration(decor);
		adapter = new TerminalVideoMonitorAdapter();
		// The adapter shows this view while its list is empty.
		View empty = getLayoutInflater().inflate(R.layout.empty_view_collection,null);
		adapter.setEmptyView(empty);
		recyclerView.setAdapter(adapter);
		adapter.openLoadAnimation(2);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh drops every filter as well as the rows, so the reload lists
				// terminals from all towns.
				resetFilters();
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The tapped row's terminal id is the only value the preview screen receives,
				// under "terminalInformationId".
				VideoDeviceBean.RowsBean rowsBean = (VideoDeviceBean.RowsBean) SiteMonitorListActivity.this.adapter.getItem(position);
				Intent intent = new Intent(SiteMonitorListActivity.this,VideoMonitorPreviewActivity.class);
				intent.putExtra("terminalInformationId",rowsBean.getTerminalInformationId());
				startActivity(intent);
			}
		});
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page is incremented before loading, because loadData sends the current
				// value of page.
				page++;
				loadData();
			}
		}, recyclerView);
	}

	/**
	 * Clears the keyword, town and village filters before reloading, because loadData reads them
	 * when it is called; the label goes back to its all-towns text.
	 */
	private void resetFilters() {
		keyWordsEdit.setText("");
		townId = "";
		adminiVillageId = "";
		institutionView.setText("所有镇村");

		// Cancelling before clearing stops a reply still in flight from appending its rows to the
		// list that is about to be emptied.
		OkHttpUtils.getInstance().cancelTag("loadData");
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		page = 1;
		loadData();
	}

	private void initSearchListeners() {
		keyWordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or a hardware Enter key-down; the event can
				// be null for IME actions, so it is checked before use.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					try {
						search();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true consumes the action, so the editor does not handle it
					// further.
					return true;
				} else {
					return false;
				}
			}
		});
		keyWordsEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the field, restarts the list at page 1 with the
				// new keyword.
				OkHttpUtils.getInstance().cancelTag("loadData");
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
				page = 1;
				loadData();
			}
		});
	}

	/**
	 * Reloads only when the trimmed keyword is not blank and otherwise asks for one with a toast.
	 * After reloading it hides the soft keyboard.
	 */
	private void search() {
		String keyWords = keyWordsEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyWords)) {
			Toast.makeText(MyApp.getAppContext(), "请输入终端关键字", Toast.LENGTH_SHORT).show();
		} else {
			OkHttpUtils.getInstance().cancelTag("loadData");
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
			page = 1;
			loadData();
			//键盘收回
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				keyWordsEdit.requestFocus();
				imm.hideSoftInputFromWindow(keyWordsEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void loadData() {
		if( page == 1){
			swipeRefreshLayout.setRefreshing(true);
		}

		final String loadDataTag = "loadData";
		Map<String,String> params = new HashMap<>();
		// Requests pages of 15 rows. Keyword, town and village are sent only when non-empty, so an
		// empty filter means no restriction.
		params.put("rows","15");
		params.put("page",page + "");
		String keyWords = keyWordsEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(keyWords)){
			params.put("videoMonitor.terminalInformation.code",keyWords);
		}
		if(!TextUtils.isEmpty(townId)){
			params.put("videoMonitor.terminalInformation.town.townId",townId);
		}
		if(!TextUtils.isEmpty(adminiVillageId)){
			params.put("videoMonitor.terminalInformation.adminiVillage.adminiVillageId",adminiVillageId);
		}
		OkHttpUtils
				.post()
				.url(ApiUrls.serverUrl183Alt + "videoMonitorAction_eachJsonQueryList.action")
				.params(params)
				.tag(loadDataTag)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e(logTag, "loadData()", e);
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(SiteMonitorListActivity.this, "连接超时",
									Toast.LENGTH_SHORT).show();
						} else if(!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
							Toast.makeText(SiteMonitorListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						}
						// A cancelled request was dropped for a new page-1 load, which settles the
						// spinner and the footer, or because the screen is closing.
						if (call.isCanceled()) {
							return;
						}
						if( page == 1) {
							swipeRefreshLayout.setRefreshing(false);
						} else {
							// Rolls the page back, so the next load-more asks again for the page
							// that failed.
							page--;
						}
						adapter.loadMoreFail();
					}

					@Override
					public void onResponse(String response, int id) {
						Log.i(logTag, "response = " + response);
						VideoDeviceBean videoDeviceBean = new Gson().fromJson(response, VideoDeviceBean.class);
						if ("success".equals(videoDeviceBean.getResult())) {
							List<VideoDeviceBean.RowsBean> list = videoDeviceBean.getRows();
							if(list != null && list.size() > 0) {
								adapter.addData(list);
								adapter.loadMoreComplete();
							}
							// With total 20, page 1 returns 15 rows; 15 < 20, so loading
							// continues. Page 2 returns 5; 20 >= 20, so the footer switches to no
							// more data. An empty first page with total 0 also ends loading here.
							if(adapter.getData().size() >= videoDeviceBean.getTotal()){
								adapter.loadMoreEnd();
							}
						} else {
							// A rejected later page is undone the same way; page 1 stays at 1.
							if( page > 1) {
								page--;
							}
							adapter.loadMoreFail();
							AppUtils.handleRequestError(SiteMonitorListActivity.this, videoDeviceBean.getMessage());
						}
						if( page == 1) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_select_institution:
				//选择镇村
				NWSelectInstitutionDialog.newInstance()
						.setListener(new NWSelectInstitutionDialog.TownVillageSelectListener() {
							@Override
							public void onTownVillageSelected(DialogFragment dialog, String townId, String townName, String adminiVillageId, String adminiVillageName) {
								// The chosen ids replace the current filters before the reload, so
								// loadData sends them.
								SiteMonitorListActivity.this.townId = townId;
								SiteMonitorListActivity.this.adminiVillageId = adminiVillageId;
								//显示所选的单位
								String institution = townName + adminiVillageName;
								institutionView.setText(institution);
								//重新加载终端视频列表
								OkHttpUtils.getInstance().cancelTag("loadData");
								page = 1;
								SiteMonitorListActivity.this.adapter.getData().clear();
								SiteMonitorListActivity.this.adapter.notifyDataSetChanged();
								loadData();
							}
						})
						.show(getSupportFragmentManager() , "");
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still pending so its reply does not update the closed screen; the
		// error callback returns early for cancelled calls.
		OkHttpUtils.getInstance().cancelTag("loadData");
	}

}
