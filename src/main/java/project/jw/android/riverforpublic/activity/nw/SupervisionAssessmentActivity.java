/*
 * Shows a two-tab screen with company assessment and personal assessment. initViews wires the back
 * button and the title, builds a fragment list and a title list, and passes both to
 * FragmentTabsAdapter for the ViewPager. The TabLayout is then bound to that ViewPager. The two
 * lists are matched by index, so adding or reordering a tab means changing createFragments and
 * createTitles together.
 */
package project.jw.android.riverforpublic.activity.nw;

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
import project.jw.android.riverforpublic.fragment.alarm2.CompanyAssessmentFragment;
import project.jw.android.riverforpublic.fragment.alarm2.PersonalAssessmentFragment;

/**
 * Description :监管考核
 */
public class SupervisionAssessmentActivity extends AppCompatActivity {


    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_assessment);

        initViews();
    }

    private void initViews() {
        ImageView mIvReturn = (ImageView) findViewById(R.id.img_toolbar_back);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mTvTitle.setText("监管考核");
        viewPager = (ViewPager) findViewById(R.id.vp_supervision_assessment);
        tabLayout = (TabLayout) findViewById(R.id.tab_supervision_assessment);
        //生成title
        List<String> tabTitles = createTitles();
        List<Fragment> fragments = createFragments();

        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // The tabs follow the pager's adapter, so tapping a tab and swiping the pager stay in
        // step.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Index 0 is the company fragment and index 1 the personal one, matching the order in
     * createTitles.
     */
    private List<Fragment> createFragments() {
        Fragment fragment1 = new CompanyAssessmentFragment();
        Fragment fragment2 = new PersonalAssessmentFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        return fragments;
    }

    /**
     * Same order as createFragments: company title first, then personal.
     */
    private List<String> createTitles() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("公司考核");
        tabTitles.add("个人考核");
        return tabTitles;
    }


}
