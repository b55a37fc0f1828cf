/*
 * Shows the officials and volunteers responsible for one river reach and links to a form for
 * submitting supervision feedback. onCreate reads the reach id from the RowsBean passed in the
 * Intent. It then builds two lists, each with its own RiverHeadAdapter, and each list starts its
 * own POST request to the server. Each response is parsed with Gson into a RiverHeadWorkCountBean
 * and appended to the matching adapter. The two requests are independent, so either list may fill
 * first.
 */
package project.jw.android.riverforpublic.activity.npc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RiverHeadAdapter;
import project.jw.android.riverforpublic.adapter.RiverHistoryEventsAdapter;
import project.jw.android.riverforpublic.bean.RiverHeadWorkCountBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

public class RiverInformationForNPCActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in onCreate before either request starts. The official request sends it as
     * "reach.reachId" and the volunteer request sends it as "id".
     */
    private String reachId = "";

    private RecyclerView riverHeadList;
    private RiverHeadAdapter riverHeadAdapter;
    private RecyclerView folkRiverHeadList;
    private RiverHeadAdapter folkRiverHeadAdapter;
    private RiverHistoryEventsAdapter historyEventsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_information_for_npc);

        //初始化ToolBar
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("监督信息");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Callers must put a RowsBean under the "rowsBean" extra. If it is absent, the next line
        // calls getReachId on null and onCreate throws.
        RowsBean rowsBean = (RowsBean) getIntent().getSerializableExtra("rowsBean");
        reachId = rowsBean.getReachId();

        // Must run after reachId is assigned, because both init methods start requests that read
        // that field.
        initRiverHeadList();
        initFolkRiverHeadList();

        TextView wantSupervise = (TextView) findViewById(R.id.tv_want_supervise);
        wantSupervise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the supervise text routes here; the back arrow has its own anonymous listener.
        switch (v.getId()){
            case R.id.tv_want_supervise:
                // No extras are passed, so the form screen receives no reach id from here.
                startActivity(new Intent(this, WantSuperviseActivity.class));
                break;
        }
    }

    //   初始化河长列表
    private void initRiverHeadList() {
        riverHeadList = (RecyclerView) findViewById(R.id.list_river_head);
        riverHeadAdapter = new RiverHeadAdapter();
        // Turns off the list's own nested scrolling, so it does not scroll separately from the
        // screen around it. The volunteer list below is set up the same way.
        riverHeadList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        riverHeadList.setLayoutManager(linearLayoutManager);
        riverHeadList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        riverHeadList.setAdapter(riverHeadAdapter);

        // Starts loading only after setAdapter, so the callback always has an attached adapter to
        // add rows to.
        loadRiverHeadData();

    }

    //  初始化民间河长列表
    private void initFolkRiverHeadList() {
        folkRiverHeadList = (RecyclerView) findViewById(R.id.list_folk_river_head);
        folkRiverHeadAdapter = new RiverHeadAdapter();
        folkRiverHeadList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        folkRiverHeadList.setLayoutManager(linearLayoutManager);
        folkRiverHeadList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        folkRiverHeadList.setAdapter(folkRiverHeadAdapter);


        loadFolkRiverHeadData();
    }


    /**
     * POSTs the reach id to the official river-head query action and feeds the reply to the local
     * handleResponse below.
     */
    private void loadRiverHeadData() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "riverHeadAction!commonJsonQueryRiverHeadWork.action")
                .addParams("reach.reachId", reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A SocketTimeoutException gets a timeout toast and any other failure gets
                        // a generic network toast. The application context is used so the toast
                        // does not depend on this activity still being alive.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    // Logs the raw reply and then parses it. If the reply is not JSON matching
                    // RiverHeadWorkCountBean, fromJson throws inside the callback.
                    private void handleResponse(String response, int id) {
                        Log.i("riverHeadData", response);
                        Gson gson = new Gson();
                        RiverHeadWorkCountBean riverHeadWorkCountBean = gson.fromJson(response, RiverHeadWorkCountBean.class);
                        String result = riverHeadWorkCountBean.getResult();
                        // Comparing against the literal tolerates a null result, which falls
                        // through to the failure toast.
                        if ("success".equals(result)) {
                            // A success reply with null or empty rows leaves the list untouched
                            // and shows no message.
                            if (riverHeadWorkCountBean.getRows() != null && riverHeadWorkCountBean.getRows().size() > 0) {
                                riverHeadAdapter.addData(riverHeadWorkCountBean.getRows());
                            }
                        } else {
                            Toast.makeText(RiverInformationForNPCActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same flow as loadRiverHeadData, but it calls the volunteer river-head action and names the
     * reach parameter "id".
     */
    private void loadFolkRiverHeadData() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "folkRiverHeadAction!commonJsonQueryRiverHeadWork.action")
                .addParams("id", reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    private void handleResponse(String response, int id) {
                        // Uses the same log tag as the official list, so the two replies can only
                        // be told apart by their order or content in the log.
                        Log.i("riverHeadData", response);
                        Gson gson = new Gson();
                        RiverHeadWorkCountBean riverHeadWorkCountBean = gson.fromJson(response, RiverHeadWorkCountBean.class);
                        String result = riverHeadWorkCountBean.getResult();
                        if ("success".equals(result)) {
                            if (riverHeadWorkCountBean.getRows() != null && riverHeadWorkCountBean.getRows().size() > 0) {
                                 // Rows go to the volunteer adapter, not riverHeadAdapter. This is
                                 // the only line that differs from the official handler's body.
                                 folkRiverHeadAdapter.addData(riverHeadWorkCountBean.getRows());
                            }
                        } else {
                            Toast.makeText(RiverInformationForNPCActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
