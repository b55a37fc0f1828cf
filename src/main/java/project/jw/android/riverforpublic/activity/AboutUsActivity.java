/*
 * Shows the about screen: the toolbar title, a back arrow that closes the screen, and the
 * installed version name read through AppVersionUtils.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppVersionUtils;

/**
 * 关于系统: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("关于系统");
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // The version is read again on each creation, so the label follows the installed build,
        // prefixed with 版本号：.
        versionText.setText("版本号：" + AppVersionUtils.getVersionName());
    }
}
