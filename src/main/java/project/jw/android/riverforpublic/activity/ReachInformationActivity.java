/*
 * Shows the details of one reach as five swipeable pages under a tab strip whose tabs carry an
 * icon and a title. onCreate reads the reach from the launching intent. It then finds the views,
 * builds one fragment per page from that reach and binds the pages to the tabs, in that order. Tab
 * position is the shared index into the fragment list, the title list and both icon arrays, so all
 * four must keep the same order and length. Selecting a tab switches the page and swaps that tab's
 * icon and text color between the checked and normal look.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.fragment.InformationPublicationFragment;
import project.jw.android.riverforpublic.fragment.PollutionFragment;
import project.jw.android.riverforpublic.fragment.ReachBaseInfoFragment;
import project.jw.android.riverforpublic.fragment.ReachQualityFragment3;
import project.jw.android.riverforpublic.fragment.RiverHealthFragment;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class ReachInformationActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Unselected icon for each tab by position; entry i belongs to the fragment added i-th in
     * addFragments and to title i in getTabTitles.
     */
    private int[] imageResources = {
            R.drawable.detail02_normal,
            R.drawable.detail01_normal,
            R.drawable.detail03_normal,
            R.drawable.detail04_normal,
            R.drawable.detail05_normal
    };

    /**
     * Selected icon for each tab, indexed the same way as imageResources.
     */
    private int[] imageCheckedResources = {
            R.drawable.detail02_checked,
            R.drawable.detail01_checked,
            R.drawable.detail03_checked,
            R.drawable.detail04_checked,
            R.drawable.detail05_checked
    };

    private RowsBean reachBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_infomation);

        StatusBarUtil.setStatusBar(this);

        // The caller must put a RowsBean under "rowsBean"; initViews and addFragments read it
        // directly with no null check.
        reachBean = (RowsBean) getIntent().getSerializableExtra("rowsBean");

        // Must run before setupViewPager, which uses the viewPager and tabLayout fields assigned
        // here.
        initViews();

        // The fragment list must be filled before setupViewPager hands it to the adapter.
        addFragments();

        setupViewPager();
    }

    private void addFragments() {

        // Some pages receive single id strings while the quality and pollution pages receive the
        // whole serialized reach.
        ReachBaseInfoFragment reachBaseInfoFragment = new ReachBaseInfoFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("id", reachBean.getReachId());
        bundle0.putString("sheriff", reachBean.getSheriff());
        bundle0.putString("sheriffPhone", reachBean.getSheriffPhone());
        bundle0.putString("headId", reachBean.getRiverHeadId());
        reachBaseInfoFragment.setArguments(bundle0);
        fragments.add(reachBaseInfoFragment);

        ReachQualityFragment3 riverQualityFragment = new ReachQualityFragment3();
        Bundle bundle1 = new Bundle();
        bundle1.putString("from", "ReachInformationActivity");
        bundle1.putSerializable("reach", reachBean);
        riverQualityFragment.setArguments(bundle1);
        fragments.add(riverQualityFragment);

        InformationPublicationFragment informationPublicationFragment = new InformationPublicationFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", reachBean.getReachId());
        informationPublicationFragment.setArguments(bundle2);
        fragments.add(informationPublicationFragment);

        PollutionFragment pollutionFragment = new PollutionFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("reach", reachBean);
        pollutionFragment.setArguments(bundle3);
        fragments.add(pollutionFragment);

        RiverHealthFragment riverHealthFragment = new RiverHealthFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("id", reachBean.getReachId());
        bundle4.putString("type", "0");
        riverHealthFragment.setArguments(bundle4);
        fragments.add(riverHealthFragment);
    }

    private void setupViewPager() {

        List<String> tabTitles = getTabTitles();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTabsAdapter fragmentTabsAdapter = new FragmentTabsAdapter(fm, fragments, tabTitles);
        viewPager.setAdapter(fragmentTabsAdapter);
        // Creates one tab per adapter page, so the tabs exist only after this call; setupTabs and
        // getTabAt depend on that.
        tabLayout.setupWithViewPager(viewPager);

        setupTabs();

        // The listener is attached after the custom views are set, so the initial selection of tab
        // 0 does not reach onTabSelected; createTabView styles that tab itself.
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupTabs() {

        // getTabTitles builds a new five-entry list on each call, so the loop covers five tabs.
        for (int i = 0; i < getTabTitles().size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = createTabView(i);
            tab.setCustomView(view);
        }
    }

    /**
     * Inflates against tabLayout without attaching, so the layout params resolve but TabLayout
     * stays in charge of adding the view.
     */
    public View createTabView(int position) {
        View layoutView = LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
        TextView txtTitle = (TextView) layoutView.findViewById(R.id.txt_title);
        txtTitle.setText(getTabTitles().get(position));

        ImageView img = (ImageView) layoutView.findViewById(R.id.img_title);
        img.setImageResource(imageResources[position]);

        // The pager opens on page 0 and no selection callback fires for it, so tab 0 starts with
        // the checked icon and highlight color.
        if (position == 0) {
            txtTitle.setTextColor(Color.parseColor("#3c8ccb"));
            img.setImageResource(imageCheckedResources[position]);
        } else {
            txtTitle.setTextColor(Color.parseColor("#5d5d5d"));
            img.setImageResource(imageResources[position]);
        }

        return layoutView;
    }

    private List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("基本信息");
        titles.add("河道水质");
        titles.add("信息公开");
        titles.add("一河一策");
        titles.add("河湖健康");
        return titles;
    }

    private void initViews() {

        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(reachBean.getReachName() + "-河道信息");
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.activity_reachInfo_viewPager);
        tabLayout = (TabLayout) findViewById(R.id.activity_reachInfo_tabLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        int position = tab.getPosition();
        // Passing false jumps straight to the page without the smooth scroll animation.
        viewPager.setCurrentItem(position, false);

        //选中状态
        View view = tab.getCustomView();
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setTextColor(Color.parseColor("#3c8ccb"));

        ImageView img = (ImageView) view.findViewById(R.id.img_title);
        // Reads the checked icon at the tab's position; onTabUnselected restores the normal icon
        // for the tab being left.
        img.setImageResource(imageCheckedResources[position]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        int position = tab.getPosition();

        //未选中状态
        View view = tab.getCustomView();
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setTextColor(Color.parseColor("#5d5d5d"));

        ImageView img = (ImageView) view.findViewById(R.id.img_title);
        img.setImageResource(imageResources[position]);
    }

    /**
     * Tapping the current tab again leaves both the page and the tab's look unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
