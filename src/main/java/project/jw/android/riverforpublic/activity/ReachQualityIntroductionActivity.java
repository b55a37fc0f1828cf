/*
 * Shows a static screen explaining the surface-water quality classes. onCreate sets the layout,
 * and initViews sets the toolbar title and makes the back icon finish the activity.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

/**
 * 地表水监测类型说明界面
 */
public class ReachQualityIntroductionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_introduction);

        initViews();
    }

    private void initViews(){
        TextView titleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView backImageView = (ImageView) findViewById(R.id.img_toolbar_back);

        titleTextView.setText("地表水质类别说明");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The onResume and onPause overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
