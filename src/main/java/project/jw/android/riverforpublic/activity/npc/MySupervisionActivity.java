/*
 * Shows a searchable list of river reaches fetched from the server and opens a reach's detail
 * screen when it is tapped. onCreate sets up the toolbar, then initViews wires the search bar,
 * list and pull-to-refresh and starts the first loadReaches. Search and refresh both reset
 * pageNumber, keyword and institutionId before calling loadReaches, which reads those fields when
 * it builds the query. The response handler fills reachList, the same list the adapter displays,
 * so changing the list and notifying the adapter is what updates the screen.
 */
package project.jw.android.riverforpublic.activity.npc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentReachListAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 我要监督
 */
public class MySupervisionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The adapter and the item-click handler both use this list, so a clicked position indexes
     * straight into the data shown on screen.
     */
    private List<RowsBean> reachList = new ArrayList<>();

    private EditText searchEditText; //搜索关键词输入栏
    private TextView searchTextView; //搜索按钮

    private RecyclerView recyclerView;
    private FragmentReachListAdapter adapter;

    private SwipeRefreshLayout refreshLayout; //刷新

    /**
     * Every assignment in this class sets it to 1, so each request asks for the first page and the
     * handler replaces the list rather than appending to it.
     */
    private int pageNumber = 1; //请求第几页
    private int pageSize = 15; //每页多少条，表示一次请求多少条

    //记录当前选择的条件
    private String institutionId = "";
    /**
     * Both are read when loadReaches builds its query, so they must be set before it is called;
     * nothing here ever gives institutionId a non-empty value.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supervision);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("我要监督");

        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();
    }

    private void initViews() {
        //搜索框布局绑定
        searchEditText = (EditText) findViewById(R.id.edit_keyWords);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);

        //返回的河段列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FragmentReachListAdapter(reachList);
        //添加分割线
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入河段信息界面，传递对象
                RowsBean rowsBean = reachList.get(position);
                Intent intent = new Intent(MySupervisionActivity.this, RiverInformationForNPCActivity.class);
                // The detail screen receives the tapped row under the key "rowsBean"; putExtra
                // accepts the object only because RowsBean is Serializable or Parcelable.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears both conditions, so text still sitting in the search box is no
                // longer sent until the search button is pressed again.
                pageNumber = 1;
                //刷新重置条件
                institutionId = "";
                keyword = "";
                loadReaches();
            }
        });

        //主动初次加载数据
        refreshLayout.setRefreshing(true);
        // The spinner is switched on before the first request; both the response path and the
        // error path switch it off.
        loadReaches();
    }

    /**
     * 加载河段列表数据
     */
    private void loadReaches() {
        // A GET request whose name and institution parameters are always present: a null keyword
        // or an empty institutionId is sent as an empty string instead of being left out.
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListNew0705.action")
                .addParams("page", "" + pageNumber)
                .addParams("rows", "" + pageSize)
                .addParams("reach.reachName", keyword == null ? "" : keyword)
                .addParams("reach.institution.institutionId", TextUtils.isEmpty(institutionId) ? "" : institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String o, int id) {
                        handleResponse(o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message, and any other failure gets a generic
                        // one; in both cases the current list stays as it is.
                        if (e instanceof SocketTimeoutException)
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(MyApp.getAppContext(), "河段拉取失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false); // 请求出错，停止刷新动画
                    }

                    public void handleResponse(String response, int id) {
                        // The spinner is stopped first so that every return path below leaves it
                        // off.
                        refreshLayout.setRefreshing(false);
                        // An empty body on page 1 empties the list, so stale rows do not stay on
                        // screen.
                        if (TextUtils.isEmpty(response)) {
                            if (pageNumber == 1) {
                                reachList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        Gson gson = new Gson();
                        ReachBean reachBean = gson.fromJson(response, ReachBean.class);
                        // The match on "success" is exact and case-sensitive; any other result
                        // goes to the error branch.
                        if (reachBean.getResult().equals("success")) {
                            List<RowsBean> beanList = reachBean.getRows();
                            if (beanList == null || beanList.size() == 0) {
                                //数组长度为0，请求到空数据
                                String msg = "没有更多数据了";
                                // Page 1 with no rows shows "暂无数据" and clears the list; a later
                                // page would show "没有更多数据了" and keep what is loaded.
                                if (pageNumber == 1) {
                                    msg = "暂无数据";
                                }
                                Toast.makeText(MyApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                                if (pageNumber == 1) { //首页就0条数据，那么就清空列表，并提示暂无数据
                                    reachList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else { //字段list >0, 正确加载到了数据集
                                if (pageNumber == 1) { //如果是请求的首页，先清空旧数据
                                    reachList.clear();
                                }
                                // For example, page 1 returning 15 rows clears the old entries and
                                // then adds those 15.
                                reachList.addAll(beanList);
                                adapter.notifyDataSetChanged();
                            }
                        } else { //返回了error
                            // On a server error the list is left untouched and the server's
                            // message is handed to the shared error handler.
                            AppUtils.handleRequestError(MyApp.getAppContext(), reachBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                //搜索框按钮触发的请求
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchTextView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // The raw text becomes the name filter; an empty box searches with an empty name.
                keyword = searchEditText.getText().toString();
                pageNumber = 1;
                institutionId = "";
                loadReaches();
                break;
            default:
                break;
        }
    }
}
