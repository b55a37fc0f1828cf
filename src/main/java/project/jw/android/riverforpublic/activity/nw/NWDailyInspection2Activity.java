/*
 * Shows a paged, searchable list of terminals and lets the user start a new inspection from a row.
 * Opening the screen, searching and pull-to-refresh each clear the adapter, reset currentPage to 1
 * and call loadList. Load-more only raises currentPage before calling it. The loadList callback
 * appends rows and sets the adapter's load-more state, while loadSeq lets only the newest
 * request's reply through. Tapping a row's child view stores that row in selectedRow and calls
 * checkInspectionOver, which either shows the unfinished-inspection dialog or opens the insert
 * screen with the row.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import project.jw.android.riverforpublic.adapter.TerminalList2Adapter;
import project.jw.android.riverforpublic.bean.NWDailyInspectionBean;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 日常巡检：终端列表界面
 */
public class NWDailyInspection2Activity extends AppCompatActivity
{

	/**
	 * Shared by the listeners set up in initViews and by the loadList callback, which appends each
	 * page to its data.
	 */
	private TerminalList2Adapter adapter;
	private EditText searchEdit;
	private TextView searchButton;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Page sent to the server. It is 1 after any reload, raised by load-more and stepped back when
	 * a load fails, so it names the last page that loaded.
	 */
	private int currentPage = 1;
	/**
	 * Raised before each list request and compared with the copy each callback captured. After two
	 * quick reloads (seq 1, then 2), only reply 2 reaches the adapter.
	 */
	private int loadSeq; // 最近一次请求的序号
	
	/**
	 * Sent as the terminal code filter on every page. It is empty until the first search and is
	 * not reset by pull-to-refresh, so a refresh repeats the last search.
	 */
	private String searchKeyword = "";
	
	/**
	 * Set by a row tap just before checkInspectionOver and read only in its success callback, so a
	 * second tap before the reply changes which row is passed on.
	 */
	private TerminalBean.RowsBean selectedRow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nwdaily_inspection2);
		// 获取视图
		TextView tv_title = (TextView) findViewById(R.id.tv_toolbar_title);
		TextView tv_completion = (TextView) findViewById(R.id.tv_toolbar_right);
		tv_completion.setText("");
		ImageView img_goBack = (ImageView) findViewById(R.id.img_toolbar_back);

		tv_title.setText("巡检列表");
		img_goBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		// Runs after setContentView because initViews looks up views in that layout and ends by
		// starting the first load.
		initViews();
	}
	
	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView)findViewById(R.id.tv_search);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.frameLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new TerminalList2Adapter();
        recyclerView.setAdapter(adapter);

        searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The keyword is trimmed, so input of only spaces searches with an empty code.
				searchKeyword = searchEdit.getText().toString().trim();
				
				// Clearing before loadList makes page 1 replace the old rows instead of being
				// appended. notifyDataSetChanged empties the list on screen while the request is
				// in flight.
				adapter.getData().clear();
				currentPage = 1;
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
                adapter.getData().clear();
                currentPage = 1;
                refreshLayout.setRefreshing(true);
                loadList();
                adapter.notifyDataSetChanged();
            }
        });
        // The adapter calls this when the list is scrolled to its end while load-more is still
        // open. Raising the page first makes loadList ask for the next one, for example page 2
        // after the first 15 rows.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                currentPage++;
                loadList();
            }
        },recyclerView);
        
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				// The outer class name is needed because the parameter named adapter hides the
				// field.
				selectedRow = (TerminalBean.RowsBean)NWDailyInspection2Activity.this.adapter.getItem(position);
				
				checkInspectionOver();
			}
		});
        
        // First load on opening. The spinner is shown by hand because setRefreshing does not
        // trigger onRefresh.
        refreshLayout.setRefreshing(true);
        loadList();
	}
	
	/**
	 * 加载界面显示的列表数据
	 */
	private void loadList() {
		// A reply to an earlier request (before a refresh or a new filter) is ignored.
		final int seq = ++loadSeq;
		// Each page holds at most 15 rows, and the page number is sent as text.
		OkHttpUtils.post()
        .url(ApiUrls.serverUrl183Alt+"terminalInformationAction_eachJsonQueryList.action")
        .addParams("terminalInformation.code", searchKeyword)
        .addParams("page", currentPage + "")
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
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                refreshLayout.setRefreshing(false);

                // currentPage has already been incremented, so it is stepped back and a load-more
                // retry asks for the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.loadMoreFail();
            }

            // Parses the reply with Gson. A reply whose result is not "success" is reported and
            // treated like a network error, so the page is stepped back.
            public void handleResponse(String response, int id)
            {
                Gson gson = new Gson();
                TerminalBean terminalBean = gson.fromJson(response, TerminalBean.class);
                if ("success".equals(terminalBean.getResult())) {
                    List<TerminalBean.RowsBean> rowsBeen = terminalBean.getRows();
                    if (rowsBeen != null && rowsBeen.size() > 0) {
                        adapter.addData(rowsBeen);
                        adapter.notifyDataSetChanged();
                        // Load-more ends once the adapter holds at least total rows. With total
                        // 32, pages of 15, 15 and 2 give 15, 30 and 32 rows, and only the third
                        // reply calls loadMoreEnd.
                        if (adapter.getData().size() >= terminalBean.getTotal()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty page after the first one shows no toast and ends load-more.
                        if (currentPage == 1) {
                            Toast.makeText(NWDailyInspection2Activity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        adapter.loadMoreEnd();
                    }
                } else {
                	AppUtils.handleRequestError(NWDailyInspection2Activity.this, terminalBean.getMessage());
                	if (currentPage > 1) {
                		currentPage--;
                	}
                	adapter.loadMoreFail();
                }
				
				// Clears the spinner after each of the three outcomes above.
				refreshLayout.setRefreshing(false);
            }
        });
	}
	
	/**
	 * 检查是否存在正在巡检中的记录
	 */
	private void checkInspectionOver() {
		// Asks the server whether the logged-in user still has an inspection in progress. The user
		// is identified by MyApp's user name.
		OkHttpUtils.post()
        .url(ApiUrls.serverUrl183Alt+"dailyPatrolAction_queryIsOver.action")
        .addParams("dailyPatrol.patrolPersonnel.employeeId", MyApp.getInstance().getUserName())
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
                    // A total above zero blocks a new inspection and offers the dialog instead.
                    if (nwDailyInspectionBean.getTotal() > 0) 
					{
						showUnfinishedDialog();
					} else {
						Intent intent = new Intent(NWDailyInspection2Activity.this,
								NWDailyInspectionInsertActivity.class);
						// Passes the tapped terminal row to the insert screen; putExtra compiles
						// here only because the row type is Serializable or Parcelable.
						intent.putExtra("rowsBean", selectedRow);
						startActivity(intent);
					}
                } else {
                	AppUtils.handleRequestError(NWDailyInspection2Activity.this, nwDailyInspectionBean.getMessage());
                }
            }
        });
	}
	
	/**
	 * 显示有未完结的巡检弹窗
	 */
	private void showUnfinishedDialog() {
		// Confirming opens the record list with the "log" extra set to the same string used as the
		// button text. That screen checks for this value to close itself after a record is ended.
		new ActionDialog(NWDailyInspection2Activity.this, R.style.dialog,
				"您有未结束的巡检记录，无法进行新的巡检,是否去处理?", new ActionDialog.OnDialogActionListener()
				{
					@Override
					public void onResult(Dialog dialog, boolean isConfirmed)
					{
						if (isConfirmed) {
							Intent intent = new Intent(NWDailyInspection2Activity.this,
									NWDailyInspectionActivity.class);
							intent.putExtra("log", "去处理");
							startActivity(intent);
						}
					}
				}).setSubmitText("去处理").show();
	}

}
