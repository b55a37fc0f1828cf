/*
 * Shows the processing timeline of one reported problem, built from the row passed in the
 * "rowsBean" extra. Each step is a map with "time" and "type" keys. Reporting and receipt are
 * always added, while dispatch and completion are added only when their times are non-empty. The
 * list is then reversed so the newest step comes first.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HandlerProcessAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;

/**
 * 上报跟踪页面
 */

public class HandleProcessActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private HandlerProcessAdapter adapter;
    private ComplainBean.RowsBean rowsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_process);
        // Must be read before loadProcessList, which builds every item from this row.
        rowsBean = (ComplainBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        initViews();
        // Created after initViews because the RecyclerView it attaches to is looked up there.
        adapter = new HandlerProcessAdapter();
        recyclerView.setAdapter(adapter);
        loadProcessList();
    }

    private void loadProcessList() {
        List<HashMap<String, String>> lists = buildProcessItems();
        adapter.getData().addAll(lists);
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, a row with issue, accept and complete times, status "已处理" and no dispatch time
     * gives three items, listed as completion, receipt, then report.
     */
    private List<HashMap<String, String>> buildProcessItems() {
        List<HashMap<String, String>> lists = new ArrayList<>();
        String issueTime = rowsBean.getIssueTime();
        String acceptTime = rowsBean.getAcceptTime();
        String dispatchTime = rowsBean.getDispatchTime();
        String completeTime = rowsBean.getCompleteTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("time", issueTime);
        map.put("type", "问题上报");
        lists.add(map);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("time", acceptTime);
        map1.put("type", "问题接收");
        lists.add(map1);

        if (!TextUtils.isEmpty(dispatchTime)) {
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("time", dispatchTime);
            map2.put("type", "问题派发");
            lists.add(map2);
        }
        if (!TextUtils.isEmpty(completeTime)) {
            HashMap<String, String> map3 = new HashMap<>();
            map3.put("time", completeTime);
            // A completion time with any status other than "已处理" is shown as not accepted.
            if ("已处理".equals(rowsBean.getTaskStatus()))
                map3.put("type", "问题处理完成");
            else
                map3.put("type", "不受理");
            lists.add(map3);
        }

        // Steps are added oldest first, so reversing puts the latest step at the top.
        Collections.reverse(lists);
        return lists;
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("上报跟踪");
        // Back is handled through this activity's onClick, which closes the screen.
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
