package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

/**
 * 巡河/巡湖: the river and lake heads' way into their patrols, from the home page, the task summary and the
 * "河长巡河"/"湖长巡湖" entries of the mine page (which send that name as "titleName"). It opens the list of
 * reaches (InspectRiverListActivity) or of lakes (InspectLakeListActivity) the head patrols.
 */
public class InspectListActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_list);

        String titleName = getIntent().getStringExtra("titleName");
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText(TextUtils.isEmpty(titleName) ? "巡河巡湖" : titleName);

        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_inspect_river).setOnClickListener(this);
        findViewById(R.id.tv_inspect_lake).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_inspect_river:
                startActivity(new Intent(this, InspectRiverListActivity.class));
                break;
            case R.id.tv_inspect_lake:
                startActivity(new Intent(this, InspectLakeListActivity.class));
                break;
        }
    }
}
