/*
 * Shows one reward application passed in through the intent as a parcelable row and fills the text
 * views from it. Its attached images are laid out in a three-column grid that opens the
 * ImageViewer when tapped, and its attached file can be downloaded. When the row's status is the
 * not-yet-reviewed value, approve and reject buttons appear. Each button opens a review dialog
 * whose suggestion is posted to a pass or refuse endpoint, and a success result closes the screen.
 * The download is saved under a "file" folder in app storage, is opened directly if it is already
 * there, and is cancelled by its tag when the activity is destroyed.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ReviewRewardDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 审批页面
 */

public class RewardManageDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The row read from the intent extra "rowsBean". Every displayed field, the download name and
     * awardId come from it, and onCreate dereferences it at once, so starting this screen without
     * that extra fails.
     */
    private RewardApplyListBean.RowsBean rewardRow;

    private TextView nameView;
    private TextView phoneView;
    private TextView unitView;
    private TextView winnTimeView;
    private TextView reachView;
    private ImageView auditingStatusIcon;
    private TextView auditingTimeView;
    private TextView remarkView;
    private TextView reasonsView;
    private TextView linkView;

    private LinearLayout handleLayout;
    private TextView adoptionView;
    private TextView notAdoptionView;

    private RecyclerView imageRecycler; // 图片容器
    /**
     * The same list object is handed to imageViewer in onCreate and refilled in place by
     * showImageViewer rather than replaced.
     */
    private ArrayList<Object> imageData;// ImageViewer图片数据
    /**
     * Holds one entry per image, giving the screen position and measured size of the matching grid
     * cell, in the same order as imageData.
     */
    private ArrayList<ViewData> viewDataList;   //  查看器图片坐标信息
    private ImageViewer imageViewer;    //  图片查看器

    /**
     * Copied from the row in onCreate and sent as award.awardId by submitAudit for both the pass
     * and the refuse request.
     */
    private int awardId;    //  记录id

    private LinearLayout fileLayout;
    private ImageView fileIcon;
    private TextView fileNameView;
    private ImageView downloadView;
    private final String tag = "RewardManageDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_manage_detail);
        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();//启动图片查看器
        // The viewer is configured once here, with its page indicator at the bottom centre; the
        // start index and cell positions are set on each open in showImageViewer.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageData);
        // Must be read before initViews and fillData, because both read rewardRow.
        rewardRow = getIntent().getParcelableExtra("rowsBean");
        awardId = rewardRow.getAwardId();
        initViews();
        fillData();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("奖励详情");
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        unitView = (TextView) findViewById(R.id.tv_unit);
        winnTimeView = (TextView) findViewById(R.id.tv_winnTime);
        reachView = (TextView) findViewById(R.id.tv_reach);
        auditingStatusIcon = (ImageView) findViewById(R.id.iv_auditingStatus);
        auditingTimeView = (TextView) findViewById(R.id.tv_auditingTime);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        reasonsView = (TextView) findViewById(R.id.tv_reasons);
        linkView = (TextView) findViewById(R.id.tv_link);

        // Must run before fillData, which sets handleLayout visible for unreviewed rows and would
        // otherwise meet a null field.
        initHandleViews();

        fileLayout = (LinearLayout) findViewById(R.id.ll_file);
        fileIcon = (ImageView) findViewById(R.id.iv_img_folder);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        downloadView = (ImageView) findViewById(R.id.iv_download);
        // The activity itself is the listener; onClick dispatches on the view id.
        downloadView.setOnClickListener(this);

        /*附件图片*/
        String image = rewardRow.getImage();
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        /*
         * 参数说明：
         * reverseLayout：false 从start开始排列，true从end开始排列。
         * 即横向列表中，false为从左到右排列，true为从右到左排列；纵向列表中，false为从上到下排列，true为从下到上排列。
         * */
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        if (!TextUtils.isEmpty(image)) {
            // The image field is a comma-separated list of file names, and each name becomes a URL
            // under upload/images/award/. For example, "a.jpg,b.jpg" gives two URLs ending in
            // award/a.jpg and award/b.jpg. A trailing comma adds no entry, because String.split
            // drops trailing empty strings.
            String[] images = image.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/award/" + images[i]);
            }
            RatioImageAdapter adapter = new RatioImageAdapter(this, imageUrls, 60);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> thumbUrls) {
                    // The viewer is given the full imageUrls list captured here, not the thumbUrls
                    // the adapter passes, together with the tapped position.
                    showImageViewer(parent, imageUrls, position);
                }
            });
            imageRecycler.setAdapter(adapter);
        } else {
            // With no image names, the grid is hidden instead of being left empty.
            imageRecycler.setVisibility(View.GONE);
        }
    }

    //  初始化审核操作控件
    private void initHandleViews() {
        handleLayout = (LinearLayout) findViewById(R.id.ll_handle_reward_apply);
        adoptionView = (TextView) findViewById(R.id.tv_adoption);
        notAdoptionView = (TextView) findViewById(R.id.tv_not_adoption);
        adoptionView.setOnClickListener(this);
        notAdoptionView.setOnClickListener(this);
    }

    private void fillData() {
        String name = rewardRow.getEmployee();
        String phone = rewardRow.getPhone();
        String unit = rewardRow.getForeigncompany();
        String winnTime = rewardRow.getWinnTime();
        String auditingStatus = rewardRow.getAuditingStatus();
        String auditingTime = rewardRow.getAuditingTime();
        String remark = rewardRow.getRemarks();
        String reasons = rewardRow.getReasons();
        String link = rewardRow.getLink();
        String reach = rewardRow.getReachName();

        // Null or empty fields are shown as an empty string.
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
        unitView.setText(TextUtils.isEmpty(unit) ? "" : unit);
        winnTimeView.setText(TextUtils.isEmpty(winnTime) ? "" : winnTime);
        auditingTimeView.setText(TextUtils.isEmpty(auditingTime) ? "" : auditingTime);
        remarkView.setText(TextUtils.isEmpty(remark) ? "" : remark);
        reasonsView.setText(TextUtils.isEmpty(reasons) ? "" : reasons);
        linkView.setText(TextUtils.isEmpty(link) ? "" : link);
        reachView.setText(TextUtils.isEmpty(reach) ? "" : reach);

        // Only "未审核" shows the approve/reject buttons. Unknown values, null too, leave the icon
        // and buttons as the layout defines them.
        switch (auditingStatus == null ? "" : auditingStatus) {
            case "未审核":
                auditingStatusIcon.setBackgroundResource(R.drawable.icon_await_review_center);
                handleLayout.setVisibility(View.VISIBLE);
                break;
            case "审核通过":
                auditingStatusIcon.setBackgroundResource(R.drawable.icon_approved_review);
                break;
            case "审核未通过":
                auditingStatusIcon.setBackgroundResource(R.drawable.icon_unapproved_review);
                break;
        }

        String file = rewardRow.getFile();
        if (!TextUtils.isEmpty(file)) {
            fileLayout.setVisibility(View.VISIBLE);
            fileNameView.setText(file);
            // The format is the text after the last dot, so "report.pdf" gives "pdf". A name
            // without a dot gives lastIndexOf -1, so the substring starts at 0 and the whole name
            // is used, which falls to the generic icon.
            String format = file.substring(file.lastIndexOf(".") + 1);
            Log.i(tag, "format = " + format);
            showFileIcon(format);
        } else {
            fileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Matching is case-sensitive, so only lower-case extensions get a specific icon; "PDF" or
     * "jpeg", for example, get the generic file icon.
     */
    private void showFileIcon(String format) {
        switch (format) {
            case "jpg":
                fileIcon.setImageResource(R.drawable.jpg);
                break;
            case "doc":
            case "docx":
                fileIcon.setImageResource(R.drawable.doc);
                break;
            case "xls":
            case "xlsx":
                fileIcon.setImageResource(R.drawable.xls);
                break;
            case "txt":
                fileIcon.setImageResource(R.drawable.txt);
                break;
            case "wps":
                fileIcon.setImageResource(R.drawable.wps);
                break;
            case "tif":
                fileIcon.setImageResource(R.drawable.tif);
                break;
            case "pdf":
                fileIcon.setImageResource(R.drawable.pdf);
                break;
            case "bmp":
                fileIcon.setImageResource(R.drawable.bmp);
                break;
            default:
                fileIcon.setImageResource(R.drawable.file);
                break;
        }
    }

    /*
     * 图片查看器
     * imageArray 图片地址集合
     * index 当前图片下标
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imageArray, int index) {
        // Both lists are cleared and rebuilt on every open, so a second tap does not append
        // duplicates.
        imageData.clear();
        imageData.addAll(imageArray);
        viewDataList.clear();
        for (int i = 0; i < imageData.size(); i++) {
            int[] loc = new int[2];
            // The i-th child of the grid is taken as the i-th image's cell, so the position list
            // lines up with imageData by index.
            View view = recyclerView.getChildAt(i);
            // getLocationOnScreen fills loc with the cell's x and y in screen coordinates.
            view.getLocationOnScreen(loc);
            ViewData location = new ViewData();
            location.x = loc[0];
            location.y = loc[1];
            location.width = view.getMeasuredWidth();
            location.height = view.getMeasuredHeight();
            viewDataList.add(location);
        }
        // The viewer opens at the tapped position, using the cell bounds collected above.
        imageViewer.beginIndex(index)
                .viewData(viewDataList)
                .show(RewardManageDetailActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                downloadFile(rewardRow.getFile());
                break;
            case R.id.tv_adoption:
                showAdoptionDialog();
                break;
            case R.id.tv_not_adoption:
                showNotAdoptionDialog();
                break;
        }
    }

    private void downloadFile(final String fileName) {
        // The target is the app storage path plus "file/", and the row's file name is joined to
        // it.
        final String dir = StorageUtils.getStoragePath(this) + "file" + File.separator;
        final File file = new File(dir, fileName);
        Log.i(tag, "downloadDoc() file = " + file);
        // The check rejects names that resolve outside that folder. For example, "../x.pdf"
        // canonicalizes to the storage root rather than the file folder, so the method shows the
        // failure toast and returns before any file or request is made.
        if (!isInsideDir(new File(dir), file)) {
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A file already on disk is opened without downloading it again; this is why the error
        // path deletes the file it created.
        if (file.exists()) {
            AppUtils.openFile(file, RewardManageDetailActivity.this);
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ProgressDialog progressDialog = new ProgressDialog(RewardManageDetailActivity.this);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            // Outside touches do not cancel the dialog, so a cancel comes from the back key; it
            // cancels the request by the "downloadDoc" tag, the same tag onDestroy uses.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag("downloadDoc");
                }
            });
            progressDialog.show();
            String url = ApiUrls.zhihuiServerAltUrl + "upload/images/award/" + fileName;
            Log.i(tag, "download url = " + url);
            // FileCallBack is given the same folder and name as file, so the downloaded response
            // and file name the same path.
            OkHttpUtils.get().tag("downloadDoc").url(url).build().execute(new FileCallBack(dir, fileName) {
                @Override
                public void onResponse(File response, int id) {
                    onDownloaded(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    // A "Socket closed" message is treated as a user cancel and given its own
                    // toast; any other error reports a failure.
                    if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                        Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    // Removes the partial or empty file so the next tap downloads again instead of
                    // opening it through the exists() branch.
                    file.delete();
                    progressDialog.dismiss();
                }

                // This is a plain helper called from onResponse, not an override. It opens the
                // captured file, which is the same path as response.
                public void onDownloaded(File response, int id) {
                    progressDialog.dismiss();
                    Log.i(tag, "downloadDoc File = " + response);
                    AppUtils.openFile(file, RewardManageDetailActivity.this);
                    Log.i(tag, "downloadDoc absolutePath = " + file
                            .getAbsolutePath());
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    // The progress value is scaled by 100 against a maximum of 100, treating it as
                    // a fraction; 0.42 shows 42.
                    progressDialog.setProgress((int) (100 * progress));
                }
            });
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments before the prefix test. The separator is
     * appended so that a sibling such as ".../file2/x" does not pass as being inside ".../file".
     * If resolving either path throws, the answer is false and the download is refused.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    //  显示审核不通过的 DialogFragment
    private void showNotAdoptionDialog() {
        ReviewRewardDialog dialog = ReviewRewardDialog.newInstance();
        // setCancelable(false) keeps the back key and outside taps from dismissing the dialog.
        dialog.setCancelable(false);
        dialog.setOnAdoptionListener(new ReviewRewardDialog.OnAdoptionListener() {
            @Override
            public void onAdoption(DialogFragment dialog, String suggestion) {
                // The reject path passes false, which selects the refuse endpoint in submitAudit.
                submitAudit(false, suggestion);
            }
        })
                .show(getSupportFragmentManager(), "NotAdoptionDialog");
    }

    //  显示审核通过的 DialogFragment
    private void showAdoptionDialog() {
        // Approval uses the same dialog class; only the flag given to submitAudit and the fragment
        // tag differ from the reject path.
        ReviewRewardDialog dialog1 = ReviewRewardDialog.newInstance();
        dialog1.setCancelable(false);
        dialog1.setOnAdoptionListener(new ReviewRewardDialog.OnAdoptionListener() {
            @Override
            public void onAdoption(DialogFragment dialog, String suggestion) {
                submitAudit(true, suggestion);
            }
        })
                .show(getSupportFragmentManager(), "AdoptionDialog");
    }

    //  提交审核结果
    private void submitAudit(boolean passed, String remarks) {
        String url;
        // The flag chooses only the endpoint; both requests send the same awardId and remarks
        // parameters.
        if (passed) {   // 审核通过
            url = ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonExamine.action";
        } else {    //   审核不通过
            url = ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonRefuse.action";
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("award.awardId", awardId + "")
                .addParams("award.remarks", remarks)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when the key is absent, so a reply
                            // without "result" goes to the error branch.
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(RewardManageDetailActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                                // Closing the screen returns to the list, whose onResume reloads
                                // it, so the reviewed row shows its new status.
                                finish();
                            } else {
                                String msg = jsonObject.optString("message");
                                AppUtils.handleRequestError(RewardManageDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            Log.i(tag, "JSONException = " + e);
                            e.printStackTrace();
                            // A reply that is not valid JSON gets the same retry toast as a
                            // network error.
                            Toast.makeText(RewardManageDetailActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception : " + e);
                        Toast.makeText(RewardManageDetailActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops an in-flight download using the tag it was started with. The audit post carries no
        // tag and is not cancelled here.
        OkHttpUtils.getInstance().cancelTag("downloadDoc");
        super.onDestroy();
    }
}
