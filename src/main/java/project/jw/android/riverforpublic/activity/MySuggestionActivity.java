/*
 * Shows the user's suggestions under three tabs, titled "全部", "已采纳" and "不采纳". onCreate binds the
 * toolbar, tab bar and pager in initViews, then setupTabs puts one fragment per title into a
 * FragmentTabsAdapter and links the tab bar to the pager. The layout is the one the complaint list
 * uses.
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
import project.jw.android.riverforpublic.fragment.AllSuggestionFragment;
import project.jw.android.riverforpublic.fragment.ComplainListFragment2;
import project.jw.android.riverforpublic.fragment.AllSuggestionFragment2;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class MySuggestionActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complain);
        StatusBarUtil.setStatusBar(this);
        initViews();
        // It must run after initViews, because it uses the tabLayout and viewPager fields set
        // there.
        setupTabs();
    }

    private void setupTabs() {
        List<String> titles = createTitles();
        List<Fragment> fragments = createFragments();
        // The adapter matches fragments and titles by index, so the two lists have to stay the
        // same length and in the same order.
        FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabsAdapter);
        // Tab labels come from the adapter's titles, and tapping a tab switches the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The order here fixes which tab shows which list: first tab, second, third.
        ComplainListFragment2 fragment1 = new ComplainListFragment2();
        AllSuggestionFragment fragment2 = new AllSuggestionFragment();
        AllSuggestionFragment2 fragment3 = new AllSuggestionFragment2();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        return fragments;
    }

    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("已采纳");
        titles.add("不采纳");
        return titles;
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView right = (TextView) findViewById(R.id.tv_toolbar_right);
        // The toolbar's right-hand text is cleared because this screen uses no right-side action.
        right.setText("");
        title.setText("我的建议");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.activity_my_complain_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.activity_my_complain_viewPager);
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
