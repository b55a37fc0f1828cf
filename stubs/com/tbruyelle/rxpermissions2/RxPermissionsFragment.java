// A small replacement of the RxPermissions library (com.tbruyelle.rxpermissions2), written for this project:
// the headless fragment that makes the framework's permission request and receives its result.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {
    interface Listener {
        void onResult(boolean granted);
    }

    private final SparseArray<Listener> listeners = new SparseArray<>();
    private int nextCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, Listener listener) {
        int code = nextCode++ & 0xff;
        listeners.put(code, listener);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Listener listener = listeners.get(requestCode);
        if (listener == null) return;
        listeners.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        listener.onResult(granted);
    }
}
