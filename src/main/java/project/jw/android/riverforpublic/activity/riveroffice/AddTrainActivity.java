package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

/**
 * Shows the form for creating a training. It keeps title, description, target institution and
 * address inputs and registers itself as the click listener for back, start time, end time and
 * location. Only back is acted on.
 */
public class AddTrainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText titleInput;
    private EditText descriptionInput;
    private EditText targetInstitutionInput;
    private EditText addressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_train);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("新增培训");
        (findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        titleInput = findViewById(R.id.et_title);
        (findViewById(R.id.tv_startTime)).setOnClickListener(this);
        (findViewById(R.id.tv_endTime)).setOnClickListener(this);
        descriptionInput = findViewById(R.id.et_description);
        targetInstitutionInput = findViewById(R.id.et_target_institution);
        addressInput = findViewById(R.id.et_address);
        (findViewById(R.id.tv_location)).setOnClickListener(this);
    }

    /**
     * Only the back button closes the screen. The time and location views are registered but fall
     * through the switch without effect.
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
