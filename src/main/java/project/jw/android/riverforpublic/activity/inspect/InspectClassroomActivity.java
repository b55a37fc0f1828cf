/*
 * Shows a static screen: a toolbar title and three images loaded from drawable resources with
 * Glide, with the back button closing the activity.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import project.jw.android.riverforpublic.R;

/*

巡查课堂
 */

public class InspectClassroomActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_classroom_top)
    ImageView ivClassroomTop;
    @BindView(R.id.iv_classroom_tip_1)
    ImageView ivClassroomTip1;
    @BindView(R.id.iv_classroom_tip_2)
    ImageView ivClassroomTip2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_classroom);
        // Views must be bound before setupTitle and loadBackgroundImages touch them.
        ButterKnife.bind(this);
        setupTitle();
        loadBackgroundImages();
    }

    // 设置 title
    private void setupTitle() {
        tvTitle.setText("巡查课堂");
    }

    // 加载背景图片
    private void loadBackgroundImages() {
        // Each drawable id is boxed into an Integer so Glide loads it as a resource id, and
        // Glide.with this activity ties the loads to its lifecycle.
        Glide.with(InspectClassroomActivity.this).load(Integer.valueOf(R.drawable.bg_inspect_classroom_top))
                .into(ivClassroomTop);
        Glide.with(InspectClassroomActivity.this).load(Integer.valueOf(R.drawable.bg_inspect_classroom_1))
                .into(ivClassroomTip1);
        Glide.with(InspectClassroomActivity.this).load(Integer.valueOf(R.drawable.bg_inspect_classroom_2))
                .into(ivClassroomTip2);
    }


    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
