/*
 * Shows the region-selection screen: it styles the status bar, titles the toolbar "选择地区" with an
 * empty right-hand label and closes on the back arrow, while its lifecycle overrides only call
 * through to the superclass.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class CheckCityActivity extends AppCompatActivity{
    //标题
    private TextView titleView;
    private TextView rightTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_city);

        // Status bar styling comes from StatusBarUtil and is applied once per creation, after
        // setContentView has attached the layout.
        StatusBarUtil.setStatusBar(this);
        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        rightTitleView = (TextView) findViewById(R.id.tv_toolbar_right);

        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("选择地区");
        // Cleared so the right-hand toolbar slot shows no text on this screen.
        rightTitleView.setText("");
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
