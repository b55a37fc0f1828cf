/*
 * Shows a lake's policy content: HTML from the "lakePollute" argument in a WebView and, when
 * "riverLicy" names a file, a button that asks for storage-write permission, then downloads that
 * PDF once into a pdf folder under app storage and opens it. The empty layout is shown only when
 * both arguments are empty. A progress dialog covers the download and is also dismissed in onStart
 * and onDestroy.
 */
package project.jw.android.riverforpublic.fragment;

import android.Manifest;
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

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

public class LakePolicyFragment extends Fragment implements View.OnClickListener{

    private LinearLayout emptyLayout;
    private TextView tvPdfOverlook;
    private String pollutionText;
    private String pdfFileName;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lake_policy,container,false);
        // Arguments must be set when the fragment is created, since getString is called on the
        // bundle directly.
        Bundle bundle = getArguments();
        //html内容
        pollutionText = bundle.getString("lakePollute");
        //pdf
        pdfFileName = bundle.getString("riverLicy");
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        progressDialog = new ProgressDialog(getContext());
        emptyLayout = view.findViewById(R.id.ll_lake_policy_empty);
        WebView webView = view.findViewById(R.id.webView);
        tvPdfOverlook = view.findViewById(R.id.pdf_overlook);
        tvPdfOverlook.setOnClickListener(this);
        if (!TextUtils.isEmpty(pollutionText)){
            //不为空时加载html
            webView.loadDataWithBaseURL(null,pollutionText,"text/html","utf-8",null);
        }
        if (!TextUtils.isEmpty(pdfFileName)){
            // The PDF button is made visible only when a file name is given.
            tvPdfOverlook.setVisibility(View.VISIBLE);
        }
        //如果均为空
        if (TextUtils.isEmpty(pollutionText) && TextUtils.isEmpty(pdfFileName)){
            // Shown only when there is neither HTML nor a PDF name.
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pdf_overlook:
                //申请存储写入权限
                new RxPermissions(getActivity())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                //获取权限成功
                                if(aBoolean){
                                    // The download starts only once permission is granted; a
                                    // denial shows a toast.
                                    downloadPdf();
                                }else{
                                    //获取权限失败
                                    Toast.makeText(getContext(),"无权限，无法下载文件",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Giving an error consumer, even an empty one, means a failed
                            // permission request is dropped here instead of going to RxJava's
                            // global error handler.
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {

                            }
                        }
                );
                break;
        }
    }

    /**
     * 下载并打开PDF
     */
    private void downloadPdf() {
        progressDialog.show();
        String localDirPath = StorageUtils.getStoragePath(getContext()) + "pdf" + File.separator;
        final File file = new File(localDirPath,pdfFileName);
        // Creates the pdf folder on first use.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        // An existing file with this name is opened straight away with no network call.
        if(file.exists()){
            progressDialog.dismiss();
            AppUtils.openFile(file,getActivity());
        }else{
            try {
                // The download below writes to this same folder and name, so the opened file is
                // the downloaded one.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            OkHttpUtils.get()
                    .url(ApiUrls.zhihuiServerAltUrl+ "upload/files/lake/"+pdfFileName)
                    .build()
                    .execute(new FileCallBack(localDirPath,pdfFileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(),"下载失败",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            // The file is deleted on failure, so the next tap downloads again
                            // instead of opening this file.
                            file.delete();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            response.getAbsolutePath();
                            progressDialog.dismiss();
                            // The file object points to the same path the callback wrote to.
                            AppUtils.openFile(file,getActivity());
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes a dialog still showing when the user returns, for example from the app that
        // opened the PDF.
        if ((progressDialog!=null)&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so it does not outlive the fragment.
        if ((progressDialog!=null)&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
