/*
 * Butter Knife view binder for GuideActivity. bind looks up each view in source by its id, casts
 * it to the target field's type and assigns it, so it must run after the layout holding those ids
 * exists. The next button also gets a click listener that forwards to the activity's onClick.
 * unbind clears the same five fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_vp2, "field 'splashVp'");
    target.splashVp = finder.castView(view, R.id.guide_vp2, "field 'splashVp'");
    // The quoted text names both the field and the method because this one view is stored and also
    // gets a listener. The text only labels lookup failures.
    view = finder.findRequiredView(source, R.id.guide_next2, "field 'splashNext' and method 'onClick'");
    target.splashNext = finder.castView(view, R.id.guide_next2, "field 'splashNext'");
    // Butter Knife's debouncing listener drops a click that follows another too closely, so a
    // rapid double tap calls target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guide_circle1, "field 'guideCircle1'");
    target.guideCircle1 = finder.castView(view, R.id.guide_circle1, "field 'guideCircle1'");
    view = finder.findRequiredView(source, R.id.guide_circle2, "field 'guideCircle2'");
    target.guideCircle2 = finder.castView(view, R.id.guide_circle2, "field 'guideCircle2'");
    view = finder.findRequiredView(source, R.id.guide_circle3, "field 'guideCircle3'");
    target.guideCircle3 = finder.castView(view, R.id.guide_circle3, "field 'guideCircle3'");
  }

  /**
   * Setting the fields to null stops the activity from holding views after teardown. Any later use
   * of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.splashVp = null;
    target.splashNext = null;
    target.guideCircle1 = null;
    target.guideCircle2 = null;
    target.guideCircle3 = null;
  }
}
