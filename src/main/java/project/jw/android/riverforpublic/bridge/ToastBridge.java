/*
 * Lets WebView JavaScript show a short Android toast: showReachData logs the text under tag "Map"
 * and posts the toast to the UI thread, because JavaScript calls arrive off it.
 */
package project.jw.android.riverforpublic.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class ToastBridge {
    private Activity activity;


    public ToastBridge(Activity activity){
        this.activity=activity;
    }

    @JavascriptInterface
    public void showReachData(final String  re){


        Log.i("Map","showReachData: "+re);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity,re,Toast.LENGTH_SHORT).show();
            }
        });


    }
}
