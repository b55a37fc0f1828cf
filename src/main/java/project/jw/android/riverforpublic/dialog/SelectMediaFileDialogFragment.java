/*
 * Bottom dialog offering up to four media actions (take picture, gallery, record video, select
 * video) plus cancel. Callers configure it through the chained setters, each of which pairs an
 * optional label with a click listener. onCreateView then shows only the rows whose listener is
 * set, and uses the given label in place of the layout's text when it is non-empty. A tap calls
 * that row's listener with the dialog and a which value specific to the row, then dismisses.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import project.jw.android.riverforpublic.R;

/**
 * 选择多媒体文件   v4.app.DialogFragment包
 */
public class SelectMediaFileDialogFragment extends DialogFragment {

    @BindView(R.id.tv_take_picture)
    TextView tvTakePicture;
    @BindView(R.id.tv_gallery)
    TextView tvGallery;
    @BindView(R.id.tv_record_video)
    TextView tvRecordVideo;
    @BindView(R.id.tv_select_video)
    TextView tvSelectVideo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    Unbinder unbinder;

    /**
     * Labels and listeners live only in fields, not in the arguments bundle. An instance
     * re-created from saved state therefore starts with all of them null and shows only the cancel
     * row.
     */
    public CharSequence takePictureText;
    public CharSequence galleryText;
    public CharSequence recordVideoText;
    public CharSequence selectVideoText;

    /**
     * A null listener hides its row. The onViewClicked branches rely on this, since a hidden row
     * cannot be tapped.
     */
    public DialogInterface.OnClickListener takePictureListener;
    public DialogInterface.OnClickListener galleryListener;
    public DialogInterface.OnClickListener recordVideoListener;
    public DialogInterface.OnClickListener selectVideoListener;

    public static SelectMediaFileDialogFragment newInstance() {
        return new SelectMediaFileDialogFragment();
    }

    /**
     * Sets the label and listener together; a null or empty text keeps the layout's default label.
     * Call it before the view is created, because onCreateView reads these fields once.
     */
    public SelectMediaFileDialogFragment setTakePicture(CharSequence text, DialogInterface.OnClickListener listener) {
        takePictureText = text;
        takePictureListener = listener;
        return this;
    }

    public SelectMediaFileDialogFragment setGallery(CharSequence text, DialogInterface.OnClickListener listener) {
        galleryText = text;
        galleryListener = listener;
        return this;
    }

    public SelectMediaFileDialogFragment setRecordVideo(CharSequence text, DialogInterface.OnClickListener listener) {
        recordVideoText = text;
        recordVideoListener = listener;
        return this;
    }

    public SelectMediaFileDialogFragment setSelectVideo(CharSequence text, DialogInterface.OnClickListener listener) {
        selectVideoText = text;
        selectVideoListener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width, height fitted to the visible rows, anchored at the bottom.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content view is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragmentAnimation);// 动画

        View view = inflater.inflate(R.layout.fragment_select_media_file_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Each of the four blocks follows the same rule: visible, with optional custom text, when
        // a listener exists; GONE otherwise.
        if (takePictureListener != null) {
            tvTakePicture.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(takePictureText)) {
                tvTakePicture.setText(takePictureText);
            }
        } else {
            tvTakePicture.setVisibility(View.GONE); // 若未设置点击监听器，则不会显示
        }

        if (galleryListener != null) {
            tvGallery.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(galleryText)) {
                tvGallery.setText(galleryText);
            }
        } else {
            tvGallery.setVisibility(View.GONE); // 若未设置点击监听器，则不会显示
        }

        if (recordVideoListener != null) {
            tvRecordVideo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(recordVideoText)) {
                tvRecordVideo.setText(recordVideoText);
            }
        } else {
            tvRecordVideo.setVisibility(View.GONE); // 若未设置点击监听器，则不会显示
        }

        if (selectVideoListener != null) {
            tvSelectVideo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectVideoText)) {
                tvSelectVideo.setText(selectVideoText);
            }
        } else {
            tvSelectVideo.setVisibility(View.GONE); // 若未设置点击监听器，则不会显示
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a second call would throw.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_take_picture, R.id.tv_gallery, R.id.tv_record_video, R.id.tv_select_video, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_take_picture:
                // The listener runs only while a dialog exists, and dismiss follows either way.
                // The which values -1 to -4 differ per row, so a single listener given to several
                // setters can tell the rows apart.
                if (getDialog() != null) {
                    takePictureListener.onClick(getDialog(), -1);
                }
                dismiss();
                break;

            case R.id.tv_gallery:
                if (getDialog() != null) {
                    galleryListener.onClick(getDialog(), -2);
                }
                dismiss();
                break;

            case R.id.tv_record_video:
                if (getDialog() != null) {
                    recordVideoListener.onClick(getDialog(), -3);
                }
                dismiss();
                break;

            case R.id.tv_select_video:
                if (getDialog() != null) {
                    selectVideoListener.onClick(getDialog(), -4);
                }
                dismiss();
                break;

            // Cancel has no listener and only closes the dialog.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
