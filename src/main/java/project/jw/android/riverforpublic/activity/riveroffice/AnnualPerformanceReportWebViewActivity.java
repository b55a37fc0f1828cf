/*
 * Shows the annual performance report as a web page. onCreate builds a report URL from the
 * intent's type extra, a stored report id and the URL-encoded login token. It then loads that URL
 * into the WebView with a "tag" header taken from preferences. initWebView runs before the load,
 * so the first page already has JavaScript, DOM storage and the progress and navigation clients.
 * Closing the screen by the icon or the back key finishes the activity, and onDestroy may post
 * refresh events depending on the flag extra.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;

public class AnnualPerformanceReportWebViewActivity extends AppCompatActivity {


    private static final String TAG = "H5年度履职报表";
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Read from the intent in onCreate and checked in onDestroy to decide whether to post the two
     * refresh messages.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_performance_report_web_view);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        //发送消息标识
        flag = intent.getStringExtra("flag");

        initWebView();


        // Only the exact string "1" selects the type-one report id. Any other type, including a
        // missing one, uses the general report id.
        String id = "1".equals(type) ? AppUtils.getTypeOneReportId() : AppUtils.getReportId();


        String token = AppUtils.getToken((Context) this);
        try {
            // If encoding throws, the exception is only printed and the raw token is appended to
            // the URL unchanged.
            token = URLEncoder.encode(token, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The random rdm value makes each request URL differ from the previous one. A missing type
        // extra is appended as the text null.
        String url = "https://www.report-portal.example/webpath/rivercard/in?" +
                "id=" + id +
                "&token=" + token +
                "&rdm=" + Math.random() +
                "&type=" + type;

        //是否是YPT用户
        String isYpt = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");

        Map<String, String> extraHeaders = new HashMap<>();
        // When the preference is absent, the header carries the default value "ypt".
        extraHeaders.put("tag", isYpt);

        webView.loadUrl(url, extraHeaders);
    }

    private void initWebView() {


        WebSettings webSettings = webView.getSettings();

        // 设置js可用
        webSettings.setJavaScriptEnabled(true);
        // webview是否支持  DOM storage API
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch pages from the network instead of reusing cached
        // copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 设置内建的缩放工具栏
        webSettings.setDisplayZoomControls(true);
        // 设置默认字体大小
        webSettings.setDefaultFontSize(15);


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value, such as 10 when a followed link starts
                // loading, shows the bar again and moves it to that value.
                if (newProgress == 100) {

                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG, "onReceivedSslError()");
                // Cancelling means a page with any certificate error does not load; the error is
                // only logged.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器
                Log.i(TAG, "shouldOverrideUrlLoading()");
                // Followed links load in this same WebView, but without the "tag" header that the
                // first load in onCreate sent.
                webView.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e(TAG, "onReceivedError() = " + error);
            }
        });

        // 混合内容只允许图片等被动内容，不允许脚本
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly means the back key leaves the screen instead of stepping back through
        // pages visited inside the WebView.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only callers that passed this exact flag text cause the two messages to be posted, in
        // this order, once the activity's own teardown has run.
        if ("发送消息".equals(flag)) {

            EventBus.getDefault().post(new MessageEvent("loadInspectPlanList"));
            EventBus.getDefault().post(new MessageEvent("judgeInstitution"));

        }
    }
}
