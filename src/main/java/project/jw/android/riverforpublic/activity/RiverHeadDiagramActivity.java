package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 河道示意图: the server's diagram page of a reach and its river heads, for the "riverHeadId"
 * (one id or several joined by commas) and "reachIds" extras. No caller names the page's path;
 * it sits with the other riverHeadAction pages.
 */
public class RiverHeadDiagramActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_head_diagram);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("河道示意图");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String riverHeadId = getIntent().getStringExtra("riverHeadId");
        String reachIds = getIntent().getStringExtra("reachIds");

        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiUrls.zhihuiServerAltUrl + "riverHeadAction!commonJspDiagram.action?riverHeadIds="
                + riverHeadId + "&reachIds=" + reachIds);
    }
}
