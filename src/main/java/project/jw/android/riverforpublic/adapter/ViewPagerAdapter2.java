/*
 * Pages through a fixed list of prebuilt views; each page's view is also its key object, so
 * isViewFromObject is an identity check.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter2 extends PagerAdapter {
    private ArrayList<View> views;

    //内容数组
    public ViewPagerAdapter2(ArrayList<View> views) {
        this.views = views;
    }

    //获取要滑动的控件的数量
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    //添加并返回当前位置的页面
    public Object instantiateItem(ViewGroup container, int position) {
        if (views != null) {
            // A view that still has a parent makes addView throw; destroyItem removes it so it can
            // be added again. A null list gives a count of 0, so the pager never reaches the null
            // branch.
            container.addView(views.get(position));
            return views.get(position);
        }
        return null;

    }

    //用于移除屏幕
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //判断是否由对象生成界面
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
