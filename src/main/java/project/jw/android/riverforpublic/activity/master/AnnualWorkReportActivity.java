/*
 * Shows a paged, pull-to-refresh list of annual report records from the server, and downloads and
 * opens the single file attached to each record. initViews sets up the toolbar, refresh layout and
 * adapter and then loads page 1. Load-more increments pageNo before loadData, and every failure
 * path steps it back so the same page is retried. refreshData resets pageNo, empties the list and
 * reloads. downloadFile opens a stored copy when one exists, or else downloads it with a
 * cancellable progress dialog and opens it afterwards.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
import project.jw.android.riverforpublic.adapter.AnnualWorkReportAdapter;
import project.jw.android.riverforpublic.bean.AnnualWorkReportBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**年度履职报告页**/
public class AnnualWorkReportActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private RecyclerView recyclerView;
    private AnnualWorkReportAdapter adapter;
    /**
     * Sent as the "page" field. It is raised by load-more before loadData reads it, and lowered
     * again on failure, never going below 1.
     */
    private int pageNo = 1; //当前请求页号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_work_report);
        initViews();
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("年度履职报告");

        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Spinner for the first load at the end of initViews. onError and the null-response path
        // always clear it, and the normal response path clears it only on page 1.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new AnnualWorkReportAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before loadData because loadData reads the field. After a full first
                // page of 15 rows, this sends page=2.
                pageNo++;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, which holds every page loaded so
                // far.
                AnnualWorkReportBean.RowsBean rowsBean = AnnualWorkReportActivity.this.adapter.getData().get(position);
                // Each row has one attachment, so only the ll_fileNameOne child triggers a
                // download.
                String fileNameOne = "upload/files/reportedFile/" + rowsBean.getFileName();

                switch (view.getId()) {
                    case R.id.ll_fileNameOne:
                        // An empty localPath saves directly under the directory from
                        // StorageUtils.getStoragePath.
                        downloadFile("", fileNameOne);
                        break;
                }
            }
        });

        loadData(); //加载数据
    }

    /**
     * Posts page pageNo with 15 rows per page. The row count must match the size check in
     * onResponse, which treats any shorter page as the last.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        params.put("rows", "15");

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "reportedFileAction!eachJsonQueryList.action");
        postFormBuilder
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AnnualWorkReportActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AnnualWorkReportActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                        // Reverts the load-more increment so the next attempt asks for the same
                        // page. Page 1 has nothing to revert.
                        if (pageNo > 1) pageNo--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AnnualWorkReportBean annualWorkReportBean = AppUtils.fromJsonOrNull(response, AnnualWorkReportBean.class);
                        // An empty body parses to null and a non-JSON page throws; either fails
                        // the load like a request error.
                        if (annualWorkReportBean == null) {
                            // Handled like onError: the spinner is cleared, pageNo steps back and
                            // load-more is marked failed. The early return skips the result check
                            // below.
                            Toast.makeText(AnnualWorkReportActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                            if (pageNo > 1) pageNo--;
                            adapter.loadMoreFail();
                            return;
                        }

                        if ("success".equalsIgnoreCase(annualWorkReportBean.getResult())) {
                            List<AnnualWorkReportBean.RowsBean> dataList = annualWorkReportBean.getRows();
                            // A non-empty page is appended. A page of fewer than 15 rows ends
                            // load-more: 4 rows on page 2 means no page 3 is requested, while
                            // exactly 15 keeps it open.
                            if (dataList != null && dataList.size() > 0) {
                                adapter.addData(dataList);
                                if (dataList.size() < 15) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty first page needs a redraw so the adapter shows
                                // emptyView.
                                if (pageNo == 1) adapter.notifyDataSetChanged();
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // The server returned a non-success result. pageNo and load-more are
                            // handled as in onError, and the server message goes to
                            // AppUtils.handleRequestError.
                            if (pageNo > 1) pageNo--;
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(AnnualWorkReportActivity.this, annualWorkReportBean.getMessage());
                        }
                        // Only page 1 owns the pull-to-refresh spinner, because later pages show
                        // progress in the load-more footer.
                        if (pageNo == 1) refreshLayout.setRefreshing(false);
                    }
                });
    }

    //下拉刷新数据
    private void refreshData() {
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        // Clears the adapter's backing list in place, so the notify that follows redraws an empty
        // list before page 1 arrives.
        adapter.getData().clear(); //手动移除所有数据
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * 下载文件方法
     * @param localPath 本地的路径,拼接进StorageUtils.getStoragePath(this)返回的存储路径后面
     * @param remotePath 远程的路径
     */
    private void downloadFile(String localPath, final String remotePath) {
        // Keeps the part after the last slash, so "upload/files/reportedFile/b.doc" is saved as
        // "b.doc".
        String title = remotePath.substring(remotePath.lastIndexOf("/")+1);
        String destFileDir = StorageUtils.getStoragePath(this) + localPath;
        final String destFileName = title;
        final String url = ApiUrls.zhihuiServerAltUrl + remotePath;

        final File targetFile = new File(destFileDir, destFileName);
        // Creates the storage directory on first use so that createNewFile and the download can
        // write into it.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        // An existing file of the same name is opened with no request. Files are cached by name
        // only.
        if (targetFile.exists()) {
            AppUtils.openFile(targetFile, this);
        } else {
            try {
                // Creates an empty file before downloading. onError deletes it, so the exists
                // check does not later open a failed download.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //--------------------------在线下载文件-------------------------------
            final ProgressDialog progressDlg = new ProgressDialog(this);
            progressDlg.setMax(100);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDlg.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels every request tagged with this activity, including the
            // download started below.
            progressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag(AnnualWorkReportActivity.this);
                }
            });
            progressDlg.show();

            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new FileCallBack(destFileDir, destFileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("地址：", url);
                            e.printStackTrace();
                            // A download cancelled through the dialog ends with this message and
                            // is reported as cancelled. Any other error is reported as a failure.
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            targetFile.delete(); //下载失败删除文件
                            progressDlg.dismiss();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            progressDlg.dismiss();
                            AppUtils.openFile(targetFile, AnnualWorkReportActivity.this);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // The fraction is scaled to the dialog's maximum of 100, so 0.5 shows
                            // as 50.
                            progressDlg.setProgress((int) (100 * progress));
                            super.inProgress(progress, total, id);
                        }
                    });
        }
    }
}
