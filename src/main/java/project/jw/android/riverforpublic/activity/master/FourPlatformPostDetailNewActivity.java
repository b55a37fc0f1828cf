/*
 * Shows one report's details from a serialized row passed in the intent, without any network
 * request. Its images appear in a three-column grid, and a tap on one opens a full-screen
 * ImageViewer. onCreate first creates the two empty lists and the viewer built over imageData,
 * then binds the views, then fills them from the intent. On each tap, showImageViewer refills both
 * lists in place and starts the viewer at the tapped index.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class FourPlatformPostDetailNewActivity extends AppCompatActivity {

    //Views
    private TextView taskTypeText;
    private TextView issueTypeText;
    private TextView issueTimeText;
    private TextView outWorkerText;
    private TextView telText;
    private TextView issueDetailText;
    private TextView addressText;
    private TextView stateText;
    private RecyclerView imageRecycler;

    //Model
    private int taskId = -1;

    //Data
    private ArrayList<Object> imageData;
    /**
     * Holds the screen position and size of each grid cell, in the same order as imageData.
     */
    private ArrayList<ViewData> viewDataList;

    //UI
    private ImageViewer imageViewer;

    private String logTag = "FourPlatformPostDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_four_platform_post_detail_new);

        // Both lists are created before the viewer is configured because imageData is handed to it
        // below. Later taps clear and refill these lists rather than replacing them.
        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();

        // 创建ImageViewer实例
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageData);

        // Must come before loadIntentData, which writes to the text views found here.
        bindViews();

        loadIntentData();
    }

    private void bindViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("上报详情");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        taskTypeText = (TextView) findViewById(R.id.activity_question_detail_taskType);
        issueTypeText = (TextView) findViewById(R.id.activity_question_detail_issueType);
        issueTimeText = (TextView) findViewById(R.id.activity_question_detail_issueTime);
        outWorkerText = (TextView) findViewById(R.id.activity_question_detail_outWorker);
        telText = (TextView) findViewById(R.id.activity_question_detail_tel);
        issueDetailText = (TextView) findViewById(R.id.activity_question_detail_issueDetail);
        addressText = (TextView) findViewById(R.id.activity_question_detail_address);
        stateText = (TextView) findViewById(R.id.activity_question_detail_state);

        imageRecycler = (RecyclerView) findViewById(R.id.recycler_issueImg);
        // Three image cells per row, scrolling vertically.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Disabling nested scrolling means the grid does not take scroll gestures itself when it
        // sits inside another scrolling parent.
        imageRecycler.setNestedScrollingEnabled(false);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        taskId = intent.getIntExtra("id", -1);

        // The intent must carry "rowsBean", because the calls below dereference it without a null
        // check.
        FourPlatformBean.RowsBean rowsBean = (FourPlatformBean.RowsBean) intent.getSerializableExtra("rowsBean");
        // Each line is set only when its value is non-empty. Otherwise the text from the layout
        // stays.
        if (!TextUtils.isEmpty(rowsBean.getTaskStatus())) {
            stateText.setText("处理状态：" + rowsBean.getTaskStatus());
        }

        if (!TextUtils.isEmpty(rowsBean.getIssueType())) {
            issueTypeText.setText("问题类型：" + rowsBean.getIssueType());
        }
        if (!TextUtils.isEmpty(rowsBean.getOutWorker())) {
            outWorkerText.setText("上报人员：" + rowsBean.getOutWorker());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueTime())) {
            issueTimeText.setText("上报时间：" + rowsBean.getIssueTime());
        }
        // Unlike the other lines, an empty task type shows a fixed fallback instead of keeping the
        // layout text.
        if (!TextUtils.isEmpty(rowsBean.getTaskType())) {
            taskTypeText.setText("问题主题：" + rowsBean.getTaskType());
        } else {
            taskTypeText.setText("问题主题：其他");
        }

        if (!TextUtils.isEmpty(rowsBean.getIssueDetail())) {
            issueDetailText.setText("问题描述：" + rowsBean.getIssueDetail());
        }

        if (!TextUtils.isEmpty(rowsBean.getTelePhone())) {
            telText.setText("联系方式：" + rowsBean.getTelePhone());
        }

        if (!TextUtils.isEmpty(rowsBean.getIssueAddress())) {
            // Only the address is trimmed of surrounding whitespace.
            addressText.setText("事件地址：" + rowsBean.getIssueAddress().trim());
        }

        String issueImageOne = rowsBean.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImageOne)) {
            // The field holds comma-separated file names. Each name is prefixed with the server
            // base and the task image folder; "a.jpg,b.jpg", for example, yields two URLs ending
            // in "upload/images/task/a.jpg" and ".../b.jpg".
            String[] imageList = issueImageOne.split(",");
            // Declared final so the anonymous listener below can capture it.
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < imageList.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imageList[i]);
            }

            GridImageAdapter gridImageAdapter = new GridImageAdapter(this, imageUrls);
            gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> imgUrls) {
                    // Uses the captured URL list, not the list the adapter passes in.
                    showImageViewer(recyclerView, imageUrls, position);
                }
            });
            // With no images the grid gets no adapter and shows nothing.
            imageRecycler.setAdapter(gridImageAdapter);
        }
    }

    /**
     * Copies the URLs into the viewer's list, records where each grid cell sits on screen, and
     * shows the viewer from the tapped position.
     */
    private void showImageViewer(RecyclerView imageRecycler, ArrayList<String> imgUrls, int curPosition) {
        imageData.clear();
        imageData.addAll(imgUrls);

        viewDataList.clear();
        // Assumes child i of the recycler is the cell for image i. getChildAt returns null for an
        // index past the children currently laid out, and that would fail at getLocationOnScreen.
        for (int i = 0; i < imageData.size(); i++) {
            int[] location = new int[2];
            View view = imageRecycler.getChildAt(i);
            // Coordinates are absolute screen positions, not positions relative to the recycler.
            view.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();

            viewDataList.add(viewData);
        }

        // curPosition is the adapter position of the tapped image, so the viewer opens on that
        // image.
        imageViewer.beginIndex(curPosition).viewData(viewDataList).show(this);
    }
}
