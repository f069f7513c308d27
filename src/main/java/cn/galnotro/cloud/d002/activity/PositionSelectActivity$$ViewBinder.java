/*
 * Binds the position selection screen's list view and title view from the source into the
 * activity's fields and nulls both again in unbind. bind throws if either required id is missing
 * or cannot be cast, and no click handlers are attached here.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class PositionSelectActivity$$ViewBinder<T extends PositionSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.position_select_lv, "field 'positionSelectLv'");
    target.positionSelectLv = finder.castView(view, R.id.position_select_lv, "field 'positionSelectLv'");
    view = finder.findRequiredView(source, R.id.position_select_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.position_select_title, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.positionSelectLv = null;
    target.titleView = null;
  }
}
