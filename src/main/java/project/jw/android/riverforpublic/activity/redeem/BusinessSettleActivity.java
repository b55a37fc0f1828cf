/*
 * Shows the merchant move-in web page in a WebView and links it to native features. onCreate binds
 * the views, sets up the WebView through initWebView, then loads the page with the URL-encoded
 * login token and a "tag" header. When the page asks for a file, the chrome client stores the
 * pending callback in uploadMessage or filePathCallback and calls launchFileChooser, which offers
 * the gallery or the camera. onActivityResult passes the chosen or captured image back to that
 * callback and clears it. Page JavaScript can call appToManage through the "android" object to
 * switch to commodity management.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 商家入驻
 */
public class BusinessSettleActivity extends AppCompatActivity {

    private static final String logTag = "H5我要入驻";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Ties the startActivityForResult call in launchFileChooser to its branch in onActivityResult;
     * any value works as long as both places use this constant.
     */
    private static final int fileChooserRequestCode = 10000;

    /**
     * Pending single-Uri callback set by openChooserLegacy; handleLegacyResult answers it once and
     * then sets it to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array callback set by onShowFileChooser; handleLollipopResult answers it once
     * and then sets it to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Output target handed to the camera. It is returned when the result intent carries no data,
     * and it is what the media scan broadcast points at.
     */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_settle);

        ButterKnife.bind(this);

        tvTitle.setText("我要入驻");
        initWebView();


        String token = AppUtils.getToken(this);
        try {
            // Encoding keeps characters such as + or & in the token from breaking the query
            // string; if encoding fails, the exception is only printed and the raw token is used.
            token = URLEncoder.encode(token, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // rdm gets a new random double on every launch, so the URL is never the same twice;
        // together with LOAD_NO_CACHE the page is fetched fresh each time.
        String url = "https://www.app-portal.example/webpath/moveinto/index?token="+token+"&rdm="+Math.random();

        // "ypt" is the fallback when the preference was never stored; the value travels as the
        // "tag" request header.
        String isYPTUser = PrefUtil.getString(getApplicationContext(), "isYPTUser", "ypt");

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("tag", isYPTUser);

        webView.loadUrl(url, extraHeaders);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on both for the page itself and for the "android" bridge registered
        // below.
        settings.setJavaScriptEnabled(true);
        //设置是否允许WebView使用DOM storage
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // Single-column layout plus a wide viewport with overview mode makes the page fit the
        // screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(15);
        //是否允许WebView访问ContentProvider
        settings.setAllowContentAccess(true);
        //是否允许WebView访问File
        settings.setAllowFileAccess(true);
        //是否允许通过file URL来加载其他的本地资源
        settings.setAllowFileAccessFromFileURLs(false);
        //是否允许通过file URL来访问其他的本地资源
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Exposes this activity to page JavaScript as "android"; on API 17 and later only methods
        // marked @JavascriptInterface, here appToManage, can be called from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set to GONE. The branch below re-shows it when a later load
                // starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Between loads the bar tracks progress from 0 to 99.
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser opens so onActivityResult has a
                // target. Returning true tells WebView the app will answer it, which the result
                // handlers do exactly once.
                BusinessSettleActivity.this.filePathCallback = filePathCallback;
                launchFileChooser();
                return true;
            }

            // Shared path for the single-Uri variants below. Their accept type and capture
            // arguments are ignored, so every variant opens the same image chooser.
            public void openChooserLegacy(ValueCallback<Uri> uploadMessage) {
                BusinessSettleActivity.this.uploadMessage = uploadMessage;
                launchFileChooser();
            }

            public void openChooserLegacyAccept(ValueCallback uploadMessage, String acceptType) {
                openChooserLegacy(uploadMessage);
            }

            public void openChooserLegacyCapture(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
                openChooserLegacy(uploadMessage);
            }

            // These overloads have no @Override and are not part of the documented WebChromeClient
            // API; they only forward to openChooserLegacy.
            public void openFileChooser(ValueCallback<Uri> uploadMessage) {
                openChooserLegacy(uploadMessage);
            }

            public void openFileChooser(ValueCallback uploadMessage, String acceptType) {
                openChooserLegacyAccept(uploadMessage, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
                openChooserLegacyCapture(uploadMessage, acceptType, capture);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(logTag,"onReceivedSslError()");
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(logTag,"shouldOverrideUrlLoading()");
                // Returning true for every URL stops the WebView from following any link itself.
                // Only tel: links lead anywhere: they open the dialer with the number filled in,
                // and ACTION_DIAL needs no call permission.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // getDescription and getErrorCode exist from API 23, so older devices only log
                // that an error occurred.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(logTag, "onReceivedError() = " + error.getDescription());
                    Log.e(logTag, "onReceivedError() = " + error.getErrorCode());
                } else {
                    Log.e(logTag, "onReceivedError()");
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the https page load some http content, such as images, which
            // is blocked by default from Lollipop on.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


    }

    private void launchFileChooser() {
        String fileName = "photo%d.jpg";
        // A fresh Uri is made on every launch, before the camera intent is built, so the camera
        // has somewhere to write.
        cameraImageUri = AppUtils.createImageUri(this, fileName);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The gallery pick is the chooser's main intent and the camera is added through
        // EXTRA_INITIAL_INTENTS, so both show in one list.
        Intent chooser = Intent.createChooser(galleryIntent, "Image Chooser");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        startActivityForResult(chooser, fileChooserRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case fileChooserRequestCode:
                // A result that arrives with no callback pending is ignored.
                if (uploadMessage == null && filePathCallback == null) {
                    return;
                }
                // From API 21 the result goes to filePathCallback; below that it goes to
                // uploadMessage.
                if (Build.VERSION.SDK_INT >= 21) {
                    handleLollipopResult(resultCode, intent);
                } else {
                    handleLegacyResult(resultCode, intent);
                }
                break;
        }
    }

    public void handleLegacyResult(int resultCode, Intent intent) {
        // On success the scanner is told about the camera file. A returned data Uri (a gallery
        // pick) wins; a missing intent or missing data means the camera wrote to cameraImageUri,
        // which is sent instead. A cancel sends null so the page's file input is released.
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (intent != null) {
                Uri fileUri = intent.getData();
                if (fileUri != null) {
                    Log.i(logTag, "系统返回URI：" + fileUri.toString());
                    uploadMessage.onReceiveValue(fileUri);
                } else {
                    uploadMessage.onReceiveValue(cameraImageUri);
                }
            } else {
                Log.i(logTag, "自定义结果：" + cameraImageUri.toString());
                uploadMessage.onReceiveValue(cameraImageUri);
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;
    }

    public void handleLollipopResult(int resultCode, Intent intent) {
        // Same choice as handleLegacyResult, but the Uri is wrapped in a one-element array; for
        // example, a gallery pick yields {that image's content Uri}. A cancel sends null.
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (intent != null) {
                Uri fileUri = intent.getData();
                if (fileUri != null) {
                    Uri[] uris = new Uri[]{fileUri};
                    for (Uri uri : uris) {
                        Log.i(logTag, "系统返回URI：" + uri.toString());
                    }
                    filePathCallback.onReceiveValue(uris);
                } else {
                    filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
                }
            } else {
                Log.i(logTag, "自定义结果：" + cameraImageUri.toString());
                filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    private void notifyMediaScanner() {
        // Always scans cameraImageUri, even after a gallery pick, because launchFileChooser sets
        // it on every launch.
        Intent mediaScanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(cameraImageUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Called from page JavaScript as android.appToManage(). finish() removes this page, so going
     * back from management does not return here.
     */
    @JavascriptInterface
    public void appToManage() {
        startActivity(new Intent(this, CommodityManagementActivity.class));
        finish();
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // JavaScript is switched off before the WebView is destroyed.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
        }
    }
}
