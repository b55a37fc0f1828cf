/*
 * Shows a paged, searchable list of the institution's merchants, and lets the user open a
 * merchant, disable or restore it, or share an invitation link. Every list load goes through
 * loadMerchants, which reads pageNum and the keyword box and tags the request with requestSeq, so
 * only the newest reply touches the adapter. Refresh, search, a successful status change and a
 * refreshManageList event all reset pageNum to 1, while the adapter's load-more callback raises
 * it. The invite button fetches share text from the server and then opens the share panel.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.BusinessManagementAdapter;
import project.jw.android.riverforpublic.bean.BusinessManagementListBean;
import project.jw.android.riverforpublic.bean.SharedMessageBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Handles both clicks on a whole row and clicks on the restore and disable buttons inside a row;
 * onCreate registers this activity with the adapter for both.
 */
public class BusinessManagementActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String logTag = "BusinessManagement";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;            // 返回按钮
    @BindView(R.id.tv_toolbar_right)
    TextView tvRight;           // 邀请商家的按钮

    @BindView(R.id.et_keyWord)
    EditText etKeyWord;             // 搜索关键字 输入框

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page being requested, starting at 1. Load-more raises it before loading, and a failed
     * load-more lowers it again so the same page is retried.
     */
    private int pageNum = 1;
    /**
     * Rows per page, sent with each list request and used nowhere else.
     */
    private int pageSize = 10;
    /**
     * Counter raised by every list request. Each callback compares its own captured value with it
     * and returns early when a newer request has started since.
     */
    private int requestSeq;

    private BusinessManagementAdapter adapter;

    /**
     * Spinner shown while sharing. It is kept in a field so onResume can close it when the user
     * comes back from the share target.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_management);

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refreshManageList events reload the
        // list only while this activity exists.
        EventBus.getDefault().register(this);

        // 初始化搜索栏
        initSearch();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new BusinessManagementAdapter();
        mRecyclerView.setAdapter(adapter);

        // The adapter shows this view while it holds no rows, for example after a search that
        // matches nothing.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Moves to the next page before the request; the failure paths in
                        // loadMerchants step it back.
                        pageNum++;
                        loadMerchants();
                    }
                }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the keyword first makes a pull-to-refresh reload the full, unfiltered
                // list from page one.
                etKeyWord.setText("");
                resetToFirstPage();
            }
        });

        // Page 1 with an empty keyword, so this request carries no name filter.
        loadMerchants(); // 首次进来，刷新数据
    }

    // 初始化搜索
    private void initSearch() {
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the soft keyboard's action, which comes without a KeyEvent, or
                // on the key-down of a hardware Enter. Returning false otherwise leaves the action
                // to the default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Hides the keyboard, reloads from page one with the typed keyword, then
                        // takes focus away from the box.
                        hideInputMethod();
                        resetToFirstPage();
                        etKeyWord.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // 重置到第一页
    private void resetToFirstPage() {
        // Page 1 makes loadMerchants show the refresh spinner and replace the adapter's rows
        // instead of appending to them.
        pageNum = 1;
        loadMerchants();
    }

    // 获取商家列表
    private void loadMerchants() {

        // Captured before the request so both callbacks can tell whether a later call has replaced
        // this one.
        final int seq = ++requestSeq;
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Every request is scoped to the current institution. The name filter is added only when
        // the trimmed keyword is not blank.
        params.put("insId", AppUtils.getInstitutionId());
        String keyWord = etKeyWord.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)){
            params.put("name", keyWord);
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/merchant_list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Logged even for a replaced request; only the newest request reaches the
                        // UI below.
                        Log.e(logTag, "Exception:", e);
                        if (seq != requestSeq) {
                            return;
                        }
                        Toast.makeText(BusinessManagementActivity.this, "获取商家列表失败", Toast.LENGTH_SHORT).show();
                        // A failed first page stops the spinner. A failed later page steps pageNum
                        // back, for example from 3 to 2, so the next load-more asks for page 3
                        // again.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // A reply to a request that a later one replaced (a refresh or search
                        // during load-more) is dropped.
                        if (seq != requestSeq) {
                            return;
                        }

                        // On page 1 the old rows are dropped before the reply is parsed. A refresh
                        // whose reply carries another code therefore leaves the list empty.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }

                        Gson gson = new Gson();
                        // The reply is parsed as a whole; the list and total are read only when
                        // the code is 20000.
                        BusinessManagementListBean businessManagementListBean = gson.fromJson(response, BusinessManagementListBean.class);
                        int code = businessManagementListBean.getCode();
                        if (20000 == code) {
                            BusinessManagementListBean.DataBean data = businessManagementListBean.getData();
                            int total = data.getTotal();
                            List<BusinessManagementListBean.DataBean.ListBean> dataList = data.getList();
                            if (dataList.size() > 0) {
                                // A non-empty page is appended after the rows already held.
                                adapter.addData(dataList);
                                adapter.loadMoreComplete();
                            }
                            // Load-more stops once the rows held reach the server total. For
                            // example, total 23 with pageSize 10 ends after the third page (10 +
                            // 10 + 3). An empty page also ends loading.
                            if (dataList.isEmpty() || adapter.getData().size() >= total) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Any other code undoes a load-more's page step, so page 1 stays at 1,
                            // and hands the server's message to the shared error handler.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(BusinessManagementActivity.this, businessManagementListBean.getMessage());
                        }
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:     //返回
                finish();
                break;
            case R.id.tv_toolbar_right:     //邀请商家入驻
                // Fetches the invitation text first; the share panel opens only after that request
                // returns code 20000.
                loadShareMessage();
                break;
            default:
                break;
        }
    }

    // 从网络获取分享信息
    private void loadShareMessage() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/invite/app_invite_path")
                .addParams("insId", AppUtils.getInstitutionId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "getShareMessage() Exception : ", e);
                        Toast.makeText(getApplicationContext(), "获取分享信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "getShareMessage() response = " + response);
                        Gson gson = new Gson();
                        SharedMessageBean sharedMessageBean = gson.fromJson(response, SharedMessageBean.class);
                        // With code 20000 the data goes straight to the share panel; otherwise the
                        // server's message goes to the shared error handler.
                        if (20000 == sharedMessageBean.getCode()) {
                            SharedMessageBean.DataBean data = sharedMessageBean.getData();
                            showShareDialog(data);
                        } else {
                            AppUtils.handleRequestError(getApplicationContext(), sharedMessageBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen for the tapped merchant, passing its id and the type "manage".
        Intent intent = new Intent(this, BusinessDetailActivity.class);
        // Uses the field adapter, not the parameter of the same name.
        BusinessManagementListBean.DataBean.ListBean dataBean = this.adapter.getItem(position);
        intent.putExtra("merchantId", dataBean.getMerchantId());
        intent.putExtra("type", "manage");
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BusinessManagementListBean.DataBean.ListBean dataBean = this.adapter.getItem(position);
        // Made final so the confirm listener can use it. Nothing is sent to the server until the
        // user confirms the dialog.
        final int merchantId = dataBean.getMerchantId();
        switch (view.getId()) {
            case R.id.tv_recovery:  // 恢复
                new AlertDialog.Builder(this)
                        .setMessage("是否恢复该商家")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restoreMerchant(merchantId);
                            }
                        })
                        .show();
                break;
            case R.id.tv_disable: // 禁用
                new AlertDialog.Builder(this)
                        .setMessage("是否禁用该商家")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                disableMerchant(merchantId);
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    // 恢复商家
    private void restoreMerchant(int merchantId) {
        // Asks the server to restore one merchant. With code 20000 the list reloads from page one
        // so the row shows its new state. A reply that is not JSON shows the failure toast.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/restore_merchant")
                .addParams("merchantId", String.valueOf(merchantId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "recoveryMerchant() Exception:", e);
                        Toast.makeText(BusinessManagementActivity.this, "恢复商家失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when the code field is absent, and that case falls to
                            // the error branch.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (20000 == code) {
                                Toast.makeText(BusinessManagementActivity.this, "恢复商家成功", Toast.LENGTH_SHORT).show();
                                resetToFirstPage();
                            } else {
                                AppUtils.handleRequestError(BusinessManagementActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessManagementActivity.this, "恢复商家失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 禁用商家
    private void disableMerchant(int merchantId) {
        // Same flow as restoreMerchant, but for disabling. Success reloads from page one, another
        // code goes to the shared error handler, and a reply that is not JSON shows the failure
        // toast.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/disable_merchant")
                .addParams("merchantId", String.valueOf(merchantId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "disableMerchant() Exception:", e);
                        Toast.makeText(BusinessManagementActivity.this, "禁用商家失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing code field reads as 0 and is handled as an error.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (20000 == code) {
                                Toast.makeText(BusinessManagementActivity.this, "禁用商家成功", Toast.LENGTH_SHORT).show();
                                resetToFirstPage();
                            } else {
                                AppUtils.handleRequestError(BusinessManagementActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessManagementActivity.this, "禁用商家失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Every posted MessageEvent reaches this method. Only the exact message "refreshManageList"
     * reloads page one; other messages are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if ("refreshManageList".equals(message)) {
            resetToFirstPage();
        }
    }

    // 显示分享窗口
    private void showShareDialog(SharedMessageBean.DataBean shareData) {
        // A new dialog is created for each share and replaces the one from any earlier share.
        progressDialog = new ProgressDialog(this);
        String targetUrl = shareData.getUrl();
        String title = shareData.getTitle();
        String content = shareData.getContent();
        String iconUrl = shareData.getIcon();
        // The icon is passed by URL as the link's thumbnail. Title, description and target URL
        // come unchanged from the server reply.
        UMImage image = new UMImage(this, iconUrl);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);

        // Only the two listed platforms are offered. The callbacks show the spinner when sharing
        // starts and close it on result, error or cancel.
        new com.umeng.socialize.ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        SocializeUtils.safeShowDialog(progressDialog);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        SocializeUtils.safeCloseDialog(progressDialog);
                        Toast.makeText(BusinessManagementActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        SocializeUtils.safeCloseDialog(progressDialog);
                        StringBuilder shareText = new StringBuilder("分享失败");
                        throwable.printStackTrace();

                        // On failure, the toast adds a not-installed note when the chosen
                        // platform's app is missing and stays plain otherwise.
                        switch (share_media) {
                            case QQ:
                                if (!AppUtils.isQqInstalled(getApplication())) {
                                    shareText.append("，未安装QQ");
                                }
                                break;
                            case WEIXIN:
                                if (!AppUtils.isWeChatInstalled(getApplication())) {
                                    shareText.append("，未安装微信");
                                }
                                break;
                            default:
                                break;
                        }
                        Toast.makeText(BusinessManagementActivity.this, shareText.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(BusinessManagementActivity.this, "取消", Toast.LENGTH_SHORT).show();
                        SocializeUtils.safeCloseDialog(progressDialog);
                    }
                })
                .open();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a spinner that is still showing when the user returns from the share target
        // before any callback has closed it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no later event reaches this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share library so it can deliver the share callbacks set in
        // showShareDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 隐藏输入法键盘
    private void hideInputMethod() {
        // Any exception is logged and swallowed, so a failure to hide the keyboard never stops the
        // search that follows.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus goes to the keyword box first so getCurrentFocus returns a view whose
                // window token can be used.
                etKeyWord.requestFocus();
                imm.hideSoftInputFromWindow(BusinessManagementActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i(logTag, "hideInputMethod() Exception : " + e);
        }
    }
}
