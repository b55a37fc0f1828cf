/*
 * Shows one lake or reservoir's details in a host screen. onCreateView reads the lakeId and
 * lakeHeadId arguments, binds the views and starts three independent POST requests whose callbacks
 * fill the page. loadLakeInfo fills the picture, code, owner, grade, HTML introduction and a
 * two-column grid of lower-level lakes. loadLakeMaster fills the person in charge, with
 * showEmptyMaster as the blank fallback, and requestLikeCount fills the like counter. thumbUpId
 * and likeCount hold the like state: toggleLike sends addLike when thumbUpId is empty and
 * cancelLike otherwise, and each success updates both so the next click picks the other request.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.LookOverLakeActivity;
import project.jw.android.riverforpublic.activity.ReservoirInformationActivity;
import project.jw.android.riverforpublic.adapter.LowLakeAdapter;
import project.jw.android.riverforpublic.bean.LakeMasterBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.bean.LowLakeBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 水库基本信息
 */
public class ReservoirBaseInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag for the like-related logs; the lake info and master callbacks log under their own tags.
     */
    private final String logTag = "ReservoirBaseInfo";
    private ImageView      lakePic;
    private TextView       lakeCodeView;
    private TextView       lakeBelongView;
    private TextView       lakeInfoView;
    private TextView       gradeView;
    private TextView       typeView;
    private TextView       lowLakeTitleView;
    private RecyclerView   lowLakeRecycler;
    private LowLakeAdapter lowLakeAdapter;
    private TextView       lakeMasterNameView;
    private TextView       lakeMasterPhoneView;
    private TextView       lakeMasterOfficeView;
    /**
     * Starts disabled in initViews and is enabled by the like count callback, so a click cannot
     * come before thumbUpId is known; it is disabled again while an add or cancel is pending.
     */
    private LinearLayout   likeLayout;
    private ImageView      likeIcon;
    private TextView       likeCountView;
    /**
     * Server id of the current user's like on this lake, where empty or null means not liked.
     * requestLikeCount and addLike set it, cancelLike clears it, and toggleLike reads it to choose
     * the request.
     */
    private String         thumbUpId;
    /**
     * Starts from the server's "total" and then moves by one locally on each successful add or
     * cancel.
     */
    private int            likeCount;
    private TextView       locationView;
    /**
     * Visible only when the master's phone passes isNumeric.
     */
    private ImageView      phoneIcon;
    /**
     * Label before the grade, switched to the reservoir wording by bindLakeBean.
     */
    private TextView       gradeLabelView;
    /**
     * 地理数据 , 可根据 sdata 获取地图
     */
    private String sdata;
    /**
     * 水库 id
     */
    private String lakeId;

    /**
     * lakeId must be stored before initViews, because initViews calls requestLikeCount, which
     * posts lakeId. All views are found before any request starts, so the callbacks always have
     * targets.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reservoir_base_info, container, false);
        Bundle arguments = getArguments();
        lakeId = arguments.getString("lakeId");

        // May be empty or a comma-separated list; loadLakeMaster keeps only the first id.
        String lakeHeadId = arguments.getString("lakeHeadId");
        initViews(view);
        initLakeMasterViews(view);
        loadLakeInfo(lakeId);
        // With no id no request is sent, and the master fields are blanked at once.
        if (!TextUtils.isEmpty(lakeHeadId)) {
            loadLakeMaster(lakeHeadId);
        } else {
            // 没有水库主任 , 显示空数据
            showEmptyMaster();
        }
        return view;
    }

    /**
     * Null or empty name and office become "". The phone and its icon show only when the phone is
     * non-empty and numeric. Any exception from that check falls back to a hidden phone.
     */
    private void bindLakeMaster(LakeMasterBean.RowsBean rowsBean) {

        String master = rowsBean.getLakeHeadName();
        String phone = rowsBean.getTelephone();
        String office = rowsBean.getOffice();
        lakeMasterNameView.setText(TextUtils.isEmpty(master) ? "" : master);
        lakeMasterOfficeView.setText(TextUtils.isEmpty(office) ? "" : office);
        try {
            if (TextUtils.isEmpty(phone) || !isNumeric(phone)) {
                // 电话为空或不是数字 , 不显示电话
                lakeMasterPhoneView.setText("");
                phoneIcon.setVisibility(View.INVISIBLE);
            } else {
                lakeMasterPhoneView.setText(phone);
                phoneIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            lakeMasterPhoneView.setText("");
            phoneIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumeric(String str){
        // Accepts an optional + or - followed by any number of digits: "13812345678" and "+86"
        // match, while "0571-88" and "12 34" do not. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    private void initLakeMasterViews(View view) {
        lakeMasterNameView = (TextView) view.findViewById(R.id.tv_lakeMaster);
        lakeMasterPhoneView = (TextView) view.findViewById(R.id.tv_lakeMaster_phone);
        phoneIcon = (ImageView) view.findViewById(R.id.iv_lakeMaster_phone);
        lakeMasterOfficeView = (TextView) view.findViewById(R.id.tv_lakeMaster_office);
    }

    /**
     * Copies one lake record into the page and keeps sdata for the location click.
     */
    private void bindLakeBean(LowLakeBean.LakeBean lake) {
        sdata = lake.getSdata();
        // The record's image file name is appended to the upload path, and the lake mipmap shows
        // while loading and when the load fails.
        String image = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/" + lake.getImage();

        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.lake).error(R.mipmap.lake);
        com.bumptech.glide.Glide.with(this).load(image).apply(imageOptions).into(lakePic);

        String type = lake.getLakeOrRovirType();
        String code = lake.getLakeCode();
        String belong = lake.getInstitution();
        String info = lake.getIntroduce();
        String grade = lake.getGrade();

        // 区分是否为水库
        if (!TextUtils.isEmpty(type) && "水库".equals(type)) {
            // Labels are replaced only when the type is exactly 水库; other types keep the labels
            // defined in the layout.
            typeView.setText("水库编码:");
            gradeLabelView.setText("水库级别:");
        }
        lakeCodeView.setText(code);
        lakeBelongView.setText(belong);
        gradeView.setText(grade);

        /**
         * 根据系统版本选择解析方法
         */
        if (!TextUtils.isEmpty(info)) {
            // 带有 p 标签 , 需要解析
            String replace = info.replace("<p>", "").replace("</p>", "");
            // The <p> tags are removed before parsing so fromHtml adds no paragraph breaks around
            // them. An empty introduction leaves the text view unchanged.
            Spanned spanned;
            // The overload with flags exists from API 24; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(replace, Html.FROM_HTML_MODE_LEGACY);
            } else {// 及以下
                spanned = Html.fromHtml(replace);
            }
            lakeInfoView.setText(spanned);
        }
    }

    private void initViews(View view) {
        lakePic = (ImageView) view.findViewById(R.id.img_fragment_lake_base_info_lakePic);
        // 图片宽度为屏幕宽度 , 高度为屏幕高度的 1/3
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = lakePic.getLayoutParams();
        // Width is the full screen and height a third of it, e.g. a 1080x1920 screen gives a
        // 1080x640 picture.
        layoutParams.height = height / 3;
        layoutParams.width = width;
        lakePic.setLayoutParams(layoutParams);

        typeView = (TextView) view.findViewById(R.id.tv_type);
        gradeLabelView = (TextView) view.findViewById(R.id.tv_grade);
        lakeCodeView = (TextView) view.findViewById(R.id.tv_fragment_lake_base_info_lakeCode);
        lakeBelongView =
                (TextView) view.findViewById(R.id.tv_fragment_lake_base_info_lakeBelong);
        lakeInfoView = (TextView) view.findViewById(R.id.webView_fragment_lake_base_info_lakeInfo);
        gradeView = (TextView) view.findViewById(R.id.tv_fragment_reach_base_info_grade);

        locationView = (TextView) view.findViewById(R.id.tv_lakeLocation);
        locationView.setOnClickListener(this);

        likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
        likeLayout.setOnClickListener(this);
        // Kept disabled until requestLikeCount answers.
        likeLayout.setEnabled(false);
        likeIcon = (ImageView) view.findViewById(R.id.img_like);
        likeCountView = (TextView) view.findViewById(R.id.tv_like_count);

        lowLakeTitleView = (TextView) view.findViewById(R.id.tv_lowLake);

        // 设置低等级水库的水库列表 , recyclerView
        lowLakeRecycler = (RecyclerView) view.findViewById(R.id.rv_lowLake);
        // Two columns laid out vertically; nested scrolling is off so the grid does not take
        // scroll events as a nested child.
        lowLakeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        lowLakeRecycler.setNestedScrollingEnabled(false);
        lowLakeAdapter = new LowLakeAdapter();
        lowLakeRecycler.setAdapter(lowLakeAdapter);

        lowLakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row is passed whole as an extra, which requires LakeRowsBean to be
                // Serializable or Parcelable.
                LakeRowsBean rowsBean = lowLakeAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), ReservoirInformationActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        // The like query starts here, so it runs as soon as the views exist and uses the lakeId
        // set just before.
        requestLikeCount();
    }

    /**
     * 请求水库信息
     *
     * @param lakeId
     */
    private void loadLakeInfo(String lakeId) {
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryOneLakeAndroidList" +
                ".action";
        OkHttpUtils.post().url(url).addParams("lake.lakeId", lakeId + "").build()
                .execute(new StringCallback() {
                    /**
                     * 处理水库信息接口返回的数据 , 包括水库信息和下属水库列表
                     */
                    @Override
                    public void onResponse(Object response, int id) {
                        String json = (String) response;
                        Log.i("LakeBaseInfo", "response = " + json);
                        // An empty body or "[]" counts as no data and is dropped without a
                        // message.
                        if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
                            Gson gson = new Gson();
                            LowLakeBean lowLakeBean = gson.fromJson(json, LowLakeBean.class);
                            // Only a "success" result is bound; otherwise the server message goes
                            // to AppUtils.handleRequestError.
                            if ("success".equals(lowLakeBean.getResult())) {

                                List<LakeRowsBean> lowLakeList = lowLakeBean.getLowLakeList();
                                // With no lower-level lakes the grid stays empty and its title is
                                // hidden.
                                if (lowLakeList != null && lowLakeList.size() > 0) {
                                    // 显示低等级水库的标题
                                    lowLakeTitleView.setVisibility(View.VISIBLE);
                                    // addData appends to the adapter, and the adapter is created
                                    // anew in each initViews call, so one response fills it once.
                                    lowLakeAdapter.addData(lowLakeList);
                                    lowLakeAdapter.loadMoreComplete();
                                } else {
                                    lowLakeTitleView.setVisibility(View.GONE);
                                }

                                LowLakeBean.LakeBean lake = lowLakeBean.getLake();
                                bindLakeBean(lake);
                            } else {
                                String msg = lowLakeBean.getMessage();
                                AppUtils.handleRequestError(MyApp.getAppContext(), msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure a toast is shown and the page keeps its layout
                        // defaults.
                        Log.i("LakeBaseInfo", "Exception : " + e);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 请求水库负责人信息
     *
     * @param lakeMasterId
     */
    private void loadLakeMaster(String lakeMasterId) {
        // id 可能包含以逗号分隔的多个值 , 取第一个
        if (lakeMasterId.contains(",")) {
            // Keeps the first id, e.g. "12,34" becomes "12".
            String[] split = lakeMasterId.split(",");
            lakeMasterId = split[0];
        }
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryLakeHeadList.action";
        // A null or empty id is sent as "".
        OkHttpUtils.post().url(url).addParams("lakeHead.lakeHeadId", TextUtils.isEmpty(lakeMasterId) ? "" : lakeMasterId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                String json = (String) response;
                Log.i("LakeMaster", "onResponse: " + json);
                Gson gson = new Gson();
                LakeMasterBean lakeMasterBean = gson.fromJson(json, LakeMasterBean.class);
                // Gson returns null for an empty body, so that case stops without touching the
                // views.
                if (lakeMasterBean == null) {
                    return;
                }
                List<LakeMasterBean.RowsBean> rows = lakeMasterBean.getRows();
                // 没有负责人数据时不处理
                if (rows == null || rows.size() == 0) {
                    return;
                }
                // Only the first row is shown when several come back.
                LakeMasterBean.RowsBean rowsBean = rows.get(0);
                // 绑定负责人
                bindLakeMaster(rowsBean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // 请求失败时显示空数据
                showEmptyMaster();
                // Unlike the empty-rows case above, a failed request blanks the master fields
                // first.
                Log.i("LakeMaster", "Exception : " + e);
            }
        });
    }

    /**
     * Binds a row with every field blank, which also hides the phone icon because the phone is
     * empty.
     */
    private void showEmptyMaster() {

        LakeMasterBean.RowsBean rowsBean = new LakeMasterBean.RowsBean();
        rowsBean.setLakeHeadName("");
        rowsBean.setTelephone("");
        rowsBean.setOffice("");
        rowsBean.setGrade("");
        rowsBean.setDuty("");
        bindLakeMaster(rowsBean);
    }

    /**
     * 请求 水库的点赞数量
     */
    private void requestLikeCount() {
        // Type "1" matches the one sent by addLike. The reply carries both the total and the
        // current user's thumbUpId.
        String url = ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonQueryIsLike.action";
        OkHttpUtils.post().url(url).addParams("thumbUp.lake.lakeId", lakeId).addParams
                ("thumbUp.type", "1").build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                // 启用点赞
                String json = (String) response;
                Log.i(logTag, "requestLikeCount() response = " + json);
                // The button is enabled before parsing, so it stays usable even if the JSON cannot
                // be read.
                likeLayout.setEnabled(true);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        likeCount = jsonObject.optInt("total");
                        // Zero shows the "点赞" label instead of the digit 0.
                        if (likeCount != 0) {
                            likeCountView.setText(likeCount + "");
                        } else {
                            likeCountView.setText("点赞");
                        }
                        // 返回 string 类型的 id
                        thumbUpId = jsonObject.optString("thumbUpId");
                        // thumbUpId 不为空 , 则说明已点赞
                        if (!TextUtils.isEmpty(thumbUpId)) {
                            // The background marks the state: collected when liked, uncollect when
                            // not.
                            likeLayout.setBackgroundResource(R.drawable.shape_ll_collected);
                        } else {
                            likeLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        AppUtils.handleRequestError(MyApp.getAppContext(), message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // 启用点赞
                Log.i(logTag, "requestLikeCount() Exception : " + e);
                Toast.makeText(MyApp.getAppContext(), "查询点赞数失败", Toast.LENGTH_SHORT).show();
                likeLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the two listeners set in initViews: the like button and the location text.
        switch (v.getId()) {
            case R.id.ll_like:
                toggleLike();
                break;
            case R.id.tv_lakeLocation:
                // 如果 sdata 为空则提示
                if (TextUtils.isEmpty(sdata)) {
                    // Without sdata there is no map to open, so only a toast is shown.
                    Toast.makeText(getContext(), "非常抱歉，此水库暂时没有地理数据，无法查看", Toast.LENGTH_SHORT).show();
                } else {
                    // 查看水库地图
                    Intent intent = new Intent(getActivity(), LookOverLakeActivity.class);
                    intent.putExtra("sdata", sdata);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 点赞功能
     */
    private void toggleLike() {
        // 首先禁用点赞 , 避免点赞请求未返回时再次点赞
        likeLayout.setEnabled(false);
        // An empty role is taken as not logged in; the button is enabled again because no request
        // is sent.
        String role = AppUtils.getRole();
        if (TextUtils.isEmpty(role)) {
            // 未登录 , 跳转登录
            likeLayout.setEnabled(true);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // thumbUpId decides the direction: empty adds a like, non-empty deletes the one it
            // names.
            if (TextUtils.isEmpty(thumbUpId)) {
                // 已登陆 , 且未点赞
                addLike();
            } else {
                // 已登陆 , 且已点赞
                cancelLike();
            }
        }
    }

    /**
     * 取消点赞 , 使用删除点赞接口
     */
    private void cancelLike() {
        // Deletes by the stored thumbUpId, not by lakeId.
        String url = ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonDelete.action";
        OkHttpUtils.post().url(url).addParams("thumbUp.thumbUpId", thumbUpId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        String json = (String) response;
                        Log.i(logTag, "cancelLike() response = " + json);
                        // Enabled before parsing, so the button is usable again whatever the
                        // reply.
                        likeLayout.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                likeLayout.setBackgroundResource(R.drawable
                                        .shape_ll_uncollect);
                                // The count is adjusted locally without asking the server again,
                                // e.g. 5 becomes 4. Zero shows the "点赞" label, as after the
                                // count query.
                                if (--likeCount != 0) {
                                    likeCountView.setText(likeCount + "");
                                } else {
                                    likeCountView.setText("点赞");
                                }
                                // Cleared so the next click goes to addLike.
                                thumbUpId = "";
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "cancelLike() Exception : " + e);
                        likeLayout.setEnabled(true);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Inserts a like for lakeId with the same type as the count query. A success reply gives the
     * new thumbUpId, which later lets cancelLike delete this like.
     */
    private void addLike() {
        String url = ApiUrls.zhihuiServerAltUrl + "thumbUpAction!eachJsonInsert.action";
        OkHttpUtils.post().url(url).addParams("thumbUp.lake.lakeId", lakeId).addParams("thumbUp.type", "1").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {

                        String json = (String) response;
                        Log.i(logTag, "like() response = " + json);
                        likeLayout.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                // 返回 string 类型的 id
                                thumbUpId = jsonObject.optString("thumbUpId");
                                // thumbUpId 不为空 , 则说明已点赞
                                if (!TextUtils.isEmpty(thumbUpId)) {
                                    likeLayout.setBackgroundResource(R.drawable.shape_ll_collected);
                                } else {
                                    likeLayout.setBackgroundResource(R.drawable.shape_ll_uncollect);
                                }
                                // Incremented locally, e.g. 0 becomes 1 and replaces the "点赞"
                                // label.
                                likeCountView.setText(++likeCount + "");
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "like() Exception : " + e);
                        // On failure the like state is left as it was and the button is enabled,
                        // so the user can retry.
                        likeLayout.setEnabled(true);
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
