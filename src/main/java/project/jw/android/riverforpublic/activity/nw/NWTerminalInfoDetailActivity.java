/*
 * Shows a terminal web page inside a WebView, below a toolbar with a back button and above a
 * progress bar. onCreate reads terminalId from the intent, which is only logged, and configures
 * the settings for JavaScript, DOM storage, no caching, zoom and wide-viewport layout. It then
 * loads a fixed address with a "tag" header taken from preferences. The chrome client drives the
 * progress bar, and the view client keeps links inside this WebView and logs SSL and resource
 * errors.
 */
package project.jw.android.riverforpublic.activity.nw;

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
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.PrefUtil;

public class NWTerminalInfoDetailActivity extends AppCompatActivity {
    private int terminalId;
    private WebView webView;
    private ProgressBar progressBar;
    private final String TAG = "NWTerminalInfoDetail";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwterminal_info_detail);

        // Defaults to 0 when the extra is absent; in this class it is used only in the log line
        // further down.
        terminalId = getIntent().getIntExtra("terminalId", 0);
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("终端详情");
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar_news);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        webSettings.setSupportZoom(true);
        //大视图模式
        webSettings.setUseWideViewPort(true);

        //适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        //使用overview mode加载页面
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(15);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // The bar is hidden at 100 and otherwise shown and set to the current value, so a
                // progress of 40 shows the bar at 40.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }

                super.onProgressChanged(webView, progress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG, "onReceivedSslError()");

                // Cancelling the handler stops the load of the resource whose certificate failed,
                // instead of going ahead with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading()");
                // Each link is loaded again in this same WebView, and returning true tells the
                // WebView that the app has handled the navigation. These loads carry no extra
                // headers.
                webView.loadUrl(url);
                return true;

            }



            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e(TAG, "onReceivedError() = " + error);
            }


        });
        // setMixedContentMode exists only from API 21 (Lollipop), so the call is guarded by an SDK
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        Log.i(TAG, "terminalId = " + terminalId);


        // The header value comes from the "isYPTUser" preference, and "ypt" is used when that
        // preference is unset.
        String isYPTUser = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("tag", isYPTUser);

        // The extra headers go only with this initial request, not with links that are followed
        // later through shouldOverrideUrlLoading.
        webView.loadUrl("https://192.168.1.125:9528/#/nw/task", extraHeaders);
    }



}
