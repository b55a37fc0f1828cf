/*
 * Renders the home page as exactly three fixed sections: news, rivers, lakes and water quality,
 * and complaints. Each section's view type equals its position, and each hosts a nested
 * RecyclerView whose adapter is rebuilt on every bind from lists supplied through the constructor
 * and setters. All section header and link clicks funnel into this adapter's single onClick. Some
 * open activities directly; others post MessageEvent strings on EventBus's default bus for a
 * subscriber elsewhere to act on. The context field is captured in onCreateViewHolder and reused
 * by the bind, click and banner code, so these rely on a holder having been created first.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LakeInformationActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NewsActivity;
import project.jw.android.riverforpublic.activity.ReachQualityIntroductionActivity;
import project.jw.android.riverforpublic.activity.ReservoirInformationActivity;
import project.jw.android.riverforpublic.activity.master.CheckQuestionLocationActivity;
import project.jw.android.riverforpublic.activity.redeem.PointsMallActivity;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.MyBanner;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.customview.RoundAngleImageView;
import project.jw.android.riverforpublic.fragment.HomePageFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.AppUtils;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, OnBannerListener {
    /**
     * Taken from the parent in onCreateViewHolder. It is then used for intents, toasts, Glide
     * loads and preferences.
     */
    private Context context;
    /**
     * Each list starts empty so bind code has a non-null list before a setter runs. The
     * constructor and setters replace these references outright.
     */
    private List<NewsBean.RowsBean> newsList = new ArrayList<>();
    private List<LakeRowsBean> lakeList = new ArrayList<>();
    private List<RowsBean> riverList = new ArrayList<>();
    private List<project.jw.android.riverforpublic.bean.ComplainBean.RowsBean> complainList = new ArrayList<>();
    /**
     * Only handed on to NewsAdapter3 when the news section binds.
     */
    private Fragment fragment;

    /**
     * Keeps the caller's list object rather than a copy, so later changes to it appear the next
     * time section 0 is bound.
     */
    public HomePageAdapter(List<NewsBean.RowsBean> newsList, HomePageFragment homePageFragment) {
        this.newsList = newsList;
        this.fragment = homePageFragment;
    }

    /**
     * Replaces the reference without notifying, so the river grid shows the new rows only after
     * the caller triggers a rebind of position 1.
     */
    public void setReachRows(List<RowsBean> rivers) {
        this.riverList = rivers;
    }

    /**
     * Takes effect at the next bind of position 2, where a fresh HomePageComplainNewAdapter is
     * built from this list.
     */
    public void setComplainRows(List<project.jw.android.riverforpublic.bean.ComplainBean.RowsBean> complains) {
        this.complainList = complains;
    }

    /**
     * Read both in bindRiverHolder and in onClick's lake cases, so both see whatever list was set
     * last.
     */
    public void setLakeRows(List<LakeRowsBean> lakes) {
        this.lakeList = lakes;
    }

    /**
     * Returning the position gives each of the three rows its own type, so onCreateViewHolder can
     * map 0, 1 and 2 straight to the news, river and complaint layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Always three sections, even when a list is empty. An empty list just leaves that
        // section's nested list blank.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for later use by the bind and click code, which has no parent view to ask.
        context = parent.getContext();
        // Stays null only for a type other than 0 to 2, which the type-equals-position scheme
        // never produces with a count of three.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.recycler_homepage_recommend, parent, false);
            holder = new RecommendViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.recycler_homepage_river_title, parent, false);
            holder = new RiverViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.recycler_homepage_complain_title, parent, false);
            holder = new ComplainViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {//资讯
            // The nested list gets a new layout manager and adapter on every bind, so a rebind
            // after newsList is replaced shows the new items.
            RecyclerView recyclerView = ((RecommendViewHolder) holder).recommendRecycler;
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // Turning off nested scrolling lets the outer home list own the scroll gesture while
            // the inner list lays out at full height.
            recyclerView.setNestedScrollingEnabled(false);
            NewsAdapter3 newsAdapter3 = new NewsAdapter3(newsList, fragment);
            recyclerView.setAdapter(newsAdapter3);
            ((RecommendViewHolder) holder).moreNewsText.setOnClickListener(this);
            ((RecommendViewHolder) holder).moreNewsImage.setOnClickListener(this);
        } else if (holder instanceof RiverViewHolder) {//河湖水系
            bindRiverHolder((RiverViewHolder) holder);
        } else if (holder instanceof ComplainViewHolder) {//投诉
            bindComplainHolder((ComplainViewHolder) holder);
        }
    }

    /**
     * Builds the complaint list and wires two kinds of click. Tapping a row opens the complaint
     * detail with the bean under the "complain" extra. Tapping the row's child view resolves a map
     * position and opens the location screen.
     */
    private void bindComplainHolder(ComplainViewHolder demoViewHolder) {
        RecyclerView recyclerView = demoViewHolder.complainRecycler;
        // Disabling nested scrolling lets the outer home list scroll smoothly past the inner list.
        recyclerView.setNestedScrollingEnabled(false);//禁用嵌套滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        final HomePageComplainNewAdapter complainAdapter = new HomePageComplainNewAdapter(complainList);
        recyclerView.setAdapter(complainAdapter);
        // Reads the bean from the adapter by the clicked index, so it matches what the row
        // displays.
        complainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ComplainBean.RowsBean rowsBean = complainAdapter.getItem(i);
                Intent intent = new Intent(context, MyHandledComplainDetailActivity.class);
                intent.putExtra("complain", rowsBean);
                context.startActivity(intent);
            }
        });
        //跳转地图界面查看投诉位置
        complainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Collects both coordinate pairs, the GCJ pair and the raw pair, before deciding
                // which one to use.
                ComplainBean.RowsBean rowsBean = complainAdapter.getItem(i);
                String address = rowsBean.getIssueAddress();
                String geoLatGCJ = rowsBean.getGeoLatGCJ();
                String geoLonGCJ = rowsBean.getGeoLonGCJ();
                String geoLon = rowsBean.getGeoLon();
                String geoLat = rowsBean.getGeoLat();

                // The GCJ pair is preferred. If either of its halves is empty, the raw pair is
                // converted instead. If the raw pair is also incomplete, a toast is shown and
                // nothing opens. For example, empty GCJ fields with geoLon "120.1" and geoLat
                // "30.2" go through wgs84ToGcj02, and the result replaces the GCJ strings.
                if (TextUtils.isEmpty(geoLatGCJ) || TextUtils.isEmpty(geoLonGCJ)) {
                    if (TextUtils.isEmpty(geoLon) || TextUtils.isEmpty(geoLat)) {
                        Toast.makeText(context, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        //[0]经度 [1]纬度
                        Double[] location = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                        // Concatenating with "" turns the converted doubles back into strings, so
                        // both branches feed the same parsing and intent code below.
                        geoLonGCJ = "" + location[0];
                        geoLatGCJ = "" + location[1];
                    }
                }


                // A value below 1 on either axis is treated as having no position. For example,
                // stored "0" and "0" show the toast instead of opening the map.
                if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
                    Toast.makeText(context, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                } else {
                    // The map screen receives the GCJ values as strings, under the keys
                    // "geoLatGCJ" and "geoLonGCJ", plus the address text.
                    Intent intent = new Intent(context, CheckQuestionLocationActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("geoLatGCJ", geoLatGCJ);
                    intent.putExtra("geoLonGCJ", geoLonGCJ);
                    context.startActivity(intent);
                }
            }
        });
        // Both the text and the arrow lead to the same onClick case, which posts "complainMore".
        demoViewHolder.moreComplainText.setOnClickListener(this);
        demoViewHolder.moreComplainImage.setOnClickListener(this);
    }

    /**
     * Fills the river section: up to three lake slots, the banner, a two-column river grid, and
     * nine water-quality filters that each post their own event.
     */
    private void bindRiverHolder(RiverViewHolder holder) {

        if (lakeList != null && lakeList.size() > 0) {
            holder.lakeLayout.setVisibility(View.VISIBLE);
            List<TextView> lakeNameList = new ArrayList<>();
            lakeNameList.add(holder.lakeName1);
            lakeNameList.add(holder.lakeName2);
            lakeNameList.add(holder.lakeName3);
            List<ImageView> lakeImageList = new ArrayList<>();
            lakeImageList.add(holder.lakeImage1);
            lakeImageList.add(holder.lakeImage2);
            lakeImageList.add(holder.lakeImage3);
            //集合数量不足3个时，隐藏多余的控件
            if (lakeList.size() < 3) {
                for (int i = lakeList.size(); i < 3; i++) {
                    lakeNameList.get(i).setVisibility(View.INVISIBLE);
                    lakeImageList.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // Each lake image URL is the server base, plus "upload/images/lake/", plus the bean's
            // image name.
            String url = ApiUrls.zhihuiServerAltUrl + "upload/images/lake/";
            // Skipping both disk and memory caches makes every bind fetch the image again. The
            // lake mipmap shows while loading and when the load fails.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.lake).skipMemoryCache(true).error(R.mipmap.lake);
            // Math.min caps the loop at three, so lakes past the third are never shown. Setting
            // VISIBLE here undoes hiding left over from an earlier bind of this holder with fewer
            // lakes.
            for (int i = 0; i < Math.min(lakeList.size(), lakeNameList.size()); i++) {
                TextView textView = lakeNameList.get(i);
                textView.setVisibility(View.VISIBLE);
                textView.setText(lakeList.get(i).getLakeName());
                ImageView imageView = lakeImageList.get(i);
                imageView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(url + lakeList.get(i).getImage()).apply(imageOptions).into(imageView);
                // The click lands in onClick's img_lake_N case, which reads lakeList by that
                // slot's index.
                imageView.setOnClickListener(this);
            }
        } else {
            // A null or empty list collapses the whole lake strip.
            holder.lakeLayout.setVisibility(View.GONE);
        }

        //轮播图
        initBanner(holder.banner);
        // initBanner runs on every bind, so the banner restarts with its single image each time
        // this section rebinds.
        holder.moreRiverText.setOnClickListener(this);
        holder.moreRiverImage.setOnClickListener(this);
        holder.describeText.setOnClickListener(this);
        holder.qualityMoreImage.setOnClickListener(this);
        holder.qualityLayout.setOnClickListener(this);
        //2列的网格列表
        RecyclerView recyclerView = holder.riverRecycler;
        recyclerView.setNestedScrollingEnabled(false);//禁用嵌套滑动
        // Lays the rivers out two per row in a vertical grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RiverNewAdapter riverAdapter = new RiverNewAdapter(riverList);
        recyclerView.setAdapter(riverAdapter);
        // Each of these nine filters posts a different "quality_…" event string in onClick.
        holder.qualityAllLayout.setOnClickListener(this);//全部
        holder.qualityFirstLayout.setOnClickListener(this);//一
        holder.qualitySecondLayout.setOnClickListener(this);//二
        holder.qualityThirdLayout.setOnClickListener(this);//三
        holder.qualityForthLayout.setOnClickListener(this);//四
        holder.qualityFifthLayout.setOnClickListener(this);//五
        holder.qualityBadFifthLayout.setOnClickListener(this);//劣五类
        holder.qualityDryLayout.setOnClickListener(this);//干涸
        holder.qualityConstructionLayout.setOnClickListener(this);//施工
    }


    /**
     * The divider decoration is added once, when the holder is created. Rebinding therefore never
     * stacks extra decorations.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recommendRecycler;
        TextView moreNewsText;
        ImageView moreNewsImage;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            recommendRecycler = itemView.findViewById(R.id.recycler_homepage_recommend);
            recommendRecycler.addItemDecoration(new MyDecoration(itemView.getContext(), 1));
            moreNewsText = itemView.findViewById(R.id.tv_news_more);
            moreNewsImage = itemView.findViewById(R.id.img_news_more);
        }
    }

    /**
     * Looks up all river-section views once per holder, so binds only set content and listeners.
     */
    private static class RiverViewHolder extends RecyclerView.ViewHolder {
        MyBanner banner;
        RecyclerView riverRecycler;
        LinearLayout lakeLayout;
        ImageView lakeImage1;
        ImageView lakeImage2;
        ImageView lakeImage3;
        ImageView lakeQualityImage1;
        ImageView lakeQualityImage2;
        ImageView lakeQualityImage3;
        TextView moreRiverText;
        ImageView moreRiverImage;
        TextView lakeName1;
        TextView lakeName2;
        TextView lakeName3;
        LinearLayout qualityLayout;
        TextView describeText;
        ImageView qualityMoreImage;
        LinearLayout qualityAllLayout;
        LinearLayout qualityFirstLayout;
        LinearLayout qualitySecondLayout;
        LinearLayout qualityThirdLayout;
        LinearLayout qualityForthLayout;
        LinearLayout qualityFifthLayout;
        LinearLayout qualityBadFifthLayout;
        LinearLayout qualityDryLayout;
        LinearLayout qualityConstructionLayout;

        public RiverViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_river);
            riverRecycler = itemView.findViewById(R.id.recyclerView_river);
            moreRiverText = itemView.findViewById(R.id.tv_more);
            qualityLayout = itemView.findViewById(R.id.ll_home_quality);
            describeText = itemView.findViewById(R.id.tv_describe);
            qualityMoreImage = itemView.findViewById(R.id.img_quality_more);
            lakeLayout = itemView.findViewById(R.id.ll_lake);
            lakeImage1 = itemView.findViewById(R.id.img_lake_1);
            lakeImage2 = itemView.findViewById(R.id.img_lake_2);
            lakeImage3 = itemView.findViewById(R.id.img_lake_3);
            lakeQualityImage1 = itemView.findViewById(R.id.img_lake_quality_1);
            lakeQualityImage2 = itemView.findViewById(R.id.img_lake_quality_2);
            lakeQualityImage3 = itemView.findViewById(R.id.img_lake_quality_3);
            lakeName1 = itemView.findViewById(R.id.tv_lakeName_1);
            lakeName2 = itemView.findViewById(R.id.tv_lakeName_2);
            lakeName3 = itemView.findViewById(R.id.tv_lakeName_3);
            moreRiverImage = itemView.findViewById(R.id.img_river_more);
            qualityAllLayout = itemView.findViewById(R.id.ll_quality_all);
            qualityFirstLayout = itemView.findViewById(R.id.ll_quality_first);
            qualitySecondLayout = itemView.findViewById(R.id.ll_quality_second);
            qualityThirdLayout = itemView.findViewById(R.id.ll_quality_third);
            qualityForthLayout = itemView.findViewById(R.id.ll_quality_forth);
            qualityFifthLayout = itemView.findViewById(R.id.ll_quality_fifth);
            qualityBadFifthLayout = itemView.findViewById(R.id.ll_quality_bad_fifth);
            qualityDryLayout = itemView.findViewById(R.id.ll_quality_dry);
            qualityConstructionLayout = itemView.findViewById(R.id.ll_quality_construction);
        }
    }

    /**
     * The vertical divider is added here, not on bind, so a rebind does not add a second divider.
     */
    private static class ComplainViewHolder extends RecyclerView.ViewHolder {
        RecyclerView complainRecycler;
        TextView moreComplainText;
        ImageView moreComplainImage;

        public ComplainViewHolder(View itemView) {
            super(itemView);
            complainRecycler = itemView.findViewById(R.id.recyclerView_complain);
            complainRecycler.addItemDecoration(new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL));
            moreComplainText = itemView.findViewById(R.id.tv_complain_more);
            moreComplainImage = itemView.findViewById(R.id.img_complain_more);
        }
    }

    /**
     * Dispatches on view id. Text and arrow ids share a case so both open the same destination.
     * EventBus events carry only a string, so any change to these strings must match the
     * subscriber that handles them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more://水系更多
            case R.id.img_river_more:
                EventBus.getDefault().post(new MessageEvent("watersMore"));
                break;
            case R.id.ll_quality_all://全部
                EventBus.getDefault().post(new MessageEvent("quality_all"));
                break;
            case R.id.ll_quality_first://一类
                EventBus.getDefault().post(new MessageEvent("quality_first"));
                break;
            case R.id.ll_quality_second://二类
                EventBus.getDefault().post(new MessageEvent("quality_second"));
                break;
            case R.id.ll_quality_third://三类水
                EventBus.getDefault().post(new MessageEvent("quality_third"));
                break;
            case R.id.ll_quality_forth://四类水
                EventBus.getDefault().post(new MessageEvent("quality_forth"));
                break;
            case R.id.ll_quality_fifth://五类水
                EventBus.getDefault().post(new MessageEvent("quality_fifth"));
                break;
            case R.id.ll_quality_bad_fifth://劣五类水
                EventBus.getDefault().post(new MessageEvent("quality_bad_fifth"));
                break;
            case R.id.ll_quality_dry://干河
                EventBus.getDefault().post(new MessageEvent("quality_dry"));
                break;
            case R.id.ll_quality_construction://施工
                EventBus.getDefault().post(new MessageEvent("quality_construction"));
                break;
            case R.id.tv_describe://水质更多
            case R.id.img_quality_more:
                context.startActivity(new Intent(context, ReachQualityIntroductionActivity.class));
                break;
            // The size guard means a tap on a slot with no matching lake does nothing. A type of
            // "1" opens the reservoir screen; any other value, including null, opens the lake
            // screen. Either way the bean goes under "rowsBean".
            case R.id.img_lake_1:
                if (lakeList.size() > 0) {
                    Intent intent;
                    if ("1".equals(lakeList.get(0).getLakeOrRovirType())) {
                        intent = new Intent(context, ReservoirInformationActivity.class);//跳转至水库介绍界面
                    } else {
                        intent = new Intent(context, LakeInformationActivity.class);//跳转至湖泊介绍界面
                    }
                    intent.putExtra("rowsBean", lakeList.get(0));
                    context.startActivity(intent);
                }
                break;
            case R.id.img_lake_2:
                if (lakeList.size() > 1) {
                    Intent intent;
                    if ("1".equals(lakeList.get(1).getLakeOrRovirType())) {
                        intent = new Intent(context, ReservoirInformationActivity.class);//跳转至水库介绍界面
                    } else {
                        intent = new Intent(context, LakeInformationActivity.class);//跳转至湖泊介绍界面
                    }
                    intent.putExtra("rowsBean", lakeList.get(1));
                    context.startActivity(intent);
                }
                break;
            case R.id.img_lake_3:
                if (lakeList.size() > 2) {
                    Intent intent;
                    if ("1".equals(lakeList.get(2).getLakeOrRovirType())) {
                        intent = new Intent(context, ReservoirInformationActivity.class);//跳转至水库介绍界面
                    } else {
                        intent = new Intent(context, LakeInformationActivity.class);//跳转至湖泊介绍界面
                    }
                    intent.putExtra("rowsBean", lakeList.get(2));
                    context.startActivity(intent);
                }
                break;

            // The text and the arrow both post "complainMore".
            case R.id.tv_complain_more:
            case R.id.img_complain_more:
                EventBus.getDefault().post(new MessageEvent("complainMore"));
                break;
            // Both views open NewsActivity directly rather than posting an event.
            case R.id.tv_news_more:
            case R.id.img_news_more://资讯更多
                context.startActivity(new Intent(context, NewsActivity.class));
                break;
        }
    }

    //轮播图显示
    private void initBanner(MyBanner banner) {
        // Shows one local drawable, addressed by its resource id, rotating every 3000 ms. Banner
        // clicks come back to OnBannerClick in this adapter.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.banner_river_2);
        banner.setImages(images)
                .setDelayTime(3000)
                .setBannerStyle(1)
                .setImageLoader(new BannerImageLoader())
                .setOnBannerListener(this)
                .start();
    }

    //设置等级图片
    private void setGradeImage(ImageView imageView, String grade) {
        // Maps both the digit form and the Roman or text label to the same drawable. For example,
        // "3" and "Ⅲ" both give home_grade_3. An empty or unmatched grade leaves the image as it
        // was.
        if (!TextUtils.isEmpty(grade)) {
            switch (grade) {
                case "1":
                case "Ⅰ":
                    imageView.setImageResource(R.drawable.home_grade_1);
                    break;
                case "2":
                case "Ⅱ":
                    imageView.setImageResource(R.drawable.home_grade_2);
                    break;
                case "3":
                case "Ⅲ":
                    imageView.setImageResource(R.drawable.home_grade_3);
                    break;
                case "4":
                case "Ⅳ":
                    imageView.setImageResource(R.drawable.home_grade_4);
                    break;
                case "5":
                case "Ⅴ":
                    imageView.setImageResource(R.drawable.home_grade_5);
                    break;
                case "6":
                case "劣Ⅴ":
                    imageView.setImageResource(R.drawable.home_grade_6);
                    break;
                case "7":
                case "干河":
                    imageView.setImageResource(R.drawable.home_grade_7);
                    break;
                case "8":
                case "施工":
                    imageView.setImageResource(R.drawable.home_grade_8);
                    break;
            }
        }
    }

    /**
     * Banner image loader. String paths are wrapped by AppUtils.buildRequest into a GlideUrl, and
     * any other path, such as the Integer resource id from initBanner, goes to Glide unchanged.
     * Both use a 200 ms crossfade.
     */
    private class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }


        public void loadImage(Context context, Object url, ImageView roundImageView) {
            // FIT_XY stretches each image to fill the banner.
            roundImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions fadeIn = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(200);//淡入的动画
            if (url instanceof String) {//string 网络图片
                com.bumptech.glide.load.model.GlideUrl urlRequest = AppUtils.buildRequest((String) url);
                com.bumptech.glide.Glide.with(context).load(urlRequest).transition(fadeIn).into(roundImageView);
            } else {//drawable 本地图片
                com.bumptech.glide.Glide.with(context).load(url).transition(fadeIn).into(roundImageView);
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            // Supplying this view makes the banner show every image in a RoundAngleImageView.
            RoundAngleImageView imageView = new RoundAngleImageView(context);//自定义圆角imageview
            return imageView;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // With no employee id, any banner tap opens the login screen. Position 0 opens the points
        // mall unless the "isYPTUser" preference equals "kjc", which shows a toast instead.
        // Position 1 posts an event for the annual report.
        if (!TextUtils.isEmpty(AppUtils.getEmployeeId())) {
            switch (position) {
                case 0://积分兑换
                    if ("kjc".equals(PrefUtil.getString(context, "isYPTUser"))) {
                        Toast.makeText(context, "您所在的地区暂不提供该服务", Toast.LENGTH_SHORT).show();
                    } else {
                        context.startActivity(new Intent(context, PointsMallActivity.class));//积分商城
                    }

                    break;
                case 1://年度报告
                    EventBus.getDefault().post(new MessageEvent("annualPerformanceReport_banner"));
                    break;
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
