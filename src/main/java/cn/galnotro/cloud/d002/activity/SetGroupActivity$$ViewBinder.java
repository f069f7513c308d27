/*
 * Binds the group-setting screen's title bar, list, empty view and add-group row into the target
 * activity's fields, and sends taps on the add button to its onClick. bind looks up each required
 * view by id in the source and casts it to the field's type. It must run before the activity reads
 * those fields. unbind nulls the four fields again.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class SetGroupActivity$$ViewBinder<T extends SetGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_group_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.set_group_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.set_group_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.set_group_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.empty_setgroup, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.set_group_add_ll, "field 'setGroupAddLl'");
    target.setGroupAddLl = finder.castView(view, R.id.set_group_add_ll, "field 'setGroupAddLl'");
    view = finder.findRequiredView(source, R.id.set_group_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener set in bind stays on its
    // view.
    target.titleView = null;
    target.listview = null;
    target.emptyView = null;
    target.setGroupAddLl = null;
  }
}
