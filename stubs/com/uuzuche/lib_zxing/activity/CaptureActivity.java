// Stand-in for the zxing scanner's camera screen (com.uuzuche.lib_zxing, served by no registry):
// the camera is a device that is not there, so the screen closes at once with RESULT_CANCELED and
// no scan result.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
