/*
 * Shows one redeemed item as a small fixed-width dialog, with the item name and redemption
 * deadline always visible. When the "type" argument is "1", it draws a QR code built from the
 * "orderItemId" argument. When it is "2", it shows the "voucherCode" text instead. The copy button
 * puts that voucher code on the clipboard, so it only has a value to copy after type "2" has set
 * it.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyExchangeDialogFragment extends DialogFragment {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_itemName)
    TextView tvItemName;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.tv_coupon_code)
    TextView tvCouponCode;
    @BindView(R.id.tv_copy_code)
    TextView tvCopyCode;
    Unbinder unbinder;
    @BindView(R.id.ll_qr_code)
    LinearLayout llQrCode;
    @BindView(R.id.ll_coupon_code)
    LinearLayout llCouponCode;

    /**
     * Set only in the type "2" branch. For other types it stays null.
     */
    private String voucherCode;
    /**
     * Set only in the type "1" branch, and used only to build the QR text.
     */
    private int orderItemId;

    public static MyExchangeDialogFragment newInstance(Bundle args) {
        MyExchangeDialogFragment fragment = new MyExchangeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            // The width is 258dp converted to pixels, and the height follows the content.
            window.setLayout(AppUtils.dipToPixels(getContext(), 258f, ""), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除系统dialog的背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView =  inflater.inflate(R.layout.fragment_my_exchange_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        String type = bundle.getString("type");
        // Any type other than "1" or "2" changes neither section, so both keep the visibility
        // declared in the layout.
        if ("1".equals(type)) {
            orderItemId = bundle.getInt("orderItemId");
            llQrCode.setVisibility(View.VISIBLE);
            llCouponCode.setVisibility(View.GONE);
            // The code's text is a fixed prefix followed by the order item id, drawn as a 240 by
            // 240 image.
            Bitmap bitmap = CodeUtils.createImage(
                "http://www.riverapp.example/?orderItemId:" + orderItemId, 240, 240, null);
            ivQrCode.setImageBitmap(bitmap);

        } else if ("2".equals(type)) {
            voucherCode = bundle.getString("voucherCode");
            llQrCode.setVisibility(View.GONE);
            llCouponCode.setVisibility(View.VISIBLE);
            tvCouponCode.setText(voucherCode);
        }

        // The name and deadline are shown for every type, including when they are missing from the
        // arguments.
        String itemName = bundle.getString("itemName");
        String deadline = bundle.getString("deadline");

        tvItemName.setText(itemName);
        tvDeadline.setText("兑换截止：" + deadline);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_copy_code)
    public void onViewClicked() {
        // Copies the stored voucherCode under a plain-text clip label, then confirms with a toast
        // through the application context.
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", voucherCode));
        Toast.makeText(MyApp.getAppContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }
}
