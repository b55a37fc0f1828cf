/*
 * News screen with three tabs (news, policies and the hundred questions) backed by fragments in a
 * ViewPager linked to a TabLayout. Each tab gets a custom view, and this activity, as the tab
 * listener, swaps its text colour and icon between the selected and normal styles. A page-change
 * listener records the current page, and the toolbar search opens a search screen chosen from that
 * page.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.fragment.QuestionsSetFragment;
import project.jw.android.riverforpublic.fragment.NewsInfoFragment;
import project.jw.android.riverforpublic.fragment.NewsListFragment;

public class NewsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener{

    private ViewPager viewPager;        //选项卡内容面板
    private TabLayout tabLayout;        //顶部Tab菜单面板
    private ArrayList<Fragment> fragments;      //fragment
    private List<String> titles;        //选项卡标题集合
    /**
     * Written only by the page-change listener; openSearch reads it.
     */
    private int currentPage = 0;        //当前页
    /**
     * Indexed by tab position, in the same order as titles and fragments; each array holds three
     * icons.
     */
    private int[] normalIcons =new int[]{R.drawable.news01_normal, R.drawable.news02_normal,R.drawable.news03_normal};    //没有选中的图片
    private int[] selectedIcons = new int[]{R.drawable.news01_checked,R.drawable.news02_checked,R.drawable.news03_checked};//选中的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        //绑定控件
        initViews();
    }

    //绑定控件，设置监听器
    private void initViews() {
        //顶部标题栏
        findViewById(R.id.img_news_toolbar_back).setOnClickListener(this);
        findViewById(R.id.iv_news_toolbar_search).setOnClickListener(this);

        //绑定控件
        viewPager = (ViewPager) findViewById(R.id.vp_fragment_notice);
        tabLayout = (TabLayout) findViewById(R.id.tab_fragment_notice);

        //初始化标题
        titles = new ArrayList<>();
        titles.add("新闻消息");
        titles.add("政策法规");
        titles.add("河长制一百问");

        //初始化Fragment
        fragments = new ArrayList<>();
        fragments.add(new NewsInfoFragment());
        fragments.add(new NewsListFragment());
        fragments.add(new QuestionsSetFragment());

        //将Fragment和标题加载到ViewPager
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        //添加页改变事件
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        // Tabs are created from the adapter's titles here, so setupTabIcons must come after it to
        // replace their views.
        tabLayout.setupWithViewPager(viewPager);            //ViewPager 和 TabLayout 绑定
        setupTabIcons();                             //初始化 Icons

        //设置Tab切换监听事件
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupTabIcons() {
        // Assumes exactly three tabs, matching the three fragments and icon entries.
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
    }

    /**
     * 根据 position 展示Tab
     */
    public View createTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);

        TextView tvTitle = (TextView) tabView.findViewById(R.id.txt_title);
        tvTitle.setText(titles.get(position));

        ImageView imgTitle = (ImageView) tabView.findViewById(R.id.img_title);
        imgTitle.setImageResource(normalIcons[position]);
        // Tab 0 is drawn selected at creation, since the pager starts on page 0 and no select
        // callback styles it.
        if(position == 0){
            tvTitle.setTextColor(Color.parseColor("#3c8ccb"));
            imgTitle.setImageResource(selectedIcons[position]);
        }else{
            tvTitle.setTextColor(Color.parseColor("#5d5d5d"));
            imgTitle.setImageResource(normalIcons[position]);
        }
        return tabView;
    }

    //所有点击的监听事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_news_toolbar_back://返回
                finish();
                break;
            case R.id.iv_news_toolbar_search://搜索
                openSearch();
                break;
            default:
                break;
        }
    }

    //打开搜索页面
    private void openSearch() {
        //启动界面
        Intent intent = null;

        //根据当前页判断
        switch (currentPage){
            case 0://如果是新闻
            case 1://如果是政策法规
                intent = new Intent(this, SearchNewsActivity.class);
                // The news page sends type 1 and the policy page type 0.
                intent.putExtra("type",currentPage==0?1:0);
                break;
            case 2://如果是河长制一百问
                intent = new Intent(this, SearchQuestionActivity.class);
                break;
        }

        // The intent stays null only when currentPage is outside 0 to 2.
        if(intent != null) startActivity(intent);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        //获取到选中的位置
        int position = tab.getPosition();
        View view = tab.getCustomView();

        //改变选中后显示的样式
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
        tvTitle.setTextColor(Color.parseColor("#3c8ccb"));

        ImageView img = (ImageView) view.findViewById(R.id.img_title);
        img.setImageResource(selectedIcons[position]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //获取到该Tab的位置
        int position = tab.getPosition();
        View view = tab.getCustomView();

        //恢复到未选中的样式
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
        tvTitle.setTextColor(Color.parseColor("#5d5d5d"));

        ImageView img = (ImageView) view.findViewById(R.id.img_title);
        img.setImageResource(normalIcons[position]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only logs its position; the styling stays unchanged.
        Log.i("Notice", "onTabReselected: " + tab.getPosition());
    }
}
