/*
 * Wires BottonDialog's three annotated fields to their views for ButterKnife and clears them again
 * on unbind.
 */
package cn.galnotro.cloud.d002.custom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class BottonDialog$$ViewBinder<T extends BottonDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source's content, and the quoted
    // description names the field in that error; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.bottom_dialog_btn_title, "field 'dialogTitle'");
    target.dialogTitle = finder.castView(view, R.id.bottom_dialog_btn_title, "field 'dialogTitle'");
    view = finder.findRequiredView(source, R.id.bottom_dialog_btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.bottom_dialog_btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.bottom_dialog_btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.bottom_dialog_btn_cancel, "field 'btnCancel'");
  }

  /**
   * After this, the dialog's title and button setters would dereference null.
   */
  @Override public void unbind(T target) {
    target.dialogTitle = null;
    target.btnSure = null;
    target.btnCancel = null;
  }
}
