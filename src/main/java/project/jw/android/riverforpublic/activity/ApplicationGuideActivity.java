/*
 * Shows a screen with a toolbar and a WebView that displays an HTML page bundled in the app's
 * assets; the back icon closes the activity.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class ApplicationGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_guide);

        initViews();
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("须知");

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/application_guide.html");
    }

}
