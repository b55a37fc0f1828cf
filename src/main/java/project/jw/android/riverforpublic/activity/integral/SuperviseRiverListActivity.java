/*
 * Lists supervised river reaches and lakes on two tabs and lets the user search them by name.
 * initViews sets up the toolbar, the search button and a ViewPager. The pager's two pages are a
 * river fragment and a lake fragment, with TabLayout titles in the same order. A search click
 * hides the keyboard, picks an event name from the visible page index, attaches the typed keyword
 * and posts the event on the default EventBus. Filtering happens wherever that event is received,
 * not here. The right toolbar button opens MyInspectorActivity.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.fragment.supervise.SuperviseLakeFragment;
import project.jw.android.riverforpublic.fragment.supervise.SuperviseRiverFragment;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 督查河湖
 */
public class SuperviseRiverListActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Used only by search() and hideInputMethod(), so initViews must run before either one.
     */
    private TextView etKeyWords;  //输入的关键词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_river_list);
        initViews();
    }

    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("督查河湖");

        TextView right = (TextView) findViewById(R.id.tv_toolbar_right);
        // The embedded newline puts the right toolbar label on two lines, and the smaller text
        // size keeps it compact.
        right.setText("我的\n督查");
        right.setTextSize(13);
        right.setOnClickListener(this);

        //搜索
        etKeyWords = (TextView) findViewById(R.id.et_keyWords);
        TextView search = (TextView) findViewById(R.id.tv_search);
        search.setOnClickListener(this);
        //显示数据
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The fragments and titles lists are matched by index. search() relies on index 0 being
        // the river page and index 1 the lake page, so reordering either list changes which event
        // a search posts.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SuperviseRiverFragment.newInstance());
        fragments.add(SuperviseLakeFragment.newInstance());

        List<String> titles = new ArrayList<>();
        titles.add("河段信息");
        titles.add("湖泊水库信息");

        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_right:
                startActivity(new Intent(SuperviseRiverListActivity.this, MyInspectorActivity.class));
                break;
            case R.id.tv_search:
                //搜索数据
                search();
                break;
        }
    }

    //搜索
    private void search() {
        hideInputMethod();
        HashMap<String, String> data = new HashMap<String, String>();
        MessageEvent event;
        // With the lake tab showing, getCurrentItem() is 1 and the event is "searchSuperviseLake".
        // Any index other than 0 or 1 falls back to the river event.
        switch (viewPager.getCurrentItem()) {
            case 0:
                event = new MessageEvent("searchSuperviseRiver");
                break;
            case 1:
                event = new MessageEvent("searchSuperviseLake");
                break;
            default:
                event = new MessageEvent("searchSuperviseRiver");
                break;
        }
        // The keyword is sent exactly as typed, so an empty field posts an empty name.
        data.put("reachOrLakeName", etKeyWords.getText().toString());
        event.setData(data);
        EventBus.getDefault().post(event);

    }

    /**
     * 隐藏输入法。
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus moves to the keyword field first, so getCurrentFocus() below returns a
                // view whose window token can close the keyboard.
                etKeyWords.requestFocus();
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            // Any exception here is only logged, and search() still posts its event.
            Log.i("SuperviseRiverList", "hideInputMethod() Exception : " + e);
        }
    }

}
