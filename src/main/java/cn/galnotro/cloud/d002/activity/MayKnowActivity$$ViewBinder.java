/*
 * Binds three views from the given source to the activity's fields by resource id and casts each
 * to its field type; unbind clears them.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class MayKnowActivity$$ViewBinder<T extends MayKnowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error ButterKnife raises if the id is missing.
    view = finder.findRequiredView(source, R.id.may_konw_doctor_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.may_konw_doctor_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.may_konw_doctor_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.may_konw_doctor_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.may_konw_doctor_empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.may_konw_doctor_empty, "field 'empty'");
  }

  /**
   * Clearing the fields stops the target from holding stale views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.listView = null;
    target.empty = null;
  }
}
