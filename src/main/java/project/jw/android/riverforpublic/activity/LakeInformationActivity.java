/*
 * Shows one lake's details as a tabbed screen. onCreate reads a serialized LakeRowsBean from the
 * launching intent and sets the toolbar title from it. It then builds four fragments whose
 * arguments are taken from that bean and pairs them with four tab titles in a FragmentTabsAdapter
 * on the ViewPager, which the TabLayout then follows. The bean must be read before initViews and
 * setupViewPager, since both read from it.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.fragment.InspectionFragment;
import project.jw.android.riverforpublic.fragment.LakeBaseInfoFragment;
import project.jw.android.riverforpublic.fragment.LakePolicyFragment;
import project.jw.android.riverforpublic.fragment.RiverHealthFragment;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * 湖泊信息的Activity
 */
public class LakeInformationActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LakeRowsBean lakeRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lake_information);
        StatusBarUtil.setStatusBar(this);

        // The intent must carry this extra under "rowsBean", because initViews and createFragments
        // read lakeRows without a null check.
        lakeRows = (LakeRowsBean) getIntent().getSerializableExtra("rowsBean");
        // Runs before setupViewPager, which uses the tabLayout and viewPager fields assigned here.
        initViews();
        setupViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        // Titles and fragments are matched by index, so the first title labels the first fragment,
        // and so on; both lists hold four entries.
        List<String> titleList = getTabTitles();
        List<Fragment> fragmentList = createFragments();
        //设置ViewPager的适配器
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(),fragmentList,titleList);
        // The adapter is set before the TabLayout is linked, so the tabs can be built from the
        // adapter's pages and titles.
        viewPager.setAdapter(adapter);
        //设置TabLayout设置与ViewPager关联
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 创建Fragments
     */
    private List<Fragment> createFragments(){
        //基本信息Fragment：传递参数
        Bundle baseInfoBundle = new Bundle();
        // The base-info tab receives both the lake id and the lakeHeadId.
        baseInfoBundle.putString("lakeId", lakeRows.getLakeId());
        baseInfoBundle.putString("lakeHeadId", lakeRows.getLakeHeadId());
        LakeBaseInfoFragment lakeBaseInfoFragment = new LakeBaseInfoFragment();
        lakeBaseInfoFragment.setArguments(baseInfoBundle);

        //信息公开的Fragment：传递参数
        InspectionFragment inspectionFragment = new InspectionFragment();
        Bundle bundle = new Bundle();
        // This tab gets the lake id under the key "id", not "lakeId".
        bundle.putString("id", lakeRows.getLakeId());
        inspectionFragment.setArguments(bundle);

        //一湖一策的Fragment：传递参数
        Bundle policyBundle = new Bundle();
        policyBundle.putString("lakePollute", lakeRows.getLakePollute());
        // The keys are passed as they stand and must match what LakePolicyFragment reads.
        policyBundle.putString("riverLicy", lakeRows.getRiverLicy());
        LakePolicyFragment lakePolicyFragment = new LakePolicyFragment();
        lakePolicyFragment.setArguments(policyBundle);

        //河湖健康的Fragment：传递参数
        RiverHealthFragment riverHealthFragment = new RiverHealthFragment();
        Bundle healthBundle = new Bundle();
        healthBundle.putString("id", lakeRows.getLakeId());
        // Along with the lake id, the string "1" is sent under "type".
        healthBundle.putString("type","1");
        riverHealthFragment.setArguments(healthBundle);

        //创建Fragment集合
        List<Fragment> fragmentList = new ArrayList<>();
        // This add order must stay in step with getTabTitles; reordering one list without the
        // other mislabels the tabs.
        fragmentList.add(lakeBaseInfoFragment);
        fragmentList.add(inspectionFragment);
        fragmentList.add(lakePolicyFragment);
        fragmentList.add(riverHealthFragment);

        return fragmentList;
    }


    /**
     * 获取TabLayout文字内容
     */
    private List<String> getTabTitles(){
        List<String> titleList = new ArrayList<>();
        titleList.add("基本信息");
        titleList.add("信息公开");
        titleList.add("一湖一策");
        titleList.add("河湖健康");
        return titleList;
    }

    /**
     * 初始化UI，设置属性监听
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_activity_lake_information);
        viewPager = (ViewPager) findViewById(R.id.viewPager_activity_lake_information);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        // The toolbar title shows the lake's name from the bean.
        title.setText(lakeRows.getLakeName());

        // 返回按钮
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen; no result is set.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Only calls the superclass and adds no behaviour.
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Only calls the superclass and adds no behaviour.
        super.onPause();
    }
}
