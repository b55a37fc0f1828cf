/*
 * Shows the operation records of one work order. onCreate sets up the toolbar and a vertical list,
 * then posts the order id from the "taskId" extra to the server. loadRecords fills the list from
 * the reply. A "rows" array parsed with Gson goes to the adapter. A "result" other than "success"
 * goes to the shared error handler with the server's message. A network failure or an unparsable
 * reply ends in a toast.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWWorkorderRecordAdapter;
import project.jw.android.riverforpublic.bean.NWWorkorderRecordBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

//工单记录：工单"taskId"的操作记录
public class NWWorkorderRecordActivity extends AppCompatActivity {
    private final String TAG = "NWWorkorderRecord";
    /**
     * Created in onCreate before loadRecords runs, so the callback always finds it set.
     */
    private NWWorkorderRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwworkorder_record);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("工单记录");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new NWWorkorderRecordAdapter();
        recyclerView.setAdapter(adapter);
        // The request is sent once per creation of the screen; nothing here reloads the list
        // later.
        loadRecords(getIntent().getStringExtra("taskId"));
    }

    private void loadRecords(String taskId) {
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "taskOperatingRecordAction_eachJsonQueryList.action")
                .addParams("task.taskId", taskId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "loadRecords()", e);
                Toast.makeText(NWWorkorderRecordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when "result" is absent, so such a reply
                    // takes the error branch.
                    if ("success".equals(jsonObject.optString("result"))) {
                        // The "[]" fallback applies when "rows" is absent, so Gson then yields an
                        // empty list instead of being handed a missing value.
                        List<NWWorkorderRecordBean.RowsBean> rows = new Gson().fromJson(jsonObject.optString("rows", "[]"),
                                new TypeToken<List<NWWorkorderRecordBean.RowsBean>>() {}.getType());
                        adapter.replaceData(rows);
                    } else {
                        // The server's "message" text is passed on; it is an empty string when the
                        // reply has none.
                        AppUtils.handleRequestError(NWWorkorderRecordActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // Only org.json failures are caught here, which covers a reply that is not a
                    // JSON object.
                    e.printStackTrace();
                    Toast.makeText(NWWorkorderRecordActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
