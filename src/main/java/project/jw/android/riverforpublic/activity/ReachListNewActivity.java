/*
 * Builds a list screen of river reaches: a RecyclerView with a ReachListNewAdapter, a
 * quality-introduction header, a keyword search box, a region selector and pull-to-refresh.
 * onCreate sets up every view and listener in initViews, then calls refreshData; a pull-down calls
 * refreshData again. When the adapter asks for more items, pageIndex is incremented and
 * loadReaches is called with the stored searchKeyword and institutionId. A keyboard search resets
 * pageIndex to 1, clears the list and calls loadReaches with an empty region id. Clicks on the
 * header labels, the search and delete views and the region layout all go to the activity's
 * onClick, and tapping a row opens ReachInformationActivity for that row.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.ReachListNewAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;

/**
 * 河段列表界面
 */
public class ReachListNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shows the reach rows; its adapter is reachListAdapter, which also carries the quality header
     * view.
     */
    private RecyclerView riverRecyclerView;
    RecyclerView headerRecyclerView;

    /**
     * Page number used when loading starts at 1. The load-more listener increments it before each
     * request, and a keyboard search sets it back to 1 so results start from the first page.
     */
    private int pageIndex = 1;
    private ReachListNewAdapter reachListAdapter;
    private ProgressDialog progressDialog;
    private EditText searchEditText;
    /**
     * Holds the trimmed text of the last keyboard search and starts empty. Load-more sends it
     * again, so later pages match the same keyword.
     */
    private String searchKeyword = "";//搜索关键字
    private SwipeRefreshLayout refreshLayout;//下拉刷新布局
    TextView emptyTextView;
    private ImageView deleteImageView;
    private LinearLayout institutionLayout;//区域选择布局
    private TextView institutionTextView;//区域信息
    private List<InstitutionBean.RowsBean> rows = new ArrayList<>();

    private ListView listView;
    CheckInstitutionAdapter institutionAdapter;
    /**
     * Region id that load-more passes to loadReaches. It starts as an empty string.
     */
    private String institutionId = "";//区域id
    List<InstitutionBean.RowsBean> institutionRows = new ArrayList<>();
    private PopupWindow popupWindow;
    private String pageTitle;
    List<InstitutionBean.RowsBean> filteredRows = new ArrayList<>();
    List<InstitutionBean.RowsBean> allRows = new ArrayList<>();
    private int selectedQualityIndex;
    private String selectedInstitutionId;
    private String selectedInstitutionName;
    private int visibleCount;
    private int scrollOffset;
    private String selectedRiverName;
    private int pageSize;
    private String selectedReachName;

    private AppBarLayout appBarLayout;
    private TextView institutionTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reach_list_new);

        // Views and listeners are bound before the first refreshData call.
        initViews();
        refreshData();
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView rightTitleTextView = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView backImageView = (ImageView) findViewById(R.id.img_toolbar_back);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView.setText("河段信息");
        // The right-hand toolbar text is set to empty so that slot shows nothing on this screen.
        rightTitleTextView.setText("");//清空

        riverRecyclerView = (RecyclerView) findViewById(R.id.rv_riverList);
        riverRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置间隔样式
        riverRecyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        TextView searchTextView = (TextView) findViewById(R.id.tv_search);

        deleteImageView = (ImageView) findViewById(R.id.img_delete);
        // The delete icon, the search text, the region layout and the header labels all use this
        // activity as their listener, so onClick must tell them apart by view id.
        deleteImageView.setOnClickListener(this);

        searchTextView.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.edit_search);
        progressDialog = new ProgressDialog(this);

        institutionLayout = (LinearLayout) findViewById(R.id.ll_checkInstitution);

        institutionTextView = (TextView) findViewById(R.id.tv_institution);

        institutionLayout.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_frameLayout);

        // Sets the colour of the spinning refresh indicator.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.red));//刷新旋转的图标颜色
        reachListAdapter = new ReachListNewAdapter();
        //增加河段质量介绍界面
        addQualityHeader();

        // addQualityHeader has already added the header view to this adapter, so the header is in
        // place when the list is first attached.
        riverRecyclerView.setAdapter(reachListAdapter);

        //条目点击监听事件
        reachListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean rowsBean = reachListAdapter.getItem(position);
                Intent intent = new Intent(ReachListNewActivity.this, ReachInformationActivity.class);
                // Passes the clicked row to ReachInformationActivity under the key "rowsBean".
                // putExtra only accepts the bean because RowsBean is Serializable or Parcelable.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        /**
         * 上拉加载更多
         */
        reachListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so each load-more call asks for the
                // next page. A keyboard search resets the count to 1.
                pageIndex++;
                loadReaches(searchKeyword, institutionId);
            }
        }, riverRecyclerView);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        //解决滑动冲突问题
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is only enabled when the app bar is fully expanded, at offset 0.
                // Otherwise a downward drag while the bar is collapsed would start a refresh
                // instead of expanding the bar.
                refreshLayout.setEnabled(i == 0);
            }
        });

        /**
         * editText监听事件
         */
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the unspecified and search editor actions are handled, and only when a
                // KeyEvent is attached. A null event returns false and starts no search.
                if ((actionId == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED || actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) && event != null) {
                    switch (event.getAction()) {
                        // A single Enter press sends both a down and an up event. Acting only on
                        // ACTION_UP runs the search once, while returning true consumes both
                        // events.
                        case KeyEvent.ACTION_DOWN:
                            break;
                        case KeyEvent.ACTION_UP:
                            searchKeyword = searchEditText.getText().toString().trim();
                            pageIndex = 1;
                            progressDialog.setMessage("正在搜索,请稍候...");
                            progressDialog.show();
                            // Empties the adapter's current list in place and redraws, so earlier
                            // results are not shown while the new search loads.
                            reachListAdapter.getData().clear();//清空列表
                            reachListAdapter.notifyDataSetChanged();
                            // The keyboard search passes an empty region id. A later load-more
                            // still sends the stored institutionId.
                            loadReaches(searchKeyword, "");
                            hideKeyboard();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 显示河道地表水质量情况介绍
     */
    private void addQualityHeader(){
        // Inflated with a null parent, so the root layout attributes in the XML are not turned
        // into layout params by inflate.
        View headerView = LayoutInflater.from(this).inflate(R.layout.recycler_river_quality_introduction_item,null);
        // The detail link and the eight quality labels, tv_quality_0 to tv_quality_7, all report
        // to this activity's onClick.
        headerView.findViewById(R.id.tv_recycler_riverintro_detail).setOnClickListener(this);//详细介绍点击事件
        headerView.findViewById(R.id.tv_quality_0).setOnClickListener(this);//地表水质量类别点击事件
        headerView.findViewById(R.id.tv_quality_1).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_2).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_3).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_4).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_5).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_6).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_7).setOnClickListener(this);
        // As a header, this view scrolls with the list above the reach rows.
        reachListAdapter.addHeaderView(headerView);
    }

    private void refreshData() {

    }

    /**
     * 根据关键字搜索河段名称
     *
     * @param keyWord
     */
    private void loadReaches(String keyWord, String instId) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Closes the soft keyboard using the token of the currently focused view's window.
        // HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
