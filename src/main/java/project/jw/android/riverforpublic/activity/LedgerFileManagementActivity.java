/*
 * Shows archive records as a paged four-column table chosen through two cascading spinners.
 * Picking a template type in the first spinner clears the table and fetches the file types for
 * that template into the second spinner. Picking a file type then requests the column definitions
 * and the first page of rows at the same time. Column names are kept in shared lists: the first
 * four English names key the cells the adapter shows, while the full list goes to the detail
 * screen when a row is tapped. A sequence counter lets only the newest row request update the
 * table, and refresh and load-more reuse the current selection.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.LedgerTableDataAdapter;
import project.jw.android.riverforpublic.bean.LedgerFileMFileTypeNameBean;
import project.jw.android.riverforpublic.bean.LedgerTableDataBean;
import project.jw.android.riverforpublic.bean.LedgerTableHeaderBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class LedgerFileManagementActivity extends AppCompatActivity {

    /**
     * Position chosen in the template spinner, sent to the server both as templateType and as
     * sctTemplateInput.
     */
    private int typeIndex;
    private Spinner fileTypeSpinner, fileNameSpinner;
    LinearLayout tableHead;
    List<LedgerFileMFileTypeNameBean.RowsBean> fileTypes;
    List<LedgerTableHeaderBean.RowsBean> headerRows;
    private boolean firstLoad = true;
    /**
     * Names and ids of the file types currently in the second spinner, index-aligned with its
     * positions; both start empty until the first file type reply arrives.
     */
    String[] fileTypeNames = new String[]{};
    String[] fileTypeIds = new String[]{};
    private RecyclerView recyclerView;
    private LedgerTableDataAdapter tableAdapter;
    private List<LedgerTableDataBean.RowsBean> tableRows = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page asked for on the next row load, 1-based, with 15 rows per page.
     */
    private int page = 1;
    /**
     * Counter stamped on each row request; a row response is handled only while its stamp still
     * matches, so choosing a template type or starting a newer row request makes pending row
     * responses be dropped.
     */
    private int requestSeq;
    /**
     * First four column names at most, from the latest column reply; the English list is the one
     * given to the table adapter, so it is cleared and refilled in place rather than replaced.
     */
    List<String> visibleChineseNames = new ArrayList<>();
    List<String> visibleEnglishNames = new ArrayList<>();
    /**
     * Id of the file type chosen in the second spinner; it is null until one is chosen, and it is
     * sent as the type parameter for both columns and rows.
     */
    private String fileTypeId;
    private ImageView spinnerDownIcon;
    private ImageView spinnerUpIcon;
    private List<TextView> headerViews = new ArrayList<>();
    private TextView column1Text;
    private TextView column2Text;
    private TextView column3Text;
    private TextView column4Text;
    /**
     * Every column name from the latest successful non-empty column reply, followed by the
     * attachment and electronic-record entries; both lists are passed whole to the detail screen.
     */
    List<String> allChineseNames = new ArrayList<>();
    List<String> allEnglishNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_file_management);

        ImageView backIcon = (ImageView) findViewById(R.id.img_toolbar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("档案管理");
        tableHead = (LinearLayout) findViewById(R.id.table_head);
        column1Text = (TextView) findViewById(R.id.tv_1_ledger_file);
        column2Text = (TextView) findViewById(R.id.tv_2_ledger_file);
        column3Text = (TextView) findViewById(R.id.tv_3_ledger_file);
        column4Text = (TextView) findViewById(R.id.tv_4_ledger_file);
        // Header cells kept in column order, so column i of a reply can be written to
        // headerViews.get(i).
        headerViews.add(column1Text);
        headerViews.add(column2Text);
        headerViews.add(column3Text);
        headerViews.add(column4Text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrame_fragment_tableData);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_tableData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        // The adapter gets the same visibleEnglishNames list that the column reply refills, which
        // is why a column reply ends with notifyDataSetChanged.
        tableAdapter = new LedgerTableDataAdapter(visibleEnglishNames);
        recyclerView.setAdapter(tableAdapter);
        tableAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);


        tableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's archive id plus the full column name lists, including the two
                // appended entries, go to the detail screen; ArrayList is Serializable, so the
                // casts hold.
                int archivesId = tableAdapter.getData().get(position).getArchivesId();
                Intent intent = new Intent(LedgerFileManagementActivity.this, LedgerFileDetailActivity.class);
                intent.putExtra("archivesId", archivesId);
                intent.putExtra("chinese",(Serializable)allChineseNames);
                intent.putExtra("english",(Serializable)allEnglishNames);
                startActivity(intent);
            }
        });

        //设置刷新
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 with the current template and file type,
                // dropping rows already shown.
                page = 1;
                tableAdapter.getData().clear();
                tableAdapter.notifyDataSetChanged();
                loadTableData();
            }
        });

        //上拉加载更多数据
        tableAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance before loading; loadTableData rolls page back by one if the request
                // fails, so the next load-more retries the same page.
                page++;
                loadTableData();
            }
        }, recyclerView);

        fileTypeSpinner = (Spinner) findViewById(R.id.sp_file_type);
        fileNameSpinner = (Spinner) findViewById(R.id.sp_file_name);
        fileTypeSpinner.setOnItemSelectedListener(new FileTypeSelectListener());
        fileNameSpinner.setOnItemSelectedListener(new FileNameSelectListener());

        spinnerDownIcon = (ImageView) findViewById(R.id.iv_ledger_spinner_down);
        spinnerUpIcon = (ImageView) findViewById(R.id.iv_ledger_spinner_up);

        // The arrow icons only open the spinners: the down icon opens the template spinner and the
        // up icon opens the file type spinner.
        spinnerDownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileTypeSpinner.performClick();
            }
        });

        spinnerUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileNameSpinner.performClick();
            }
        });
    }

    private class FileTypeSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Bumping requestSeq makes a row response still in flight for the old template be
            // ignored on arrival, since no new row request starts until a file type is chosen.
            typeIndex = position;
            requestSeq++;
            column1Text.setText("");
            column2Text.setText("");
            column3Text.setText("");
            column4Text.setText("");
            recyclerView.removeAllViews();
            tableAdapter.getData().clear();
            tableAdapter.notifyDataSetChanged();
           // The file type reply sets a new adapter on the second spinner, and its selection then
           // drives FileNameSelectListener, which loads columns and rows.
           loadFileTypes();
}

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private class FileNameSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // fileTypeIds was built in the same order as the adapter names, so the spinner
            // position maps straight to the chosen type's id.
            fileTypeId = fileTypeIds[position];

            column1Text.setText("");

            column2Text.setText("");

            column3Text.setText("");

            column4Text.setText("");


            // Columns and rows are requested at the same time and may arrive in either order. Rows
            // render using visibleEnglishNames, which the column response refills in place before
            // it shows the rows again.
            loadTableColumns();

            recyclerView.removeAllViews();
            tableAdapter.getData().clear();
            tableAdapter.notifyDataSetChanged();

            // Reset paging so loadTableData fetches the first page for the newly chosen file type.
            page = 1;
            loadTableData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }



    private void loadFileTypes() {
        // Requests the file types for the current template; templateType is the template spinner
        // position, so the third entry sends "2".
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "templateAction!eachJsonGetDfTemplate.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("templateType", "" + typeIndex).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleFileTypes(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void handleFileTypes(String response, int id) {
                        LedgerFileMFileTypeNameBean fileTypeBean = new Gson().fromJson(response, LedgerFileMFileTypeNameBean.class);
                        if ("success".equals(fileTypeBean.getResult())) {
                            fileTypes = fileTypeBean.getRows();
                            // Names and ids are built side by side, so a spinner position picks
                            // the matching id.
                            String[] array = new String[fileTypes.size()];
                            String[] ids = new String[fileTypes.size()];
                            for (int i = 0; i < fileTypes.size(); i++) {
                                array[i] = fileTypes.get(i).getFileTypeName();
                                ids[i] = String.valueOf(fileTypes.get(i).getFileTypeId());
                            }
                            Log.e("第二下拉选所有value", Arrays.toString(ids));
                            fileTypeNames = array;
                            fileTypeIds = ids;
                            // A new adapter replaces any previous list; when the reply has no
                            // rows, the spinner is left empty and only a toast appears.
                            ArrayAdapter<String> fileNameAdapter = new ArrayAdapter<>
                                    (LedgerFileManagementActivity.this, android.R.layout.simple_spinner_dropdown_item, fileTypeNames);
                            fileNameSpinner.setAdapter(fileNameAdapter);

                            if (fileTypes.size() == 0) {
                                Toast.makeText(MyApp.getAppContext(), "没有数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(LedgerFileManagementActivity.this, fileTypeBean.getMessage());
                        }
                    }
                });
    }



    /**
     * Fetches the column definitions for the chosen file type and template, fills the header texts
     * and the column lists, then redraws the rows.
     */
    private void loadTableColumns() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "archivesAction!getColumnsForApp.action")
                .addParams("type", fileTypeId)
                .addParams("sctTemplateInput", "" + typeIndex)
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleTableColumns(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void handleTableColumns(String response, int id) {
                        Log.w("第二个spinner请求", response);
                        Log.w("fileTypeId", fileTypeId);
                        Log.w("fileType", "" + typeIndex);
                        LedgerTableHeaderBean headerBean = new Gson().fromJson(response, LedgerTableHeaderBean.class);
                        // The visible lists are emptied before the result check, so a failed or
                        // empty reply leaves the table with no column keys, while allChineseNames
                        // and allEnglishNames keep their previous content.
                        visibleChineseNames.clear();
                        visibleEnglishNames.clear();
                        if ("success".equals(headerBean.getResult())) {
                            if (headerBean.getRows().size() > 0) {

                                allChineseNames.clear();
                                allEnglishNames.clear();
                                for (int i = 0;i<headerBean.getRows().size();i++){
                                    String chinese = headerBean.getRows().get(i).getChineseName();
                                    String english = headerBean.getRows().get(i).getEnglishName();
                                    allChineseNames.add(chinese);
                                    allEnglishNames.add(english);
                                    // After the last server column, two extra entries are added to
                                    // the full lists only; for a reply with 6 columns, the full
                                    // lists hold 8 names and the visible ones hold 4.
                                    if (i == headerBean.getRows().size()-1){
                                        allChineseNames.add("附件");
                                        allChineseNames.add("电子档案");
                                       allEnglishNames.add("appendix");
                                       allEnglishNames.add("erecord");


                                    }
                                }


                                // Keep at most the first four columns: the loop stops at index 4,
                                // so 6 columns give indexes 0 to 3, and 3 columns give all three.
                                outter:
                                for (int i = 0; i < headerBean.getRows().size(); i++) {
                                    if (i != 4) {
                                        String chinese = headerBean.getRows().get(i).getChineseName();
                                        String english = headerBean.getRows().get(i).getEnglishName();
                                        visibleChineseNames.add(chinese);
                                        visibleEnglishNames.add(english);
                                    } else {
                                        break outter;
                                    }
                                }
                                // visibleChineseNames holds four names at most, so this fills
                                // header cells 0 to size-1 and leaves the rest blank, as the
                                // selection listener cleared them.
                                outterLoop:
                                for (int i = 0; i < visibleChineseNames.size(); i++) {
                                    if (i != 4) {
                                        headerViews.get(i).setText(visibleChineseNames.get(i));
                                    } else {
                                        break outterLoop;
                                    }
                                }
                                // Rows that arrived before the columns are shown again with them.
                                tableAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "没有数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(LedgerFileManagementActivity.this, headerBean.getMessage());
                        }
                    }
                });
    }

    private void loadTableData() {
        // Each call takes a new sequence value, and the callbacks compare it with requestSeq, so
        // only the latest request changes paging, adapter and refresh state.
        final int seq = ++requestSeq;
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "archivesAction!getColumsDateForApp.action")
                .addParams("type", fileTypeId)
                .addParams("sctTemplateInput", "" + typeIndex)
                .addParams("page", "" + page)
                .addParams("rows", "15").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) {
                    return;
                }
                handleTableData(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq != requestSeq) {
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Roll back the page that load-more advanced, so a retry asks for the same page;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                tableAdapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            public void handleTableData(String response, int id) {
                LedgerTableDataBean body = new Gson().fromJson(response, LedgerTableDataBean.class);
                tableRows = body.getRows();
                if ("success".equals(body.getResult())) {
                    List<LedgerTableDataBean.RowsBean> rowsBeans = body.getRows();
                    Log.e("table-data2", String.valueOf(page));
                    // Rows are appended, not replaced, because refresh and a new selection clear
                    // the adapter before page 1 is requested.
                    if (rowsBeans != null && rowsBeans.size() > 0) {
                        tableAdapter.addData(rowsBeans);
                        tableAdapter.loadMoreComplete();
                    } else if (page == 1) {
                        Toast.makeText(LedgerFileManagementActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    // Paging stops once the shown rows reach the server total; with a total of 32,
                    // page 3 brings 2 rows, the count hits 32 and loadMoreEnd is called.
                    if (tableAdapter.getData().size() >= body.getTotal()) {
                        tableAdapter.loadMoreEnd();
                    }
                    refreshLayout.setRefreshing(false);
                } else {
                    AppUtils.handleRequestError(LedgerFileManagementActivity.this, body.getMessage());
                    // Same rollback as in onError, so the failed page is asked for again next
                    // time.
                    if (page > 1) {
                        page--;
                    }
                    tableAdapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }
}
