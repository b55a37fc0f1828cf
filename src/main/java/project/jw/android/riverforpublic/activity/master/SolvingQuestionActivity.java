package project.jw.android.riverforpublic.activity.master;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.integral.SolvingSuperviseIssuesActivity;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * 功能:  处理问题. Started from the problem detail screens with "taskId", "times" ("0" for the first handling,
 * "1" for handling again after a rating), "completeDetail" (the earlier reply, filled into the box), "severity"
 * and "content" (the problem's description). The reply and photos go to the task's first or second handling fields.
 * The form, the photos and the upload are those of SolvingSuperviseIssuesActivity.
 */
public class SolvingQuestionActivity extends SolvingSuperviseIssuesActivity {

    private String times;// "1": second handling (completeDetailTwo, completeImageTwo)
    private String severity;

    @Override
    public void setContentView(int layoutResID) {
        // The same form with the problem's description above it.
        super.setContentView(R.layout.activity_solving_question);
    }

    @Override
    protected void initViews() {
        times = getIntent().getStringExtra("times");
        severity = getIntent().getStringExtra("severity");
        super.initViews();

        TextView problemView = (TextView) findViewById(R.id.tv_content);
        String problem = getIntent().getStringExtra("content");
        problemView.setText(TextUtils.isEmpty(problem) ? "" : problem);

        String completeDetail = getIntent().getStringExtra("completeDetail");
        if (!TextUtils.isEmpty(completeDetail)) {
            ((EditText) findViewById(R.id.et_result_content)).setText(completeDetail);
        }
    }

    // The second handling (after a rating) fills the "Two" fields of the task.
    private String round() {
        return "1".equals(times) ? "Two" : "One";
    }

    @Override
    protected PostFormBuilder finishRequest(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task.taskId", taskId);
        map.put("1".equals(times) ? "task.completeDetailTwo" : "task.completeDetail", content);
        // Every image is declared as .jpg, matching the name given to the compressed output.
        map.put("task.completeImage" + round() + "FileExt", ".jpg");
        // "kjc" users report to their own finishing action.
        boolean kjc = "kjc".equals(PrefUtil.getString(this, "isYPTUser"));
        if (!TextUtils.isEmpty(severity)) {
            map.put("task.severity", severity);
        }
        return OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + (kjc ? ApiUrls.finishTaskKjcPath : ApiUrls.finishTaskAndroidPath))
                .params(map);
    }

    @Override
    protected String imageField() {
        return "task.completeImage" + round() + "File";
    }

    // The question lists reload and the page that opened this one closes.
    @Override
    protected String finishedMessage() {
        return "updateQuestionList";
    }
}
