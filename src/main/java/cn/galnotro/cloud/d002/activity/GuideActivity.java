/*
 * Shows a swipeable intro. Drawables listed in a resource array become full-bleed ImageViews in a
 * ViewPager, three fixed indicator dots track the current page, and the next control appears only
 * on the last page. onCreate binds the views, wires the adapter and page listener, then calls
 * initView to fill the image list. Tapping next opens MainActivity and closes the intro.
 */
package cn.galnotro.cloud.d002.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.SplashVpAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private List<ImageView> circles;
    private ArrayList<ImageView> listImg;
    private SplashVpAdapter<ImageView> adapter;

    @Bind(R.id.guide_vp2)
    ViewPager splashVp;
    @Bind(R.id.guide_next2)
    View splashNext;

    @Bind(R.id.guide_circle1)
    ImageView guideCircle1;
    @Bind(R.id.guide_circle2)
    ImageView guideCircle2;
    @Bind(R.id.guide_circle3)
    ImageView guideCircle3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ButterKnife.bind(this);

        // The image list is handed to the adapter while still empty; initView fills it and then
        // calls notifyDataSetChanged so the pager picks up the pages.
        listImg = new ArrayList<>();
        adapter = new SplashVpAdapter<>(listImg);
        splashVp.setAdapter(adapter);
        splashVp.setOnPageChangeListener(this);
        initView();

    }

    private void initView() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.splashIcon);
        circles = new ArrayList<>();
        for (int i = 0; i < typedArray.length(); i++) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setImageDrawable(typedArray.getDrawable(i));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listImg.add(imageView);
        }
        // Recycled only after every drawable has been read, since a recycled array may not be used
        // again.
        typedArray.recycle();
        adapter.notifyDataSetChanged();
        circles.add(guideCircle1);
        circles.add(guideCircle2);
        circles.add(guideCircle3);
        // ViewPager does not call onPageSelected for the starting page, so the first dot is
        // selected by hand.
        guideCircle1.setSelected(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the last index is 2, so only position 2 shows next; every earlier page
        // hides it with GONE.
        if (position == listImg.size() - 1) {
            splashNext.setVisibility(View.VISIBLE);
        } else {
            splashNext.setVisibility(View.GONE);
        }

        // Every dot is cleared first, then only the one whose index equals the page is reselected.
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).setSelected(false);
            if (i == position) {
                circles.get(i).setSelected(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @OnClick(R.id.guide_next2)
    public void onClick(View v) {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
