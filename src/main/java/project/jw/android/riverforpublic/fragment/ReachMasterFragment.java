/*
 * Shows the river heads of one reach: a header picture, the sheriff name and phone taken from the
 * arguments, and the fields of whichever head is picked in a spinner. With an "id" argument it
 * posts to the server, fills the spinner with head names, and each spinner selection passes the
 * matching row to showMaster. Without an id it shows a placeholder row whose fields read "暂无".
 * Tapping the picture opens an ImageViewer for the same image, starting from the picture's
 * position on screen. initViews must run before loadRiverHeads or showMaster, since both write
 * into the views it looks up.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MasterBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ReachMasterFragment extends Fragment {
    private ImageView headPic;
    private TextView grade, department, office, phone, duty;
    private TextView areaReach;
    private TextView sheriffName, sheriffPhone;
    private Spinner headSpinner;
    /**
     * Filled from the server response; spinner positions index straight into it, so it must stay
     * in the order of the names given to the spinner.
     */
    private List<MasterBean.RowsBean> rows;
    private String imgUrl;
    private TextView contact, contactPhone;
    private View contactLayout, contactPhoneLayout;

    /**
     * Refilled on each tap in showImageViewer, then passed to the viewer to describe the on-screen
     * start position of the picture.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * The list the viewer was built with; showImageViewer clears it and adds the current image
     * before showing.
     */
    private ArrayList<Object> imageList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reach_master, container, false);

        // The fragment expects arguments; getString gives null for a missing key, which the empty
        // checks below handle.
        Bundle args = getArguments();
        String id = args.getString("id");
        String name = args.getString("sheriff");
        String phone = args.getString("sheriffPhone");
        imgUrl = args.getString("imgUrl");

        viewDataList = new ArrayList<>();
        imageList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);
        // Runs before the id branch because showMaster, called directly or through the spinner,
        // sets text on these views.
        initViews(view);

        if (!TextUtils.isEmpty(id)) {
            loadRiverHeads(id);
        } else {
            MasterBean.RowsBean rowsBean = new MasterBean.RowsBean();
            rowsBean.setDepartment("暂无");
            rowsBean.setRiverHeadName("暂无");
            rowsBean.setTelephone("暂无");
            rowsBean.setOffice("暂无");
            rowsBean.setGrade("暂无");
            rowsBean.setDuty("暂无");
            rowsBean.setReach("暂无");
            showMaster(rowsBean);
        }
        // Null or empty sheriff values are shown as blank text.
        sheriffName.setText(TextUtils.isEmpty(name) ? "" : name);
        sheriffPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initViews(View view) {
        headPic = (ImageView) view.findViewById(R.id.img_fragment_master_headPic);
        grade = (TextView) view.findViewById(R.id.tv_fragment_master_grade);
        department = (TextView) view.findViewById(R.id.tv_fragment_master_department);
        office = (TextView) view.findViewById(R.id.tv_fragment_master_office);
        phone = (TextView) view.findViewById(R.id.tv_fragment_master_phone);
        duty = (TextView) view.findViewById(R.id.tv_fragment_master_duty);
        areaReach = (TextView) view.findViewById(R.id.tv_fragment_master_area_reach);
        headSpinner = (Spinner) view.findViewById(R.id.spinner_headName);
        headSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MasterBean.RowsBean rowsBean = rows.get(position);
                showMaster(rowsBean);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sheriffName = (TextView) view.findViewById(R.id.tv_fragment_master_sheriff_name);
        sheriffPhone = (TextView) view.findViewById(R.id.tv_fragment_master_sheriff_phone);
        contact = (TextView) view.findViewById(R.id.tv_fragment_master_contact);
        contactPhone = (TextView) view.findViewById(R.id.tv_fragment_master_contact_phone);
        contactLayout = view.findViewById(R.id.ll_fragment_master_contact);
        contactPhoneLayout = view.findViewById(R.id.ll_fragment_master_contact_phone);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        ViewGroup.LayoutParams params = headPic.getLayoutParams();
        // The picture fills the screen width and a third of its height, for example 640 pixels on
        // a 1920-pixel-tall screen.
        params.height = screenHeight / 3;  // 实际像素
        params.width = screenWidth;
        headPic.setLayoutParams(params);

        com.bumptech.glide.load.model.GlideUrl imgSrc = AppUtils.buildRequest(ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + imgUrl);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.master);
        // Glide shows the master placeholder until the picture from the reach upload folder loads.
        com.bumptech.glide.Glide.with(this).load(imgSrc).apply(options).into(headPic);

        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageViewer(v, imgUrl);
            }
        });
    }

    private void showImageViewer(View v, String url) {
        // A null or blank name opens nothing; the name is trimmed before the folder prefix is
        // added.
        if (url == null) return;
        url = url.trim();
        if (TextUtils.isEmpty(url)) return;

        url = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + url;
        imageList.clear();
        imageList.add(url);

        viewDataList.clear();
        // The tapped view's screen position and measured size tell the viewer where to start;
        // there is one image, so it begins at index 0.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        ViewData data = new ViewData();
        data.x = location[0];
        data.y = location[1];
        data.height = v.getMeasuredHeight();
        data.width = v.getMeasuredWidth();
        viewDataList.add(data);
        imageViewer.beginIndex(0).viewData(viewDataList).show(getActivity());
    }

    private void loadRiverHeads(String id) {
        Log.i("ReachMaster", "riverHeadId = " + id);
        final String uri = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryRiverHeadList.action";
        OkHttpUtils.post().url(uri)
                .addParams("riverHead.ids", "" + id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // A null activity means the fragment is detached, so the response is dropped
                // before any view or toast is touched.
                if (getActivity() == null) {
                    return;
                }
                parseRiverHeads(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("ReachMaster", "Exception: " + e.getMessage());
                if (getActivity() == null) {
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Gson errors are logged and end parsing silently, as does a null bean. An empty row
            // list leaves the spinner untouched, and a non-success result is passed to the shared
            // error handler.
            public void parseRiverHeads(String response, int id) {
                Log.i("ReachMaster", "onResponse: " + response);
                MasterBean bean = null;
                try {
                    bean = new Gson().fromJson(response, MasterBean.class);
                } catch (Exception exception) {
                    Log.i("ReachMaster", "Exception : " + exception.getMessage());
                }
                if (bean == null) {
                    return;
                }
                if ("success".equals(bean.getResult())) {
                    // rows is replaced before the spinner gets its adapter so that onItemSelected
                    // indexes the new list.
                    rows = bean.getRows();
                    if (rows == null || rows.size() == 0) return;

                    List<String> headNames = new ArrayList<>();
                    for (int i = 0; i < rows.size(); ++i) {
                        MasterBean.RowsBean rowsBean = rows.get(i);
                        String headName = rowsBean.getRiverHeadName();
                        headNames.add(headName);
                    }
                    // Names are added in row order, so spinner position i shows the name of
                    // rows.get(i).
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown_item_2, headNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                    // A spinner that gets items reports a selection of its first item, which calls
                    // showMaster and fills the fields without a separate call.
                    headSpinner.setAdapter(adapter);
                } else {
                    AppUtils.handleRequestError(getContext(), bean.getMessage());
                }
            }
        });
    }

    private void showMaster(MasterBean.RowsBean rowsBean) {
        String department = rowsBean.getDepartment();
        String telephone = rowsBean.getTelephone();
        String office = rowsBean.getOffice();
        String grade = rowsBean.getGrade();
        String duty = rowsBean.getDuty();
        String reachName = rowsBean.getReachName();
        this.department.setText(TextUtils.isEmpty(department) ? "" : department);
        this.grade.setText(TextUtils.isEmpty(grade) ? "" : grade);
        this.phone.setText(TextUtils.isEmpty(telephone) ? "" : telephone);
        this.office.setText(TextUtils.isEmpty(office) ? "" : office);
        this.duty.setText(TextUtils.isEmpty(duty) ? "" : duty);
        // The reach name falls back to "暂无", whereas the other fields fall back to blank.
        this.areaReach.setText(TextUtils.isEmpty(reachName) ? "暂无" : reachName);

        String contacts = rowsBean.getContacts();
        // Each contact row is shown only when its value is present and hidden with GONE otherwise,
        // so it takes no space.
        if (!TextUtils.isEmpty(contacts)) {
            contact.setText(contacts);
            contactLayout.setVisibility(View.VISIBLE);
        } else {
            contactLayout.setVisibility(View.GONE);
        }

        String contactsPhone = rowsBean.getContactsPhone();
        if (!TextUtils.isEmpty(contactsPhone)) {
            contactPhone.setText(contactsPhone);
            contactPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            contactPhoneLayout.setVisibility(View.GONE);
        }
    }
}
