/*
 * Connects the withdrawal screen's widgets to fields of the target activity through ButterKnife's
 * Finder, and sends clicks from four views to the target's single onClick method. bind looks up
 * each view by resource ID in the source, casts it to the field's declared type and stores it.
 * unbind later clears those fields. The activity must not touch these fields before bind runs, and
 * they are null again after unbind.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import cn.galnotro.cloud.d002.R;

public class UsercenterWalletWithdrawalsActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterWalletWithdrawalsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the ID is absent from the source; the
    // quoted description names the field, or the field and method, in that error.
    view = finder.findRequiredView(source, R.id.withdraw_bank_img, "field 'withdrawBankImg'");
    // castView casts to the field's declared type, so a layout widget of the wrong type fails here
    // at bind time rather than later at first use.
    target.withdrawBankImg = finder.castView(view, R.id.withdraw_bank_img, "field 'withdrawBankImg'");
    view = finder.findRequiredView(source, R.id.withdraw_bank_name, "field 'withdrawBankName'");
    target.withdrawBankName = finder.castView(view, R.id.withdraw_bank_name, "field 'withdrawBankName'");
    view = finder.findRequiredView(source, R.id.withdraw_bank_bing, "field 'withdrawBankBing' and method 'onClick'");
    target.withdrawBankBing = finder.castView(view, R.id.withdraw_bank_bing, "field 'withdrawBankBing'");
    // The listener goes on the view just found for withdraw_bank_bing, which is why the shared
    // local is reassigned before each lookup. The debouncing listener ignores further clicks until
    // the current one has been handled, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All four listeners call the same onClick with the clicked view, so the target has to
          // branch on that view to tell the buttons apart.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_bank_select, "field 'withdrawBankSelect'");
    target.withdrawBankSelect = finder.castView(view, R.id.withdraw_bank_select, "field 'withdrawBankSelect'");
    view = finder.findRequiredView(source, R.id.withdraw_bank, "field 'withdrawBank'");
    target.withdrawBank = finder.castView(view, R.id.withdraw_bank, "field 'withdrawBank'");
    view = finder.findRequiredView(source, R.id.withdraw_wx_img, "field 'withdrawWxImg'");
    target.withdrawWxImg = finder.castView(view, R.id.withdraw_wx_img, "field 'withdrawWxImg'");
    view = finder.findRequiredView(source, R.id.withdraw_wx_name, "field 'withdrawWxName'");
    target.withdrawWxName = finder.castView(view, R.id.withdraw_wx_name, "field 'withdrawWxName'");
    view = finder.findRequiredView(source, R.id.withdraw_wx_bind, "field 'withdrawWxBind' and method 'onClick'");
    target.withdrawWxBind = finder.castView(view, R.id.withdraw_wx_bind, "field 'withdrawWxBind'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_wx_select, "field 'withdrawWxSelect'");
    target.withdrawWxSelect = finder.castView(view, R.id.withdraw_wx_select, "field 'withdrawWxSelect'");
    view = finder.findRequiredView(source, R.id.withdraw_wx, "field 'withdrawWx'");
    target.withdrawWx = finder.castView(view, R.id.withdraw_wx, "field 'withdrawWx'");
    view = finder.findRequiredView(source, R.id.textView_account_surplus, "field 'accountSurplus'");
    target.accountSurplus = finder.castView(view, R.id.textView_account_surplus, "field 'accountSurplus'");
    view = finder.findRequiredView(source, R.id.textView_account_withdraw, "field 'accountWithdraw'");
    target.accountWithdraw = finder.castView(view, R.id.textView_account_withdraw, "field 'accountWithdraw'");
    view = finder.findRequiredView(source, R.id.editText_withdrawal_amount, "field 'withdrawalAmount'");
    target.withdrawalAmount = finder.castView(view, R.id.editText_withdrawal_amount, "field 'withdrawalAmount'");
    // btn_back and btn_withdraw are wired only for clicks and no field keeps them, so unbind has
    // nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the thirteen view fields are nulled; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.withdrawBankImg = null;
    target.withdrawBankName = null;
    target.withdrawBankBing = null;
    target.withdrawBankSelect = null;
    target.withdrawBank = null;
    target.withdrawWxImg = null;
    target.withdrawWxName = null;
    target.withdrawWxBind = null;
    target.withdrawWxSelect = null;
    target.withdrawWx = null;
    target.accountSurplus = null;
    target.accountWithdraw = null;
    target.withdrawalAmount = null;
  }
}
