/*
 * Shows a list of water bodies near a location and lets the user search them by name, then returns
 * the chosen one to the caller. On start it posts the lon/lat taken from the intent and fills the
 * location adapter in one response. Each edit of the search box cancels both pending requests,
 * clears both adapters and resets the page to 1. Empty text then reloads the location list; other
 * text attaches the name adapter and fetches pages of name matches through load-more. A row tap
 * copies the row into the shared selection fields and opens a confirm dialog, whose OK button sets
 * result code 200 with those fields and finishes.
 */
package project.jw.android.riverforpublic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.WaterListByLonLatAdapter;
import project.jw.android.riverforpublic.adapter.WaterListByWaterNameAdapter;
import project.jw.android.riverforpublic.base.BaseActivity;
import project.jw.android.riverforpublic.bean.SearchWaterListParamBean;
import project.jw.android.riverforpublic.bean.WaterListByLonLatBean;
import project.jw.android.riverforpublic.bean.WaterListByWaterNameBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * @desc：搜索河湖列表
 */
public class SearchWaterListActivity extends BaseActivity {

    /**
     * These fields are filled in by SearchWaterListActivity_ViewBinding from the layout ids named
     * here.
     */
    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Only one adapter is attached to mRecyclerView at a time: lonLatAdapter holds the unpaged
     * location results and waterNameAdapter holds the paged name results.
     */
    private WaterListByLonLatAdapter lonLatAdapter;
    private WaterListByWaterNameAdapter waterNameAdapter;

    /**
     * Read from the intent extras in initData and sent by searchByLonLat as one string joined by a
     * space.
     */
    private String lon,lat;
    private final String TAG = "SearchWater";

    /**
     * Selection state written by either row click listener and read by the dialog's OK handler
     * when it builds the result intent; these stay empty until a row is tapped.
     */
    private String waterId = "";
    private String waterInsId = "";
    private String waterType = "";
    private String waterName="";

    /**
     * pageIndex is the 1-based page of the name search: reset to 1 on every edit, raised by
     * load-more and lowered again on a failed request. For example, two load-mores bring it to 3,
     * and a failed third page puts it back to 2. pageSize asks for 15 rows per page.
     */
    int pageIndex = 1;
    int pageSize = 15;
    // whether the name-search adapter is currently attached to the list
    boolean isSwitchingAdapter = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_water_list;
    }

    @Override
    protected void initView() {
        tvToolbarTitle.setText("搜索河湖");
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling both tags first drops requests made for the previous text, so their
                // results are not appended to the lists cleared just below.
                OkHttpUtils.getInstance().cancelTag("loadData");
                OkHttpUtils.getInstance().cancelTag("loadDataByName");
                lonLatAdapter.getData().clear();
                lonLatAdapter.notifyDataSetChanged();
                waterNameAdapter.getData().clear();
                waterNameAdapter.notifyDataSetChanged();
                pageIndex = 1;
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    isSwitchingAdapter = true;
                    mRecyclerView.setAdapter(lonLatAdapter);
                    isSwitchingAdapter = false;
                    searchByLonLat();
                } else {
                    // The flag stops the name adapter from being re-attached on every keystroke.
                    // Typing "a" finds it false, so the adapter is attached and the flag set;
                    // typing "ab" skips this; clearing the box attaches lonLatAdapter and leaves
                    // the flag false, so the next letter attaches the name adapter again.
                    if (!isSwitchingAdapter) {
                        mRecyclerView.setAdapter(waterNameAdapter);
                        isSwitchingAdapter = true;
                    }

                    searchByName();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        lonLatAdapter = new WaterListByLonLatAdapter();
        mRecyclerView.setAdapter(lonLatAdapter);
        lonLatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's id, insId, type and name go into the shared fields because the
                // dialog's OK handler reads them from there.
                waterId = lonLatAdapter.getData().get(position).getWaterId();
                waterInsId = lonLatAdapter.getData().get(position).getInsId();
                waterType = lonLatAdapter.getData().get(position).getWaterType();
                waterName = lonLatAdapter.getData().get(position).getWaterName();
                showConfirmDialog(waterName,position);
            }
        });

        waterNameAdapter = new WaterListByWaterNameAdapter();
        waterNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                waterId = waterNameAdapter.getData().get(position).getWaterId();
                waterInsId = waterNameAdapter.getData().get(position).getInsId();
                waterType = waterNameAdapter.getData().get(position).getWaterType();
                waterName = waterNameAdapter.getData().get(position).getWaterName();
                // Rows from the name search always report position -1 in the result, whereas
                // location rows pass their adapter position.
                showConfirmDialog(waterName,-1);
            }
        });
        // Each load-more request moves to the next page and appends it through searchByName; the
        // listener is bound to mRecyclerView.
        waterNameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                searchByName();
            }
        }, mRecyclerView);
    }

    @Override
    protected void initData() {
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");

    }

    @Override
    protected void startLoading() {
        // The first load always uses the location search, because the search box is still empty.
        searchByLonLat();
    }

    /**
     * The dialog cannot be cancelled from outside, so only its two buttons close it. The cancel
     * button has no listener: it just dismisses the dialog and leaves the selection fields as they
     * were set.
     */
    private void showConfirmDialog(final String waterName, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否选择 " + waterName);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result code is the literal 200, not RESULT_OK, so the caller has to compare
                // against 200. The name comes from the parameter, and the other values come from
                // the shared fields.
                setResult(200, new Intent().putExtra("position", position)
                        .putExtra("waterName", waterName)
                        .putExtra("waterId", waterId)
                        .putExtra("waterInsId", waterInsId)
                        .putExtra("waterType", waterType));
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    private void searchByName() {
        // The type codes "1", "2" and "3" are sent exactly as written, together with the current
        // text, page and page size as strings.
        String[] waterType = new String[]{
                "1", "2", "3",
        };
        String waterName = etContent.getText().toString();
        // The tag "loadDataByName" is the key that afterTextChanged and onDestroy use to cancel
        // this request.
        OkHttpUtils.postString().tag("loadDataByName")
                .url(ApiUrls.zhihuiServerAltUrl + "base/water/open/getWaterListByName")
                .content(new Gson().toJson(new SearchWaterListParamBean(waterType, waterName, String.valueOf(pageIndex), String.valueOf(pageSize))))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        WaterListByWaterNameBean bean = new Gson().fromJson(response, WaterListByWaterNameBean.class);
                        // 20000 is the only code treated as success; any other code ends load-more
                        // and passes the server message to AppUtils.handleRequestError.
                        if (20000 == bean.getCode()) {
                            List<WaterListByWaterNameBean.DataBean.ListBean> data = bean.getData().getList();
                            if (data.size() > 0) {
                                waterNameAdapter.addData(data);
                            }
                            // Load-more stops once the adapter holds at least the total reported
                            // by getTotle. With a total of 32 and a page size of 15, pages 1 and 2
                            // give 15 and 30 rows (complete), and page 3 adds 2 rows, reaching 32,
                            // so loadMoreEnd is called.
                            if (waterNameAdapter.getData().size() >= bean.getData().getTotle()) {
                                waterNameAdapter.loadMoreEnd();
                            } else {
                                waterNameAdapter.loadMoreComplete();
                            }
                        } else {
                            waterNameAdapter.loadMoreEnd();
                            AppUtils.handleRequestError(SearchWaterListActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Timeouts and other failures show a toast. The "Canceled" and "Socket
                        // closed" messages that follow cancelTag are only logged. Unless the call
                        // was cancelled, for a new search or the closing screen, the page is
                        // stepped back and the load-more footer is marked as failed.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SearchWaterListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                            Toast.makeText(SearchWaterListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(TAG, "loadDataByName() e = " + e.getMessage());
                        }
                        if (!call.isCanceled()) {
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            waterNameAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void searchByLonLat() {
        // The request body carries the "lon lat" string and the same three type codes, with no
        // paging, so the whole list comes back in one response.
        String[] waterType = new String[]{
                "1", "2", "3",
        };
        OkHttpUtils.postString().tag("loadData")
                .url(ApiUrls.zhihuiServerAltUrl + "base/water/open/getWaterListByLonLat")
                .content(new Gson().toJson(new SearchWaterListParamBean(lon + " " + lat, waterType)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        WaterListByLonLatBean bean = new Gson().fromJson(response, WaterListByLonLatBean.class);
                        if (20000 == bean.getCode()) {
                            List<WaterListByLonLatBean.DataBean> data = bean.getData();
                            // The whole list is appended at once; this adapter has no load-more
                            // state to update.
                            if (data.size() > 0) {
                                lonLatAdapter.addData(data);
                            }
                        } else {
                            AppUtils.handleRequestError(SearchWaterListActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SearchWaterListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                            Toast.makeText(SearchWaterListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(TAG, "loadData() e = " + e.getMessage());
                        }
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Both buttons finish without calling setResult, so the caller gets no selection extras.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both tags on destroy drops any request still pending for this screen.
        OkHttpUtils.getInstance().cancelTag("loadData");
        OkHttpUtils.getInstance().cancelTag("loadDataByName");
    }
}
