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
    private LinearLayout systemLayout;


    /**
     * The array order differs from the "position" extras: the water entry sends position 3 with
     * titles[4], and the system entry sends position 4 with titles[3].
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
        // Complaints open the horizontal bar chart. All other entries open
        // StatisticAnalysisBarChartActivity and are told apart only by the "position" extra, 1 to
        // 4.
        switch (view.getId()){
            case R.id.ll_statistc_complain:
                Intent in5 = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisHorizonBarChartActivity.class);
                in5.putExtra("position", 0);
                in5.putExtra("title", titles[0]);
                startActivity(in5);
                break;
            case R.id.ll_statistc_check:
                Intent in = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                in.putExtra("position", 1);
                in.putExtra("title", titles[1]);
                startActivity(in);
                break;
            case R.id.ll_statistc_project:
                Intent in4 = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                in4.putExtra("position", 2);
                in4.putExtra("title", titles[2]);
                startActivity(in4);
                break;
            case R.id.ll_statistc_water:
                Intent in2 = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                in2.putExtra("position", 3);
                in2.putExtra("title", titles[4]);
                startActivity(in2);
                break;
            case R.id.ll_statistc_system:
                Intent in3 = new Intent(StatisticAnalysisActivity.this, StatisticAnalysisBarChartActivity.class);
                in3.putExtra("position", 4);
                in3.putExtra("title", titles[3]);
                startActivity(in3);
                break;
        }

    }
}
