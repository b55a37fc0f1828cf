/*
 * Shows the applicant's details passed in by the previous screen and, on confirmation, posts them
 * to the server with a photo. onCreate binds the views first, and then readIntent copies every
 * extra into fields and onto those views, so initViews must run before readIntent. Tapping submit
 * sends the fields as a multipart form, compressing the photo first when its file size exceeds
 * 1024 * 1024, and shows a progress dialog until the server answers. A success reply returns to
 * MainActivity; any other reply goes to AppUtils.handleRequestError or shows a toast.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class ConfirmApplyActivity extends AppCompatActivity implements View.OnClickListener {

    private String name; // 姓名
    private int sex; // 性别
    private int politicalOutlook; // 政治面貌
    private String office;  // 单位职务
    private String declaration; // 承诺
    private String duty; // 职务
    private String reachId; // 所在河段Id
    private String reachName; // 所在河段
    private String emergencyContacts;  // 紧急联系人
    private String emergencyPhone; // 紧急联系电话
    private String address; // 联系地址
    private String institution; // 推荐单位
    private int institutionId; // 推荐单位id
    private String photoPath; // 图片路径

    private String placeholder = "";

    private TextView nameView, sexView, politicalView, officeView, dutyView;
    private TextView reachView, emergencyContactsView, emergencyPhoneView;
    private TextView addressView, institutionView, declarationView;
    private ImageView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_apply);
        initViews();
        readIntent(getIntent());
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("民间河长申请");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmApplyActivity.this.finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        sexView = (TextView) findViewById(R.id.sex);
        politicalView = (TextView) findViewById(R.id.politicalOutlook);
        officeView = (TextView) findViewById(R.id.office);
        declarationView = (TextView) findViewById(R.id.declaration);
        dutyView = (TextView) findViewById(R.id.duty);
        reachView = (TextView) findViewById(R.id.reach);
        emergencyContactsView = (TextView) findViewById(R.id.emergencyContacts);
        emergencyPhoneView = (TextView) findViewById(R.id.emergencyPhoneNum);
        addressView = (TextView) findViewById(R.id.address);
        institutionView = (TextView) findViewById(R.id.institution);
        headerView = (ImageView) findViewById(R.id.header);
    }

    private void readIntent(Intent intent) {
        name = intent.getStringExtra("name");
        reachId = intent.getStringExtra("reachId");
        emergencyContacts = intent.getStringExtra("emergencyContacts");
        emergencyPhone = intent.getStringExtra("emergencyPhoneNum");
        photoPath = intent.getStringExtra("path");
        reachName = intent.getStringExtra("reachName");
        office = intent.getStringExtra("office");
        duty = intent.getStringExtra("duty");
        address = intent.getStringExtra("address");
        institution = intent.getStringExtra("institution");
        // Without an institutionId extra this is -1, and that value is sent unchanged in the form.
        institutionId = intent.getIntExtra("institutionId", -1);
        declaration = intent.getStringExtra("declaration");
        nameView.setText(this.name);
        reachView.setText(reachName);
        emergencyContactsView.setText(emergencyContacts);
        emergencyPhoneView.setText(emergencyPhone);
        // Glide shows the photo from the same path that submitApply later reads and uploads.
        Glide.with(this).load(photoPath).into(headerView);
        officeView.setText(office);
        dutyView.setText(duty);
        addressView.setText(address);
        institutionView.setText(institution);
        declarationView.setText(declaration);
        // The codes map to labels below: sex 0 shows "男" and any other value "女"; politicalOutlook
        // 0 shows "群众", 1 "团员" and any other value "党员". submitApply sends the raw codes, not the
        // labels.
        sex = intent.getIntExtra("sex", 0);
        politicalOutlook = intent.getIntExtra("politicalOutlook", 0);
        String sexStr = sex == 0 ? "男" : "女";
        sexView.setText(sexStr);
        String politicalStr = politicalOutlook == 0 ? "群众" : politicalOutlook == 1 ? "团员" : "党员";
        politicalView.setText(politicalStr);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitApply();
                break;
        }
    }

    private void submitApply() {
        // 加载框
        final ProgressDialog dialog = new ProgressDialog(this);
        // Both callbacks dismiss this dialog first, so it closes whether the request fails,
        // succeeds or returns unreadable JSON.
        dialog.show();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("folkRiverHead.name", name);
        mapParams.put("folkRiverHead.sex", sex + "");
        mapParams.put("folkRiverHead.politicalOutlook", politicalOutlook + "");
        // The office field is sent as folkRiverHead.foreigncompany and duty as
        // folkRiverHead.office; keep these pairings when renaming either side.
        mapParams.put("folkRiverHead.foreigncompany", office);
        mapParams.put("folkRiverHead.office", duty);
        mapParams.put("folkRiverHead.reach.reachId", reachId);//河段id；
        mapParams.put("folkRiverHead.emergencyContact", emergencyContacts);
        mapParams.put("folkRiverHead.emergencyPhone", emergencyPhone);
        mapParams.put("folkRiverHead.address", address);
        mapParams.put("folkRiverHead.declaration", declaration);
        // The extension is always sent as .jpg, which matches the .jpg name given to compressed
        // copies.
        mapParams.put("folkRiverHead.photoFileExt", ".jpg");
        mapParams.put("folkRiverHead.recommend.institutionId", institutionId + "");
        // This local shadows the name field and holds the text after the last '/':
        // "/sdcard/DCIM/a.jpg" gives "a.jpg", and a path with no '/' gives lastIndexOf -1 + 1 = 0,
        // so the whole path is kept. The original name is sent even when a compressed copy is
        // uploaded.
        String name = photoPath.substring(photoPath.lastIndexOf("/") + 1);
        File file;
        // A file whose AppUtils.getFileSize exceeds 1024 * 1024 = 1,048,576 is compressed into a
        // new file in the storage path's thumbnail folder, named by the current time in
        // milliseconds. Smaller files are uploaded unchanged.
        if (AppUtils.getFileSize(photoPath) > 1024 * 1024) {
            String dir = StorageUtils.getStoragePath(ConfirmApplyActivity.this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
            // The path returned here, not dir, is the file that gets uploaded.
            String path = PictureUtil.compressImage(photoPath, dir, 50);
            file = new File(path);
        } else {
            file = new File(photoPath);
        }
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "folkRiverHeadAction!eachJsonInsert.action");
        builder.params(mapParams)
                .addFile("folkRiverHead.photoFile", name, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(ConfirmApplyActivity.this, "提交申请失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing result key does not throw; it simply fails the "success"
                            // check and goes to the error branch.
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(ConfirmApplyActivity.this, "提交申请成功,请等待审核", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(ConfirmApplyActivity.this, MainActivity.class);
                                // CLEAR_TOP finishes the activities above an existing
                                // MainActivity, this one included, and brings MainActivity to the
                                // front.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                String msg = object.optString("message");
                                // The server's message text is passed on unchanged.
                                AppUtils.handleRequestError(ConfirmApplyActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // Only a body that is not valid JSON reaches this branch, and it gets
                            // the same failure toast as a network error.
                            e.printStackTrace();
                            Toast.makeText(ConfirmApplyActivity.this, "提交申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
