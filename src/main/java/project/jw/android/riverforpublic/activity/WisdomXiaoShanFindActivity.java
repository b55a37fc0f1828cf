/*
 * Collects search filters for WisdomXiaoShanActivity. Each date field opens a date picker preset
 * to today and shows the pick as year-month-day, or is cleared on cancel. The radio group keeps
 * the chosen status code in state. Search puts both date texts and state into the result intent
 * and closes the screen, while the back arrow closes it with no result set.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 智慧萧山 搜索: picks a report date range and a handling state, and hands them back to
 * WisdomXiaoShanActivity as "startTime", "endTime" and "state" with RESULT_OK. An empty value
 * means no filter.
 */
public class WisdomXiaoShanFindActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Stays empty until a status button is picked, which matches the "all" choice.
     */
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_xiao_shan_find);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("搜索");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        startTimeView = (TextView) findViewById(R.id.tv_startTime);
        endTimeView = (TextView) findViewById(R.id.tv_endTime);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        RadioGroup stateGroup = (RadioGroup) findViewById(R.id.rg_state);
        stateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The server's status codes: 待处理=1, 处理中=5, 已处理=3, 已再次处理=2.
                switch (checkedId) {
                    // The "all" button resets state to empty, so the list is not filtered by
                    // state.
                    case R.id.rb_state_all:
                        state = "";
                        break;
                    case R.id.rb_state_pending:
                        state = "1";
                        break;
                    case R.id.rb_state_handling:
                        state = "5";
                        break;
                    case R.id.rb_state_handled:
                        state = "3";
                        break;
                    case R.id.rb_state_handled_again:
                        state = "2";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_startTime:
                pickDate(startTimeView, "开始时间");
                break;
            case R.id.tv_endTime:
                pickDate(endTimeView, "结束时间");
                break;
            case R.id.tv_search:
                Intent intent = new Intent();
                // A date field that was cleared by cancelling the picker goes back as an empty
                // string.
                intent.putExtra("startTime", startTimeView.getText().toString());
                intent.putExtra("endTime", endTimeView.getText().toString());
                intent.putExtra("state", state);
                // The caller receives the filters only through this RESULT_OK; leaving by the back
                // arrow gives it nothing to apply.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void pickDate(final TextView target, String title) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added before the month goes to the picker; the
        // callback's month is formatted as given.
        DateUtils.showDatePicker(this, title, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // %02d pads the month and the day to two digits, so a month of 5 is
                        // written 05.
                        target.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day));
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling empties the field, which turns that date back into no filter.
                        target.setText("");
                    }
                });
    }
}
