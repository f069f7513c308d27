/*
 * ButterKnife binder for OtherPositionActivity. bind assigns txtPosition from its required view
 * and wraps clicks on head_back and btn_other_position in debouncing listeners. Both go to the
 * activity's single onClick, and unbind clears only txtPosition.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class OtherPositionActivity$$ViewBinder<T extends OtherPositionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.other_position_name, "field 'txtPosition'");
    target.txtPosition = finder.castView(view, R.id.other_position_name, "field 'txtPosition'");
    // The same onClick receives both views, which can be told apart only by the view passed in.
    view = finder.findRequiredView(source, R.id.head_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_other_position, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtPosition = null;
  }
}
