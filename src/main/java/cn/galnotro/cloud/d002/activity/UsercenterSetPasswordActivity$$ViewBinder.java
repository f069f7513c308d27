/*
 * Wires the password-change screen's views into its activity. bind looks up each required view by
 * id in the source, casts it into the target's fields, and attaches debounced click listeners that
 * forward to the activity's back and edit-password handlers. unbind nulls the same view fields
 * afterwards.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class UsercenterSetPasswordActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterSetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a missing
    // view surfaces at bind time instead of later.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClickBack'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The debouncing listener ignores repeated clicks until the first one has been handled, so
    // onClickBack is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editText_password_old, "field 'editText_password_old'");
    target.editText_password_old = finder.castView(view, R.id.editText_password_old, "field 'editText_password_old'");
    view = finder.findRequiredView(source, R.id.editText_password_new, "field 'editText_password_new'");
    target.editText_password_new = finder.castView(view, R.id.editText_password_new, "field 'editText_password_new'");
    view = finder.findRequiredView(source, R.id.editText_password_new_check, "field 'editText_password_new_check'");
    target.editText_password_new_check = finder.castView(view, R.id.editText_password_new_check, "field 'editText_password_new_check'");
    // Only a listener is attached here; no field holds this button, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_editPassword, "method 'onClickEditPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickEditPassword(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.editText_password_old = null;
    target.editText_password_new = null;
    target.editText_password_new_check = null;
  }
}
