/*
 * Shows a two-column grid of categories passed in by the launching intent, and opens
 * FourPlatformAllInformActivity for the category that is tapped. initViews reads the "type",
 * "name" and serialized "list" extras once. The name becomes the toolbar title and the list fills
 * an SPTClassifyAdapter. On a tap, type and name are forwarded unchanged, together with an
 * issueType code picked from the tapped item's key.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.SPTClassifyAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformClassifyBean;

public class FourPlatformClassifyActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SPTClassifyAdapter adapter;
    /**
     * Kept as fields so the click listener can forward them to the next screen.
     */
    private String type;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_four_platform_classify);

        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        // Unchecked cast of the serialized extra. The launching intent must put a List of
        // FourPlatformClassifyBean under "list".
        List<FourPlatformClassifyBean> list = (List<FourPlatformClassifyBean>) intent.getSerializableExtra("list");

        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText(name);

        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns that scroll vertically, not in reverse order.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        adapter = new SPTClassifyAdapter();
        adapter.addData(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's own adapter field, which is the same object the
                // listener receives as its parameter.
                FourPlatformClassifyBean fourPlatformClassifyBean = FourPlatformClassifyActivity.this.adapter.getItem(position);
                String key = fourPlatformClassifyBean.getKey();

                // Stays the empty string when the key matches none of the labels below, and that
                // empty value is still forwarded.
                String issueType = "";

                // Maps each fixed label to a numeric string code. For example, a key of "河长巡查"
                // gives issueType "0" and "巡湖上报" gives "15". The key must not be null, because a
                // switch on a null String throws NullPointerException.
                switch (key) {
                    case "随手拍":
                        issueType = "1";
                        break;
                    case "河长巡查":
                        issueType = "0";
                        break;
                    case "民间河长巡查":
                        issueType = "4";
                        break;
                    case "四平台上报":
                        issueType = "6";
                        break;
                    case "浙里办上报":
                        issueType = "14";
                        break;
                    case "钉钉上报":
                        issueType = "13";
                        break;
                    case "智慧萧山巡查":
                        issueType = "7";
                        break;
                    case "智慧萧山上报":
                        issueType = "8";
                        break;
                    case "河道管理单位上报":
                        issueType = "9";
                        break;
                    case "微信公众号上报":
                        issueType = "10";
                        break;
                    case "五水共治微信公众号上报":
                        issueType = "11";
                        break;
                    case "巡湖上报":
                        issueType = "15";
                        break;
                }

                // Starts the list screen with the original type and name plus the chosen code.
                // This activity stays on the back stack.
                Intent intent = new Intent(FourPlatformClassifyActivity.this, FourPlatformAllInformActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                intent.putExtra("issueType", issueType);
                startActivity(intent);
            }
        });
    }
}
