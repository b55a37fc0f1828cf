/*
 * Shows the form for creating an activity. It inflates the layout, keeps its four text inputs, and
 * registers itself as the click listener for back, start time, end time and location. Only the
 * back click is acted on.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class AddActivityActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText titleInput;
    private EditText descriptionInput;
    private EditText institutionInput;
    private EditText addressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("新增活动");
        (findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        titleInput = findViewById(R.id.et_title);
        (findViewById(R.id.tv_startTime)).setOnClickListener(this);
        (findViewById(R.id.tv_endTime)).setOnClickListener(this);
        descriptionInput = findViewById(R.id.et_description);
        institutionInput = findViewById(R.id.et_institution);
        addressInput = findViewById(R.id.et_address);
        (findViewById(R.id.tv_location)).setOnClickListener(this);
    }

    /**
     * Only back has a case, and it finishes the screen. Clicks on start time, end time and
     * location reach this method but match no case, so they do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back: {
                finish();
                break;
            }
        }
    }

}
