/*
 * Shows the basic profile of one lake or reservoir and lets the user like it. onCreateView reads
 * the lake id and head id from the arguments, binds the views, and starts three independent
 * asynchronous POST requests: lake detail, lake head, and like status. Each callback fills its own
 * group of views, so they can finish in any order. The like state (thumbUpId, total) is shared by
 * loadLikeStatus, addLike and cancelLike. The like button stays disabled while a like request is
 * in flight and is re-enabled by every callback.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LakeInformationActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.LookOverLakeActivity;
import project.jw.android.riverforpublic.adapter.LowLakeAdapter;
import project.jw.android.riverforpublic.bean.LakeMasterBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.bean.LowLakeBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 基本信息
 */
public class LakeBaseInfoFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "LakeBaseInfo";
    private String lakeId;
    private TextView typeLabel;
    private TextView gradeLabel;
    private TextView lakeCode;
    private TextView lakeBelong;
    private TextView lakeInfo;
    private TextView reachGrade;
    private TextView locationText;
    private ImageView lakePic;
    private RecyclerView lowLakeRecycler;
    private LowLakeAdapter lowLakeAdapter;
    private TextView lowLakeLabel;
    private TextView lakeMasterName;
    private TextView lakeMasterPhone;
    private ImageView lakeMasterPhoneIcon;
    private TextView lakeMasterOffice;
    private LinearLayout likeButton;
    private ImageView likeIcon;
    private TextView likeCount;
    /**
     * Id of the current user's like record as returned by the server. An empty value means not
     * liked, so the next click adds a like; a non-empty value means the next click cancels it.
     */
    private String thumbUpId;
    /**
     * Like count last reported by the server, adjusted locally by one on each successful add or
     * cancel, so the server is not asked again.
     */
    private int total;
    /**
     * Raw geographic data of the lake, copied from the detail response; the location click opens
     * the map only when this is non-empty.
     */
    private String geoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lake_base_info, container, false);
        Bundle arguments = getArguments();
        // lakeId must be assigned before initViews, because initViews ends by calling
        // loadLikeStatus, which sends lakeId as a request parameter.
        lakeId = arguments.getString("lakeId");
        String lakeHeadId = arguments.getString("lakeHeadId");

        initViews(view);
        initMasterViews(view);
        loadLakeDetail(lakeId);
        // With no head id, the head views are blanked at once instead of sending a request with an
        // empty id.
        if (!TextUtils.isEmpty(lakeHeadId)) {
            loadLakeMaster(lakeHeadId);
        } else {
            showEmptyMaster();
        }
        return view;
    }

    /**
     * Puts the head's name, office and phone into the views, turning null or empty values into
     * blank text. The phone icon is shown only when the telephone passes isDigits; otherwise the
     * icon is made INVISIBLE, so it still keeps its layout space, and the phone text is cleared.
     */
    private void fillMasterInfo(LakeMasterBean.RowsBean bean) {
        String lakeHeadName = bean.getLakeHeadName();
        String telephone = bean.getTelephone();
        String office = bean.getOffice();

        lakeMasterName.setText(TextUtils.isEmpty(lakeHeadName) ? "" : lakeHeadName);
        lakeMasterOffice.setText(TextUtils.isEmpty(office) ? "" : office);

        try {
            if (!TextUtils.isEmpty(telephone) && isDigits(telephone)) {//如果是手机号，就显示电话的图标
                lakeMasterPhone.setText(telephone);
                lakeMasterPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                lakeMasterPhone.setText("");
                lakeMasterPhoneIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            lakeMasterPhone.setText("");
            lakeMasterPhoneIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Matches an optional leading + or - followed by zero or more digits only. "13800000000"
     * matches, while "0571-1234" fails because the dash is not at the start. A lone "+" also
     * matches; the empty string is already rejected by the caller's isEmpty check.
     */
    public static boolean isDigits(String s) {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(s).matches();
    }

    private void initMasterViews(View view) {
        lakeMasterName = (TextView) view.findViewById(R.id.tv_lakeMaster);
        lakeMasterPhone = (TextView) view.findViewById(R.id.tv_lakeMaster_phone);
        lakeMasterPhoneIcon = (ImageView) view.findViewById(R.id.iv_lakeMaster_phone);
        lakeMasterOffice = (TextView) view.findViewById(R.id.tv_lakeMaster_office);
    }

    /**
     * 给湖泊信息赋值
     * @param bean 湖泊实体对象
     */
    private void fillLakeInfo(LowLakeBean.LakeBean bean) {
        // Kept in a field so the location click handler can pass it to the map screen later.
        geoData = bean.getSdata();

        //湖泊图片
        String imgPath = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + bean.getImage();
        // The same drawable is used as the placeholder and as the error image, so a missing or
        // failed picture still shows the default lake image.
        RequestOptions bitmapUtils = new RequestOptions().placeholder(R.mipmap.lake).error(R.mipmap.lake);
        Glide.with(this).load(imgPath).apply(bitmapUtils).into(lakePic);

        final String type = bean.getLakeOrRovirType();
        final String lakeCode = bean.getLakeCode();
        final String lakeBelong = bean.getInstitution();
        final String lakeInfo = bean.getIntroduce();
        final String grade = bean.getGrade();

        //将湖泊改成水库
        if (!TextUtils.isEmpty(type) && "水库".equals(type)) {
                // For a reservoir, only the two row labels are relabelled; the values below are
                // filled the same way for both types.
                typeLabel.setText("水库编码:");
                gradeLabel.setText("水库级别:");
            }

        this.lakeCode.setText(lakeCode);
        this.lakeBelong.setText(lakeBelong);
        reachGrade.setText(grade);

        //显示湖泊信息,做兼容处理是因为API24添加另一个方法
        if(!TextUtils.isEmpty(lakeInfo)){
            // Paragraph tags are stripped before parsing, so the text does not gain the blank
            // lines that fromHtml would add around each paragraph.
            String replace = lakeInfo.replace("<p>","").replace("</p>","");
            Spanned spanned;
            // Html.fromHtml(String) is deprecated from API 24, where the two-argument form with
            // FROM_HTML_MODE_LEGACY gives the older behaviour.
            if(Build.VERSION.SDK_INT>=24){
                spanned = Html.fromHtml(replace,Html.FROM_HTML_MODE_LEGACY);
            }else {
                spanned = Html.fromHtml(replace);
            }
            // When the introduction is empty, this view keeps whatever text the layout gave it.
            this.lakeInfo.setText(spanned);
        }
    }

    /**
     * Binds all non-head views, sizes the picture, sets up the click handlers and the child-lake
     * grid, then starts the like-status request.
     */
    private void initViews(View view) {
        lakePic = (ImageView) view.findViewById(R.id.img_fragment_lake_base_info_lakePic);
        //图片宽度为屏幕宽度，高度为屏幕高度的三分之一
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = lakePic.getLayoutParams();
        // Example: on a 1080 by 1920 screen, the picture becomes 1080 wide and 640 tall.
        params.height = height / 3;
        params.width = width;
        lakePic.setLayoutParams(params);

        typeLabel = (TextView) view.findViewById(R.id.tv_type);
        gradeLabel = (TextView) view.findViewById(R.id.tv_grade);
        lakeCode = (TextView) view.findViewById(R.id.tv_fragment_lake_base_info_lakeCode);
        lakeBelong = (TextView) view.findViewById(R.id.tv_fragment_lake_base_info_lakeBelong);
        lakeInfo = (TextView) view.findViewById(R.id.webView_fragment_lake_base_info_lakeInfo);
        reachGrade = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_grade);
        locationText = (TextView) view.findViewById(R.id.tv_lakeLocation);
        locationText.setOnClickListener(this);
        likeButton = (LinearLayout) view.findViewById(R.id.ll_like);
        likeButton.setOnClickListener(this);
        // Disabled until loadLikeStatus answers, so a click cannot toggle the like before
        // thumbUpId is known.
        likeButton.setEnabled(false);
        likeIcon = (ImageView) view.findViewById(R.id.img_like);
        likeCount = (TextView) view.findViewById(R.id.tv_like_count);
        lowLakeLabel = (TextView) view.findViewById(R.id.tv_lowLake);
        lowLakeRecycler = (RecyclerView) view.findViewById(R.id.rv_lowLake);

        //设置下属湖泊的RecyclerView
        lowLakeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, 
                LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the grid scrolls together with its parent instead of
        // on its own.
        lowLakeRecycler.setNestedScrollingEnabled(false);
        lowLakeAdapter = new LowLakeAdapter();
        lowLakeRecycler.setAdapter(lowLakeAdapter);
        //下属湖泊的条目点击事件
        lowLakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the detail screen of the tapped child lake, passing its row bean as the
                // "rowsBean" extra.
                LakeRowsBean bean = lowLakeAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), LakeInformationActivity.class);
                intent.putExtra("rowsBean",bean);
                startActivity(intent);
            }
        });
        loadLikeStatus();
    }

    /**
     * 加载湖泊详细信息
     * @param lakeId 湖泊Id
     */
    private void loadLakeDetail(String lakeId) {
        // Posts the lake id and expects JSON with a result flag, an optional list of child lakes,
        // and the lake detail object.
        String url = ApiUrls.zhihuiServerAltUrl+"commonAction!commJsonQueryOneLakeAndroidList.action";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("lake.lakeId", "" + lakeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {}

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i(TAG, "response = " + response);
                        // The response can arrive after the fragment has left its activity;
                        // returning here avoids touching views and the context then.
                        if (getActivity() == null) {
                            return;
                        }
                        // A body of "[]" is treated as no data and leaves the views unchanged.
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            LowLakeBean bean = AppUtils.fromJsonOrNull(response, LowLakeBean.class);
                            if (bean == null) {
                                return;
                            }
                            if ("success".equals(bean.getResult())) {//操作成功
                                List<LakeRowsBean> lowLakeList = bean.getLowLakeList();
                                // Child lakes are appended to the adapter and the header label is
                                // shown; an empty or missing list hides the label with GONE, so it
                                // takes no space.
                                if(lowLakeList!=null && lowLakeList.size()>0){
                                    lowLakeLabel.setVisibility(View.VISIBLE);
                                    lowLakeAdapter.addData(lowLakeList);
                                    lowLakeAdapter.loadMoreComplete();
                                }else {
                                    lowLakeLabel.setVisibility(View.GONE);
                                }

                                LowLakeBean.LakeBean lake = bean.getLake();//湖泊详细信息
                                fillLakeInfo(lake);

                            } else {
                                String message = bean.getMessage();
                                // A non-success result passes the server's message to the shared
                                // error handler, using the application context.
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        }
                    }
                });
    }

    /**
     * 加载湖泊负责人信息
     * @param lakeHeadId 负责人Id
     */
    private void loadLakeMaster(String lakeHeadId) {
        //负责人有多个id时，取第一个
        if(lakeHeadId.contains(",")){
            // Example: "12,34" becomes "12", so only the first head is queried.
            lakeHeadId = lakeHeadId.split(",")[0];
        }
        String url = ApiUrls.zhihuiServerAltUrl+"commonAction!commonQueryLakeHeadList.action";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("lakeHead.lakeHeadId", TextUtils.isEmpty(lakeHeadId) ? "" : lakeHeadId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure blanks the head views, the same as having no head id.
                        showEmptyMaster();
                        Log.i("LakeMaster", "Exception : "+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("LakeMaster", "onResponse: "+response);
                        LakeMasterBean lakeMasterBean = AppUtils.fromJsonOrNull(response, LakeMasterBean.class);
                        // A response that cannot be parsed also blanks the head views.
                        if (lakeMasterBean == null) {
                            showEmptyMaster();
                            return;
                        }
                        List<LakeMasterBean.RowsBean> rows = lakeMasterBean.getRows();
                        // Only the first row is shown. An empty or missing row list leaves the
                        // head views untouched.
                        if(null!=rows && rows.size()!=0){
                            LakeMasterBean.RowsBean bean = rows.get(0);
                            fillMasterInfo(bean);
                        }
                    }
                });
    }

    /**
     * 显示空的负责人数据
     */
    private void showEmptyMaster() {
        // Builds a bean with every field empty, so fillMasterInfo clears all head views and hides
        // the phone icon.
        LakeMasterBean.RowsBean bean = new LakeMasterBean.RowsBean();
        bean.setLakeHeadName("");
        bean.setTelephone("");
        bean.setOffice("");
        bean.setGrade("");
        bean.setDuty("");
        //给负责人的信息视图赋值
        fillMasterInfo(bean);
    }

    /**
     * 加载当前湖泊点赞的状态：没有赞、点赞过、点赞总数量
     */
    private void loadLikeStatus() {
        // Sends the lake id with type "1". The response carries the like total and, if the current
        // user already liked this lake, that like's thumbUpId.
        String url = ApiUrls.zhihuiServerAltUrl+"thumbUpAction!eachJsonQueryIsLike.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("thumbUp.lake.lakeId", lakeId)
                .addParams("thumbUp.type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "requestLikeCount() Exception : " + e);
                        Toast.makeText(MyApp.getAppContext(), "查询点赞数失败", Toast.LENGTH_SHORT).show();
                        // The button is re-enabled even after a failure, so the user can still try
                        // to like.
                        likeButton.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "requestLikeCount() response = " + response);
                        likeButton.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                total = object.optInt("total");
                                // A zero total shows the "点赞" label instead of the number 0.
                                if (total != 0) {
                                    likeCount.setText("" + total);
                                } else {
                                    likeCount.setText("点赞");
                                }
                                thumbUpId = object.optString("thumbUpId");
                                // The button background reflects whether a like id came back:
                                // collected when present, uncollected when empty.
                                if (!TextUtils.isEmpty(thumbUpId)) {
                                    likeButton.setBackgroundResource(R.drawable.shape_ll_collected);
                                } else {
                                    likeButton.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                }
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // The same listener serves both the like button and the location text; the view id selects
        // the action.
        switch (view.getId()) {
            case R.id.ll_like:
                onLikeClicked();
                break;
            case R.id.tv_lakeLocation:
                if (!TextUtils.isEmpty(geoData)) {
                    Intent intent = new Intent(getActivity(), LookOverLakeActivity.class);
                    intent.putExtra("sdata", geoData);
                    startActivity(intent);
                } else {
                    Toast.makeText(MyApp.getAppContext(), "非常抱歉，此湖泊暂时没有地理数据，无法查看", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 点赞
     */
    private void onLikeClicked() {
        // The button is disabled first to block repeated clicks while a request is pending; each
        // branch below re-enables it, either directly or in its request callbacks.
        likeButton.setEnabled(false);
        final String userId = AppUtils.getEmployeeId();
        // With no employee id, the user is sent to log in and no like request is sent.
        if (TextUtils.isEmpty(userId)) {
            likeButton.setEnabled(true);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // The stored thumbUpId decides the direction: empty adds a like, non-empty deletes the
            // existing one.
            if (TextUtils.isEmpty(thumbUpId)) {
                addLike();//点赞
            } else {
                cancelLike();//取消点赞
            }
        }
    }

    /**
     * 请求取消点赞
     */
    private void cancelLike() {
        // Deletes the like record identified by the stored thumbUpId.
        String url = ApiUrls.zhihuiServerAltUrl+"thumbUpAction!eachJsonDelete.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("thumbUp.thumbUpId", thumbUpId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "cancelLike() Exception : " + e);
                        likeButton.setEnabled(true);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "cancelLike() response = " + response);
                        likeButton.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                likeButton.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                // Pre-decrement updates the field before it is displayed: a total
                                // of 5 shows 4. A total that reaches 0 here is shown as "0", not
                                // as the "点赞" label used on load.
                                likeCount.setText("" + (--total));
                                // Clearing the id makes the next click add a like again.
                                thumbUpId = "";
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 进行点赞（服务器会给出一个ID）
     */
    private void addLike() {
        // Inserts a like for this lake with type "1", the same parameters used by the status
        // query.
        String url = ApiUrls.zhihuiServerAltUrl+"thumbUpAction!eachJsonInsert.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("thumbUp.lake.lakeId", lakeId)
                .addParams("thumbUp.type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "like() Exception : " + e);
                        likeButton.setEnabled(true);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "like() response = " + response);
                        likeButton.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                // The new record id is stored so the next click cancels this like.
                                // If the id comes back empty, the button stays uncollected.
                                thumbUpId = object.optString("thumbUpId");
                                if (!TextUtils.isEmpty(thumbUpId)) {
                                    likeButton.setBackgroundResource(R.drawable.shape_ll_collected);
                                } else {
                                    likeButton.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                }
                                // The count is incremented on any success result, whether or not
                                // an id came back: a total of 4 becomes 5.
                                likeCount.setText("" + (++total));
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
