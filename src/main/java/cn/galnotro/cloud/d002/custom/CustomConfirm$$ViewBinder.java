/*
 * Connects CustomConfirm's seven annotated fields to views in its layout and nulls them all in
 * unbind. Every view is required, so a layout missing any of these ids makes binding fail.
 */
package cn.galnotro.cloud.d002.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class CustomConfirm$$ViewBinder<T extends CustomConfirm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised for a missing id; castView then
    // casts to the field's declared type, so the ok and cancel views only need to be TextViews.
    view = finder.findRequiredView(source, R.id.custom_confirm_text, "field 'confirmText'");
    target.confirmText = finder.castView(view, R.id.custom_confirm_text, "field 'confirmText'");
    view = finder.findRequiredView(source, R.id.btn_confirm_ok, "field 'btnConfirmOk'");
    target.btnConfirmOk = finder.castView(view, R.id.btn_confirm_ok, "field 'btnConfirmOk'");
    view = finder.findRequiredView(source, R.id.btn_confirm_cancel, "field 'btnConfirmCancel'");
    target.btnConfirmCancel = finder.castView(view, R.id.btn_confirm_cancel, "field 'btnConfirmCancel'");
    view = finder.findRequiredView(source, R.id.custom_confirm_panel, "field 'confirmPanel'");
    target.confirmPanel = finder.castView(view, R.id.custom_confirm_panel, "field 'confirmPanel'");
    view = finder.findRequiredView(source, R.id.custom_confirm_title, "field 'title'");
    target.title = finder.castView(view, R.id.custom_confirm_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.custom_line, "field 'line'");
    // No cast is needed here because the line field is typed View, so the found view is assigned
    // as it is.
    target.line = view;
    view = finder.findRequiredView(source, R.id.custom_confirm_contant_ll, "field 'contantLl'");
    target.contantLl = finder.castView(view, R.id.custom_confirm_contant_ll, "field 'contantLl'");
  }

  /**
   * After this, any dialog method that touches these views would hit null.
   */
  @Override public void unbind(T target) {
    target.confirmText = null;
    target.btnConfirmOk = null;
    target.btnConfirmCancel = null;
    target.confirmPanel = null;
    target.title = null;
    target.line = null;
    target.contantLl = null;
  }
}
