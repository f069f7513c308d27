/*
 * Binds DoctorListNewActivity's title, list and empty-state views to the target's fields by
 * resource id in bind, and nulls those same three fields in unbind so the activity stops holding
 * the views.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class DoctorListNewActivity$$ViewBinder<T extends DoctorListNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, naming the quoted field in the message;
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.doctor_list_new_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.doctor_list_new_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.doctor_list_new_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.doctor_list_new_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.doctor_list_new_item_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.doctor_list_new_item_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.listview = null;
    target.emptyView = null;
  }
}
