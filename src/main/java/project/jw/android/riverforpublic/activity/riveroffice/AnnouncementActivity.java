/*
 * Serves as a hub for announcement management, routing each tapped view to another screen.
 * initViews registers this activity as the click listener for every entry, and onClick maps view
 * ids to target activities with startActivity. Each section has a text view and a second view that
 * open the same list. Both "new announcement" entries open AddAnnouncementActivity, and only the
 * to-master one adds an extra.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class AnnouncementActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("通知管理");
        (findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        (findViewById(R.id.tv_announcement_sign_text)).setOnClickListener(this);
        (findViewById(R.id.tv_announcement_sign_view)).setOnClickListener(this);
        (findViewById(R.id.tv_new_announcement_sign)).setOnClickListener(this);

        (findViewById(R.id.tv_announcement_to_master_text)).setOnClickListener(this);
        (findViewById(R.id.tv_announcement_to_master_view)).setOnClickListener(this);
        (findViewById(R.id.tv_new_announcement_to_master)).setOnClickListener(this);

        (findViewById(R.id.tv_history_train)).setOnClickListener(this);
        (findViewById(R.id.tv_new_train)).setOnClickListener(this);

        (findViewById(R.id.tv_history_activity)).setOnClickListener(this);
        (findViewById(R.id.tv_new_activity)).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Paired case labels share one branch, so the text and the view of a section open the same
        // screen. A view added to initViews without a case here would do nothing when tapped.
        switch (view.getId()) {
            case R.id.img_toolbar_back: {
                finish();
                break;
            }
            // The text and the view of this section both open the list of announcements that
            // require sign-off.
            case R.id.tv_announcement_sign_text:
            case R.id.tv_announcement_sign_view: {
                Intent intent = new Intent(this, AnnouncementSignListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_new_announcement_sign: {
                Intent intent = new Intent(this, AddAnnouncementActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_announcement_to_master_text:
            case R.id.tv_announcement_to_master_view: {
                Intent intent = new Intent(this, AnnouncementToMasterListActivity.class);
                startActivity(intent);
                break;
            }
            // Opens the same form as the sign announcement entry, but adds "type" = "toMaster" to
            // the intent. That extra is the only difference between the two launches.
            case R.id.tv_new_announcement_to_master: {
                Intent intent = new Intent(this, AddAnnouncementActivity.class);
                intent.putExtra("type","toMaster");
                startActivity(intent);
                break;
            }
            // The train and activity sections each have only a history list and a create form,
            // with no text/view pair.
            case R.id.tv_history_train: {
                Intent intent = new Intent(this, HistoryTrainListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_new_train: {
                Intent intent = new Intent(this, AddTrainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_history_activity: {
                Intent intent = new Intent(this, HistoryActivityListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_new_activity: {
                Intent intent = new Intent(this, AddActivityActivity.class);
                startActivity(intent);
                break;
            }

        }
    }

}
