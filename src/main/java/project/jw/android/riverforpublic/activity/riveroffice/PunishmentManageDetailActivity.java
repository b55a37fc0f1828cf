/*
 * Shows one punishment record passed in the intent under "rowsBean": its text fields, a
 * three-column grid of evidence images and an optional attachment. onCreate reads the record
 * before initViews and fillDetails, since both read it. Tapping an image refills the shared
 * imageData and viewDataList lists and opens ImageViewer at that position. Tapping the download
 * icon opens the attachment if it is already saved in the app's storage "file" folder. Otherwise
 * it downloads the file there with a cancellable progress dialog and then opens it. The request is
 * tagged "downloadDoc" so cancelling the dialog or onDestroy can stop it.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.PunishmentManageListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 处罚管理的列表查看详情
 */
public class PunishmentManageDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "PunishmentManageDetail";

    private TextView nameView;
    private TextView phoneView;
    private TextView reachView;
    private TextView typeView;
    private TextView timeView;
    private TextView reasonsView;

    private RecyclerView imageRecycler;
    /**
     * Image URLs shown by the viewer; showImageViewer clears and refills this same list in place,
     * the one handed to ImageViewer in onCreate.
     */
    private ArrayList<Object> imageData;
    /**
     * Screen position and size of each thumbnail cell, kept index-aligned with imageData.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Record from the intent; initImages, fillDetails and the download all read it, so it is set
     * before initViews.
     */
    private PunishmentManageListBean.RowsBean punishmentRecord;
    private LinearLayout fileLayout;
    private ImageView fileIcon;
    private TextView fileNameView;
    private ImageView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punishment_manage_detail);

        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Built once with a bottom-centred page index and reused for every tap; only the start
        // index and view data change per tap.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);

        punishmentRecord = getIntent().getParcelableExtra("rowsBean");

        initViews();

        fillDetails();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("惩处详情");
        ((ImageView)findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        reachView = (TextView) findViewById(R.id.tv_reach);
        typeView = (TextView) findViewById(R.id.tv_type);
        timeView = (TextView) findViewById(R.id.tv_time);
        reasonsView = (TextView) findViewById(R.id.tv_reasons);
        fileLayout = (LinearLayout) findViewById(R.id.ll_file);
        fileIcon = (ImageView) findViewById(R.id.iv_img_folder);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(this);

        // Runs here because the grid needs punishmentRecord, which onCreate has already read.
        initImages();
    }

    private void initImages() {
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,false));
        imageRecycler.setNestedScrollingEnabled(false);

        // image holds comma-separated file names, and each becomes a URL under
        // upload/images/punishment/; for example "a.jpg,b.jpg" gives two URLs ending in /a.jpg and
        // /b.jpg. If it is empty or null, the grid gets no adapter and stays blank.
        String image = punishmentRecord.getImage();
        Log.i("PunishmentManageDetail","image = "+image);
        if(!TextUtils.isEmpty(image)){
            String[] ss = image.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for(int index = 0; index< ss.length; index++){
                String url = ApiUrls.zhihuiServerAltUrl+"upload/images/punishment/"+ss[index];
                imageUrls.add(url);
            }
            RatioImageAdapter adapter = new RatioImageAdapter(this, imageUrls,60);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView rv, int position, List<String> data) {
                    // imageUrls is final so this listener can pass the full list and the tapped
                    // index to the viewer.
                    showImageViewer(rv, imageUrls, position);
                }
            });
            imageRecycler.setAdapter(adapter);
        }
    }

    private void fillDetails() {
        String employee = punishmentRecord.getEmployee();
        String phone = punishmentRecord.getPhone();
        String reachname = punishmentRecord.getReachname();
        String type = punishmentRecord.getType();
        String generationTime = punishmentRecord.getGenerationTime();
        String content = punishmentRecord.getContent();

        // TextUtils.isEmpty treats null as empty too, so any missing field shows as blank text.
        nameView.setText(TextUtils.isEmpty(employee) ? "" : employee);
        phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
        reachView.setText(TextUtils.isEmpty(reachname) ? "" : reachname);
        typeView.setText(TextUtils.isEmpty(type) ? "" : type);
        timeView.setText(TextUtils.isEmpty(generationTime) ? "" : generationTime);
        reasonsView.setText(TextUtils.isEmpty(content) ? "" : content);

        String punishmentFile = punishmentRecord.getPunishmentFile();
        // Without an attachment name, the file row is hidden and the download icon can't be
        // tapped.
        if(!TextUtils.isEmpty(punishmentFile)){
            fileLayout.setVisibility(View.VISIBLE);
            fileNameView.setText(punishmentFile);
            // The extension is the text after the last dot, so "report.docx" gives "docx". A name
            // with no dot makes lastIndexOf return -1, so substring(0) returns the whole name,
            // which gets the default icon.
            String format = punishmentFile.substring(punishmentFile.lastIndexOf(".")+1);
            Log.i(logTag,"format = "+format);
            setFileIcon(format);
        }else{
            fileLayout.setVisibility(View.GONE);
        }
    }

    private void setFileIcon(String format) {
        // Matching is case-sensitive, so "PDF" or "JPG" get the generic file icon.
        switch(format){
            case "doc":
            case "docx":
                fileIcon.setImageResource(R.drawable.doc);
                break;
            case "xls":
            case "xlsx":
                fileIcon.setImageResource(R.drawable.xls);
                break;
            case "tif":
                fileIcon.setImageResource(R.drawable.tif);
                break;
            case "txt":
                fileIcon.setImageResource(R.drawable.txt);
                break;
            case "pdf":
                fileIcon.setImageResource(R.drawable.pdf);
                break;
            case "wps":
                fileIcon.setImageResource(R.drawable.wps);
                break;
            case "jpg":
                fileIcon.setImageResource(R.drawable.jpg);
                break;
            case "bmp":
                fileIcon.setImageResource(R.drawable.bmp);
                break;
            default:
                fileIcon.setImageResource(R.drawable.file);
                break;
        }
    }

    /**
     * For each image, reads the grid child at the same index and records its screen x, y and
     * measured width and height. It then opens the viewer at the tapped position with those
     * rectangles.
     */
    private void showImageViewer(RecyclerView rv, ArrayList<String> images , int position){

        imageData.clear();
        imageData.addAll(images);
        viewDataList.clear();
        for(int index =0 ; index< imageData.size() ; index++){
            int[] location = new int[2];
            View view = rv.getChildAt(index); // 需要判断是否可见
            // Fills location with the view's screen x in slot 0 and y in slot 1.
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_download:  // 下载相关文件到本机 并用系统程序打开
                downloadFile(punishmentRecord.getPunishmentFile());
                break;
        }
    }

    private void downloadFile(String fileName){

            // The local copy lives in the app storage's file/ subfolder under the attachment's own
            // name, so a later tap finds it and opens it directly.
            final  String storagePath = StorageUtils.getStoragePath(this)+"file"+File.separator;
        final   File file = new File(storagePath,fileName);  // 文件名和附件名保持一致

        Log.i(logTag,"downloadDoc() file = "+file);
        // Canonical paths resolve any ".." in fileName, so a name that leads out of the folder
        // stops here with the failure toast before anything is created.
        if(!isInsideFolder(new File(storagePath), file)){
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!file.getParentFile().exists()){   // 判断目录是否存在  不存在就要提前创建目录
            file.getParentFile().mkdirs();
        }

        // An existing file is opened without checking that it is complete, which is why onError
        // deletes a partial file.
        if(file.exists()){  // 文件已经存在就直接打开
            AppUtils.openFile(file,this);
        }else {                 // 否则从网站下载
            try {
                // Creates an empty placeholder at the target path; FileCallBack writes the
                // download to the same folder and name.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 进度载框
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, via back since outside touches are ignored, cancels the
            // tagged request.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag("downloadDoc");
                }
            });
            progressDialog.show();

            String url = ApiUrls.zhihuiServerAltUrl+"upload/images/punishment/"+fileName;
            Log.i(logTag,"download url = "+url);

            // The tag lets the dialog's cancel listener and onDestroy stop this request by name.
            OkHttpUtils.get()
                    .tag("downloadDoc")
                    .url(url)
                    .build()
                    .execute(new FileCallBack(storagePath, fileName) {
                        @Override
                        public void onResponse(Object response, int id) {
                            onDownloaded((File)response,id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // A cancelled call is told apart by its "Socket closed" message, so
                            // the user sees "download cancelled" instead of "download failed".
                            if("Socket closed".equalsIgnoreCase(e.getMessage())){
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            // 必须删除没有下载完毕的文件
                            file.delete();
                            progressDialog.dismiss();
                        }
                        public void onDownloaded(File response, int id){
                            progressDialog.dismiss();
                            Log.i(logTag, "downloadDoc File = " + response);
                            // Opens file, the same path the callback saved to, rather than the
                            // response object.
                            AppUtils.openFile(file,PunishmentManageDetailActivity.this);
                            Log.i(logTag, "downloadDoc absolutePath = " + file.getAbsolutePath());
                        }
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // progress is scaled by 100 to match setMax(100); for example 0.37
                            // becomes 37.
                            progressDialog.setProgress((int) (100 * progress));
                        }
                    });
        }
    }


    /**
     * Returns true only when the file's canonical path starts with the folder's path plus a
     * separator. The added separator keeps a sibling folder such as "file2" from matching "file".
     * Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running download so its callbacks don't touch this finished screen.
        OkHttpUtils.getInstance().cancelTag("downloadDoc");  // 取消文件下载
        super.onDestroy();
    }

}
