/*
 * Sets up a supervision form screen whose radio buttons and checkbox use custom images. Three
 * RadioGroups are styled once in initViews and restyled by onCheckedChanged on every change. In
 * each group, the checked button gets a checked image on its left and every other button gets an
 * unchecked image, always 16dp square with 5dp padding. A separate CheckBox swaps the picture of a
 * neighbouring ImageView to match its state.
 */
package project.jw.android.riverforpublic.activity.npc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.AppUtils;

public class WantSuperviseActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{

    private TextView riverNameText;
    private TextView riverHeadText;
    private TextView npcText;
    private RadioGroup inspectSituationGroup;
    private RadioGroup handleProblemGroup;
    private RadioGroup overallEvaluationGroup;
    private EditText suggestionEdit;
    private ImageView sendNoteImage;
    private CheckBox sendNoteCheckBox;
    private TextView submitText;

    /**
     * Reassigned with a freshly loaded drawable on every style call, so each field holds only the
     * most recently applied instance.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_supervise);
        // Must follow setContentView, because every findViewById in initViews needs the inflated
        // layout.
        initViews();
        initNone();
    }

    private void initNone() {

    }

    private void initViews() {
        //初始化ToolBar
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("提交监督信息");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        riverNameText = (TextView) findViewById(R.id.tv_riverName);
        riverHeadText = (TextView) findViewById(R.id.tv_riverHead);
        npcText = (TextView) findViewById(R.id.tv_NPC);

        inspectSituationGroup = (RadioGroup) findViewById(R.id.rg_inspect_situation);
        // The listener fires only on later changes. The loop that follows styles the buttons as
        // the layout left them, so buttons checked in XML start with the right image.
        inspectSituationGroup.setOnCheckedChangeListener(this);
        for(int i=0;i<inspectSituationGroup.getChildCount();i++){
            // Each child is cast to RadioButton, so any other child view in the group would throw
            // ClassCastException.
            RadioButton button = (RadioButton) inspectSituationGroup.getChildAt(i);
            if(button.isChecked()){
                setCheckedStyle(button);
            }else{
                setUncheckedStyle(button);
            }
        }

        handleProblemGroup = (RadioGroup) findViewById(R.id.rg_handle_problem);
        handleProblemGroup.setOnCheckedChangeListener(this);
        for(int i=0;i<handleProblemGroup.getChildCount();i++){
            RadioButton button = (RadioButton) handleProblemGroup.getChildAt(i);
            if(button.isChecked()){
                setCheckedStyle(button);
            }else{
                setUncheckedStyle(button);
            }
        }

        overallEvaluationGroup = (RadioGroup) findViewById(R.id.rg_overall_evaluation);
        overallEvaluationGroup.setOnCheckedChangeListener(this);
        for(int i=0;i<overallEvaluationGroup.getChildCount();i++){
            RadioButton button = (RadioButton) overallEvaluationGroup.getChildAt(i);
            if(button.isChecked()){
                setCheckedStyle(button);
            }else{
                setUncheckedStyle(button);
            }
        }
        suggestionEdit = (EditText) findViewById(R.id.et_suggestion);

        sendNoteImage = (ImageView) findViewById(R.id.img_is_send_note);
        sendNoteCheckBox = (CheckBox) findViewById(R.id.cb_is_send_note);
        // Only toggles call this, so the ImageView's first image comes from the layout, not from
        // the box's initial state.
        sendNoteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sendNoteImage.setImageResource(R.drawable.img_check_box_checked);
                }else{
                    sendNoteImage.setImageResource(R.drawable.img_check_box_uncheck);
                }
            }
        });

        submitText = (TextView) findViewById(R.id.tv_submit);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Dispatches on the group's id. All three branches restyle every child, not just the old
        // and new choice. For example, checking B while A is checked marks A unchecked and B
        // checked. A group not listed here is not restyled.
        switch (group.getId()){
            case R.id.rg_inspect_situation:
                for(int i=0;i<group.getChildCount();i++){
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if(button.isChecked()){
                        setCheckedStyle(button);
                    }else{
                        setUncheckedStyle(button);
                    }
                }
                break;
            case R.id.rg_handle_problem:
                for(int i=0;i<group.getChildCount();i++){
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if(button.isChecked()){
                        setCheckedStyle(button);
                    }else{
                        setUncheckedStyle(button);
                    }
                }
                break;
            case R.id.rg_overall_evaluation:
                for(int i=0;i<group.getChildCount();i++){
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if(button.isChecked()){
                        setCheckedStyle(button);
                    }else{
                        setUncheckedStyle(button);
                    }
                }
                break;
        }
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the 16dp square bounds are set
     * before it is applied. Only the left slot is filled; the top, right and bottom slots are
     * cleared to null.
     */
    private void setUncheckedStyle(RadioButton button){
        uncheckedDrawable  = getResources().getDrawable(R.drawable.img_check_box_uncheck);
        uncheckedDrawable.setBounds(0,0,AppUtils.dpToPx(this,16),AppUtils.dpToPx(this,16));
        button.setCompoundDrawablePadding(AppUtils.dpToPx(this,5));
        button.setCompoundDrawables(uncheckedDrawable,null,null,null);
    }

    /**
     * Mirror of setUncheckedStyle with the checked image. It loads a new drawable each call, so
     * setting bounds here never resizes another button's image.
     */
    private void setCheckedStyle(RadioButton button){
        checkedDrawable = getResources().getDrawable(R.drawable.img_check_box_checked);
        checkedDrawable.setBounds(0,0, AppUtils.dpToPx(this,16),AppUtils.dpToPx(this,16));
        button.setCompoundDrawablePadding(AppUtils.dpToPx(this,5));
        button.setCompoundDrawables(checkedDrawable,null,null,null);
    }

}
