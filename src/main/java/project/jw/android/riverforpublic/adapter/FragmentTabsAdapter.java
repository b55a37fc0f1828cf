/*
 * Supplies a ViewPager with one Fragment per tab and each tab's title, both read from parallel
 * lists at the same index. Because destroyItem does nothing, pages that scroll out of range keep
 * their fragments instead of being torn down.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabsAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<? extends Fragment> fragments; // 一个tab页面对应一个Fragment
    private List<String> titles; // 每个tab页面的标题

    public FragmentTabsAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现，页面不被销毁
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must have an entry for every index of the fragments list, since both are
        // read with the same position.
        return titles.get(position);
    }

}
