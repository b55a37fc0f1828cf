/*
 * Shows a help page in a WebView by reading one of two bundled HTML assets into a string and
 * loading it as HTML. The "tag" intent extra picks the asset. The toolbar back button finishes the
 * activity.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import project.jw.android.riverforpublic.R;

/**
 积分说明
 */
public class MyIntegralHelpActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral_help);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("积分说明");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A tag of exactly 绿币 selects integral.html; any other value, including a missing extra
        // (null), falls through to integral_public.html.
        String tag = getIntent().getStringExtra("tag");

        webView = (WebView) findViewById(R.id.text_quality_introduction);

        InputStream inputStream;

        try {
            if ("绿币".equals(tag)) {
                inputStream = getResources().getAssets().open("integral.html");
            } else {
                inputStream = getResources().getAssets().open("integral_public.html");
            }

            // The reader uses the platform default charset to decode the asset bytes.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line endings, so a newline is added back after each line to keep the
            // HTML text line by line.
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            reader.close();
            String body = builder.toString();
            // A null base URL, history URL and encoding are passed, so only the MIME type
            // describes the loaded string.
            webView.loadDataWithBaseURL(null, body, "text/html", null, null);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
