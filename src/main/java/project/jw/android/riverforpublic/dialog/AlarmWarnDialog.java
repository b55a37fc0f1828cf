/*
 * Shows a centered dialog that reports two alarm counts passed in as string arguments, a discharge
 * alarm count and a door-open alarm count. Each count's section is made visible only when its
 * count is present and not "0". Each section's button opens the alarm list activity with an
 * "alarmType" extra naming that kind of alarm, then dismisses the dialog; the close icon only
 * dismisses.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.stealemission.AlarmRecordListForDialogActivity;

public class AlarmWarnDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Counts stay as strings from the "openAlarm" and "pollutionDischargeAlarm" arguments and are
	 * shown as given.
	 */
	String openAlarmCount;
	String sewageAlarmCount;

	LinearLayout sewageWarnLayout;
	TextView sewageWarnCount;
	LinearLayout openWarnLayout;
	TextView openWarnCount;

	ImageView closeButton;

	public static AlarmWarnDialog newInstance(@Nullable Bundle args) {
		AlarmWarnDialog fragment = new AlarmWarnDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// Width is 90% of the screen, so a 1080-pixel-wide display gives (int)(1080 * 0.9)
				// = 972 pixels.
				window.setLayout((int)(displayMetrics.widthPixels*0.9), WindowManager.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.CENTER);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside does not close it; only the close icon or a section button does.
		getDialog().setCanceledOnTouchOutside(false);

		View view = inflater.inflate(R.layout.fragment_alarm_well_dialog, container, false);

		Bundle args = getArguments();
		// Without arguments both counts stay null, so neither section is made visible.
		if (args != null) {
			openAlarmCount = args.getString("openAlarm");
			sewageAlarmCount = args.getString("pollutionDischargeAlarm");
		}

		closeButton = (ImageView) view.findViewById(R.id.img_close);
		closeButton.setOnClickListener(this);

		sewageWarnLayout = (LinearLayout) view.findViewById(R.id.ll_sewage_warn);
		sewageWarnCount = (TextView) view.findViewById(R.id.tv_sewage_warn_count);
		View sewageButton = view.findViewById(R.id.tv_to_sewage_warn);
		sewageButton.setOnClickListener(this);

		openWarnLayout = (LinearLayout) view.findViewById(R.id.ll_open_warn);
		openWarnCount = (TextView) view.findViewById(R.id.tv_open_warn_count);
		View openButton = view.findViewById(R.id.tv_to_open_warn);
		openButton.setOnClickListener(this);

		// An empty or "0" count leaves that section's visibility as the layout sets it.
		if (!TextUtils.isEmpty(openAlarmCount) && !"0".equals(openAlarmCount)) {
			openWarnLayout.setVisibility(View.VISIBLE);
			openWarnCount.setText(openAlarmCount);
		}
		if (!TextUtils.isEmpty(sewageAlarmCount) && !"0".equals(sewageAlarmCount)) {
			sewageWarnLayout.setVisibility(View.VISIBLE);
			sewageWarnCount.setText(sewageAlarmCount);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Intentionally saves no state.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_close:
				dismiss();
				break;
			case R.id.tv_to_sewage_warn:
				// The extra selects which alarm list opens; the dialog is dismissed after the
				// activity starts.
				startActivity(new Intent(getActivity(), AlarmRecordListForDialogActivity.class).putExtra("alarmType","排污报警"));
				dismiss();
				break;
			case R.id.tv_to_open_warn:
				startActivity(new Intent(getActivity(), AlarmRecordListForDialogActivity.class).putExtra("alarmType","开门报警"));
				dismiss();
				break;
		}
	}
}
