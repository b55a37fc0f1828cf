/*
 * Shows a paged, searchable list of video monitoring points fetched from the server, filtered by a
 * keyword and by a category picked from a popup, and opens a detail screen for the tapped point.
 * loadData builds its request from the page field, the keyword box and the category label. Every
 * full reload (pull-to-refresh, search, category change) resets page to 1 and clears the adapter
 * before calling it, while load-more increments page first. Response handlers append results, stop
 * load-more once the adapter holds the server's total, and roll page back when a later page fails,
 * so that page is requested again.
 */
package project.jw.android.riverforpublic.activity.master;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.stealemission.MonitorPreviewActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.VideoMonitorAdapter;
import project.jw.android.riverforpublic.bean.VideoMonitorNewBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class VideoMonitorListActivity extends AppCompatActivity
{

    /**
     * Tag for the Log output written when a request fails.
     */
    private final String logTag = "VideoMonitorList";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_keyWord)
    EditText etKeyWord;
    @BindView(R.id.activity_monitoring_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_monitoring_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private VideoMonitorAdapter adapter;
    /**
     * One-based page index sent as the "page" parameter; it only moves forward through load-more
     * and is stepped back when a load-more request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring);
        ButterKnife.bind(this);

        // Registered in the app-wide activity list; onDestroy removes it again, so the two calls
        // must stay paired.
        MyApp.getInstance().addActivity(this);

        initViews();
        // First load runs with page 1, an empty keyword and whatever category code getTypeCode
        // derives from the label's current text.
        loadData();
    }

    private void initViews()
    {
        tvTitle.setText("视频监控");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoMonitorAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Type "1" rows open MonitorPreviewActivity with the monitor name and the type,
                // while type "0" and any other value open VideoMonitorActivity with the reach
                // name; every branch also passes videoMonitorId.
                VideoMonitorNewBean.DataBean.ListBean bean = VideoMonitorListActivity.this.adapter.getItem(position);

                Intent intent = new Intent();
                String type = bean.getType();
                switch (type)
                {
                    case "0":
                        intent.setClass(VideoMonitorListActivity.this, VideoMonitorActivity.class);
                        intent.putExtra("reachName", bean.getReachName());
                        break;
                    case "1":
                        intent.setClass(VideoMonitorListActivity.this, MonitorPreviewActivity.class);
                        intent.putExtra("videoMonitorName", bean.getVideoMonitorName());
                        intent.putExtra("type", type);
                        break;
                    default:
                        intent.setClass(VideoMonitorListActivity.this, VideoMonitorActivity.class);
                        intent.putExtra("reachName", bean.getReachName());
                        break;
                }
                intent.putExtra("videoMonitorId", bean.getVideoMonitorId());
                VideoMonitorListActivity.this.startActivity(intent);
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh restarts from the first page with the current keyword and
                // category.
                refreshList();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Advances page before loading; if that request fails, the response handlers step
                // it back so the next load-more asks for the same page.
                VideoMonitorListActivity.this.page += 1;
                loadData();
            }
        }, mRecyclerView);

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Accepts both the soft keyboard's search action and a hardware Enter key-down;
                // event is null for IME actions, hence the null check, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event!=null&&KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == event.getAction()))
                {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void refreshList()
    {
        // Resetting page and clearing the rows first keeps the new first page from being appended
        // after stale results.
        this.page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void search()
    {
        String keyWord = etKeyWord.getText().toString().trim();
        // An empty keyword is rejected here, although loadData itself just omits videoName when
        // the box is empty.
        if (TextUtils.isEmpty(keyWord))
        {
            Toast.makeText(this, "请输入监测点名称", Toast.LENGTH_SHORT).show();
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Focus is requested first so getCurrentFocus supplies a window token for hiding the
            // keyboard.
            etKeyWord.requestFocus();
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        refreshList();
    }

    private void loadData()
    {
        Map<String, String> params = new HashMap<>();
        // Each request asks for 15 rows of the current page; videoName is added only when
        // non-empty, and since getTypeCode always returns "0" or "1", type is sent every time.
        params.put("page", "" + page);
        params.put("limit", "15");
        String videoName = etKeyWord.getText().toString().trim();
        if (!TextUtils.isEmpty(videoName))
            params.put("videoName", videoName);
        String type = getTypeCode();
        if (!TextUtils.isEmpty(type))
            params.put("type", type);

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/videoMonitor/list")
                .params(params)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse(String response, int id)
                    {
                        VideoMonitorNewBean bean = new Gson().fromJson(response, VideoMonitorNewBean.class);
                        // Any result other than "success" is treated as a failure and its message
                        // is passed to the shared error handler.
                        if ("success".equals(bean.getResult()))
                        {
                            List<VideoMonitorNewBean.DataBean.ListBean> beanList = bean.getData().getList();
                            // A non-empty page is appended and the load-more footer reset; an
                            // empty first page shows a no-data toast instead.
                            if (beanList != null && beanList.size() > 0)
                            {
                                adapter.addData(beanList);
                                adapter.loadMoreComplete();
                            } else if (page == 1)
                                Toast.makeText(VideoMonitorListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            // Load-more ends once the adapter holds at least the server's total;
                            // for example a total of 32 at 15 per page ends after the third page
                            // brings the count to 15 + 15 + 2 = 32.
                            if (adapter.getData().size() >= bean.getData().getTotal())
                                adapter.loadMoreEnd();
                        } else
                        {
                            // A failed load-more page is rolled back so the next attempt requests
                            // it again; page 1 stays at 1.
                            if (page > 1)
                                page--;
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(VideoMonitorListActivity.this, bean.getMsg());
                        }
                        // The refresh spinner is only cleared for first-page loads; later pages
                        // report progress through the adapter's footer.
                        if (page == 1)
                            mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Log.i(logTag, "VideoMonitorListActivity：e = " + e);
                        // Timeouts get their own message; every other exception shows a generic
                        // network-error toast.
                        if (e instanceof SocketTimeoutException)
                            Toast.makeText(VideoMonitorListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(VideoMonitorListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        // A first-page failure stops the spinner, while a load-more failure rolls
                        // page back; the footer shows the failed state in both cases.
                        if (page == 1)
                            mSwipeRefreshLayout.setRefreshing(false);
                        else
                            page--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_type})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_type:
                // Opens a dropdown under the category label listing the labels from buildTypeList.
                final List<String> types = buildTypeList();
                View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
                ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
                lvClassify.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // The window is dimmed to 0.8 alpha while the popup is open; the dismiss listener
                // restores 1.0, so any way of closing the popup undims it.
                params.alpha = 0.8f;
                getWindow().setAttributes(params);
                popupWindow.setAnimationStyle(R.style.popupWindow);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.showAsDropDown(tvType);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().setAttributes(params);
                    }
                });
                lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        String type = types.get(position);
                        // The label must be set before loadData because getTypeCode reads the
                        // category from tvType's text; the list then reloads from page 1 and keeps
                        // the current keyword.
                        tvType.setText(type);
                        page = 1;
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        loadData();
                        popupWindow.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * These labels must match the cases in getTypeCode exactly, since the category code is looked
     * up by the displayed text.
     */
    private List<String> buildTypeList()
    {
        List<String> types = new ArrayList<>();
        types.add("河道监控");
        types.add("偷排监测");
        return types;
    }

    // Maps the selected category label to the type code sent to the server
    private String getTypeCode()
    {
        // Text matching neither label falls back to "0", the same code as the first label.
        String type;
        switch (tvType.getText().toString())
        {
            case "河道监控":
                type = "0";
                break;
            case "偷排监测":
                type = "1";
                break;
            default:
                type = "0";
                break;
        }
        return type;
    }

    @Override
    protected void onDestroy()
    {
        // Removed from the app-wide list before the superclass teardown, undoing the registration
        // in onCreate.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
