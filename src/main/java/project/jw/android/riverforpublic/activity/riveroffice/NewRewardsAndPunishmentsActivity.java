/*
 * Entry screen with a back button and two choices: one opens the reward form, NewRewardActivity,
 * and the other opens NewPunishmentActivity.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

/**
 * 奖惩新增
 */

public class NewRewardsAndPunishmentsActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rewards_and_punishments);
        initViews();
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("奖惩新增");
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(this);

        TextView rewardView = (TextView) findViewById(R.id.tv_new_rewards);
        rewardView.setOnClickListener(this);
        TextView punishmentView = (TextView) findViewById(R.id.tv_new_punishments);
        punishmentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow only finishes this screen. The two entries start their forms on top
        // without finishing it, so returning from a form comes back here.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_new_rewards:
                Intent rewardIntent = new Intent(this, NewRewardActivity.class);
                startActivity(rewardIntent);
                break;
            case R.id.tv_new_punishments:
                Intent punishmentIntent = new Intent(this, NewPunishmentActivity.class);
                startActivity(punishmentIntent);
                break;
        }
    }
}
