/*
 * Binds the activity's four annotated view fields to views in its content layout through the
 * ButterKnife finder. Each lookup uses findRequiredView, so a layout without one of these ids
 * fails during binding instead of leaving a null field. The quoted field name is the label used in
 * that failure message.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class ContactsDetailActivity$$ViewBinder<T extends ContactsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsvMedicalRecord, "field 'listView'");
    target.listView = finder.castView(view, R.id.lsvMedicalRecord, "field 'listView'");
    view = finder.findRequiredView(source, R.id.contact_btn_check, "field 'contactBtn'");
    target.contactBtn = finder.castView(view, R.id.contact_btn_check, "field 'contactBtn'");
    view = finder.findRequiredView(source, R.id.contact_btn_write, "field 'ignoreBtn'");
    target.ignoreBtn = finder.castView(view, R.id.contact_btn_write, "field 'ignoreBtn'");
    view = finder.findRequiredView(source, R.id.contact_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.contact_title, "field 'titleView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released with the layout. The fields stay null
    // until the next bind, so the activity must not touch them in between.
    target.listView = null;
    target.contactBtn = null;
    target.ignoreBtn = null;
    target.titleView = null;
  }
}
