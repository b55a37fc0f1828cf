/*
 * Shows a news or notice item from the server in a WebView and, when the launching intent marks it
 * as awaiting approval, lets the user approve or reject it. onCreate reads the type, id, title and
 * status extras, builds the views through initViews, applies WebView settings and loads the detail
 * page with a header taken from preferences. The WebChromeClient reveals the approve/reject bar
 * once loading reaches 100, and each button posts the id to the server and hides the bar on
 * success. Files the page offers for download are fetched into local storage behind a progress
 * dialog and then opened; a share helper builds a link card from the same id and title.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bridge.ImageBridge;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 新闻／公告／通知 详情页
 */
public class NewsDetail2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by the back button, the system back key and the download listener; it is assigned in
     * initViews, so it is only usable after that call.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Created once in initViews; the share callbacks show and close it, and onResume dismisses it
     * if it is still up.
     */
    private ProgressDialog progressDialog;
    private String title;//新闻或公告的标题
    /**
     * Comes from the "id" extra and defaults to -1 when the extra is absent; it is appended to the
     * page URLs and posted as newManage.newManageId by both approval requests.
     */
    private int newsId;//新闻或公告的id

    private LinearLayout textLayout;//通过／驳回 按钮布局
    private TextView passView;//通过
    private TextView unpassView;//驳回
    /**
     * onCreate overwrites this with the "flag" extra, which is null when that extra is missing;
     * only the exact value 待审批 makes the pass/reject bar visible.
     */
    private String approvalStatus = "";//审批状态，为“待审批”时显示 通过／驳回 按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_2);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("新闻详情");
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // getIntExtra returns -1 when no "id" was put in the intent, and that -1 then goes into
        // the URL and the approval posts unchanged.
        newsId = intent.getIntExtra("id", -1);
        title = intent.getStringExtra("title");
        approvalStatus = intent.getStringExtra("flag");

        // Must run before the settings below, because it assigns webView and installs the download
        // listener, JS bridge and progress client.
        initViews();

        WebSettings webSettings = webView.getSettings();
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); //设置此属性，支持viewport的属性，可以解析<meta>标签
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setDisplayZoomControls(true);//显示缩放controls
        webSettings.setDefaultFontSize(16);

        String url = "";
        Map<String, String> headers = new HashMap<>();

        // The type extra picks between the news and notice endpoints; both end with the same
        // newManageId query built from newsId.
        if ("news".equals(type)) {
            url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryManageContentList.action?newManage.newManageId=" + newsId; //新闻详情页url
        } else if ("notice".equals(type)) {
            url = ApiUrls.zhihuiServerAltUrl + "noticeManageAction!commonJspContentToList.action?newManage.newManageId=" + newsId; //通知详情页url
        }

        //本站的url在当前webView内打开，其他站点的交给系统打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This client replaces the one set in initViews, because a WebView keeps only the
                // last client set. When openOutsideLink returns false the link is loaded inside
                // this WebView; returning true in both cases stops the WebView's own handling.
                if (!AppUtils.openOutsideLink(NewsDetail2Activity.this, url, ApiUrls.zhihuiServerAltUrl)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });


        // The stored value, or "ypt" when nothing is stored, is sent as the "tag" header on this
        // first load only; later in-page navigations use loadUrl without extra headers.
        String isYPTUser = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("tag", isYPTUser);
        webView.loadUrl(url, extraHeaders);

    }


    private void initViews() {

        webView = (WebView) findViewById(R.id.webView_news);
        // Switches the WebView to software rendering on API 11 and later, where setLayerType
        // exists.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭硬件加速，使用软件绘制
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar_news);

        textLayout = (LinearLayout) findViewById(R.id.ll_text);
        passView = (TextView) findViewById(R.id.tv_pass);
        unpassView = (TextView) findViewById(R.id.tv_unpass);
        passView.setOnClickListener(this);
        unpassView.setOnClickListener(this);

        // Returning false lets the WebView load every URL itself, and pages with certificate
        // errors are cancelled rather than shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载页面
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Passes an empty subdirectory, so the file lands directly in the storage root
                // from StorageUtils.
                downloadFile("", url);
            }
        });

        // H5调原生方法
        webView.addJavascriptInterface(new ImageBridge(this), "android");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and, if the item is pending approval, the buttons
                // appear; for example a progress of 60 keeps the bar shown with its value set to
                // 60.
                if (newProgress == 100) {//隐藏进度条和展示文字/按钮
                    progressBar.setVisibility(ProgressBar.GONE);
                    if (!TextUtils.isEmpty(approvalStatus) && "待审批".equals(approvalStatus)) {
                        textLayout.setVisibility(LinearLayout.VISIBLE);
                    }
                } else {
                    // Only touches visibility when the bar is hidden, so a bar already on screen
                    // just gets its progress updated.
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(ProgressBar.VISIBLE); //显示进度条
                    }
                    progressBar.setProgress(newProgress); //更新进度条显示
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        progressDialog = new ProgressDialog(this);

    }

    /**
     * Derives a local path from the URL, opens the file at once if it already exists, and
     * otherwise downloads it with a cancellable horizontal progress dialog and opens it on
     * success.
     */
    private void downloadFile(String subDirPath, String url) {

        // 获取文件名
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String dirPath = StorageUtils.getStoragePath(this) + subDirPath;
        final File file = new File(dirPath, fileName);

        // Creates any missing parent directories so the file can be created and written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // An existing file with the same name is opened without downloading again, even if it came
        // from another URL with the same last segment.
        if (file.exists()) {
            AppUtils.openFile(file, NewsDetail2Activity.this);
        } else {
            try {
                // Creates an empty file before the request starts; an IOException here is only
                // printed and the download still proceeds.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ProgressDialog loadingDialog = new ProgressDialog(this);
            loadingDialog.setMax(100);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with the back key, aborts every request tagged
            // with this activity, which then arrives at onError below.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag(NewsDetail2Activity.this);
                }
            });
            loadingDialog.show();

            OkHttpUtils.get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new FileCallBack(dirPath, fileName) {
                        @Override
                        public void onResponse(Object response, int id) {
                            saveDone((File) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // A request aborted through cancelTag usually fails with the message
                            // "Socket closed", which is shown as a cancellation; any other error
                            // is shown as a download failure.
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            // Removes the partial or empty file so that the next attempt downloads
                            // again instead of opening it through the exists check above.
                            file.delete();
                            loadingDialog.dismiss();
                        }

                        // Opens the captured file, which has the same directory and name that were
                        // given to FileCallBack, rather than the savedFile argument.
                        public void saveDone(File savedFile, int id) {
                            loadingDialog.dismiss();
                            AppUtils.openFile(file, NewsDetail2Activity.this);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // progress is a fraction from 0 to 1 and the dialog max is 100, so
                            // 0.375 becomes 37 after truncation.
                            loadingDialog.setProgress((int) (100 * progress));
                            super.inProgress(progress, total, id);
                        }
                    });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes the share dialog if it is still showing when the user comes back from another
        // app.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first and only leaves the screen when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_toolbar_back:
                // Mirrors onBackPressed for the toolbar arrow, but ends with finish() instead of
                // the default back behaviour.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.tv_pass://通过
                // Disabling the button before posting blocks a second submission while the request
                // runs; both the error and response paths enable it again.
                passView.setEnabled(false);
                submitPass();
                break;

            case R.id.tv_unpass://驳回
                unpassView.setEnabled(false);
                submitRefuse();
                break;
        }
    }


    /**
     * 通过
     */
    private void submitPass() {
        // Posts the item id to the approve endpoint; the callbacks run on the main thread, which
        // is why they can touch views and show toasts directly.
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "newManageAction!eachJsonExamine.action")
                .addParams("newManage.newManageId", newsId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message, and every other exception shows the
                        // generic load-failure text.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NewsDetail2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsDetail2Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        passView.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResult((String) response, id);
                    }

                    public void handleResult(String response, int id) {
                        passView.setEnabled(true);
                        Log.i("loadPass", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString returns an empty string when "result" is missing, so such
                            // a reply goes to the error branch together with any other non-success
                            // value.
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                // Hiding the bar after success keeps the user from approving or
                                // rejecting the same item twice.
                                textLayout.setVisibility(View.GONE);
                                Toast.makeText(NewsDetail2Activity.this, "审批成功", Toast.LENGTH_SHORT).show();
                            } else {
                                String message = object.optString("message");
                                // The server's "message" text, empty if absent, is passed to the
                                // shared error handler.
                                AppUtils.handleRequestError(NewsDetail2Activity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON object is reported with the same failure
                            // text as a network error.
                            Toast.makeText(NewsDetail2Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 驳回
     */
    private void submitRefuse() {
        // Same flow as submitPass, but posts to the reject endpoint and re-enables the reject
        // button instead.
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "newManageAction!eachJsonRefuse.action")
                .addParams("newManage.newManageId", newsId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(NewsDetail2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewsDetail2Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        unpassView.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResult((String) response, id);
                    }

                    public void handleResult(String response, int id) {
                        unpassView.setEnabled(true);
                        // Logs under the same tag as the approve path, so both replies appear
                        // together in the log.
                        Log.i("loadPass", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                textLayout.setVisibility(View.GONE);
                                Toast.makeText(NewsDetail2Activity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(NewsDetail2Activity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewsDetail2Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Builds a web link card for the news endpoint of this id with the app logo as thumbnail and
     * opens the share panel limited to four targets.
     */
    private void share() {
        UMImage image = new UMImage(this, R.drawable.logo);//logo图标
        UMWeb web = new UMWeb(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryManageContentList.action?newManage.newManageId=" + newsId);//分享url
        // Falls back to the fixed platform name when the intent carried no title.
        web.setTitle(null == title ? "智慧河道云平台" : title);//标题
        web.setThumb(image);//缩略图
        web.setDescription("点击查看详情");//描述

        new ShareAction(this)
                .withText("智慧河道云平台")
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The safe show and close helpers from the share library drive the dialog
                        // created in initViews.
                        SocializeUtils.safeShowDialog(progressDialog);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        SocializeUtils.safeCloseDialog(progressDialog);
                        Toast.makeText(NewsDetail2Activity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        SocializeUtils.safeCloseDialog(progressDialog);
                        Toast.makeText(NewsDetail2Activity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                        // After a failure, checks whether the chosen target's app is installed and
                        // adds a second toast when it is not; the two targets of each app share
                        // one check.
                        switch (share_media) {
                            case QQ:
                            case QZONE:
                                if (!isQqInstalled(getApplication())) {
                                    Toast.makeText(getApplication(), "未安装QQ该应用", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case WEIXIN:
                            case WEIXIN_CIRCLE:
                                if (!isWeixinInstalled(getApplication())) {
                                    Toast.makeText(getApplication(), "未安装微信该应用", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(NewsDetail2Activity.this, "取消", Toast.LENGTH_SHORT).show();
                        SocializeUtils.safeCloseDialog(progressDialog);
                    }
                }).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results returned from the share target apps to the share library so it can
        // complete the flow and call the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scans every installed package for one exact package name and stops at the first match; it
     * returns false when the list is null or nothing matches.
     */
    public static boolean isWeixinInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        boolean isInstall = false;
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    isInstall = true;
                    break;
                }
            }
        }
        return isInstall;
    }

    /**
     * Same linear scan as isWeixinInstalled with a different package name; false when the list is
     * null or has no match.
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        boolean isInstall = false;
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    isInstall = true;
                    break;
                }
            }
        }
        return isInstall;
    }

}
