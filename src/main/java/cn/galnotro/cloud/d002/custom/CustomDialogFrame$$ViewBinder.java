/*
 * Binds the dialog's customPanel field to the view with that id in the source, and unbind sets the
 * field back to null.
 */
package cn.galnotro.cloud.d002.custom;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class CustomDialogFrame$$ViewBinder<T extends CustomDialogFrame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so after bind the field is not left null.
    view = finder.findRequiredView(source, R.id.customPanel, "field 'customPanel'");
    target.customPanel = finder.castView(view, R.id.customPanel, "field 'customPanel'");
  }

  @Override public void unbind(T target) {
    target.customPanel = null;
  }
}
