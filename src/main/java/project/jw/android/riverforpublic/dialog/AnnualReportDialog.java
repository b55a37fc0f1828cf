/*
 * Shows a centered, content-sized dialog holding a report image and a close icon. Tapping the
 * image opens the report web view, passing the "data" argument as "type" and a fixed "flag" extra,
 * then dismisses. The close icon first tells an optional DismissListener, then dismisses, so the
 * listener hears about the close icon only and not the image tap.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.riveroffice.AnnualPerformanceReportWebViewActivity;

public class AnnualReportDialog extends DialogFragment implements View.OnClickListener {

	ImageView reportImage;
	String reportData;

	/**
	 * Returns this so it can be chained after newInstance, as in
	 * newInstance(args).setDismissListener(listener).
	 */
	public AnnualReportDialog setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}

	DismissListener dismissListener;

	public static AnnualReportDialog newInstance(Bundle args) {
		AnnualReportDialog fragment = new AnnualReportDialog();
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
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.CENTER);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside does not close the dialog, so the close icon is the path that reaches
		// the listener.
		getDialog().setCanceledOnTouchOutside(false);

		View view = inflater.inflate(R.layout.fragment_annual_performance_report_dialog, container, false);
		// Requires arguments holding "data"; it is kept for the image tap.
		reportData = getArguments().getString("data");
		reportImage = (ImageView) view.findViewById(R.id.image);
		reportImage.setOnClickListener(this);
		ImageView closeButton = (ImageView) view.findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Intentionally saves no state.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				// The listener is optional; without one the dialog still dismisses.
				if (dismissListener != null) {
					dismissListener.onDismiss(this);
				}
				dismiss();
				break;
			case R.id.image:
				startActivity(new Intent(getContext(), AnnualPerformanceReportWebViewActivity.class).putExtra
						("type", reportData).putExtra("flag", "发送消息"));
				dismiss();
				break;
		}
	}

	/**
	 * Receives the dialog that is being closed by its close icon.
	 */
	public interface DismissListener{
		void onDismiss(DialogFragment dialog);
	}
}
