/*
 * Shows one river reach's details, its river head, sheriff and contact, and its downstream
 * reaches, and lets the user like, collect or follow the reach. onCreateView reads the reach id,
 * head id and sheriff fields from the fragment arguments and binds the views. It then starts the
 * reach query, whose response fills the reach fields through showMasterInfo, and the head query,
 * whose first row goes to fillMasterInfo. Like, collect and follow each keep their current state
 * in a field (thumbUpId, collected, followed); that field picks which endpoint the next tap calls,
 * and each button stays disabled until its request ends. A pull to refresh reruns the reach, head
 * and like queries.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ComplainActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.NavigationRiverActivity;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.activity.RiverHeadDiagramActivity;
import project.jw.android.riverforpublic.activity.SuggestActivity;
import project.jw.android.riverforpublic.adapter.ReachAdapter2;
import project.jw.android.riverforpublic.bean.LowReachBean;
import project.jw.android.riverforpublic.bean.MasterBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河道基本信息
 */
public class ReachBaseInfoFragment extends Fragment implements View.OnClickListener, ReachAdapter2.OnReachClickListener{
    /**
     * Holds the single ViewData for the tapped cover image; showImageViewer clears and refills it
     * on every tap.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * The list given to imageViewer as its image data in onCreateView; showMasterInfo clears it
     * and adds the one cover URL each time reach details arrive.
     */
    private ArrayList<Object> imageUrls;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The reach row from the latest successful reach query, stored in loadReachInfo just before
     * showMasterInfo displays it.
     */
    private RowsBean reach;
    private LinearLayout followLayout;
    private LinearLayout collectLayout;
    private ImageView complainImage;
    private TextView departmentText;
    private TextView officeText;
    private TextView phoneText;
    private TextView dutyText;
    private TextView reachAreaText;
    private TextView sheriffNameText;
    private TextView sheriffPhoneText;
    private TextView contactPhoneText;
    private TextView contactText;
    private TextView riverHeadNameText;
    private ImageView phoneIcon;
    private ImageView contactPhoneIcon;
    private ImageView sheriffPhoneIcon;
    private LinearLayout contactLayout;
    private LinearLayout sheriffNameLayout;
    private LinearLayout dutyLayout;
    private LinearLayout headNameLayout;
    private LinearLayout officeLayout;
    private LinearLayout departmentLayout;
    private LinearLayout reachAreaLayout;
    private View lowReachDivider;
    /**
     * Section holding the reach introduction; showMasterInfo hides it when the introduction is
     * empty.
     */
    private LinearLayout reachInfoLayout;

    /**
     * Like button; it stays disabled until loadLikeCount answers, and again during each add or
     * cancel request.
     */
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountText;
    /**
     * Id of the current user's like on this reach. It is set from the like query or from addLike
     * and cleared by cancelLike. clickLike calls addLike when it is empty and cancelLike
     * otherwise.
     */
    private String thumbUpId;
    /**
     * Like total first read from the server, then changed locally by one on each successful add or
     * cancel, so the label updates without a new query.
     */
    private int likeCount;

    /**
     * Head id from the arguments. It may hold several ids separated by commas; loadRiverHead
     * queries only the first, while the diagram screen receives the whole string.
     */
    String riverHeadId;
    private TextView reachNameText;
    private TextView gradeText;
    private TextView reachLengthText;
    private TextView reachWidthText;
    private TextView reachCodeText;
    private ImageView reachPicView;
    private TextView qualityText;
    private TextView endPointText;
    private TextView startPointText;
    private TextView belongText;
    private TextView dischargePortText;
    /**
     * Cover image file name from the reach row. It is joined to the upload path to form the URL
     * and is tested for emptiness before the full-size viewer opens.
     */
    private String image;
    private TextView normalLevelText;
    private TextView warningLevelText;
    private TextView infoText;
    private ImageView collectIcon;
    private TextView locationText;
    private View lowReachTitle;
    private RecyclerView lowReachRecycler;

    private final String logTag = "ReachBaseInfo";
    /**
     * Parsed reach query result. It stays null until a response parses, and until then the
     * suggest, complain and location taps do nothing.
     */
    private LowReachBean lowReachBean = null;
    /**
     * Scratch values set by toggleCollect and toggleFollow just before each request: the chosen
     * endpoint and the reach id to send.
     */
    String requestUrl = "";
    String reachIdParam = "";
    /**
     * Whether this reach is in the user's favorites. refreshCollectState recomputes it from the
     * app-wide favorite list, and toggleCollect reads it to pick add or remove.
     */
    boolean collected = false;
    /**
     * Whether the user follows this reach. updateFollowState sets it from the reach row or after a
     * follow request, and toggleFollow reads it to pick follow or unfollow.
     */
    boolean followed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reach_base_info, container, false);
        Bundle arguments = getArguments();
        // getArguments() is read without a null check, so the fragment must be created with an
        // arguments Bundle carrying id, and optionally headId, sheriff and sheriffPhone. reachId
        // must be set before initViews, because initViews ends with refreshCollectState and
        // loadLikeCount, which both use it.
        reachId = arguments.getString("id");
        initViews(view);

        viewDataList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // The viewer is built once with imageUrls as its data and a page indicator at bottom
        // centre; showImageViewer later supplies the start index and the view positions.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageUrls);
        loadReachInfo(reachId);
        riverHeadId = arguments.getString("headId");
        final String riverSheriffName = arguments.getString("sheriff");
        final String riverSheriffPhone = arguments.getString("sheriffPhone");
        // initMasterViews runs after the reach query has been started. showMasterInfo writes to
        // views bound there, such as contactText, so those views must be bound before the response
        // is handled.
        initMasterViews(view);
        Log.i("ReachMaster", "riverHeadId = " + riverHeadId);
        // With no head id there is nothing to query, so an all-empty head row is passed to
        // fillMasterInfo. That hides the department, office, duty and reach rows and the phone
        // icon.
        if (!TextUtils.isEmpty(riverHeadId)) {
            loadRiverHead(riverHeadId);
        } else {
            MasterBean.RowsBean masterBean = new MasterBean.RowsBean();
            masterBean.setDepartment("");
            masterBean.setRiverHeadName("");
            masterBean.setTelephone("");
            masterBean.setOffice("");
            masterBean.setGrade("");
            masterBean.setDuty("");
            masterBean.setReach("");
            fillMasterInfo(masterBean);
        }

        // Sheriff name and phone come only from the arguments and are set once here; a pull to
        // refresh does not change them. An empty name hides the whole row, while an empty phone
        // keeps the row but hides its call icon.
        if (!TextUtils.isEmpty(riverSheriffName)) {
            sheriffNameText.setText(TextUtils.isEmpty(riverSheriffName) ? "" : riverSheriffName);
        } else {
            sheriffNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(riverSheriffPhone)) {
            sheriffPhoneIcon.setVisibility(View.VISIBLE);
            sheriffPhoneText.setText(riverSheriffPhone);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it.
            sheriffPhoneIcon.setVisibility(View.INVISIBLE);
            sheriffPhoneText.setText("");
        }
        return view;
    }

    private void initViews(View view) {
        //下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_reach_base_info);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh repeats the reach and head loading steps from onCreateView and also
        // requeries likes; the sheriff fields are not reloaded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReachInfo(reachId);
                if (!TextUtils.isEmpty(riverHeadId)) {
                    loadRiverHead(riverHeadId);
                } else {
                    MasterBean.RowsBean masterBean = new MasterBean.RowsBean();
                    masterBean.setDepartment("");
                    masterBean.setRiverHeadName("");
                    masterBean.setTelephone("");
                    masterBean.setOffice("");
                    masterBean.setGrade("");
                    masterBean.setDuty("");
                    masterBean.setReach("");
                    fillMasterInfo(masterBean);
                }
                loadLikeCount();
            }
        });
        reachNameText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachName);
        gradeText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_grade);
        reachLengthText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachLeng);
        reachWidthText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachWidth);
        reachCodeText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachCode);
        reachPicView = (ImageView) view.findViewById(R.id.img_fragment_reach_base_info_reachPic);
        reachPicView.setOnClickListener(this);
        qualityText = (TextView) view.findViewById(R.id.tv_quality);
        startPointText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachStartPoint);
        endPointText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachEndPoint);
        belongText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachBelong);
        dischargePortText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_dischargePortNum);
        normalLevelText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_normalWaterLevel);
        warningLevelText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_warningWaterLevel);
        locationText = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_reachLocation);
        locationText.setOnClickListener(this);
        followLayout = (LinearLayout) view.findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(this);
        collectLayout = (LinearLayout) view.findViewById(R.id.ll_collect);
        collectLayout.setOnClickListener(this);
        collectIcon = (ImageView) view.findViewById(R.id.img_collect);
        likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
        likeLayout.setOnClickListener(this);
        likeLayout.setEnabled(false);// 在查询之前不提供点赞的响应事件
        likeIcon = (ImageView) view.findViewById(R.id.img_like);
        likeCountText = (TextView) view.findViewById(R.id.tv_like_count);
        lowReachTitle = view.findViewById(R.id.tv_lowReach);
        lowReachRecycler = (RecyclerView) view.findViewById(R.id.recycler_lowReach);
        // Downstream reaches appear in a two-column vertical grid. Nested scrolling is off so the
        // grid moves with the outer page instead of scrolling on its own.
        lowReachRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        lowReachRecycler.setNestedScrollingEnabled(false);
        infoText = (TextView) view.findViewById(R.id.webView_fragment_reach_base_info_reachInfo);
        complainImage = (ImageView) view.findViewById(R.id.img_complain);
        complainImage.setOnClickListener(this);
        view.findViewById(R.id.img_suggest).setOnClickListener(this);


        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = reachPicView.getLayoutParams();
        // The cover takes the full screen width and half that height, a 2:1 frame; for example, a
        // 1080-pixel-wide screen gives 1080 by 540.
        layoutParams.height = screenWidth / 2;
        layoutParams.width = screenWidth;
        reachPicView.setLayoutParams(layoutParams);
        reachInfoLayout = (LinearLayout) view.findViewById(R.id.ll_reachInfo);
        // Both calls need reachId, which onCreateView sets before calling initViews. The collect
        // state is computed from the cached favorite list without a request.
        refreshCollectState();
        loadLikeCount();
    }

    private void initMasterViews(View view) {
        departmentText = (TextView) view.findViewById(R.id.tv_fragment_master_department);// 单位
        officeText = (TextView) view.findViewById(R.id.tv_fragment_master_office);// 职务
        dutyText = (TextView) view.findViewById(R.id.tv_fragment_master_duty);// 职责
        reachAreaText = (TextView) view.findViewById(R.id.tv_fragment_master_area_reach);// 河长负责河段
        // The diagram link is bound together with the head views because its click handler depends
        // on riverHeadId.
        view.findViewById(R.id.tv_fragment_reach_base_info_diagram).setOnClickListener(this);

        riverHeadNameText = (TextView) view.findViewById(R.id.tv_headName);// 河长姓名
        phoneText = (TextView) view.findViewById(R.id.tv_fragment_master_phone);// 电话
        phoneIcon = (ImageView) view.findViewById(R.id.iv_fragment_master_phone);// 电话图标

        sheriffNameText = (TextView) view.findViewById(R.id.tv_fragment_master_sheriff_name);
        sheriffPhoneText = (TextView) view.findViewById(R.id.tv_fragment_master_sheriff_phone);
        sheriffPhoneIcon = (ImageView) view.findViewById(R.id.iv_fragment_master_sheriff_phone);

        contactText = (TextView) view.findViewById(R.id.tv_fragment_master_contact);
        contactPhoneText = (TextView) view.findViewById(R.id.tv_fragment_master_contact_phone);
        contactPhoneIcon = (ImageView) view.findViewById(R.id.iv_fragment_master_contact_phone);
        contactLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_master_contact);
        sheriffNameLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_master_sheriff_name);
        dutyLayout = (LinearLayout) view.findViewById(R.id.ll_master_duty);
        headNameLayout = (LinearLayout) view.findViewById(R.id.ll__headName);
        officeLayout = (LinearLayout) view.findViewById(R.id.ll_master_office);
        departmentLayout = (LinearLayout) view.findViewById(R.id.ll_master_department);
        reachAreaLayout = (LinearLayout) view.findViewById(R.id.ll_master_area_reach);
        lowReachDivider = view.findViewById(R.id.view_lowReach);
    }

    // 不保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 加载河道信息
     *
     * @param reachId
     */
    private void loadReachInfo(String reachId) {
        // refreshLayout is non-null once initViews has run; both callbacks below stop the spinner.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        Log.i("reachId", "reachId: " + reachId);
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryOneReachAndroidList.action";
        OkHttpUtils
                .post()
                .url(url)
                .tag("request")
                .addParams("reach.reachId", "" + reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Timeouts get their own message. A call cancelled by tag in onDestroy
                        // fails with the message Canceled, which is left silent so leaving the
                        // screen shows no error.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "onResponse: " + response);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        try {
                            // Parse failures are only logged; the result and null checks below
                            // decide what is shown.
                            lowReachBean = new Gson().fromJson(response, LowReachBean.class);
                        } catch (Exception exception) {
                            Log.i(logTag, "Exception : " + exception.getMessage());
                        }
                        if (lowReachBean != null && "success".equals(lowReachBean.getResult())) {
                            List<RowsBean> lowReachList = lowReachBean.getLowReachList();
                            // An absent or empty downstream list hides its title, divider and grid
                            // together. Otherwise a new ReachAdapter2 is built on each response
                            // with this fragment as its click listener, which leads to
                            // onReachClick.
                            if (lowReachList == null || lowReachList.size() == 0) {
                                lowReachTitle.setVisibility(View.GONE);
                                lowReachDivider.setVisibility(View.GONE);
                                lowReachRecycler.setVisibility(View.GONE);
                            } else {
                                lowReachTitle.setVisibility(View.VISIBLE);
                                lowReachDivider.setVisibility(View.VISIBLE);
                                lowReachRecycler.setVisibility(View.VISIBLE);
                                ReachAdapter2 reachAdapter = new ReachAdapter2(lowReachList);
                                reachAdapter.setOnReachClickListener(ReachBaseInfoFragment.this);
                                lowReachRecycler.setAdapter(reachAdapter);
                            }
                            // Reach details are shown only when the response carries a reach row;
                            // without one, the previous values stay on screen.
                            reach = lowReachBean.getReach();
                            if (reach != null) {
                                showMasterInfo(reach);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the like total and whether the current user already liked this reach, sending type
     * "0". The like button, disabled in initViews, is enabled on both error and response, so a tap
     * can only pick add or cancel after this answer or after a failure.
     */
    private void loadLikeCount() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonQueryIsLike.action")
                .addParams("thumbUp.reach.reachId", reachId)
                .addParams("thumbUp.type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "requestLikeCount() Exception : " + e);
                        Toast.makeText(MyApp.getAppContext(), "查询点赞数失败", Toast.LENGTH_SHORT).show();
                        likeLayout.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "requestLikeCount() response = " + response);
                        // The button is enabled before parsing, so a malformed body still leaves
                        // it usable.
                        likeLayout.setEnabled(true);
                        try {
                            JSONObject responseBean = new JSONObject(response);
                            String result = responseBean.optString("result");
                            if ("success".equals(result)) {
                                likeCount = responseBean.optInt("total");
                                // A total of zero shows the label 点赞 instead of the number 0.
                                if (likeCount != 0) {
                                    likeCountText.setText("" + likeCount);
                                } else {
                                    likeCountText.setText("点赞");
                                }
                                // This id is kept for cancelLike; an empty value means not liked,
                                // and the next tap adds a like.
                                thumbUpId = responseBean.optString("thumbUpId");
                                if (!TextUtils.isEmpty(thumbUpId)) {
                                    likeLayout.setBackgroundResource(R.drawable.shape_ll_collected);
                                } else {
                                    likeLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                }
                            } else {
                                // Any other result passes the server message to
                                // AppUtils.handleRequestError; a body that is not JSON is only
                                // printed.
                                String message = responseBean.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 将一个河段的信息显示到界面上面
     *
     * @param rowsBean
     */
    private void showMasterInfo(RowsBean rowsBean) {
        // The check skips the update when the fragment's view is gone, for example when the
        // response arrives after the view was destroyed.
        if (getView() != null) {
            String reachName = rowsBean.getReachName();// 河段名
            String grade = rowsBean.getGrade();// 河段类型
            String reachLeng = rowsBean.getReachLeng();// 河段长度
            String reachWidth = rowsBean.getReachWidth();// 河段宽度
            String reachCode = rowsBean.getReachCode();// 河段编码
            image = rowsBean.getImage();// 封面图
            String waterQuality = rowsBean.getWaterQuality();// 水质
            String institution = rowsBean.getInstitution();// 所有者
            String introduce = rowsBean.getIntroduce();// 河段简介
            String dischargePortNum = rowsBean.getDischargePortNum();// 排污口数目
            String startName = rowsBean.getStartName();// 起点
            String endName = rowsBean.getEndName();
            String normalWaterLevel = rowsBean.getNormalWaterLevel();
            String warningWaterLevel = rowsBean.getWarningWaterLevel();
            gradeText.setText("" + grade);// 等级
            complainImage.setVisibility(View.GONE);// 不显示投诉的图标
            // Code, width, length and water levels are written only when present, so an empty
            // value leaves the view's existing text. Widths and water levels get a 米 suffix and
            // length gets 公里; for example, "3.2" becomes 3.2公里.
            if (!TextUtils.isEmpty(reachCode)) {
                reachCodeText.setText(reachCode);
            }
            if (!TextUtils.isEmpty(reachWidth)) {
                reachWidthText.setText(reachWidth + "米");
            }
            if (!TextUtils.isEmpty(reachLeng)) {
                reachLengthText.setText(reachLeng + "公里");
            }
            reachNameText.setText(reachName);
            belongText.setText("" + institution);// 所有者
            dischargePortText.setText("" + dischargePortNum);
            startPointText.setText("" + startName);
            endPointText.setText("" + endName);
            if (!TextUtils.isEmpty(normalWaterLevel)) {
                normalLevelText.setText(normalWaterLevel + "米");
            }
            if (!TextUtils.isEmpty(warningWaterLevel)) {
                warningLevelText.setText(warningWaterLevel + "米");
            }
            if (!TextUtils.isEmpty(introduce)) {
                // The paragraph tags are removed before Html.fromHtml so the text does not gain
                // the blank lines fromHtml places around paragraphs.
                String infoStr = introduce.replace("<p>", "").replace("</p>", "");// html去掉<p></p>
                Spanned info = null;
                // API 24 added the flag form of Html.fromHtml; older devices use the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= 24) {
                    info = Html.fromHtml(infoStr, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    info = Html.fromHtml(infoStr);
                }
                infoText.setText(info);
            } else {
                reachInfoLayout.setVisibility(View.GONE);
            }
            // 联系人信息
            String contactPhone = rowsBean.getContactPhone();
            String contactsNames = rowsBean.getContactsNames();
            // An empty contact name hides the contact row. An empty contact phone keeps the row
            // but clears the number and hides its call icon, the same as for the sheriff phone.
            if (!TextUtils.isEmpty(contactsNames)) {
                contactText.setText(contactsNames);
            } else {
                contactLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contactPhone)) {
                contactPhoneText.setText(contactPhone);
                contactPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                contactPhoneText.setText("");
                contactPhoneIcon.setVisibility(View.INVISIBLE);
            }

            // The cover URL is the server base plus upload/images/reach/ plus the image file name;
            // for example, a.jpg gives …upload/images/reach/a.jpg. It also becomes the only entry
            // in imageUrls for the full-size viewer.
            String url = ApiUrls.zhihuiServerAltUrl + "upload/images/reach/" + image;
            imageUrls.clear();
            imageUrls.add(url);
            // AppUtils.buildRequest wraps the URL as a GlideUrl. The placeholder and the error
            // image are both the default reach picture, so a missing or failed cover still shows a
            // picture.
            com.bumptech.glide.load.model.GlideUrl request = AppUtils.buildRequest(url);
            com.bumptech.glide.request.RequestOptions option = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.reach)
                    .error(R.mipmap.reach).centerCrop();
            // 加载河段封面图
            if (getContext() != null) {
                com.bumptech.glide.Glide.with(getContext())
                        .load(request)
                        .apply(option)
                        .into(reachPicView);
            }
            // An empty quality hides the badge. Otherwise AppUtils.getQualityColorRes maps the
            // grade to a background color, and the text becomes the grade plus 类; for example, "3"
            // shows 3类.
            if (TextUtils.isEmpty(waterQuality)) {
                qualityText.setVisibility(View.GONE);
            } else {
                qualityText.setVisibility(View.VISIBLE);
            }
            int qualityColor = AppUtils.getQualityColorRes(waterQuality);
            if (getContext() != null) {
                qualityText.setBackgroundColor(ContextCompat.getColor(getContext(), qualityColor));// 水质等级的背景的颜色
            }
            qualityText.setText(waterQuality + "类");
            // The stored user comes from the local LitePal database. With no row, a new UserBean
            // is used; its type is empty, so the follow button is hidden.
            UserBean user = DataSupport.findFirst(UserBean.class);
            if (user == null) {
                user = new UserBean();
            }
            String publicBigType = user.getPublicBigType();// 身份类型
            // Only users whose type is "3" see the follow button. An empty isFollow leaves
            // followed at its current value.
            if (!TextUtils.isEmpty(publicBigType) && "3".equals(publicBigType)) {
                followLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(rowsBean.getIsFollow())) {
                    updateFollowState(rowsBean.getIsFollow());
                }
            } else {
                followLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_like:
                clickLike();
                break;
            case R.id.img_fragment_reach_base_info_reachPic:// 点击河段的图片
                // 查看大图
                showImageViewer(reachPicView, image);
                break;
            case R.id.ll_collect:// 点击收藏
                // Enabled again by toggleCollect on the login redirect, on error, or after any
                // response.
                collectLayout.setEnabled(false);
                toggleCollect();
                break;
            case R.id.ll_follow:// 点击关注
                // Enabled again by toggleFollow on the login redirect, on error, or after any
                // response.
                followLayout.setEnabled(false);
                toggleFollow();
                break;
            case R.id.img_suggest:// 点击建议
                // Suggest and complain need a parsed reach response; before one arrives the tap
                // does nothing. The reach row is sent as the rowsBean extra.
                if (lowReachBean != null) {
                    RowsBean suggestionReach = lowReachBean.getReach();
                    Intent suggestIntent = new Intent(getActivity(), SuggestActivity.class);
                    suggestIntent.putExtra("rowsBean", suggestionReach);
                    startActivity(suggestIntent);
                }
                break;
            case R.id.img_complain:// 点击投诉
                if (lowReachBean != null) {
                    RowsBean complainReach = lowReachBean.getReach();
                    Intent complainIntent = new Intent(getActivity(), ComplainActivity.class);
                    complainIntent.putExtra("rowsBean", complainReach);
                    startActivity(complainIntent);
                }
                break;
            case R.id.tv_fragment_reach_base_info_reachLocation:// 点击查看河段地理位置
                if (lowReachBean != null) {
                    RowsBean rowsBean = lowReachBean.getReach();
                    if (rowsBean == null) {
                        Toast.makeText(MyApp.getAppContext(), "非常抱歉，此河段暂时没有地理数据，无法查看", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent jumpToNavigationRiverIntent = new Intent(getActivity(), NavigationRiverActivity.class);
                    Log.i(logTag, "drawType = " + rowsBean.getDrawType());
                    String sdata = rowsBean.getSdata();
                    String drawGCJ = rowsBean.getDrawGCJ();
                    // The map needs at least one of sdata and drawGCJ; with neither, a toast says
                    // no geographic data exists. sdata goes under the extra sdata and drawGCJ
                    // under reachData, so the map screen receives only one of them.
                    if (TextUtils.isEmpty(sdata) && TextUtils.isEmpty(drawGCJ)) {
                        Toast.makeText(MyApp.getAppContext(), "非常抱歉，此河段暂时没有地理数据，无法查看", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // 优先使用 sdata，没有时再用 drawGCJ
                    if (!TextUtils.isEmpty(sdata)) {
                        jumpToNavigationRiverIntent.putExtra("sdata", sdata);
                    } else if (!TextUtils.isEmpty(drawGCJ)) {
                        jumpToNavigationRiverIntent.putExtra("reachData", drawGCJ);
                    }
                    // Start and end names and coordinates are passed exactly as they come from the
                    // reach row.
                    jumpToNavigationRiverIntent.putExtra("reachName", rowsBean.getReachName());
                    jumpToNavigationRiverIntent.putExtra("startName", rowsBean.getStartName());
                    jumpToNavigationRiverIntent.putExtra("startLat", rowsBean.getStartLat());
                    jumpToNavigationRiverIntent.putExtra("startLon", rowsBean.getStartLon());
                    jumpToNavigationRiverIntent.putExtra("endName", rowsBean.getEndName());
                    jumpToNavigationRiverIntent.putExtra("endLat", rowsBean.getEndLat());
                    jumpToNavigationRiverIntent.putExtra("endLon", rowsBean.getEndLon());
                    startActivity(jumpToNavigationRiverIntent);
                }
                break;
            case R.id.tv_fragment_reach_base_info_diagram:// 点击查看河道示意图
                // The diagram screen needs the head id. It receives the whole riverHeadId string,
                // together with this reach id as reachIds.
                if (TextUtils.isEmpty(riverHeadId)) {
                    Toast.makeText(MyApp.getAppContext(), "非常抱歉，数据缺失，无法查看", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent diagramIntent = new Intent(getActivity(), RiverHeadDiagramActivity.class);
                diagramIntent.putExtra("riverHeadId", riverHeadId);
                diagramIntent.putExtra("reachIds", reachId);
                startActivity(diagramIntent);
                break;
        }
    }

    /**
     * The button is disabled first so a second tap cannot start another request. A user with no
     * role is sent to login with the button enabled again; otherwise addLike or cancelLike enables
     * it when its request ends.
     */
    private void clickLike() {
        likeLayout.setEnabled(false);
        if (TextUtils.isEmpty(AppUtils.getRole())) {
            likeLayout.setEnabled(true);
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
        } else {
            if (TextUtils.isEmpty(thumbUpId)) {
                addLike();
            } else {
                cancelLike();
            }
        }
    }

    /**
     * Deletes the like named by thumbUpId. On success the count drops by one (for example, 1
     * becomes 0 and the label reverts to 点赞), and thumbUpId is cleared so the next tap adds a
     * like.
     */
    private void cancelLike() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonDelete.action")
                .addParams("thumbUp.thumbUpId", thumbUpId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "cancelLike() Exception : " + e);
                        likeLayout.setEnabled(true);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "cancelLike() response = " + response);
                        likeLayout.setEnabled(true);
                        try {
                            JSONObject responseBean = new JSONObject(response);
                            String result = responseBean.optString("result");
                            if ("success".equals(result)) {
                                likeLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                if (--likeCount != 0) {
                                    likeCountText.setText("" + likeCount);
                                } else {
                                    likeCountText.setText("点赞");
                                }
                                thumbUpId = "";
                            } else {
                                String message = responseBean.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Adds a like of type "0" for this reach. On success the new thumbUpId from the response sets
     * the background, and the shown count rises by one from likeCount; for example, 4 becomes 5.
     */
    private void addLike() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonInsert.action")
                .addParams("thumbUp.reach.reachId", reachId)
                .addParams("thumbUp.type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "like() Exception : " + e);
                        likeLayout.setEnabled(true);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "like() response = " + response);
                        likeLayout.setEnabled(true);
                        try {
                            JSONObject responseBean = new JSONObject(response);
                            String result = responseBean.optString("result");
                            if ("success".equals(result)) {
                                thumbUpId = responseBean.optString("thumbUpId");
                                if (!TextUtils.isEmpty(thumbUpId)) {
                                    likeLayout.setBackgroundResource(R.drawable.shape_ll_collected);
                                } else {
                                    likeLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                }
                                likeCountText.setText("" + ++likeCount);
                            } else {
                                String message = responseBean.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Overwritten from the "id" argument in onCreateView before initViews; this initializer runs
     * earlier, during construction.
     */
    private String reachId = "";

    // 收藏或取消收藏河段
    private void toggleCollect() {
        // Without a role the user is sent to login, and no request is made.
        if (TextUtils.isEmpty(AppUtils.getRole())) {
            collectLayout.setEnabled(true);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // The current collected flag picks the endpoint: remove when collected, add otherwise.
            // Both send the reach id as reach.ids.
            reachIdParam = reachId;
            if (collected) {// 如果当前状态为收藏状态
                requestUrl = ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonRemoveFavoriteReachs.action";
            } else {// 如果当前状态为没有收藏
                requestUrl = ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonAddFavoriteReachs.action";
            }
            OkHttpUtils
                    .post()
                    .url(requestUrl)
                    .addParams("reach.ids", reachIdParam)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof java.net.SocketTimeoutException) {
                                Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                            collectLayout.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("收藏", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // On success the flag is flipped to choose the toast. The favorite
                                // string from the response then replaces the app-wide list, and
                                // refreshCollectState recomputes collected and the background from
                                // that list, so the final state follows the server's list.
                                if ("success".equals(obj.optString("result"))) {
                                    if (collected) {// 之前是收藏的，收藏状态 表示 当前要取消收藏
                                        collected = false;
                                        Toast.makeText(MyApp.getAppContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        collected = true;
                                        Toast.makeText(MyApp.getAppContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                                    }
                                    MyApp.getInstance().setFavoriteList(obj.optString("favorite"));
                                    refreshCollectState();
                                } else {
                                    String message = obj.optString("message");
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                }
                                // Enabled again after both success and error results; the catch
                                // does the same for a body that is not JSON.
                                collectLayout.setEnabled(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                collectLayout.setEnabled(true);
                            }
                        }
                    });
        }
    }

    /**
     * Derives collected from the app-wide favorite list. With no role the list is cleared first,
     * so a logged-out user always sees the uncollected style.
     */
    private void refreshCollectState() {
        if (TextUtils.isEmpty(AppUtils.getRole())) {
            MyApp.getInstance().setFavoriteList("");
        }
        if (TextUtils.isEmpty(MyApp.getInstance().getFavoriteList())) {
            collected = false;
            collectLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
            return;
        }
        // The list is split on a comma followed by a space, and each entry is compared to reachId
        // exactly. For "5, 9, 12" and reach 9, the second entry matches and the button shows
        // collected.
        String[] isCollects = MyApp.getInstance().getFavoriteList().split(", ");
        for (String isCollect : isCollects) {
            if (isCollect.equals(reachId)) {
                collectLayout.setBackgroundResource(R.drawable.shape_ll_collected);
                collected = true;
                return;
            }
        }
        collected = false;
        collectLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
    }

    // 关注或取消关注河段
    private void toggleFollow() {
        // Same login gate and pattern as toggleCollect, but the followed flag picks follow or
        // unfollow, and the reach id is sent as waterVolunteers.reach.
        if (TextUtils.isEmpty(AppUtils.getRole())) {
            followLayout.setEnabled(true);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            reachIdParam = reachId;
            if (followed) {// 之前被关注的，当前状态是被关注的，要取消关注
                requestUrl = ApiUrls.zhihuiServerAltUrl + "waterVolunteersAction!eachJsonRemoveFollow.action";
            } else {// 当前未被关注，要添加关注
                requestUrl = ApiUrls.zhihuiServerAltUrl + "waterVolunteersAction!eachJsonFollow.action";
            }
            OkHttpUtils
                    .post()
                    .url(requestUrl)
                    .addParams("waterVolunteers.reach", reachIdParam)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof java.net.SocketTimeoutException) {
                                Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                            followLayout.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("关注", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // On success the flag is flipped and the background updated
                                // through updateFollowState. In each branch the server message is
                                // passed to AppUtils.handleRequestError.
                                if ("success".equals(obj.optString("result"))) {
                                    if (followed) {
                                        followed = false;
                                        updateFollowState("false");
                                        String message = obj.optString("message");
                                        AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    } else {
                                        followed = true;
                                        updateFollowState("true");
                                        String message = obj.optString("message");
                                        AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    }

                                } else {
                                    String message = obj.optString("message");
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                }
                                followLayout.setEnabled(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                followLayout.setEnabled(true);
                            }
                        }
                    });
        }
    }

    /**
     * Only the exact string "true" counts as followed; any other value, including "false", sets
     * the unfollowed flag and background.
     */
    private void updateFollowState(String isFollow) {
        if ("true".equals(isFollow)) {
            followLayout.setBackgroundResource(R.drawable.shape_ll_collected);
            followed = true;
        } else {
            followed = false;
            followLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
        }
    }

    /**
     * Adds or removes the reach row in the local LitePal database, matching stored rows by
     * reachid, and switches collectIcon between its collected and uncollected images.
     */
    private void toggleLocalCollect() {
        if (lowReachBean != null) {
            final RowsBean rowsBean = lowReachBean.getReach();
            if (DataSupport.isExist(RowsBean.class, "reachid=" + rowsBean.getReachId())) {// 如果查询到之前收藏过此河段
                rowsBean.delete();
                DataSupport.deleteAll(RowsBean.class, "reachid=" + rowsBean.getReachId());
                collectIcon.setImageResource(R.drawable.uncollected);
            } else {// 如果查询到之前没有收藏过此河段，则收藏此河段
                rowsBean.save();
                collectIcon.setImageResource(R.drawable.collected);
            }
        }
    }

    // 查看河道相关的大图
    private void showImageViewer(View view, String url) {
        // Opens the full-size viewer for the cover. url is the image file name and is tested only
        // for emptiness; the viewer shows the URL already placed in imageUrls.
        viewDataList.clear();
        if (!TextUtils.isEmpty(url) && getActivity() != null) {
            int[] location = new int[2];
            // The tapped view's on-screen position and measured size go into the single ViewData
            // passed to the viewer, which starts at index 0 because there is only one image.
            view.getLocationOnScreen(location);// 获取点击图片的坐标，传入等下将要开启的全屏图
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.height = view.getMeasuredHeight();
            viewData.width = view.getMeasuredWidth();
            viewDataList.add(viewData);
            imageViewer
                    .beginIndex(0)
                    .viewData(viewDataList)
                    .show(getActivity());
        }
    }

    /**
     * 加载河长信息
     *
     * @param riverHeadId
     */
    private void loadRiverHead(final String riverHeadId) {
        Log.i("ReachMaster", "riverHeadId = " + riverHeadId);
        // A comma-separated id list is cut to its first id; for example, "12,34" queries 12.
        String headId = riverHeadId;
        if (riverHeadId.contains(",")) {
            headId = headId.split(",")[0];
        }
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryRiverHeadList.action";
        OkHttpUtils
                .post()
                .url(url)
                .tag("requestReachMaster")
                .addParams("riverHead.riverHeadId", headId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("ReachMaster", "Exception: " + e.getMessage());
                        if (e instanceof java.net.SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ReachMaster", "onResponse: " + response);
                        MasterBean masterBean = null;
                        try {
                            masterBean = new Gson().fromJson(response, MasterBean.class);
                        } catch (Exception exception) {
                            Log.i("ReachMaster", "Exception : " + exception.getMessage());
                        }
                        // A body that fails to parse ends here with no message. On success only
                        // the first row is shown, and an empty list changes nothing.
                        if (masterBean == null) {
                            return;
                        }
                        if ("success".equals(masterBean.getResult())) {
                            List<MasterBean.RowsBean> rows = masterBean.getRows();
                            if (rows != null && rows.size() != 0) {
                                fillMasterInfo(rows.get(0));
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), masterBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 将河长信息填充到相应的控件上面
     *
     * @param rowsBean
     */
    private void fillMasterInfo(MasterBean.RowsBean rowsBean) {
        // Each empty field hides its row, except the head name: when it is empty, its row and text
        // stay as they were.
        String riverDepartment = rowsBean.getDepartment();// 单位
        String riverHeadTelephone = rowsBean.getTelephone();// 电话
        String riverOffice = rowsBean.getOffice();// 职务
        String riverDuty = rowsBean.getDuty();// 职责
        String riverHeadReachName = rowsBean.getReachName();// 河长负责的河段
        String riverHeadName = rowsBean.getRiverHeadName();// 河长姓名
        if (!TextUtils.isEmpty(riverHeadName)) {
            riverHeadNameText.setText(TextUtils.isEmpty(riverHeadName) ? "" : riverHeadName);
        }
        if (!TextUtils.isEmpty(riverDepartment)) {
            departmentText.setText(TextUtils.isEmpty(riverDepartment) ? "" : riverDepartment);
        } else {
            departmentLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(riverOffice)) {
            officeText.setText(TextUtils.isEmpty(riverOffice) ? "" : riverOffice);
        } else {
            officeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(riverDuty)) {
            dutyText.setText(TextUtils.isEmpty(riverDuty) ? "" : riverDuty);
        } else {
            dutyLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(riverHeadReachName)) {
            reachAreaText.setText(TextUtils.isEmpty(riverHeadReachName) ? "" : riverHeadReachName);
        } else {
            reachAreaLayout.setVisibility(View.GONE);
        }
        try {
            // The phone and its icon are shown only when isNumeric accepts the number. For
            // example, "0571-8888" fails at the hyphen, so the number is cleared and the icon
            // hidden. The catch gives the same result for any exception.
            if (!TextUtils.isEmpty(riverHeadTelephone) && isNumeric(riverHeadTelephone)) {
                phoneIcon.setVisibility(View.VISIBLE);
                phoneText.setText(riverHeadTelephone);
            } else {
                phoneIcon.setVisibility(View.INVISIBLE);
                phoneText.setText("");
            }
        } catch (Exception exception) {
            phoneIcon.setVisibility(View.INVISIBLE);
            phoneText.setText("");
        }
    }

    /**
     * Accepts an optional leading + or - followed by digits only. Because the digit part may be
     * empty, "" and "+" also match; "13800000000" matches as well.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    // 跳转到河道基本信息
    @Override
    public void onReachClick(View view, RowsBean rowsBean) {
        // Opens the details screen for a tapped downstream reach, passing its row as rowsBean.
        Intent toIntent = new Intent(getActivity(), ReachInformationActivity.class);
        toIntent.putExtra("rowsBean", rowsBean);
        startActivity(toIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the reach and head queries by their tags; their error callbacks see Canceled and
        // skip the failure toast.
        OkHttpUtils.getInstance().cancelTag("requestReachMaster");
        OkHttpUtils.getInstance().cancelTag("request");
    }

}
