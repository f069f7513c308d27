/*
 * Butter Knife view binder for HomeActivity. bind finds four required views by id in source and
 * assigns them to the target's fields, and unbind nulls them again.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.home_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.home_title_ll, "field 'titleLl'");
    target.titleLl = finder.castView(view, R.id.home_title_ll, "field 'titleLl'");
    view = finder.findRequiredView(source, R.id.home_title_top, "field 'topView'");
    // This view is assigned without castView, so the field receives the plain View that was found.
    target.topView = view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.home_title, "field 'titleView'");
  }

  /**
   * Clears exactly the four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.titleLl = null;
    target.topView = null;
    target.titleView = null;
  }
}
