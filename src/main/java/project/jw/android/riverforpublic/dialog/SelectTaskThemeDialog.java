/*
 * Shows a bottom dialog that loads a list of task themes from the server when its view is created,
 * and hands the tapped theme to a listener. loadTaskThemes sends a GET request and replaces the
 * list's contents when the response reports success. Tapping a row passes that row's data object
 * to selectTheme, which forwards it to the listener together with this dialog. The dialog does not
 * close itself after a pick.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TaskThemeAdapter;
import project.jw.android.riverforpublic.bean.TaskThemeBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

public class SelectTaskThemeDialog extends DialogFragment implements View.OnClickListener {

    private final String logTag = "SelectTaskTheme";

    private RecyclerView themeRecycler;
    private TaskThemeAdapter themeAdapter;

    // Notified when a theme is picked
    private OnTaskThemeSelectedListener listener;

    public SelectTaskThemeDialog() {
    }

    public static SelectTaskThemeDialog newInstance() {
        return new SelectTaskThemeDialog();
    }

    /**
     * Returns this so the call can be chained after newInstance. selectTheme calls the listener
     * directly, so it has to be set before the user taps a row.
     */
    public SelectTaskThemeDialog setOnTaskThemeSelectedListener(OnTaskThemeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window spans the full width and half the display height, anchored to the bottom;
            // on a 1920-pixel-high display that gives 960 pixels.
            int height = (int) (dm.heightPixels * 0.5);

            dialog.getWindow().setLayout(width, height);

            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before any content is attached, so this runs before
        // inflation.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_select_task_theme_dialog, container, false);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        themeRecycler = (RecyclerView) view.findViewById(R.id.rv_theme_list);
        themeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        themeAdapter = new TaskThemeAdapter();
        themeRecycler.setAdapter(themeAdapter);

        themeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the adapter item to the theme row type; the position comes from the
                // adapter, so it indexes the loaded data.
                TaskThemeBean.DataBean dataBean = (TaskThemeBean.DataBean) themeAdapter.getItem(position);
                selectTheme(dataBean);
            }
        });

        // The themes are fetched once each time the view is created; after a failure the list
        // stays empty.
        loadTaskThemes();

        return view;
    }

    private void loadTaskThemes() {
        String url = ApiUrls.zhihuiServerAltUrl + "user/open/param/get_question_topic";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every network failure shows the same generic toast from a string
                        // resource.
                        e.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                    }

                    public void handleResponse(String response,int id) {
                        Gson gson = new Gson();
                        TaskThemeBean taskThemeBean = gson.fromJson(response, TaskThemeBean.class);
                        // A code of 20000 counts as success. The list is replaced, not appended
                        // to, so a repeated load cannot duplicate rows. An empty data list shows a
                        // toast and leaves the list as it was.
                        if (20000 == taskThemeBean.getCode()) {
                            List<TaskThemeBean.DataBean> data = taskThemeBean.getData();
                            if (data.size() > 0) {
                                themeAdapter.replaceData(data);
                            } else {
                                ToastUtil.showShortToast("暂无数据");
                            }
                        } else {
                            // getActivity returns null after the fragment is detached, so the
                            // server message is passed on only while the fragment is attached.
                            if (getActivity() != null)
                                AppUtils.handleRequestError(getActivity(),taskThemeBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; clicks on any other view wired to this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * setOnTaskThemeSelectedListener must be called before any row can be tapped, since the listener is called
     * without a null check.
     */
    private void selectTheme(TaskThemeBean.DataBean dataBean) {
        // Nothing is dismissed here; the listener receives this dialog, so it can close it.
        listener.onTaskThemeSelected(this, dataBean);
    }

    public interface OnTaskThemeSelectedListener {
        /**
         * Receives the dialog and the tapped theme's data object.
         */
        void onTaskThemeSelected(DialogFragment dialog,
                                 TaskThemeBean.DataBean themeBean);
    }
}
