package project.jw.android.riverforpublic.activity.redeem;

import android.os.Bundle;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;

/**
 * Shows an exchange address on the map and offers navigation to it. Takes the same extras as the
 * problem-location screen: "address", "addressDetail" and "location" as "longitude,latitude".
 */
public class NavigationExchangeAddressActivity extends NavigationProblemAddressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("查看兑换地址");
    }
}
