/*
 * Shows one inspection record received as the "rowsBean" extra: its monitor name, its upload time,
 * and a three-column grid of photos. The grid is built from the record's comma-separated file
 * names. Tapping a photo opens a full-screen ImageViewer at that photo, fed with the screen
 * position and size of every grid cell. The two lists given to the viewer are created in onCreate
 * before initViews and are refilled on each tap rather than replaced.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.PictureAdapter;
import project.jw.android.riverforpublic.bean.OneKeyInspectBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

public class OneKeyInspectRecordDetailActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView videoMonitorView;
    private TextView timeView;
    private RecyclerView photoList;
    private ImageViewer imageViewer;
    /**
     * One entry per grid cell, holding its screen position and measured size, in the same order as
     * imageDataList.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * This is the same list object given to the ImageViewer in onCreate. showImageViewer refills
     * it in place, so reassigning the field would leave the viewer holding the old list.
     */
    private ArrayList<Object> imageDataList;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_inspect_record_detail);
        MyApp.getInstance().addActivity(this);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer's page indicator is placed at the bottom centre.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Expects the parcelable row that the list screen stores under "rowsBean".
        final OneKeyInspectBean.RowsBean rowsBean = intent.getParcelableExtra("rowsBean");

        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("一键巡河记录详情");

        videoMonitorView = (TextView) findViewById(R.id.tv_videoMonitor);
        timeView = (TextView) findViewById(R.id.tv_time);
        videoMonitorView.setText(rowsBean.getVideoMonitor());
        timeView.setText(rowsBean.getUploadtime());

        photoList = (RecyclerView) findViewById(R.id.activity_one_key_inspect_record_detail_recyclerView);
        // Nested scrolling is turned off so the grid moves with its enclosing scroll container.
        photoList.setNestedScrollingEnabled(false);
        photoList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        String photos = rowsBean.getPhotos();
        final ArrayList<String> list = new ArrayList<>();
        // A value such as "a.jpg,b.jpg" becomes two URLs under upload/images/onekeyPratol/. A null
        // or empty value leaves the list empty, so the grid shows nothing.
        if(!TextUtils.isEmpty(photos)) {
            String[] split = photos.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(ApiUrls.zhihuiServerAltUrl + "upload/images/onekeyPratol/" + split[i]);
            }
        }
        final PictureAdapter pictureAdapter = new PictureAdapter(this);
        photoList.setAdapter(pictureAdapter);
        pictureAdapter.addData(list);
        // A child-view click listener is used, so taps reach it only through child views the
        // PictureAdapter registers as clickable.
        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showImageViewer(view, position, list);
            }
        });
    }

    /**
     * Copies the URLs into the viewer's image list, records the on-screen bounds of each cell, and
     * then opens the viewer at the tapped position.
     */
    private void showImageViewer(View view, int position, ArrayList<String> list) {
        imageDataList.clear();
        imageDataList.addAll(list);
        viewDataList.clear();
        // Cell i is taken as getChildAt(i), so this relies on the grid's child views being in the
        // same order as the URL list.
        for (int i = 0; i < imageDataList.size(); i ++ ) {
            int[] vLocationOnScreen = new int[2];
            View childAt = photoList.getChildAt(i);
            childAt.getLocationOnScreen(vLocationOnScreen);
            ViewData viewData = new ViewData();
            viewData.x = vLocationOnScreen[0];
            viewData.y = vLocationOnScreen[1];
            viewData.width = childAt.getMeasuredWidth();
            viewData.height = childAt.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters from the app-wide activity list when the window detaches.
        MyApp.getInstance().removeActivity(this);
        super.onDetachedFromWindow();
    }
}
