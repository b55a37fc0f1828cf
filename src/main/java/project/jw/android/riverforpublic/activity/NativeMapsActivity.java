/*
 * Shows the activity_native_maps layout and nothing else; there is no code that reads or handles
 * maps here.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import project.jw.android.riverforpublic.R;

public class NativeMapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_maps);
    }
}
