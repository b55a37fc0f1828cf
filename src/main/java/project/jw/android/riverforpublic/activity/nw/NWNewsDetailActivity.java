/*
 * Shows one news row passed in the launching Intent under "bean". It fills the header text views,
 * renders the HTML body in a WebView and shows an optional header image loaded with Glide. It also
 * shows an optional attachment link. Tapping the link calls downloadAttachment, which first checks
 * that the attachment name resolves inside the app's doc folder. It opens a local copy if one
 * exists, or else downloads the file with OkHttpUtils under a horizontal ProgressDialog and then
 * opens it. A failed or cancelled download deletes the local file, so the next tap downloads again
 * instead of opening a partial copy.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWNoticeBean;
import project.jw.android.riverforpublic.bridge.ImageBridge;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

//新闻
public class NWNewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nw_news_detail);
        // The caller must put a RowsBean under "bean"; every read below uses it without a null
        // check.
        NWNoticeBean.RowsBean bean = (NWNoticeBean.RowsBean) getIntent().getSerializableExtra("bean");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("详情");
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_author)).setText("发布人：" + bean.getPublisher());
        ((TextView) findViewById(R.id.tv_time)).setText("时间：" + bean.getReleaseDate());
        ((TextView) findViewById(R.id.tv_source)).setText("来源：" + bean.getSource());
        // Despite its id, this view is the WebView that holds the HTML content.
        WebView webView = (WebView) findViewById(R.id.tv_content);
        //证书错误时取消加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the page load on any certificate error instead of going on with
                // it.
                handler.cancel();
            }

            // 本站的链接使用当前WebView进行加载，其他站点的交给系统打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The helper's boolean is returned as is, so true stops this WebView from loading
                // the URL and false lets it load here; the server base URL is passed in for the
                // helper to compare the link against.
                return AppUtils.openOutsideLink(NWNewsDetailActivity.this, url, ApiUrls.serverUrl183Alt);
            }
        });
        // Scripts in the page reach the ImageBridge object under the global name android.
        webView.addJavascriptInterface(new ImageBridge(this), "android");

        // The content is only a body fragment, so it is wrapped in a minimal document whose UTF-8
        // meta tag matches the encoding passed to the load call.
        String data = "<!doctype html>\n" +
                "<html lang=\"en\">\n" +
                " <head>\n" +
                "  <meta charset=\"UTF-8\">\n" +
                " </head>\n" +
                " <body>" + bean.getContent() + " </body>\n" +
                "</html>";

        // With a null base URL, relative references in the content have no server to resolve
        // against.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        ImageView image = (ImageView) findViewById(R.id.image);
        // The same reach image shows while the photo loads and stays if loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.reach)
                .error(R.mipmap.reach);
        // A null or empty photo name hides the view; a name such as a.jpg becomes serverUrl183Alt
        // + "upload/files/newsInfo/a.jpg".
        if (!TextUtils.isEmpty(bean.getInstphoto())) {
            image.setVisibility(View.VISIBLE);
            String imgUrl = ApiUrls.serverUrl183Alt + "upload/files/newsInfo/" + bean.getInstphoto();
            Glide.with(NWNewsDetailActivity.this).load(imgUrl).apply(requestOptions).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        TextView tvAppendix = (TextView) findViewById(R.id.tv_appendix);
        if (!TextUtils.isEmpty(bean.getAppendix())) {
            tvAppendix.setVisibility(View.VISIBLE);
            // Held in a local so the click listener can capture it.
            String appendix = bean.getAppendix();
            tvAppendix.setText("附件：" + appendix);
            tvAppendix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAttachment(appendix);
                }
            });
        } else {
            tvAppendix.setVisibility(View.GONE);
        }
    }

    /**
     * 下载附件
     */
    private void downloadAttachment(final String appendix) {
        // Downloads live in a doc subfolder of the app's storage path, and the attachment name is
        // used as the file name.
        final String docPath = StorageUtils.getStoragePath(this) + "doc/";
        final File targetFile = new File(docPath, appendix);
        // Rejects names that escape the doc folder, for example "../a.pdf", whose canonical path
        // lands in the parent folder; the user only sees the generic failure toast.
        if (!isInsideFolder(new File(docPath), targetFile)) {
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates the doc folder, and any subfolders in a name such as "sub/a.pdf", before the
        // file is created or written.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        // An existing local file is opened straight away and is never downloaded again, so a
        // changed attachment on the server with the same name is not fetched.
        if (targetFile.exists()) {
            AppUtils.openFile(targetFile, NWNewsDetailActivity.this);
        } else {
            try {
                // Creating an empty placeholder can fail; the error is only logged and the
                // download still runs, because FileCallBack writes to the same docPath plus
                // appendix path.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Touching outside the dialog does nothing; the back key still cancels it and fires
            // the listener below.
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling drops every request tagged with this activity, and that includes the
            // download tagged just below.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //取消okhttp请求
                    OkHttpUtils.getInstance().cancelTag(NWNewsDetailActivity.this);
                }
            });
            progressDialog.show();
            // The remote path uses the same folder as the header image, with the attachment name
            // appended as given.
            String url = ApiUrls.serverUrl183Alt + "upload/files/newsInfo/" + appendix;
            OkHttpUtils.get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new FileCallBack(docPath, appendix)
                    {
                        @Override
                        public void onResponse(Object response, int id) {
                            // The response is the File that FileCallBack wrote to
                            // docPath/appendix.
                            onDownloaded((File) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // A case-insensitive match on this message tells a cancelled download
                            // apart from other errors, and only the toast text differs.
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            // Removing the file keeps the exists() check above from opening an
                            // empty or partial copy on the next tap.
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            progressDialog.dismiss();
                        }

                        public void onDownloaded(File file, int id) {
                            progressDialog.dismiss();
                            // Opens targetFile, which is the same path as the file argument.
                            AppUtils.openFile(targetFile, NWNewsDetailActivity.this);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // progress is a fraction from 0 to 1, scaled to the dialog's maximum
                            // of 100; for example, 0.42 shows 42.
                            progressDialog.setProgress((int) (progress * 100));
                            super.inProgress(progress, total, id);
                        }
                    });
        }
    }

    /**
     * The separator appended to the base keeps a sibling such as ".../doc2/x" from passing as
     * inside ".../doc", and it also makes the base folder itself count as outside; an IOException
     * during canonicalisation counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
