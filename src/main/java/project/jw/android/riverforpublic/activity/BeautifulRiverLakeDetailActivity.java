/*
 * Shows one beautiful-river detail page in a WebView, built from an id passed in the launching
 * Intent. initView wires the toolbar, the WebView clients, a JavaScript bridge and the display
 * settings, then loads the detail URL with a "tag" header read from preferences. Link taps inside
 * the page are routed through AppUtils.openOutsideLink, with the detail URL passed along, before
 * the WebView loads them itself. The toolbar back arrow and the system back key both walk back
 * through the WebView history first and close the screen only when no history is left, and
 * onDestroy destroys the WebView.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bridge.ImageBridge;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PrefUtil;

/*
美丽河湖详情
*/
public class BeautifulRiverLakeDetailActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Filled from the "id" Intent extra in initView and appended as the id query parameter of
     * detailUrl.
     */
    private String detailId = "";

    /**
     * Created in initView and only dismissed in onResume, when it happens to be showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept as a field so the link handler can pass it to AppUtils.openOutsideLink on every
     * navigation.
     */
    String detailUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautiful_river_lake_detail);

        initView();
    }

    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);

        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_news);
        webView = (WebView) findViewById(R.id.webView_news);
        //设置成硬件加速(让webView加快加载速度)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        titleView.setText("美丽河湖");


        // The back arrow behaves like onBackPressed: it steps back one page in the WebView history
        // if it can, otherwise it closes the activity.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });


        //映射详情id
        detailId = getIntent().getStringExtra("id");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;//false:本webView处理   true：其他浏览器处理
            }

        });

        //下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 不处理下载
            }
        });

        // Page scripts reach the ImageBridge object under the name "android"; this works only
        // because JavaScript is enabled in the settings below, before the page loads.
        webView.addJavascriptInterface(new ImageBridge(BeautifulRiverLakeDetailActivity.this), "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: at 40 the bar is made visible if it was hidden and
                // set to 40, and at 100 it is removed from the layout with GONE.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });


        progressDialog = new ProgressDialog(this);


        WebSettings webSettings = webView.getSettings();
        //设置webView运行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //支持屏幕缩放
        webSettings.setSupportZoom(true);

        //将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        //排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //缩放操作，启动屏幕缩放按钮
        webSettings.setDisplayZoomControls(true);
        //设置默认字体大小
        webSettings.setDefaultFontSize(16);

        // The id is concatenated as it stands, so a missing "id" extra puts the text null into the
        // query string.
        detailUrl = ApiUrls.zhihuiServerAltUrl + "beautifulRiverAction!commJspToBeautifulRiverDetailsList.action?id=" + detailId;

        webView.setWebViewClient(new WebViewClient() {
            // 在webView中点击链接的时候就会触发该方法
            // Give the host application a chance to take over the control when a new url is about to
            // be loaded in the current WebView.  If WebViewClient is not provided, by default
            // WebView will ask Activity Manager to choose the proper handler for the url.
            // If WebViewClient is provided,return true means the host application handles the 	url,
            // while return false means the current WebView handles the url.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.e("setWebViewClient", "loading");
                // Every navigation is consumed by returning true; when openOutsideLink returns
                // false, the URL is loaded here explicitly, so those links still open in this
                // WebView.
                if (!AppUtils.openOutsideLink(BeautifulRiverLakeDetailActivity.this, url, detailUrl)) {
                    webView.loadUrl(url);
                }
                return true;// 本站链接由本webView自行加载，其他站点的交给系统打开
            }
        });

        // Reads the "isYPTUser" preference with "ypt" passed as the default and sends it as the
        // "tag" header, on this first load only; the loadUrl call in the link handler sends no
        // extra headers.
        String isYPTUser = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("tag", isYPTUser);
        webView.loadUrl(detailUrl,extraHeaders);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroyed after super.onDestroy to release the WebView with the activity; webView must
        // not be used after this.
        webView.destroy();
    }

}
