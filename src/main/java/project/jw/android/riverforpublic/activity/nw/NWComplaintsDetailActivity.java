/*
 * Shows one complaint record passed in the Intent extra "bean" and lets the user open its
 * attachment. onCreate copies the record's fields into text views. If the attachment name is
 * present, tapping it calls downloadAppendix. That method opens an existing copy in the app's
 * "doc/" storage folder, or else downloads the file with a progress dialog and opens it when done.
 * Cancelling the dialog cancels requests tagged with this activity, and the error path then
 * deletes the partial file.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWComplaintsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 投诉详情页
 */
public class NWComplaintsDetailActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nw_complaints_detail);

        Intent intent = getIntent();
        // The record is read straight from the extra, and its getters are used without a null
        // check.
        final NWComplaintsBean.RowsBean complaint = (NWComplaintsBean.RowsBean) intent.getSerializableExtra("bean");

        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("详情");

        TextView village = (TextView) findViewById(R.id.tv_village);
        village.setText(complaint.getAdminiVillage());
        TextView town = (TextView) findViewById(R.id.tv_town);
        town.setText(complaint.getTown());
        TextView informant = (TextView) findViewById(R.id.tv_informant);
        informant.setText(complaint.getInformant());
        TextView phone = (TextView) findViewById(R.id.tv_phone);
        phone.setText(complaint.getReportPhoto());

        TextView handleFacilities = (TextView) findViewById(R.id.tv_handle_facilities);
        handleFacilities.setText(complaint.getHandlefacilities());

        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText(complaint.getReportContent());
        TextView result = (TextView) findViewById(R.id.tv_result);
        result.setText(complaint.getResult());

        final TextView tvAppendix = (TextView) findViewById(R.id.tv_appendix);
        // The attachment row is hidden when the name is null or empty. Otherwise it shows the name
        // and starts the download on tap.
        if (!TextUtils.isEmpty(complaint.getAppendix())) {
            tvAppendix.setVisibility(View.VISIBLE);
            final String appendix = complaint.getAppendix();
            tvAppendix.setText(complaint.getAppendix());
            tvAppendix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAppendix(appendix);
                }
            });
        } else {
            tvAppendix.setVisibility(View.GONE);
        }

    }

    /**
     * 下载附件
     *
     * @param fileName 附件名称
     */
    private void downloadAppendix(String fileName) {
        // The attachment name is used as a file name relative to StorageUtils' path plus "doc/".
        String savedDir = StorageUtils.getStoragePath(this) + "doc/";
        final File file = new File(savedDir, fileName);
        // A name that resolves outside savedDir is refused with a failure toast, and nothing is
        // created or downloaded.
        if (!isInsideDir(new File(savedDir), file)) {
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is taken as already downloaded and opened directly.
        if (file.exists()) {
            AppUtils.openFile(file, this);
        } else {
            try {
                // An empty file is created before the download starts. An IOException here is only
                // logged.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            final ProgressDialog loadingDialog = new ProgressDialog(this);
            // Progress runs from 0 to 100. Back can cancel the dialog, but a tap outside it
            // cannot.
            loadingDialog.setMax(100);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling aborts the download through the activity tag. The download then
                    // fails into onError, which removes the partial file.
                    OkHttpUtils.getInstance().cancelTag(NWComplaintsDetailActivity.this);
                }
            });
            loadingDialog.show();
            // The URL is the server base, then "upload/files/newsInfo/", then the same name used
            // for the local file.
            String url = ApiUrls.serverUrl183Alt + "upload/files/newsInfo/" + fileName;
            OkHttpUtils.get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new FileCallBack(savedDir, fileName) {
                        public void onResponse(File response, int id) {
                            handleDownloaded(response, id);
                        }

                        @Override
                        public void onError(Call call, final Exception e, int id) {
                            e.printStackTrace();
                            // A "Socket closed" message is reported as a cancelled download, and
                            // anything else as a failure. In both cases the file is deleted so a
                            // later tap does not open it as complete.
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            file.delete();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // The library reports progress as a 0–1 fraction. For example, 0.42
                            // becomes 42 on the dialog.
                            loadingDialog.setProgress((int) (100 * progress));
                            super.inProgress(progress, total, id);
                        }

                        public void handleDownloaded(File response, int id) {
                            // Opens file, which is the same directory and name the callback wrote
                            // to.
                            loadingDialog.dismiss();
                            AppUtils.openFile(file, NWComplaintsDetailActivity.this);
                        }
                    });
        }
    }

    /**
     * Canonical paths resolve ".." segments and links. Appending the separator stops a sibling
     * folder from passing the prefix test: base ".../doc/" does not prefix ".../docs/a". A name
     * like "../x.pdf" resolves outside the folder and fails. An IOException also yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
