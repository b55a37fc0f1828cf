/*
 * Shows a menu screen for river and lake chief duties. Each of its four images opens its own
 * activity: subject meetings, work reports, assessments and river documents. The toolbar back
 * arrow closes the screen.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class RiverLakePerformDutiesActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_lake_perform_duties);
        initViews();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("河湖长履职");
        // Registers this activity as the listener for all four images, so onClick picks the target
        // by view id.
        findViewById(R.id.img_annual_subject_meeting).setOnClickListener(this);
        findViewById(R.id.img_annual_work_report).setOnClickListener(this);
        findViewById(R.id.img_annual_assess).setOnClickListener(this);
        findViewById(R.id.img_river_document).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without extras and leaves this menu on the back stack.
        switch (v.getId()) {
            case R.id.img_annual_subject_meeting:
                Intent intent = new Intent(this, AnnualSubjectMeetingActivity.class);
                startActivity(intent);
                break;
            case R.id.img_annual_work_report:
                startActivity(new Intent(this,AnnualWorkReportActivity.class));
                break;
            case R.id.img_annual_assess:
                startActivity(new Intent(this, AnnualAssessActivity.class));
                break;
            case R.id.img_river_document:
                startActivity(new Intent(this, AnnualRiverDocumentActivity.class));
                break;
            default:
        }
    }
}
