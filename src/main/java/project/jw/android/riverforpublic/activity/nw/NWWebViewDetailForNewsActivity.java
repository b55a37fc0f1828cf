/*
 * Adds a downloadable attachment to the web detail screen. When an "appendix" extra is present, a
 * label shows it, and a tap downloads the file by name into the app's doc folder and opens it. A
 * file already there is opened without downloading. A failed download removes the partial file so
 * that it is not taken for a finished one later.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 新闻、通告的网页详情，另有"appendix"附件时可下载打开
 */
public class NWWebViewDetailForNewsActivity extends NWWebViewDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent has already wired the toolbar and started loading the page before the
        // attachment label is set up.
        super.onCreate(savedInstanceState);
        final String appendix = getIntent().getStringExtra("appendix");
        TextView tvAppendix = (TextView) findViewById(R.id.tv_appendix);
        if (TextUtils.isEmpty(appendix)) {
            tvAppendix.setVisibility(View.GONE);
            // Without an attachment the label stays hidden and no click handler is set.
            return;
        }
        tvAppendix.setVisibility(View.VISIBLE);
        tvAppendix.setText("附件：" + appendix);
        tvAppendix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last path segment is used, both as the local name and in the download
                // URL; for example, "files/notice.pdf" becomes "notice.pdf".
                downloadAttachment(new File(appendix).getName());
            }
        });
    }

    /**
     * 下载附件，已下载过的直接打开
     */
    private void downloadAttachment(final String appendix) {
        String docPath = StorageUtils.getStoragePath(this) + "doc/";
        final File targetFile = new File(docPath, appendix);
        // The check goes by name only, so any earlier file with the same name is opened as it is.
        if (targetFile.exists()) {
            AppUtils.openFile(targetFile, this);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The request is tagged with this activity and saved under the same name that the exists
        // check looks for.
        OkHttpUtils.get().tag(this).url(ApiUrls.serverUrl183Alt + "upload/files/newsInfo/" + appendix).build()
                .execute(new FileCallBack(docPath, appendix) {
                    @Override
                    public void onResponse(Object response, int id) {
                        progressDialog.dismiss();
                        AppUtils.openFile(targetFile, NWWebViewDetailForNewsActivity.this);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1, so 0.42 becomes 42 on the 100-step
                        // bar.
                        progressDialog.setProgress((int) (progress * 100));
                    }
                });
    }
}
