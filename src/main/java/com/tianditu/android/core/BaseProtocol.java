/*
 * Base for network requests: startSearch checks connectivity and either reports failure at once or
 * starts a worker thread. That thread's run method calls the listener's begin callback and then
 * posts the end callback to the handler. Subclasses use the request helpers, which call Apache
 * HttpClient with timeouts, add to a shared traffic counter, record the HTTP status in mHttpStatus
 * and an error code in mError, and return null on failure. mError and mHttpStatus are instance
 * state that the listener can read once the end callback arrives.
 */
package com.tianditu.android.core;

import android.os.Handler;

import com.tianditu.android.Device.NetworkManager;
import com.tianditu.engine.TiandituSoftParam;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public abstract class BaseProtocol {
    /**
     * Connection and read timeouts in milliseconds for postRequest and getRequest; getRequestByte
     * ignores them and uses its own 30 s.
     */
    protected int TIME_OUT_CONNECTION = 10000;
    protected int TIME_OUT_LONG = 10000;

    /**
     * Values set in this class: -2 form encoding failed, -3 no network or a non-200 status, -4 any
     * other exception or a failed stream read, -6 SocketTimeoutException, -7 out of memory; 0
     * means no error so far.
     */
    protected int mError = 0; // 错误代码
    protected int mHttpStatus = 0; // Http返回状态

    /**
     * A Handler built this way is bound to the Looper of the thread that constructs the object, so
     * posted callbacks run on that thread, and that thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    private BaseProtocolThread mThread = null;
    private OnBaseProtocolListener mProtocolListener = null;

    /**
     * mRunning and the start and stop methods come from BaseThread. The begin callback runs inside
     * run(), while the end callback is posted to mHandler. mRunning is cleared only in that posted
     * task, so isRunning stays true until the end callback has been handled. Either callback is
     * skipped if mRunning is false when it is reached.
     */
    class BaseProtocolThread extends BaseThread {
        public void run() {
            if (mProtocolListener != null && mRunning) {
                mProtocolListener.onProtocolBegin();
            }
            mHandler.post(new Runnable() {
                public void run() {
                    if (mProtocolListener != null && mRunning) {
                        mProtocolListener.onProtocolEnd();
                    }
                    mRunning = false;
                }
            });
        }
    };

    protected void setListener(OnBaseProtocolListener listener) {
        mProtocolListener = listener;
    }

    /**
     * With no network, no thread is started and mError is -3, but the listener still gets
     * onProtocolEnd through the handler, so the end callback must check mError to tell this case
     * from success. Otherwise error and status are reset before the new worker starts.
     */
    public boolean startSearch() {
        boolean ret = true;
        if (!NetworkManager.isNetConnect()) {
            mError = -3;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProtocolListener != null) {
                        mProtocolListener.onProtocolEnd();
                    }
                }
            });
            ret = false;
        } else {
            mError = 0;
            mHttpStatus = 0;
            mThread = new BaseProtocolThread();
            mThread.startThread();
        }
        return ret;
    }

    /**
     * Resets the result fields and drops the worker, so isRunning reports false at once even if an
     * end callback is still queued.
     */
    public void cancelSearch() {
        mError = 0;
        mHttpStatus = 0;
        if (mThread != null) {
            mThread.stopThread();
        }
        mThread = null;
    }

    public boolean isRunning() {
        return (mThread != null ? mThread.mRunning : false);
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    /**
     * Sends data as a UTF-8 form body and returns the response body stream only for status 200;
     * the caller must read and close it, for example through getByteArrayBuffer. A null or empty
     * url returns null and leaves mError as it was.
     */
    protected InputStream postRequest(String url, List<NameValuePair> data) {
        InputStream isResponse = null;
        // The do/while(false) lets each failure break out to the single return.
        do {
            if (url == null || url.length() == 0) {
                break;
            }
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT_LONG);
            HttpPost request = new HttpPost(url);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            if (data != null) {
                UrlEncodedFormEntity entity = null;
                try {
                    entity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mError = -2;
                    break;
                }
                request.setEntity(entity);
            }
            try {
                HttpResponse httpresponse = httpclient.execute(request);
                InputStream is = httpresponse.getEntity().getContent();
                // The traffic counted is the body length plus a fixed 500: a 2000-byte body adds
                // 2500, and an unknown length of -1 adds 499.
                TiandituSoftParam.Add_NetFlowCounter(500 + (int) httpresponse.getEntity().getContentLength());
                mHttpStatus = httpresponse.getStatusLine().getStatusCode();
                // A non-200 response closes its stream here and returns null; the status stays
                // readable through getHttpStatus.
                if (mHttpStatus != HttpStatus.SC_OK) {
                    mError = -3;
                    is.close();
                } else {
                    isResponse = is;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                mError = -6;
            } catch (OutOfMemoryError e) {
                mError = -7;
                e.printStackTrace();
            } catch (Exception e) {
                mError = -4;
                e.printStackTrace();
            }
        } while (false);
        return isResponse;
    }

    protected InputStream postRequest(String url) {
        return postRequest(url, null);
    }

    /**
     * Same flow as postRequest, but with a GET. The url is parsed by URI.create before the try
     * block, so a malformed url throws IllegalArgumentException to the caller instead of setting
     * mError.
     */
    public InputStream getRequest(String url) {
        InputStream isResponse = null;
        do {
            if (url == null || url.length() == 0) {
                break;
            }

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT_LONG);
            HttpGet request = new HttpGet();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            request.setURI(URI.create(url));
            try {
                HttpResponse httpresponse = httpclient.execute(request);
                InputStream is = httpresponse.getEntity().getContent();
                TiandituSoftParam.Add_NetFlowCounter(500 + (int) httpresponse.getEntity().getContentLength());
                mHttpStatus = httpresponse.getStatusLine().getStatusCode();
                if (mHttpStatus != HttpStatus.SC_OK) {
                    mError = -3;
                    is.close();
                } else {
                    isResponse = is;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                mError = -6;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                mError = -7;
            } catch (Exception e) {
                e.printStackTrace();
                mError = -4;
            }
        } while (false);
        return isResponse;
    }

    /**
     * Returns the whole body as a byte array, so the caller has no stream to close. Traffic is
     * counted from the bytes actually read: 2000 bytes adds 2500.
     */
    public byte[] getRequestByte(String url) {
        byte[] bResponse = null;
        do {
            if (url == null || url.length() == 0) {
                break;
            }
            HttpParams httpParameters = new BasicHttpParams();
            // This local hides the field, so both timeouts of this request are 30 s whatever the
            // field holds.
            int TIME_OUT_LONG = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT_LONG); // 连接超时30s
            HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT_LONG); // 读取超时30s
            HttpGet httpGet = new HttpGet();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            httpGet.setURI(URI.create(url));
            try {
                HttpResponse httpresponse = httpclient.execute(httpGet);
                mHttpStatus = httpresponse.getStatusLine().getStatusCode();
                if (mHttpStatus != HttpStatus.SC_OK) {
                    mError = -3;
                    // On a non-200 status the body is consumed so the connection can be released;
                    // a response without an entity is skipped.
                    if (httpresponse.getEntity() != null)
                        httpresponse.getEntity().consumeContent();
                } else {
                    byte[] byteArray = EntityUtils.toByteArray(httpresponse.getEntity());
                    TiandituSoftParam.Add_NetFlowCounter(500 + byteArray.length);
                    bResponse = byteArray;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                mError = -6;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                mError = -7;
            } catch (Exception e) {
                e.printStackTrace();
                mError = -4;
            }
        } while (false);
        return bResponse;
    }

    /**
     * Copies a stream into a growable buffer in reads of up to 1024 bytes, then closes the stream
     * in every case. A null stream returns null without setting mError; a read failure returns
     * null with mError -4 and discards any bytes already read.
     */
    protected ByteArrayBuffer getByteArrayBuffer(InputStream is) {
        ByteArrayBuffer baf = null;

        if (is != null) {
            try {
                int len = 1024;
                byte[] buffer = new byte[len];
                baf = new ByteArrayBuffer(len);
                int offset = 0;
                while ((offset = is.read(buffer)) != -1) {
                    baf.append(buffer, 0, offset);
                }
            } catch (Exception e) {
                e.printStackTrace();
                baf = null;
                mError = -4;
            }

            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return baf;
    }
}
