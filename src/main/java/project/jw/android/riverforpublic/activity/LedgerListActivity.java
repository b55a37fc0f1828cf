/*
 * Lists ledger attachments in pages of 15, filtered by the type and institution id from the
 * starting Intent, and opens an attachment when a child view in its row is tapped. Pull-to-refresh
 * clears the list and reloads page 1, while load-more advances the page and rolls it back on
 * failure. An attachment is looked up under a per-user folder in app storage. It is opened if it
 * is already there; otherwise it is downloaded behind a cancelable progress dialog and opened when
 * the download completes.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.LedgerListAdapter;
import project.jw.android.riverforpublic.bean.LedgerListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

public class LedgerListActivity extends AppCompatActivity {

    /**
     * Optional filters read from the Intent; each is sent only when it is non-empty.
     */
    private String type, institutionId;
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LedgerListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_list);
        initViews();
        // Show the spinner for the first load; parseList or onError turns it off for page 1.
        refreshLayout.setRefreshing(true);
        loadList();
    }

    private void initViews() {
        ImageView backIcon = (ImageView) findViewById(R.id.img_toolbar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("台账列表");
        Intent intent = getIntent();
        institutionId = intent.getStringExtra("institutionId");
        type = intent.getStringExtra("type");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_ledger_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ledger_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        listAdapter = new LedgerListAdapter();
        recyclerView.setAdapter(listAdapter);
        listAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // A tap on any child view of row i leads to that row's attachment.
                openAppendix(i);
            }
        });
        //设置刷新
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                listAdapter.getData().clear();
                listAdapter.notifyDataSetChanged();
                loadList();
            }
        });

        //上拉加载更多数据
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadList();
            }
        }, recyclerView);
    }

    /**
     * 下载或打开附件
     *
     * @param urlMosaic 附件的url位置
     * @param name      附件的名称
     */
    private void downloadOrOpenFile(String urlMosaic, String name) {
        String userName = AppUtils.getUserName();
        String folder;
        // Downloads go under storage path + user name + "/", or under a "default" folder when no
        // user name is stored, so each user keeps separate files.
        if (TextUtils.isEmpty(userName)) {
            folder = "default";
        } else {
            folder = userName;
        }
        String parentStorage = StorageUtils.getStoragePath(this) + folder + "/";

        /*
         *下载的文件路径
         */
        String appendixParent = parentStorage + urlMosaic;

        /*
         * 下载文件时的目标路径
         */
        final File file = new File(appendixParent, name);
        // urlMosaic and name come from the server row; the canonical check refuses a target that
        // resolves outside the user folder, such as a name containing "../".
        if (!isInsideFolder(new File(parentStorage), file)) {
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Create the folder chain for urlMosaic before the download writes into it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A file already present at the target path is opened directly, and no request is made.
        if (file.exists()) {
            AppUtils.openFile(file, this);
        } else {
            try {
                // The empty file created here is removed again in onError when the download fails
                // or is canceled.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Canceling the dialog cancels the requests tagged with this activity, which
                    // includes the download started below.
                    OkHttpUtils.getInstance().cancelTag(LedgerListActivity.this);
                }
            });
            progressDialog.show();
            // The same urlMosaic and name build both the local path and the server URL: urlMosaic
            // "a" with name "b.pdf" fetches upload/files/appendix/a/b.pdf into
            // appendixParent/b.pdf.
            String url = ApiUrls.zhihuiServerAltUrl + "upload/files/appendix/" + urlMosaic + "/" + name;
            OkHttpUtils.get().tag(this)
                    .url(url).build().execute
                    (new FileCallBack(appendixParent, name) {
                        @Override
                        public void onResponse(File response, int id) {
                            handleDownloaded(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // An error whose message is "Socket closed" is treated as the cancel
                            // from the dialog; any other error counts as a failed download.
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            file.delete();
                            progressDialog.dismiss();
                        }

                        public void handleDownloaded(File response, int id) {
                            progressDialog.dismiss();
                            AppUtils.openFile(file, LedgerListActivity.this);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // progress is a fraction from 0 to 1, scaled to the dialog's 0 to 100
                            // range, so 0.42 shows as 42.
                            progressDialog.setProgress((int) (100 * progress));
                            super.inProgress(progress, total, id);
                        }
                    });
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison, and the base gets a
     * trailing separator so /x/bob does not accept /x/bob2/file; an IOException while resolving
     * counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void openAppendix(int i) {
        // The row's document field is the file name and urlMosaic is its folder, relative to both
        // the user folder and the server appendix directory.
        LedgerListBean.RowsBean rowsBean = listAdapter.getData().get(i);
        String document = rowsBean.getDocument();
        downloadOrOpenFile(rowsBean.getUrlMosaic(), document);
    }

    /**
     * Requests the current page with the optional filters and appends the returned rows to the
     * adapter.
     */
    private void loadList() {
        PostFormBuilder formBuilder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonQueryAppendixList.action").addHeader("Cookie", AppUtils.getCookieHeader());
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            params.put("appendix.institution.institutionId", institutionId);
        }
        params.put("page", "" + page);
        params.put("rows", "15");
        formBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseList(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error, paging is marked as failed and the page is rolled back, so a retry
                // asks for the same page again.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (page > 1) {
                    page--;
                }
                listAdapter.loadMoreFail();
            }

            public void parseList(String response, int id) {
                LedgerListBean listBean = AppUtils.fromJsonOrNull(response, LedgerListBean.class);
                if (listBean != null && "success".equals(listBean.getResult())) {
                    List<LedgerListBean.RowsBean> rows = listBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        listAdapter.addData(rows);
                    } else if (page == 1) {
                        Toast.makeText(LedgerListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    // loadMoreEnd is called once the shown rows reach the total, else
                    // loadMoreComplete; with a total of 20, page 1 brings 15 and stays open, and
                    // page 2 brings 5 and ends paging.
                    if (listAdapter.getData().size() >= listBean.getTotal()) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                } else {
                    // A failed or unparsable reply rolls the page back as onError does; the server
                    // message is shown only when the reply parsed.
                    if (page > 1) {
                        page--;
                    }
                    listAdapter.loadMoreFail();
                    if (listBean != null) {
                        AppUtils.handleRequestError(LedgerListActivity.this, listBean.getMessage());
                    }
                }
                // This check runs after any rollback, so page is 1 here both for a first-page
                // reply and for a failed second-page reply.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
