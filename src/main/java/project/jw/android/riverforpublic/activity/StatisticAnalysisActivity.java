/*
 * Presents five statistics entries and opens a chart screen for the one tapped. A single click
 * handler switches on the view id and sends a numeric position and a display title. The complaint
 * entry goes to a horizontal bar chart screen, and the other four go to a shared bar chart screen.
 * The titles array is not in position order, so each branch picks its title index by hand.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

/**
 * 统计分析页
 */
public class StatisticAnalysisActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout complainLayout;
    private RelativeLayout checkLayout;
    private RelativeLayout projectLayout;
    private RelativeLayout waterLayout;
    /**
     * The system-usage entry is a LinearLayout in the layout, unlike the other four, so its type
     * must match if the layout changes.
     */
    private LinearLayout systemLayout;


    /**
     * Index 3 is system use and index 4 is water, while positions 3 and 4 go to water and system,
     * so title index and position differ for those two.
     */
    private String[] titles = {"投诉统计","考核情况统计","项目分析","系统使用","用水统计"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_analysis);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        TextView tvRight = findViewById(R.id.tv_toolbar_right);
        ImageView imgBack = findViewById(R.id.img_toolbar_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("统计分析");
        tvRight.setText("");

        complainLayout = findViewById(R.id.ll_statistc_complain);
        checkLayout = findViewById(R.id.ll_statistc_check);
        projectLayout = findViewById(R.id.ll_statistc_project);
        waterLayout = findViewById(R.id.ll_statistc_water);
        systemLayout = findViewById(R.id.ll_statistc_system);

        complainLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        waterLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position extra identifies the statistic to the chart screen, and the title extra is
        // its heading.
        switch (view.getId()){
            case R.id.ll_statistc_complain:
                // Only the complaint statistic uses the horizontal bar chart screen.
                Intent complainIntent = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisHorizonBarChartActivity.class);
                complainIntent.putExtra("position", 0);
                complainIntent.putExtra("title", titles[0]);
                startActivity(complainIntent);
                break;
            case R.id.ll_statistc_check:
                Intent checkIntent = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                checkIntent.putExtra("position", 1);
                checkIntent.putExtra("title", titles[1]);
                startActivity(checkIntent);
                break;
            case R.id.ll_statistc_project:
                Intent projectIntent = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                projectIntent.putExtra("position", 2);
                projectIntent.putExtra("title", titles[2]);
                startActivity(projectIntent);
                break;
            case R.id.ll_statistc_water:
                Intent waterIntent = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                // Water is sent as position 3 but takes its title from index 4.
                waterIntent.putExtra("position", 3);
                waterIntent.putExtra("title", titles[4]);
                startActivity(waterIntent);
                break;
            case R.id.ll_statistc_system:
                Intent systemIntent = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                // System use is sent as position 4 but takes its title from index 3.
                systemIntent.putExtra("position", 4);
                systemIntent.putExtra("title", titles[3]);
                startActivity(systemIntent);
                break;
        }

    }
}
