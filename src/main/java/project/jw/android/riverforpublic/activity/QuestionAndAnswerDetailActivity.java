/*
 * Shows one question-and-answer item as a server-rendered page in a WebView and lets the user
 * share a link to it. onCreate reads the item id and title from the launching intent and
 * configures the WebView. It then loads the page with a header taken from preferences. Sharing
 * first asks for storage permission, then opens a share panel whose callbacks show and close a
 * progress dialog. onActivityResult forwards results to UMShareAPI, which needs them to finish a
 * share.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * 问答详情Activity，用WebView展示内容并支持分享
 */
public class QuestionAndAnswerDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    /**
     * Read from the intent extra "id" and is -1 when the extra is missing. The same value is put
     * into both the page URL and the shared link.
     */
    int activityId;  //详情页的riverHeadWorkId
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer_detail);
        StatusBarUtil.setStatusBar(this);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("详情");

        TextView share = (TextView) findViewById(R.id.tv_toolbar_right);
        share.setText("分享");
        share.setOnClickListener(this);

        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent intent = getIntent();
        activityId = intent.getIntExtra("id",-1);
        this.title = intent.getStringExtra("title");

        initWebView();

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and a single-column layout is used for the loaded page. Wide
        // viewport with overview mode makes the page fit the screen width at first.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(true);

        webSettings.setDefaultFontSize(16);



        String toLoadUrl = ApiUrls.zhihuiServerAltUrl + "riverHeadWorkAction!commonJspContentToList.action?riverHeadWork.riverHeadWorkId="+activityId;

        // This call replaces the client that initWebView installed, so this client, which reloads
        // every tapped link inside the same WebView, is the one in effect.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });



        // The request carries a "tag" header whose value is the stored "isYPTUser" preference, or
        // "ypt" when that preference has not been saved.
        String tag = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");
        Map<String,String> headMap = new HashMap<>();
        headMap.put("tag",tag);
        webView.loadUrl(toLoadUrl,headMap);


    }



    private void initWebView() {

        // Binds the WebView and its progress bar. It installs a client that cancels loads on an
        // SSL error, and a chrome client that drives the progress bar.
        webView = (WebView) findViewById(R.id.webView_question);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_news);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });




        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden with INVISIBLE. Below 100, only the INVISIBLE state (value
                // 4) is switched back to VISIBLE.
                if (newProgress == 100){//当加载值为100时 隐藏掉了 progressBar_news
                    progressBar.setVisibility(View.INVISIBLE);
                }else{
                    if (4 == progressBar.getVisibility())//小于100的话progressBar_news恒定可视
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置progressBar_news进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });


        // Created once here and shared by the share callbacks. onResume dismisses it if it is
        // still showing.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the case where control comes back from the share panel while the dialog shown in
        // onStart is still up.
        if (progressDialog !=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_toolbar_right:
                requestSharePermission();

                break;

            default:break;
        }

    }

    /**
     * Sharing goes ahead only after the storage permission is granted. A denial shows an
     * explanation dialog, and an error in the permission request shows a toast.
     */
    private void requestSharePermission(){

        RxPermissions requester = new RxPermissions(this);
        requester.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if(aBoolean){

                            shareContent();

                        }else{
                            AppUtils.showPermissionDialog(QuestionAndAnswerDetailActivity.this,"我们需要存储权限才能分享，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(getApplicationContext(), "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void shareContent(){
        UMImage image = new UMImage(this,R.drawable.logo);
        // Shares the same server URL that the WebView loaded for this id, with the title passed in
        // the intent, or the app name when no title was given.
        UMWeb web = new UMWeb(ApiUrls.zhihuiServerAltUrl+"riverHeadWorkAction!commonJspContentToList.action?riverHeadWork.riverHeadWorkId="+activityId);
        web.setTitle(title == null ? "智慧河道云平台" : title);
        web.setThumb(image);
        web.setDescription("点击查看详情");

        // The share panel offers four targets. Each callback pairs with onStart: onResult, onError
        // and onCancel each close the progress dialog opened there.
        new ShareAction(QuestionAndAnswerDetailActivity.this)
                .withText("智慧河道云平台")
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,  SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        //分享开始的回调
                        SocializeUtils.safeShowDialog(progressDialog);

                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                        SocializeUtils.safeCloseDialog(progressDialog);
                        Toast.makeText(QuestionAndAnswerDetailActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        SocializeUtils.safeCloseDialog(progressDialog);
                        t.printStackTrace();
                        Toast.makeText(QuestionAndAnswerDetailActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                        // After a failure, the error toast is followed by a second one when the
                        // chosen target's app is missing. The QQ and QZONE targets check one
                        // package, and WEIXIN and WEIXIN_CIRCLE check another.
                        switch (platform) {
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
                    public void onCancel(SHARE_MEDIA platform) {
                        SocializeUtils.safeCloseDialog(progressDialog);
                        Toast.makeText(QuestionAndAnswerDetailActivity.this,"取消",Toast.LENGTH_SHORT).show();
                    }
                }).open();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives activity results through this call. Without it, shares that go
        // through another app cannot report back to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinInstalled(Context context) {
        // Scans every installed package and returns true if any of them has the exact package name
        // checked below. The loop keeps going after a match, and a null package list gives false.
        boolean isWX = false;
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                if (packageInfo.get(i).packageName.equals("com.tencent.mm")) {
                    isWX = true;
                }
            }
        }
        return isWX;
    }


    /**
     * 判断是否安装QQ
     */
    public static boolean isQqInstalled(Context context) {
        // Same scan as isWeixinInstalled, comparing each installed package with a different
        // package name.
        boolean isQQ = false;
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                if (packageInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    isQQ = true;
                }

            }
        }
        return isQQ;
    }


}
