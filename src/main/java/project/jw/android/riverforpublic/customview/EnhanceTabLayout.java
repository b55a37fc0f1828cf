/*
 * Wraps a TabLayout that is built in code and fills the frame. Tabs can be added one title at a
 * time, or the tabs can follow a ViewPager. getTabLayout exposes the inner widget for anything
 * else.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A TabLayout in a frame: tabs are added by title, and it follows a ViewPager.
 */
public class EnhanceTabLayout extends FrameLayout {

    private final TabLayout tabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // Fixed mode spreads the tabs across the width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * When the pager has an adapter, TabLayout rebuilds its tabs from it, which replaces any
     * titles added earlier with addTab.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }
}
