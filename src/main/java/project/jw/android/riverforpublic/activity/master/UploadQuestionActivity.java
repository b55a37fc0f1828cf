/*
 * Hosts the question-report form. The activity only sets the toolbar title and back button and
 * places a ReportQuestionFragment into fragment_frame, which holds the form itself.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.fragment.alarm.ReportQuestionFragment;

public class UploadQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_question);

        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("问题上报");
        // Back simply finishes this screen and returns to the caller.
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A fresh fragment from newInstance() is passed only on first creation; on recreation
        // after a configuration change the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame, ReportQuestionFragment.newInstance())
                    .commit();
        }

    }


}
