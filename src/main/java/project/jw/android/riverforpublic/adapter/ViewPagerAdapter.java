/*
 * Pages through a fixed list of ready-made views in a ViewPager. A view is added to the container
 * when its page is created and removed when the page is destroyed, and each view serves as its own
 * page key.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<? extends View> views;//需要展示的view集合

    public ViewPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));//加载到容器中
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the view itself as the
        // page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//从容器中移除
        container.removeView(views.get(position));
    }

}
