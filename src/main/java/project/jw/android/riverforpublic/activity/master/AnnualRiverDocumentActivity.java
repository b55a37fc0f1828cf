/*
 * Shows the river and lake policy documents from the server as a paged list of fifteen rows per
 * page, and opens or downloads a row's document when its file area is tapped. initViews sets up
 * the toolbar, pull-to-refresh, load-more and the item click, then loads page one. loadData posts
 * pageNo and appends the rows; reloadData resets pageNo to 1, clears the list and raises
 * requestSerial, so answers to earlier requests are dropped. The server folder of a document
 * depends on the row's type. openOrDownloadFile mirrors that folder under the StorageUtils
 * directory, then opens the local copy or downloads it behind a cancellable progress dialog.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AnnualRiverDocumentAdapter;
import project.jw.android.riverforpublic.bean.AnnualRiverDocumentBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

public class AnnualRiverDocumentActivity extends AppCompatActivity {
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnnualRiverDocumentAdapter adapter;

    /**
     * Page sent with the next request, starting at 1. Load-more raises it, and each failure path
     * steps it back, but never below 1.
     */
    private int pageNo = 1;

    /**
     * Raised by each refresh, so that a response to a request sent before the refresh is ignored.
     */
    private int requestSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_river_document);
        initViews();
    }

    private void initViews() {
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("一河一策情况");

        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner shows before the first request. onError clears it, and handleResponse clears
        // it only on page 1.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new AnnualRiverDocumentAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        // Raises pageNo before loading, so each load-more call fetches the page after the last one
        // that succeeded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click parameter named adapter hides the field, so the field is reached
                // through the outer class.
                AnnualRiverDocumentBean.RowsBean data = AnnualRiverDocumentActivity.this.adapter.getData().get(position);
                // For example, type "0" with riverAddress "x.docx" gives
                // "upload/files/reach/x.docx", and any other type gives
                // "upload/files/lake/x.docx".
                String filePath = "0".equals(data.getType()) ?
                        // 标记为0，为河流
                        "upload/files/reach/" + data.getRiverAddress() :
                        // 否则为湖泊
                        "upload/files/lake/" + data.getRiverAddress();
                switch (view.getId()) {
                    case R.id.ll_fileNameOne:
                        // An empty prefix puts the file under the StorageUtils directory.
                        openOrDownloadFile("", filePath);
                        break;
                }
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        params.put("rows", "15");
        // The serial is captured when the request is sent. After a refresh, requestSerial no
        // longer matches, so a late answer neither appends rows to the cleared list nor changes
        // pageNo.
        final int serial = requestSerial;
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "oneRiverHistoryFileAction!eachJsonQueryList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (serial != requestSerial) {
                            return;
                        }
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // A timeout gets its own message. Any other exception gets the generic
                        // failure message, and its stack trace is printed.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AnnualRiverDocumentActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AnnualRiverDocumentActivity.this,"数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // This path stops the spinner for any page, unlike handleResponse, which
                        // stops it only on page 1.
                        refreshLayout.setRefreshing(false);
                        // Same rollback as in the non-success branch of handleResponse: the
                        // footer's retry then asks for the failed page again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        adapter.loadMoreFail();
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("loadData", "onResponse: " + response);
                        Gson gson = new Gson();
                        // The whole body is parsed into AnnualRiverDocumentBean. The result field
                        // is then compared with "success", ignoring case.
                        AnnualRiverDocumentBean bean = gson.fromJson(response, AnnualRiverDocumentBean.class);
                        if ("success".equalsIgnoreCase(bean.getResult())) {
                            List<AnnualRiverDocumentBean.RowsBean> data = bean.getRows();
                            if (data != null && data.size() > 0) {
                                adapter.addData(data);
                                // Fifteen rows leave load-more open; fewer mark the end. If the
                                // total is a multiple of 15, the next page comes back empty and
                                // the else branch ends the list.
                                if (data.size() < 15) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty first page redraws the adapter so that emptyView
                                // appears.
                                if (pageNo == 1) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // Marking the load as failed lets the footer offer a retry. The page
                            // number is stepped back, so that retry asks for the same page again.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(AnnualRiverDocumentActivity.this,
                                    bean.getMessage());
                        }
                        // Page 1 comes only from the first load or from pull-to-refresh. Later
                        // pages report through the adapter footer instead of the spinner.
                        if (pageNo == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void reloadData() {

        refreshLayout.setRefreshing(true);
        pageNo = 1;
        // requestSerial is raised before loadData, so the new request captures the new value and
        // older callbacks see a mismatch.
        requestSerial++;
        // The backing list is cleared in place and then redrawn, so the list stays empty until
        // page 1 arrives.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void openOrDownloadFile(String typePre, String url) {
        // Only the last path segment names the local file. The folder path before it picks the
        // local subdirectory, so river and lake documents with the same name are kept apart.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        // The directory keeps the trailing "/" segment of url. For example, storage path S, an
        // empty typePre and "upload/files/lake/x.docx" give directory S/upload/files/lake and file
        // name x.docx.
        final String destFileDir = new File(StorageUtils.getStoragePath(this) + typePre,
                url.substring(0, url.lastIndexOf("/") + 1)).getPath();
        final String destFileName = fileName;
        final File file = new File(destFileDir, destFileName);
        // mkdirs creates the whole mirrored folder chain, not just one level, before createNewFile
        // writes into it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {  // 如果文件已存在，则直接打开
            AppUtils.openFile(file, this);
        } else {  // 不存在则下载
            try {
                // An empty file is made before downloading. onError deletes it, so that a failed
                // download does not leave a file that the exists check would open on the next tap.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            /**
             * 初始化ProgressDialog
             */
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // The maximum of 100 matches inProgress, which scales the progress fraction by 100.
            // For example, 0.42 becomes 42.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels requests tagged with this activity. That covers the
            // download below, but not the untagged list requests from loadData.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag(AnnualRiverDocumentActivity.this);//网络请求的对象都使用this作为TAG，便于取消对应的请求
                }
            });
            progressDialog.show();


            // The same relative url is used for the server address and for the local folder, so
            // the two stay in step.
            final String downloadUrl = ApiUrls.zhihuiServerAltUrl + url;

            OkHttpUtils.get()
                    .tag(this)
                    .url(downloadUrl)
                    .build()
                    .execute(new FileCallBack(destFileDir, destFileName)
                    {
                        @Override
                        public void onResponse(File response, int id) {
                            handleDownloaded(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("地址：", downloadUrl);
                            e.printStackTrace();
                            // A cancelled call is told apart from other failures only by the
                            // exception message "Socket closed".
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "下载取消",
                                        Toast
                                                .LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast
                                        .LENGTH_SHORT).show();
                            }
                            // Deleting the placeholder means the next tap tries the download again
                            // instead of opening an empty file.
                            file.delete();
                            progressDialog.dismiss();
                        }

                        public void handleDownloaded(File response, int id) {
                            progressDialog.dismiss();
                            // Opens file, the same directory and name given to FileCallBack,
                            // rather than the response argument.
                            AppUtils.openFile(file, AnnualRiverDocumentActivity.this);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            progressDialog.setProgress((int) (100 * progress));
                            super.inProgress(progress, total, id);
                        }
                    });

        }

    }
}
