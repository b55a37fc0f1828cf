/*
 * Fetches personal ledger statistics and shows five values: the total count, this year's and this
 * month's ledger counts, and this year's and this month's file sizes. onCreateView binds the five
 * text views first and then starts a GET request that sends the cookie header from AppUtils. The
 * response is parsed as JSON and passed to showStatistics. A failed request only shows a toast,
 * and bad JSON is logged, so in both cases the views keep their layout text. The dialog is
 * title-less and 80% of the screen width.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class LedgerStatisticsDialog extends DialogFragment {
    private TextView totalCountView;
    private TextView yearCountView;
    private TextView monthCountView;
    private TextView yearStorageView;
    private TextView monthStorageView;

    public static LedgerStatisticsDialog newInstance() {
        return new LedgerStatisticsDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            // 80% of the screen width, so 1080 px gives 864 px; the height wraps the content.
            int width = (int) (displayMetrics.widthPixels * 0.8);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_ledger_statistics_dialog,
                container, false);
        this.totalCountView = (TextView) view.findViewById(R.id.tv_total_count);
        this.yearCountView = (TextView) view.findViewById(R.id.tv_year_count);
        this.monthCountView = (TextView) view.findViewById(R.id.tv_month_count);
        this.yearStorageView = (TextView) view.findViewById(R.id.tv_year_storage);
        this.monthStorageView = (TextView) view.findViewById(R.id.tv_month_storage);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The request starts only after the five views are assigned, because showStatistics writes
        // to them when the response arrives.
        loadStatistics();
        return view;
    }

    private void loadStatistics() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ledgerMainPageAction!queryPersonalDate.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    public void parseResponse(String response, int id) {
                        // A response that is not a JSON object is logged and dropped, so nothing
                        // on screen changes.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            showStatistics(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * optString returns an empty string for a missing key, so any absent value shows as blank
     * text. Each server key is copied to its own view as text, without conversion.
     */
    public void showStatistics(JSONObject jsonObject) {
        String count = jsonObject.optString("count");
        String countMothLedgerManage = jsonObject.optString("countMothLedgerManage");
        String countMothFileSize = jsonObject.optString("countMothFileSize");
        String countYearFileSize = jsonObject.optString("countYearFileSize");
        String countYearLedgerManage = jsonObject.optString("countYearLedgerManage");
        totalCountView.setText(count);
        yearCountView.setText(countYearLedgerManage);
        monthCountView.setText(countMothLedgerManage);
        yearStorageView.setText(countYearFileSize);
        monthStorageView.setText(countMothFileSize);
    }
}
