/*
 * Shows the user's complaints in three swipeable tabs: all, in progress and handled. onCreate runs
 * initViews before setupViewPager, because setupViewPager needs the tabLayout and viewPager fields
 * that initViews assigns. FragmentTabsAdapter gets the fragment list and the title list, which
 * pair up by position, and setupWithViewPager makes one tab per page with those titles.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.fragment.MyComplainFragment;
import project.jw.android.riverforpublic.fragment.MyComplainFragment2;
import project.jw.android.riverforpublic.fragment.MyHandlingComplainFragment;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * Description : 我的投诉
 */

public class MyComplainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complain);
        StatusBarUtil.setStatusBar(this);

        initViews();

        setupViewPager();

    }
    /**
     * Titles and fragments are matched by position; for example, index 1 pairs 处理中 with
     * MyHandlingComplainFragment.
     */
    private void setupViewPager() {
        List<String> titles = createTitles();
        List<Fragment> fragments = createFragments();
        FragmentTabsAdapter mFragmentTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(mFragmentTabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    //创建Fragment
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();

        MyComplainFragment complainFragment = new MyComplainFragment();

        MyHandlingComplainFragment complainFragment2 = new MyHandlingComplainFragment();

        MyComplainFragment2 complainFragment3 = new MyComplainFragment2();

        fragmentList.add(complainFragment);
        fragmentList.add(complainFragment2);
        fragmentList.add(complainFragment3);

        return fragmentList;
    }

    // 设置每个fragment对应标题
    private List<String> createTitles() {
        List<String> titleses = new ArrayList<>();
        titleses.add("全部");
        titleses.add("处理中");
        titleses.add("已处理");
        return titleses;
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView rightBtnTv = (TextView) findViewById(R.id.tv_toolbar_right);
        // Leaves the right-hand toolbar slot blank on this screen.
        rightBtnTv.setText("");
        titleTv.setText("我的投诉");
        ImageView goBackBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回点击事件
                MyComplainActivity.this.finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.activity_my_complain_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.activity_my_complain_viewPager);
    }

    /**
     * onResume and onPause only forward to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
