/*
 * Shows a two-column grid of screenshot thumbnails built from a comma-separated list of file names
 * and opens a full-size viewer at the tapped image. onCreate reads the names from the arguments;
 * onCreateView turns each name into a URL, sets up the grid adapter and builds one ImageViewer.
 * Each tap refills imageData and viewDataList, then shows the viewer from the tapped position.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FixedSizeImageAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.DensityUtil;

/**
 * 视频截图
 */

public class VideoScreenshotFragment extends VisibilityStateFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    // 轮播大图相关
    /** 要显示的大图的数据列表 */
    private ArrayList<Object> imageData;
    /** 从缩略图到大图浏览起始位置 */
    private ArrayList<ViewData> viewDataList;
    /** 大图浏览控件 */
    private ImageViewer imageViewer;
    /** RecyclerView 适配器 */
    private FixedSizeImageAdapter imageAdapter;

    /**
     * Comma-separated file names; null or empty leaves the grid without an adapter.
     */
    private String photoNames;

    public static VideoScreenshotFragment newInstance(String photoNames) {
        VideoScreenshotFragment fragment = new VideoScreenshotFragment();
        Bundle args = new Bundle();
        args.putString("photos", photoNames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments photoNames stays null and no thumbnails are shown.
        if (bundle != null) {
            photoNames = bundle.getString("photos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_screenshot, container, false);
        unbinder = ButterKnife.bind(this, view);

        viewDataList = new ArrayList<>();
        imageData = new ArrayList<>();
        // 资源列表变量赋给显示控件
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageData);

        // Two columns, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));

        if (! TextUtils.isEmpty(photoNames)) {
            ArrayList<String> imageUrls = new ArrayList<>();
            // Each name becomes one URL, e.g. "a.jpg,b.jpg" gives two URLs ending in
            // upload/images/onekeyPratol/a.jpg and upload/images/onekeyPratol/b.jpg.
            String[] names = photoNames.split(",");
            for (int i = 0; i < names.length; i++) {
                String url = ApiUrls.zhihuiServerAltUrl + "upload/images/onekeyPratol/" + names[i];
                imageUrls.add(url);
            }

            // Each cell is 160 by 113 dp, converted to pixels for this screen.
            imageAdapter = new FixedSizeImageAdapter(getContext(), imageUrls, DensityUtil.dp2px(getContext(), 160.0F), DensityUtil.dp2px(getContext(), 113.0F));
            mRecyclerView.setAdapter(imageAdapter);
            // The lambda keeps this local URL list, and the tapped position indexes into it.
            imageAdapter.setOnItemClickListener((recyclerView, position, list) -> showImageViewer(recyclerView, imageUrls, position));
        }

        return view;
    }

    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imageUrls, int position){
        // 构造图片点击事件
        imageData.clear();
        imageData.addAll(imageUrls);

        viewDataList.clear();
        // The view at adapter position i shows image i. Its on-screen position and measured size
        // become that image's ViewData for the viewer; images not laid out get an empty ViewData.
        for (int i = 0; i < imageData.size(); i++) {
            int[] screenLocation = new int[2];

            // Null for positions not currently laid out, such as rows scrolled off screen.
            View view = recyclerView.getLayoutManager().findViewByPosition(i);

            ViewData tmp = new ViewData();
            if (view != null) {
                view.getLocationOnScreen(screenLocation);
                tmp.x = screenLocation[0];
                tmp.y = screenLocation[1];
                tmp.width = view.getMeasuredWidth();
                tmp.height = view.getMeasuredHeight();
            }

            viewDataList.add(tmp);
        }

        // Opens at the tapped image with the gathered screen positions for each image.
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound RecyclerView field, set up in onCreateView.
        unbinder.unbind();
    }
}
