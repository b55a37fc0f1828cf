/*
 * Shows one pool record passed in the Intent, using its water name as the title and a tabbed pager
 * for its details. The pager has one "基本信息" tab, whose fragment receives the same record through
 * its arguments. initViews must run before setupViewPager because it assigns the pager and the tab
 * layout.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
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
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.fragment.PoolBaseInfoFragment;

public class PoolInformationActivity extends AppCompatActivity {
    private PoolBean.RowsBean rowsBean;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pool_information);
        Intent intent = getIntent();
        // The caller must pass a PoolBean.RowsBean under "rowsBean", because initViews reads its
        // water name at once.
        rowsBean = (PoolBean.RowsBean) intent.getSerializableExtra("rowsBean");
        initViews();
        setupViewPager();
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTv.setText(rowsBean.getWaterName());
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout)findViewById(R.id.tabLayout_activity_pool_information);
        viewPager = (ViewPager)findViewById(R.id.viewPager_activity_pool_information);
    }

    private void setupViewPager(){
        List<String> titles = createTitles();
        List<Fragment> list = createFragments();
        // Titles and fragments are parallel lists, and index 0 in each belongs to the same tab.
        FragmentTabsAdapter fragmentTabAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), list, titles);
        viewPager.setAdapter(fragmentTabAdapter);
        // The tabs are built from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private List<Fragment> createFragments(){
        ArrayList<Fragment> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The record is passed in the arguments bundle, so the fragment can read it again after it
        // is recreated.
        bundle.putSerializable("rowsBean", rowsBean);
        PoolBaseInfoFragment basicInfoFragment = new PoolBaseInfoFragment();
        basicInfoFragment.setArguments(bundle);
        list.add(basicInfoFragment);
        return list;
    }

    private List<String> createTitles(){
        ArrayList<String> titles = new ArrayList<>();
        titles.add("基本信息");
        return titles;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
