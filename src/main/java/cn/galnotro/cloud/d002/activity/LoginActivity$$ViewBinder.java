/*
 * ButterKnife binder for LoginActivity. bind looks up the mobile and password fields and attaches
 * debounced click listeners. The login button goes to onLoginClick, and the register and
 * reset-password links both go to the shared onClick. unbind sets only the two fields to null; the
 * listeners stay on the views.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so layout ids and field names must stay in step.
    view = finder.findRequiredView(source, R.id.login_mobile, "field 'txtMobile'");
    target.txtMobile = finder.castView(view, R.id.login_mobile, "field 'txtMobile'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.login_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    // DebouncingOnClickListener ignores repeat clicks until the first one has been handled, so a
    // fast double tap triggers one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_reset_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtMobile = null;
    target.txtPassword = null;
  }
}
