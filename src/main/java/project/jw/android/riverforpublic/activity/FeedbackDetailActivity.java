/*
 * Shows one feedback entry read from the intent: its title, content and state text, with a back
 * arrow that closes the screen.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FeedbackBean;

/**
 * 意见详情: the title, content and state of one feedback passed as the "Feedback" extra.
 */
public class FeedbackDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("意见详情");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FeedbackBean.RowsBean feedback = (FeedbackBean.RowsBean) getIntent().getSerializableExtra("Feedback");
        // Without the extra, the three text views keep whatever the layout gives them; the cast
        // above requires the extra to be a FeedbackBean.RowsBean.
        if (feedback != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(feedback.getTitle());
            ((TextView) findViewById(R.id.tv_content)).setText(feedback.getContent());
            ((TextView) findViewById(R.id.tv_state)).setText(feedback.getTaskStatus());
        }
    }
}
