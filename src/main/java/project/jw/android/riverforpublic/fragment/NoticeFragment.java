/*
 * Hosts three child pages in a ViewPager tied to a TabLayout: news info, news list and questions.
 * Each tab gets a custom view with an icon and a title. Selecting or unselecting a tab swaps its
 * icon and colour between the checked and normal arrays. A pager listener keeps selectedIndex in
 * step with the visible page. The toolbar's back image is turned into a search button that opens a
 * search screen chosen by that index.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.SearchNewsActivity;
import project.jw.android.riverforpublic.activity.SearchQuestionActivity;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class NoticeFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Child pages in tab order. Their positions must match getTabTitles and both icon arrays.
     */
    private ArrayList<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    // 选中的索引
    private int selectedIndex = 0;
    // normal状态时的图标
    private int[] normalIcons = new int[]{R.drawable.news01_normal, R.drawable.news02_normal, R.drawable.news03_normal};
    // 选中时的图标
    private int[] checkedIcons = new int[]{R.drawable.news01_checked, R.drawable.news02_checked, R.drawable.news03_checked};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_toolbar_title);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_toolbar_right);
        ImageView img_back = (ImageView) view.findViewById(R.id.img_toolbar_back);
        // The back image is reused as a search icon. Its click goes to onClick and then
        // openSearch.
        img_back.setImageResource(R.drawable.search);
        img_back.setOnClickListener(this);
        tvRight.setText("");
        tvTitle.setText("新闻公告");
        // The pager and tabs are built with every new view, also when a saved state is passed in.
        initViews(view);
        return view;
    }

    /**
     * 设置TabLayout的几个tab
     */
    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
    }

    /**
     * 根据位置生成不同的tab
     */
    public View createTabView(int tabPosition) {
        // Inflated against tabLayout without being attached, so it gets suitable layout params.
        // setCustomView then adds it to the tab.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_tab, tabLayout, false);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        title.setText(getTabTitles().get(tabPosition));
        ImageView imageView = (ImageView) view.findViewById(R.id.img_title);
        imageView.setImageResource(normalIcons[tabPosition]);
        // Tab 0 is styled as selected here. The selection listener is added after the tabs exist,
        // so it is not called for the tab the pager starts on.
        if (tabPosition == 0) {
            title.setTextColor(Color.parseColor("#3c8ccb"));
            imageView.setImageResource(checkedIcons[tabPosition]);
        } else {
            title.setTextColor(Color.parseColor("#5d5d5d"));
            imageView.setImageResource(normalIcons[tabPosition]);
        }
        return view;
    }

    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_notice);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_fragment_notice);

        // 设置Tabs标题
        List<String> titles = getTabTitles();

        // 设置Fragments
        fragments = new ArrayList<>();
        fragments.add(new NewsInfoFragment());
        fragments.add(new NewsListFragment());
        fragments.add(new QuestionsSetFragment());

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getChildFragmentManager(), fragments,
                titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
            }
        });
        // Creates the tabs from the adapter's titles. It must run before setupTabs, because
        // getTabAt only returns tabs once they exist.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // Added after setupTabs, so every tab already has the custom view that the callbacks look
        // up.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 什么都不做
    }

    /**
     * 获取tab标题
     */
    private List<String> getTabTitles() {
        // Builds a fresh list on each call, and its order sets the tab order. createTabView calls
        // this once per tab.
        List<String> titles = new ArrayList<>();
        titles.add("新闻消息");
        titles.add("政策法规");
        titles.add("河长制一百问");
        return titles;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                openSearch();
                break;
        }
    }

    private void openSearch() {
        Intent intent = null;
        // Pages 0 and 1 open the news search with a "type" extra: page 0 sends 1 and page 1 sends
        // 0. Page 2 opens the question search. Any other index leaves the intent null, and nothing
        // opens.
        if (selectedIndex == 0 || selectedIndex == 1) {
            intent = new Intent(getActivity(), SearchNewsActivity.class);
            intent.putExtra("type", selectedIndex == 0 ? 1 : 0);
        } else if (selectedIndex == 2) {
            intent = new Intent(getActivity(), SearchQuestionActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position picks the checked icon. getCustomView is non-null here because setupTabs
        // gave every tab a view.
        int tabPosition = tab.getPosition();
        View tabView = tab.getCustomView();
        TextView title = (TextView) tabView.findViewById(R.id.txt_title);
        title.setTextColor(Color.parseColor("#3c8ccb"));
        ImageView image = (ImageView) tabView.findViewById(R.id.img_title);
        image.setImageResource(checkedIcons[tabPosition]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the normal colour and icon for the tab that lost its selection.
        int tabPosition = tab.getPosition();
        View tabView = tab.getCustomView();
        TextView title = (TextView) tabView.findViewById(R.id.txt_title);
        title.setTextColor(Color.parseColor("#5d5d5d"));
        ImageView image = (ImageView) tabView.findViewById(R.id.img_title);
        image.setImageResource(normalIcons[tabPosition]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only logs its position.
        Log.i("Notice", "onTabReselected: " + tab.getPosition());
    }
}
