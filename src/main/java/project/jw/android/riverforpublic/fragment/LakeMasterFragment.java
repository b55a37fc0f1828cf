/*
 * Shows the lake head's details for one lake from the arguments "id", "contact" and
 * "contactPhone". With an id it queries the server for the head record and fills the text views
 * from the first row returned. Without an id it fills them from a locally built bean that holds
 * "暂无" in every field. Contact rows are hidden when their argument is empty, and the sheriff rows
 * always start hidden.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LakeMasterBean;
import project.jw.android.riverforpublic.bean.SheriffBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class LakeMasterFragment extends Fragment {


    private TextView tvDepartment;
    private TextView tvHeadName;
    private TextView tvOffice;
    private TextView tvPhone;
    private TextView tvDuty;
    private TextView tvReachName;
    private TextView tvSheriffName;
    private TextView tvSheriffPhone;
    private TextView tvContactPhone;
    private TextView tvContact;
    private View layoutContact;
    private View layoutContactPhone;
    private View layoutSheriffName;
    private View layoutSheriffPhone;

    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * Handed to the image viewer once in onCreateView; showImage clears and refills this same list
     * before showing the viewer.
     */
    private ArrayList<Object> imageUrls;
    private String contactName;
    private String contactPhone;
    private String sheriffId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lake_master,container,false);

        // Arguments must be set when the fragment is created, since getString is called on the
        // bundle directly.
        Bundle bundle = getArguments();
        //传递过来的河长ID
        String lakeHeadId = bundle.getString("id");
        //联系人及联系方式
        contactName = bundle.getString("contact");
        contactPhone = bundle.getString("contactPhone");
        viewDataList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Built once with its page indicator at the bottom center; showImage supplies the start
        // index and view positions on each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);
        // Must run before loadLakeHead or showLakeMaster, because both write into the views found
        // here.
        initViews(view);
        if (!TextUtils.isEmpty(lakeHeadId)){
            //获取数据
            loadLakeHead(lakeHeadId);
        }else{
            LakeMasterBean.RowsBean master = new LakeMasterBean.RowsBean();
            master.setDepartment("暂无");
            master.setLakeHeadName("暂无");
            master.setTelephone("暂无");
            master.setOffice("暂无");
            master.setGrade("暂无");
            master.setDuty("暂无");
            master.setReach("暂无");
            showLakeMaster(master);
        }
        return view;
    }


    //加载警长信息
    private void loadSheriff(String id) {
        // Posts the sheriff id and, when rows come back, shows the first row's name and phone; it
        // sets only the text and does not change the rows' visibility.
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQuerySheriffList.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("sheriff.sheriffId",""+id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the sheriff views keep whatever they showed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SheriffBean sheriffBean = new Gson().fromJson(response, SheriffBean.class);
                        List<SheriffBean.RowsBean> rows = sheriffBean.getRows();
                        if (rows != null && rows.size() > 0){
                            SheriffBean.RowsBean rowsBean = rows.get(0);
                            tvSheriffName.setText(""+rowsBean.getSheriffName());
                            tvSheriffPhone.setText(""+rowsBean.getTelephone());
                        }
                    }
                });
    }

    //初始化视图
    private void initViews(View view) {
        tvDepartment = view.findViewById(R.id.tv_fragment_master_department);
        tvHeadName = view.findViewById(R.id.tv_fragment_master_headName);
        tvOffice = view.findViewById(R.id.tv_fragment_master_office);
        tvPhone = view.findViewById(R.id.tv_fragment_master_phone);
        tvDuty = view.findViewById(R.id.tv_fragment_master_duty);
        tvReachName = view.findViewById(R.id.tv_fragment_master_area_reach);
        tvSheriffName = view.findViewById(R.id.tv_fragment_master_sheriff_name);
        tvSheriffPhone = view.findViewById(R.id.tv_fragment_master_sheriff_phone);
        layoutSheriffName = view.findViewById(R.id.ll_fragment_master_sheriff_name);
        layoutSheriffPhone = view.findViewById(R.id.ll_fragment_master_sheriff_phone);
        tvContact = view.findViewById(R.id.tv_fragment_master_contact);
        tvContactPhone = view.findViewById(R.id.tv_fragment_master_contact_phone);
        layoutContact = view.findViewById(R.id.ll_fragment_master_contact);
        layoutContactPhone = view.findViewById(R.id.ll_fragment_master_contact_phone);
        // A null or empty contact name hides its whole row; the phone row below follows the same
        // rule.
        if(!TextUtils.isEmpty(contactName)){
            tvContact.setText(contactName);
        }else{
            layoutContact.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(contactPhone)){
            tvContactPhone.setText(contactPhone);
        }else{
            layoutContactPhone.setVisibility(View.GONE);
        }
        // Sheriff rows are hidden here in every case.
        layoutSheriffName.setVisibility(View.GONE);
        layoutSheriffPhone.setVisibility(View.GONE);
    }

    /**
     * A null or blank name does nothing. Otherwise the trimmed name is joined to the reach image
     * folder URL, and the tapped view's screen position and measured size are recorded so the
     * viewer opens at index 0 from that spot.
     */
    private void showImage(View view,String imageName){
        if (imageName!=null){
            String name = imageName.trim();
            if (!TextUtils.isEmpty(name)){
                String imageUrl = ApiUrls.zhihuiServerAltUrl+"upload/images/reach/"+name;
                imageUrls.clear();
                imageUrls.add(imageUrl);
                //计算坐标
                viewDataList.clear();
                // getLocationOnScreen fills this array with x then y.
                int[] positions = new int[2];
                view.getLocationOnScreen(positions);
                ViewData viewData = new ViewData();
                viewData.x = positions[0];
                viewData.y = positions[1];
                viewData.height = view.getMeasuredHeight();
                viewData.width = view.getMeasuredWidth();
                viewDataList.add(viewData);
                imageViewer.beginIndex(0).viewData(viewDataList).show(getActivity());
            }
        }
    }

    /**
     * 获取河长数据
     * @param lakeHeadId
     */
    private void loadLakeHead(String lakeHeadId) {
        String tempId;
        // Only the first id of a comma-separated value is queried, so "12,34" asks for head 12.
        if (lakeHeadId.contains(",")){
            String[] split = lakeHeadId.split(",");
            tempId=split[0];
        }else{
            tempId=lakeHeadId;
        }
        String url = ApiUrls.zhihuiServerAltUrl+"commonAction!commonQueryLakeHeadList.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("lakeHead.lakeHeadId",tempId+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure every text field shows "暂无".
                        e.printStackTrace();
                        tvDepartment.setText("暂无");
                        tvHeadName.setText("暂无");
                        tvPhone.setText("暂无");
                        tvOffice.setText("暂无");
                        tvDuty.setText("暂无");
                        tvReachName.setText("暂无");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("LakeMaster", "onResponse: "+response);
                        LakeMasterBean master = new Gson().fromJson(response, LakeMasterBean.class);
                        List<LakeMasterBean.RowsBean> rows = master.getRows();
                        // A null or empty rows list leaves the views as they were inflated; only
                        // the first row is ever shown.
                        if (rows != null && rows.size() != 0){
                            LakeMasterBean.RowsBean rowsBean = rows.get(0);
                            showLakeMaster(rowsBean);
                        }
                    }
                });
    }

    /**
     * Fields other than the reach name are joined with an empty string, which turns a null value
     * into the text "null"; only the reach name falls back to "暂无" when empty.
     */
    private void showLakeMaster(LakeMasterBean.RowsBean rowsBean) {
        //部门
        String department = rowsBean.getDepartment();
        //名字
        String name = rowsBean.getLakeHeadName();
        //电话
        String phone = rowsBean.getTelephone();
        //职务
        String office = rowsBean.getOffice();
        //职责
        String duty = rowsBean.getDuty();
        //河长区域
        String areaArray = rowsBean.getReachName();
        //显示名字
        tvDepartment.setText(""+department);
        tvHeadName.setText(name+"");
        tvPhone.setText(phone+"");
        tvOffice.setText(office+"");
        tvDuty.setText(duty+"");
        if (!TextUtils.isEmpty(areaArray)){
            tvReachName.setText(areaArray);
        }else{
            tvReachName.setText("暂无");
        }
    }
}
