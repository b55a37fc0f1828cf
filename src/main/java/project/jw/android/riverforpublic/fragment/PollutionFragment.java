/*
 * Shows a reach's pollution text as HTML in a WebView and, when the reach has a riverLicyOld file
 * name, offers a button that downloads that PDF and opens it. onCreateView reads the reach from
 * the "reach" argument, looks up the views through initViews and then binds the reach. A tap first
 * asks for storage write permission through RxPermissions, and downloadPdf runs only if it is
 * granted. downloadPdf builds a target path inside the app storage "pdf" folder, refuses names
 * that resolve outside it, and opens an existing copy directly; otherwise it fetches the file with
 * OkHttpUtils and opens it when the download finishes. The shared progressDialog is shown during a
 * download and dismissed on completion, on error, in onStart and in onDestroy.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import io.reactivex.functions.Consumer;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * @描述：污染情况
 **/
public class PollutionFragment extends Fragment implements View.OnClickListener {

    /**
     * Set once from the arguments; downloadPdf later reads its riverLicyOld as both the local file
     * name and the last URL segment.
     */
    private RowsBean reach;
    private WebView webView;
    private TextView pdfButton;
    private LinearLayout emptyLayout;
    /**
     * Built in initViews from the fragment's context, so it can be reused for every download tap.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reach_policy, container, false);

        Bundle arguments = getArguments();
        // The caller must pass a Serializable under "reach"; bindReach dereferences it directly.
        reach = (RowsBean) arguments.getSerializable("reach");

        // Must run before bindReach, which writes to the views looked up here.
        initViews(root);

        bindReach(reach);

        return root;
    }

    /**
     * 显示河段污染情况
     */
    private void bindReach(RowsBean rowsBean) {
        // The three checks are independent: the button shows when a PDF name exists, the HTML
        // loads when pollution text exists, and the empty placeholder shows only when both are
        // empty. This method only makes views visible and never hides them.
        String riverLicyOld = rowsBean.getRiverLicyOld();
        if (!TextUtils.isEmpty(riverLicyOld)) {
            pdfButton.setVisibility(View.VISIBLE);
        }
        String reachPollute = rowsBean.getReachPollute();
        if (!TextUtils.isEmpty(reachPollute)) {
            // With a null base URL, the stored string itself is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, reachPollute, "text/html", "utf-8", null);
        }
        if (TextUtils.isEmpty(reachPollute) && TextUtils.isEmpty(riverLicyOld)) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears a dialog still on screen when the fragment starts again, so an interrupted
        // download does not leave it showing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initViews(View view) {
        progressDialog = new ProgressDialog(getContext());
        pdfButton = (TextView) view.findViewById(R.id.pdf_overlook);
        pdfButton.setOnClickListener(this);
        webView = (WebView) view.findViewById(R.id.webView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_reach_quality_empty);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pdf_overlook:
                // A detached fragment has no activity to host the permission request, so the tap
                // is ignored.
                if (null == getActivity()) return;
                RxPermissions permissionRequester = new RxPermissions(getActivity());
                permissionRequester.request("android.permission.WRITE_EXTERNAL_STORAGE"
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean value) throws Exception {
                        if (value) {
                            downloadPdf();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "无权限，无法下载文件", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the permission stream are ignored, so no download starts and no
                    // message is shown.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                });
                break;
        }
    }

    private void downloadPdf() {
        if (null == getContext()) return;

        progressDialog.show();
        // The "pdf" segment is appended directly to the storage path, with a separator only after
        // it.
        final String dirPath = StorageUtils.getStoragePath(getContext())
                + "pdf" + File.separator;
        final String riverLicyOld = reach.getRiverLicyOld();
        final File targetFile = new File(dirPath, riverLicyOld);
        // Rejects a riverLicyOld that resolves outside dirPath, such as "../a.pdf", before
        // anything is written to disk.
        if (!isInsideDir(new File(dirPath), targetFile)) {
            progressDialog.dismiss();
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        String path = targetFile.getAbsolutePath();
        // An existing file is treated as an earlier download and opened without a network request.
        if (targetFile.exists()) {
            progressDialog.dismiss();
            AppUtils.openFile(targetFile, getContext());
        } else {
            try {
                // An empty placeholder is created first; onError deletes it so that a failed
                // download is not later mistaken for a finished one.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The session cookie goes with the request, and the file name is the same one used for
            // targetFile.
            OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "upload/files/reach/" + riverLicyOld)
                    .addHeader("cookie", AppUtils.getCookieHeader()).build()
                    .execute(new FileCallBack(dirPath, riverLicyOld) {
                                 @Override
                                 public void onResponse(File response, int id) {
                                     onFileReady(response, id);
                                 }

                                 @Override
                                 public void onError(Call call, Exception e, int i) {
                                     e.printStackTrace();
                                     Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                     progressDialog.dismiss();
                                     targetFile.delete();
                                 }

                                 public void onFileReady(File file, int i) {
                                     String path1 = file.getAbsolutePath();
                                     progressDialog.dismiss();
                                     // The fragment may have detached during the download, so the
                                     // file is opened only while a context is still attached.
                                     if (null != getContext()) {
                                         AppUtils.openFile(targetFile, getContext());
                                     }
                                 }
                             }
                    );
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops a sibling such as "/s/pdfx/a" from matching "/s/pdf/". For example,
     * "/s/pdf/../a.pdf" becomes "/s/a.pdf", which does not start with "/s/pdf/", so the result is
     * false. If canonicalization fails, the file counts as outside.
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
