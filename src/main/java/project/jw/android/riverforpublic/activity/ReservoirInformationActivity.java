/*
 * Shows one reservoir's details in four swipeable tabs. The LakeRowsBean passed as the
 * serializable extra "rowsBean" supplies the toolbar title and every fragment's arguments. Titles
 * and fragments are built as two parallel lists and given to a FragmentTabsAdapter, which pairs
 * them by position, and the TabLayout is then linked to the ViewPager. onCreate must read the bean
 * before initViews and setupViewPager, because both read it.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.fragment.InspectionFragment;
import project.jw.android.riverforpublic.fragment.LakePolicyFragment;
import project.jw.android.riverforpublic.fragment.ReservoirBaseInfoFragment;
import project.jw.android.riverforpublic.fragment.RiverHealthFragment;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class ReservoirInformationActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LakeRowsBean lakeRowsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservoir_information);
        StatusBarUtil.setStatusBar(this);
        // Must run before initViews and setupViewPager, which both dereference the bean.
        lakeRowsBean = (LakeRowsBean) getIntent().getSerializableExtra("rowsBean");
        initViews();
        setupViewPager();
    }

    private void initViews() {
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(lakeRowsBean.getLakeName());
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_activity_reservoir_information);
        viewPager = (ViewPager) findViewById(R.id.viewPager_activity_reservoir_information);

    }

    /**
     * The adapter pairs titles and fragments by index, so the order in createTitles must match the
     * order in createFragments.
     */
    private void setupViewPager() {
        List<String> titles = createTitles();
        List<Fragment> fragments = createFragments();
        FragmentTabsAdapter fragmentTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentTabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each fragment gets its own Bundle under the keys it reads. The base-info tab gets the lake
     * id and lake head id. The inspection tab gets the id plus a type label in "flag". The policy
     * tab gets the pollution and policy texts. The health tab gets the id with "type" set to "1".
     */
    private List<Fragment> createFragments() {
        //基本信息
        Bundle bundle = new Bundle();
        bundle.putString("lakeId", lakeRowsBean.getLakeId());
        bundle.putString("lakeHeadId", lakeRowsBean.getLakeHeadId());

        ReservoirBaseInfoFragment reservoirBaseInfoFragment =
                new ReservoirBaseInfoFragment();
        reservoirBaseInfoFragment.setArguments(bundle);

        //信息公开
        InspectionFragment inspectionFragment = new InspectionFragment();
        Bundle bundle2 = new Bundle();
        // InspectionFragment receives the reservoir's id under "id", and its "flag" value is the
        // reservoir type label.
        bundle2.putString("id", lakeRowsBean.getLakeId());
        bundle2.putString("flag", "水库");
        inspectionFragment.setArguments(bundle2);

        //一湖一策
        Bundle bundleMap = new Bundle();
        bundleMap.putString("lakePollute", lakeRowsBean.getLakePollute());
        bundleMap.putString("riverLicy", lakeRowsBean.getRiverLicy());
        LakePolicyFragment lakeFragment = new LakePolicyFragment();
        lakeFragment.setArguments(bundleMap);

        //河湖健康
        RiverHealthFragment riverHealthFragment = new RiverHealthFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("id", lakeRowsBean.getLakeId());
        bundle3.putString("type", "1");
        riverHealthFragment.setArguments(bundle3);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(reservoirBaseInfoFragment);
        fragments.add(inspectionFragment);
        fragments.add(lakeFragment);
        fragments.add(riverHealthFragment);
        return fragments;
    }

    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("基本信息");
        titles.add("信息公开");
        titles.add("一湖一策");
        titles.add("河湖健康");
        return titles;
    }

    /**
     * Returns true when the bean's river head id is non-empty; a null or empty id gives false.
     */
    private boolean hasRiverHeadId() {
        String riverHeadId = lakeRowsBean.getRiverHeadId();
        return !TextUtils.isEmpty(riverHeadId);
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
