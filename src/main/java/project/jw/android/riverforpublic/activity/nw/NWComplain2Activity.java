/*
 * Hosts a single web page in a WebView with JavaScript and DOM storage on, caching off, and zoom
 * and fit-to-screen layout enabled. A progress bar follows each page load, link clicks stay inside
 * the same WebView, and pages with certificate errors are not loaded. The page is requested once
 * in onCreate with an extra HTTP header carrying a flag read from preferences.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.net.http.SslError;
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
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.PrefUtil;

public class NWComplain2Activity extends AppCompatActivity
{
    private ProgressBar progressBar;
    private WebView webView;
    private final String logTag = "NWComplain";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwcomplain2);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_news);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page is never shown from the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //下面是对webview进行的一些初始化设置
        settings.setSupportZoom(true);//是否支持缩放
        settings.setUseWideViewPort(true);//打开页面时， 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自动调整布局
        settings.setLoadWithOverviewMode(true);//自适应屏幕 使WebView使用概述(全景)视图,开启后页面缩小
        settings.setDisplayZoomControls(true);//显示缩放按钮
        settings.setDefaultFontSize(15);

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // At 100 the bar is hidden; any lower value shows the bar and sets its level.
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else
                {
                    // A hidden bar, including one set GONE at 100%, is made visible again
                    // for later page loads.
                    if (View.VISIBLE != progressBar.getVisibility())
                    {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient()
        {
            // 证书出错时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                Log.i(logTag, "onReceivedSslError()");
                // Cancelling drops the load of any page whose certificate fails to verify, without
                // prompting the user.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.i(logTag, "shouldOverrideUrlLoading()");
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing the URL to the system.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                    WebResourceError webResourceError)
            {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Load errors are only logged, and the WebView keeps whatever it is currently
                // showing.
                Log.e(logTag, "onReceivedError() = " + webResourceError);
            }
        });

        // setMixedContentMode exists only from API 21, so older versions skip it; on newer
        // versions HTTP resources may load inside an HTTPS page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String url = "http://test.platform.example/zhxs-ap/#/nw/task";
        Log.i(logTag, "url = " + url);

        // Falls back to "ypt" when the preference has never been written.
        String isYPTUser = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");
        Map<String, String> map = new HashMap<>();
        map.put("tag", isYPTUser);

        // Each map entry is sent as an extra request header, so the page receives the flag in a
        // header named tag.
        webView.loadUrl(url, map);
    }
}
