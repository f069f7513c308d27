/*
 * Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (not served by any registry): a
 * ViewPager (support-v4 r7) whose pages are made from the data list, one Holder per page from
 * the creator; a row of indicator images at the bottom (ids[0] for the other pages, ids[1] for
 * the current one); startTurning moves to the next page (wrapping) every N ms on the main Looper.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicatorBox;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> datas;
    private int[] indicatorIds;
    private long turningTime;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (datas != null && datas.size() > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorBox = new LinearLayout(context);
        addView(indicatorBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(final CBViewHolderCreator holderCreator, final List<T> datas) {
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorBox.removeAllViews();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            indicatorBox.addView(dot);
        }
        showIndicator(viewPager.getCurrentItem());
        return this;
    }

    private void showIndicator(int position) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicatorBox.getChildCount(); i++) {
            ((ImageView) indicatorBox.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    /**
     * Turning here goes on while a finger is on the pages; the library's banner stops turning on a
     * touch down and starts it again when the touch ends.
     */
    public ConvenientBanner startTurning(long turningTime) {
        this.turningTime = turningTime;
        handler.removeCallbacks(turning);
        handler.postDelayed(turning, turningTime);
        return this;
    }
}
