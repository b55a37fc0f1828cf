/*
 * Shows one alarm record read-only: the row bean passed under "bean" fills the village, terminal,
 * content, time and status labels, and the back arrow closes the screen.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AgriculturalAlarmBean;

/**
 * 农业告警
 */
public class AgriculturalAlarmDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwalarm_detail);

        Intent intent = getIntent();
        // The caller must put an AgriculturalAlarmBean.RowsBean under "bean"; the list screen in
        // this package does so on item click.
        AgriculturalAlarmBean.RowsBean bean = (AgriculturalAlarmBean.RowsBean) intent.getSerializableExtra("bean");
        ImageView backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        titleTextView.setText("告警详情");

        TextView villageTextView = findViewById(R.id.tv_village);
        // Concatenating with an empty string turns each field into text, so a null field shows as
        // the word null.
        villageTextView.setText("" + bean.getTown());

        TextView terminalTextView = findViewById(R.id.tv_terminal);
        terminalTextView.setText("" + bean.getTerminalInformation());

        TextView contentTextView = findViewById(R.id.tv_alarmContent);
        contentTextView.setText("" + bean.getAlarmContent());

        TextView alarmTime  = findViewById(R.id.tv_alarmTime);
        alarmTime.setText("" + bean.getAlarmTime());

        TextView processStatusTextView = findViewById(R.id.tv_processStatus);
        processStatusTextView.setText("" + bean.getProcessStatus());
    }
}
