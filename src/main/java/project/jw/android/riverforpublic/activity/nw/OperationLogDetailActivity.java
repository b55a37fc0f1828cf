/*
 * Displays one operation log entry whose fields arrive as strings in a Bundle stored under the
 * "bundle" extra: terminal name, worker, creation time and an image file name. The image view is
 * hidden when no file name is given. Otherwise Glide loads the image from the server's outWorkLog
 * upload folder.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

//运维日志详情：日志列表项的字段在"bundle"中传入
public class OperationLogDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_log_detail);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("日志详情");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getBundleExtra returns null when the extra is absent, and the getString calls below
        // would then throw, so callers must always pass it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        ((TextView) findViewById(R.id.tv_terminal_name)).setText(bundle.getString("terminalInformation"));
        ((TextView) findViewById(R.id.tv_outWorker)).setText(bundle.getString("outWorker"));
        ((TextView) findViewById(R.id.tv_time)).setText(bundle.getString("createTime"));
        ImageView image = (ImageView) findViewById(R.id.iv_image);
        String imageOne = bundle.getString("imageOne");
        // TextUtils.isEmpty is true for both null and "", so a missing key hides the image just as
        // an empty one does.
        if (TextUtils.isEmpty(imageOne)) {
            image.setVisibility(View.GONE);
        } else {
            // The same drawable serves as placeholder while loading and as the error image if the
            // load fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.reach).error(R.mipmap.reach);
            // The bundle holds only a file name; the full URL is built here from the server base
            // and the fixed upload folder.
            Glide.with(this).load(ApiUrls.serverUrl183Alt + "upload/images/outWorkLog/" + imageOne).apply(options).into(image);
        }
    }
}
