/*
 * Shows one past suggestion, passed in the intent as a parcelable rowsBean: its text fields, a
 * three-column grid of its images, and a full-screen viewer when an image is tapped. onCreate
 * creates the viewer and its lists, then initViews finds the views and builds the grid, and
 * bindData fills the views, so bindData must come after initViews. Image names arrive
 * comma-separated and each becomes a URL under the server's proposal upload folder.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 描述：建议详情
 */
public class RiverSuggestDetailActivity extends AppCompatActivity {

  private TextView nameText, phoneText, timeText, reachNameText, lakeNameText, themeText, descriptionText,
      reviewTimeText, statusText, remarkText;
  private RecyclerView imageList;
  private ArrayList<Object> imageData;
  private ArrayList<ViewData> viewDataList;
  private ImageViewer imageViewer;
  /**
   * Must be present in the intent: initViews and bindData read it without a null check.
   */
  private HistorySuggestListBean.RowsBean rowsBean;
  private final String logTag = "RiverSuggestDetail";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_river_suggest_detail);
    Intent intent = this.getIntent();
    this.rowsBean = intent.getParcelableExtra("rowsBean");
    this.imageData = new ArrayList<>();
    this.viewDataList = new ArrayList<>();
    // The viewer is bound once to imageData, which showImageViewer refills in place.
    this.imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);
    initViews();
    bindData();
  }

  private void initViews() {
    TextView title = (TextView) this.findViewById(R.id.tv_toolbar_title);
    title.setText("建议详情");

    ImageView back = (ImageView) this.findViewById(R.id.img_toolbar_back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    this.nameText = (TextView) this.findViewById(R.id.tv_name);
    this.phoneText = (TextView) this.findViewById(R.id.tv_phone);
    this.timeText = (TextView) this.findViewById(R.id.tv_time);
    this.reachNameText = (TextView) this.findViewById(R.id.tv_reachName);
    this.lakeNameText = (TextView) this.findViewById(R.id.tv_lakeName);
    this.themeText = (TextView) this.findViewById(R.id.tv_theme);
    this.descriptionText = (TextView) this.findViewById(R.id.tv_description);
    this.reviewTimeText = (TextView) this.findViewById(R.id.tv_reviewTime);
    this.statusText = (TextView) this.findViewById(R.id.tv_status);
    this.remarkText = (TextView) this.findViewById(R.id.tv_remark);

    this.imageList = (RecyclerView) this.findViewById(R.id.recycler_img);
    this.imageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
    imageList.setNestedScrollingEnabled(false);
    // "a.jpg,b.jpg" gives two URLs ending upload/images/proposal/a.jpg and
    // upload/images/proposal/b.jpg; a null or empty value hides the grid.
    String suggestImage = this.rowsBean.getImage();
    if (!TextUtils.isEmpty(suggestImage)) {
      String[] imageNames = suggestImage.split(",");
      final ArrayList<String> imageUrls = new ArrayList<>();
      for (int i = 0; i < imageNames.length; i++) {
        String imageName = imageNames[i];
        String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/proposal/" + imageName;
        imageUrls.add(imageUrl);
      }
      final RatioImageAdapter imageAdapter = new RatioImageAdapter(this, imageUrls, 60);
      imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int pos, List<String> data) {
          // The adapter's own data list is ignored and the viewer gets imageUrls built above.
          RiverSuggestDetailActivity.this.showImageViewer(parent, imageUrls, pos);
        }
      });
      imageList.setAdapter(imageAdapter);
    } else {
      imageList.setVisibility(View.GONE);
    }
  }

  /**
   * Each text field shows the bean's value, or an empty string when that value is null or empty.
   */
  private void bindData() {
    String name = this.rowsBean.getEmpName();
    String phone = this.rowsBean.getTelephone();
    String createTime = this.rowsBean.getCreateTime();
    String reachName = this.rowsBean.getReachName();
    String theme = this.rowsBean.getSuggestTopics();
    String description = this.rowsBean.getContext();
    String auditTime = this.rowsBean.getAuditTime();
    String auditStatus = this.rowsBean.getAuditStatus();
    String remark = this.rowsBean.getRemarks();

    this.nameText.setText(TextUtils.isEmpty(name) ? "" : name);
    this.phoneText.setText(TextUtils.isEmpty(phone) ? "" : phone);
    this.timeText.setText(TextUtils.isEmpty(createTime) ? "" : createTime);
    this.reachNameText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
    this.themeText.setText(TextUtils.isEmpty(theme) ? "" : theme);
    this.descriptionText.setText(TextUtils.isEmpty(description) ? "" : description);
    this.reviewTimeText.setText(TextUtils.isEmpty(auditTime) ? "" : auditTime);
    this.remarkText.setText(TextUtils.isEmpty(remark) ? "" : remark);

    // An empty status leaves the text as the layout set it. Only statuses containing "通过", and not
    // "不通过" or "未通过", get the green color.
    if (!TextUtils.isEmpty(auditStatus)) {
      this.statusText.setText(auditStatus);
      if (auditStatus.contains("通过") && !auditStatus.contains("不通过") && !auditStatus.contains("未通过")) {
        this.statusText.setTextColor(Color.parseColor("#1AC5A4"));
      }
    }
  }

  /**
   * Copies the URLs into imageData, records each grid child's screen position and measured size so
   * the viewer can animate from the tapped thumbnail, and opens it at pos. Grid child i is paired
   * with URL i.
   */
  private void showImageViewer(RecyclerView parent, ArrayList<String> imageUrls, int pos) {
    this.imageData.clear();
    this.imageData.addAll(imageUrls);

    this.viewDataList.clear();
    for (int i = 0; i < this.imageData.size(); i++) {
      int[] location = new int[2];
      View curView = parent.getChildAt(i);
      curView.getLocationOnScreen(location);
      ViewData viewData = new ViewData();
      viewData.x = location[0];
      viewData.y = location[1];
      viewData.width = curView.getMeasuredWidth();
      viewData.height = curView.getMeasuredHeight();
      this.viewDataList.add(viewData);
    }
    this.imageViewer.beginIndex(pos).viewData(this.viewDataList).show(this);
  }
}
