/*
 * Shows the form for creating an announcement. It has title and content inputs and registers
 * itself as the click listener for back, the top option and submit. onClick sends back to finish
 * and submit to validation.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import project.jw.android.riverforpublic.R;

public class AddAnnouncementActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText titleInput;
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_announcement);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("新增通知");
        (findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        titleInput = findViewById(R.id.et_title);
        (findViewById(R.id.tv_isTop)).setOnClickListener(this);
        contentInput = findViewById(R.id.et_content);
        (findViewById(R.id.tv_submit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // tv_isTop is registered in initViews but has no case here, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.img_toolbar_back: {
                finish();
                break;
            }
            case R.id.tv_submit: {
                submit();
                break;
            }
        }
    }

    /**
     * Title is checked before content, so when both are empty only the title prompt appears.
     * TextUtils.isEmpty tests length only, so text made only of spaces passes. Nothing further
     * happens once both checks pass.
     */
    private void submit() {
        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            Toast.makeText(this, "请输入通知主题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contentInput.getText().toString())) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
