/*
 * Shows up to three warning rows for the district, town and village levels (区, 镇, 村), each with a
 * shared update time and its own count taken from the arguments. Tapping a row opens
 * TourRiverLakeWarningActivity with that level's "flag" value and closes the dialog, while the
 * close icon only closes it. Rows whose count is missing or "0" are hidden, so the dialog lists
 * only the levels that have something to report.
 */
package project.jw.android.riverforpublic.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.TourRiverLakeWarningActivity;

// 巡河预警弹窗
public class TourWarningDialog extends DialogFragment {
    public static TourWarningDialog newInstance(Bundle bundle) {
        TourWarningDialog dialog = new TourWarningDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Kept as fields so the argument handling below can hide them.
     */
    LinearLayout areaLayout;
    LinearLayout townLayout;
    LinearLayout villageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.fragment_inspect_waring_dialog, container, false);
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TourWarningDialog.this.dismiss();
            }
        });
        areaLayout = (LinearLayout)v.findViewById(R.id.ll_area);
        TextView timeArea = (TextView)v.findViewById(R.id.tv_time_area);
        TextView countArea = (TextView)v.findViewById(R.id.tv_count_area);
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three row handlers differ only in the flag string sent to the warning
                // screen.
                Intent intent = new Intent(getContext(), TourRiverLakeWarningActivity.class);
                intent.putExtra("flag", "区");
                startActivity(intent);
                TourWarningDialog.this.dismiss();
            }
        });
        townLayout = (LinearLayout)v.findViewById(R.id.ll_town);
        TextView timeTown = (TextView)v.findViewById(R.id.tv_time_town);
        TextView countTown = (TextView)v.findViewById(R.id.tv_count_town);
        townLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TourRiverLakeWarningActivity.class);
                intent.putExtra("flag", "镇");
                startActivity(intent);
                TourWarningDialog.this.dismiss();
            }
        });
        villageLayout = (LinearLayout)v.findViewById(R.id.ll_village);
        TextView timeVillage = (TextView)v.findViewById(R.id.tv_time_village);
        TextView countVillage = (TextView)v.findViewById(R.id.tv_count_village);
        villageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TourRiverLakeWarningActivity.class);
                intent.putExtra("flag", "村");
                startActivity(intent);
                TourWarningDialog.this.dismiss();
            }
        });

        Bundle args = getArguments();
        // With no arguments all three rows stay visible and keep the layout's default texts.
        if (null != args) {
            String updateTime = args.getString("updateTime");
            String countyCount = args.getString("countyCount");
            String townCount = args.getString("townCount");
            String villageCount = args.getString("villageCount");

            // One update time is shared by all three rows.
            timeArea.setText(updateTime);
            timeTown.setText(updateTime);
            timeVillage.setText(updateTime);

            // Counts arrive as strings, and only null, "" or exactly "0" hide the row, so a value
            // such as "00" still shows. The town and village checks below follow the same rule.
            if (TextUtils.isEmpty(countyCount) || "0".equals(countyCount)) {
                areaLayout.setVisibility(View.GONE);
            } else {
                countArea.setText(countyCount);
            }

            if (TextUtils.isEmpty(townCount) || "0".equals(townCount)) {
                townLayout.setVisibility(View.GONE);
            } else {
                countTown.setText(townCount);
            }

            if (TextUtils.isEmpty(villageCount) || "0".equals(villageCount)) {
                villageLayout.setVisibility(View.GONE);
            } else {
                countVillage.setText(villageCount);
            }
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
