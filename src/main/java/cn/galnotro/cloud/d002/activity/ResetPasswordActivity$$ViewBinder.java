/*
 * Binds a ResetPasswordActivity to its layout. bind looks up the send-code button, the mobile,
 * code and new-password inputs, and the back and reset buttons. It stores the four fields and
 * routes the three clicks to backPrev, onResetPasswordClick and sendCode through debouncing
 * listeners, so a burst of taps in one frame counts once. unbind nulls the four fields and leaves
 * the listeners attached.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // field 'btnSendCode' and method 'sendCode'
    view = finder.findRequiredView(source, R.id.resetPassword_send_code, "field 'btnSendCode' and method 'sendCode'");
    target.btnSendCode = finder.castView(view, R.id.resetPassword_send_code, "field 'btnSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode(p0);
      }
    });
    // field 'txtMobile'
    view = finder.findRequiredView(source, R.id.resetPassword_moibile, "field 'txtMobile'");
    target.txtMobile = finder.castView(view, R.id.resetPassword_moibile, "field 'txtMobile'");
    // field 'txtValidCode'
    view = finder.findRequiredView(source, R.id.resetPassword_valid_code, "field 'txtValidCode'");
    target.txtValidCode = finder.castView(view, R.id.resetPassword_valid_code, "field 'txtValidCode'");
    // field 'txtNewPassword'
    view = finder.findRequiredView(source, R.id.resetPassword_newPassword, "field 'txtNewPassword'");
    target.txtNewPassword = finder.castView(view, R.id.resetPassword_newPassword, "field 'txtNewPassword'");
    // method 'backPrev'
    view = finder.findRequiredView(source, R.id.head_back, "method 'backPrev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPrev(p0);
      }
    });
    // method 'onResetPasswordClick'
    view = finder.findRequiredView(source, R.id.btn_resetPassword, "method 'onResetPasswordClick'");
    // The reset button has no field; it is only a click source for onResetPasswordClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPasswordClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the activity's handler sees btnSendCode as null, which is why it checks the
    // button before updating it.
    target.btnSendCode = null;
    target.txtMobile = null;
    target.txtValidCode = null;
    target.txtNewPassword = null;
  }
}
