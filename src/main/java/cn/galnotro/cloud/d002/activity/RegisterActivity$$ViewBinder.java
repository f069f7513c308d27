/*
 * Wires the registration screen: bind stores the mobile, password and code inputs and the
 * send-code button in the activity, and hooks four clicks (send code, back, show agreement,
 * register) to activity methods that each receive the clicked view. Only the send-code view is
 * both a field and a click target; the other three are looked up just to attach listeners. unbind
 * clears the four fields but leaves every listener in place.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_moibile, "field 'txtMobile'");
    target.txtMobile = finder.castView(view, R.id.register_moibile, "field 'txtMobile'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.register_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.register_valid_code, "field 'txtValidCode'");
    target.txtValidCode = finder.castView(view, R.id.register_valid_code, "field 'txtValidCode'");
    view = finder.findRequiredView(source, R.id.register_send_code, "field 'btnSendCode' and method 'sendCode'");
    target.btnSendCode = finder.castView(view, R.id.register_send_code, "field 'btnSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode(p0);
      }
    });
    // head_back is required in the same source, so a layout without it makes bind throw before the
    // agreement and register listeners are set.
    view = finder.findRequiredView(source, R.id.head_back, "method 'backPrev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backPrev(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_agreenment_show, "method 'toAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAgreement(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtMobile = null;
    target.txtPassword = null;
    target.txtValidCode = null;
    target.btnSendCode = null;
  }
}
