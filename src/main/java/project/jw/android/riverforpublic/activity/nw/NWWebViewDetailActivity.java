/*
 * Shows a web page from the "url" extra under the "titleName" title, with JavaScript and DOM
 * storage enabled. A progress bar follows the loading, and the back key steps through the page
 * history before it leaves the screen.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

/**
 * 网页详情：加载"url"（已带wsToken），标题为"titleName"
 */
public class NWWebViewDetailActivity extends AppCompatActivity {
    /**
     * Protected, so it is visible to subclasses such as the news detail screen.
     */
    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwweb_view_detail);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getIntent().getStringExtra("titleName"));
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar hides once loading reaches 100 and shows again for any later load below
                // that.
                progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });
        // 在当前WebView中打开页面内的链接
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks through pages opened inside the view; only at the first page does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
