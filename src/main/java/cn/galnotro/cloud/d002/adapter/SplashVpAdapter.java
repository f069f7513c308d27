/*
 * Pages a fixed list of views in a ViewPager. Each page's view serves as its own page key, so
 * isViewFromObject is an identity check and destroyItem removes that same view from the container.
 */
package cn.galnotro.cloud.d002.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页的图片
 */
public class SplashVpAdapter<T extends View> extends PagerAdapter {

    private ArrayList<T> views;

    public SplashVpAdapter(ArrayList<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be destroyed before the same index is
        // instantiated again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
