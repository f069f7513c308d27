/*
 * Wires ContactRemark's views from its layout. bind looks up the edit box and the title view by
 * id, casts them into the activity's fields, and gives the send button a debounced click listener
 * that calls onClick. unbind then clears the two fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ContactRemark$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.ContactRemark> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_remark_edit, "field 'contactRemarkEdit'");
    target.contactRemarkEdit = finder.castView(view, R.id.contact_remark_edit, "field 'contactRemarkEdit'");
    view = finder.findRequiredView(source, R.id.contact_remark_title, "field 'title'");
    target.title = finder.castView(view, R.id.contact_remark_title, "field 'title'");
    // The send button is looked up only to attach its listener, so no field holds it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.contact_remark_send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contactRemarkEdit = null;
    target.title = null;
  }
}
