/*
 * Shows a withdrawal screen where the current user picks a bound bank card or WeChat wallet and
 * requests a cash-out. onCreate reads the account list from the launching intent, fills the two
 * account rows through initAccount, and starts DoctorInfoTask. That task's callback refreshes the
 * cached user's balances and the withdrawable limit. Tapping a row changes the selection through
 * selectAccount, which stores the chosen Account in a shared field. The withdraw button checks the
 * typed amount against that limit before AccountWithdrawTask runs, and its callback closes the
 * screen with RESULT_OK on success.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.AccountWithdrawTask;
import cn.galnotro.cloud.d002.asynctask.DoctorInfoTask;
import cn.galnotro.cloud.d002.bean.Account;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-钱包-提现
 */

public class UsercenterWalletWithdrawalsActivity extends BaseActivity implements AccountWithdrawTask.onAccountWithdrawFinishListener, DoctorInfoTask.onGetDoctorInfoFinishListener, View.OnClickListener {

    //银行卡部分
    @Bind(R.id.withdraw_bank_img)
    ImageView withdrawBankImg;
    @Bind(R.id.withdraw_bank_name)
    TextView withdrawBankName;
    @Bind(R.id.withdraw_bank_bing)
    TextView withdrawBankBing;
    @Bind(R.id.withdraw_bank_select)
    ImageView withdrawBankSelect;
    @Bind(R.id.withdraw_bank)
    LinearLayout withdrawBank;

    //微信钱包部分
    @Bind(R.id.withdraw_wx_img)
    ImageView withdrawWxImg;
    @Bind(R.id.withdraw_wx_name)
    TextView withdrawWxName;
    @Bind(R.id.withdraw_wx_bind)
    TextView withdrawWxBind;
    @Bind(R.id.withdraw_wx_select)
    ImageView withdrawWxSelect;
    @Bind(R.id.withdraw_wx)
    LinearLayout withdrawWx;

    //提现部分
    @Bind(R.id.textView_account_surplus)
    TextView accountSurplus;
    @Bind(R.id.textView_account_withdraw)
    TextView accountWithdraw;
    @Bind(R.id.editText_withdrawal_amount)
    EditText withdrawalAmount;

    private List<Account> accounts;//账号集合
    private Account account;//选中账号
    private Doctor doctor;
    /**
     * Entered amount in hundredths of the typed unit (the typed value times 100). It is reset on
     * each withdraw press, and 0 means the input was empty or could not be parsed.
     */
    private int intAmount = 0;
    /**
     * Copied from the refreshed user in onGetDoctorInfoFinish; it is only displayed and never
     * checked against the entered amount.
     */
    private int intAccountSurplus;
    /**
     * Withdrawal limit, in the same hundredths as intAmount. It stays 0 until DoctorInfoTask
     * reports back, so any positive amount entered before then gets the insufficient-funds
     * message.
     */
    private int intAccountWithdraw;

    private DoctorInfoTask doctorInfoTask;
    private AccountWithdrawTask withdrawTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_wallet_withdrawals);
        // A missing extra leaves accounts null; initAccount then replaces it with an empty list,
        // so the loops in selectAccount never see null.
        accounts = (List<Account>) getIntent().getSerializableExtra("accounts");
        doctor = getCurUser();
        initAccount();
        // The balance labels stay unset until this asynchronous task calls onGetDoctorInfoFinish.
        setDoctorInfoTask();
    }

    public void initAccount() {

        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        // Only index 0 is preselected. If the first entry is neither type 1 nor 3 (for example a
        // type 2 Alipay account), no row is marked and account stays null until a row is tapped.
        // With two bank accounts, the second call overwrites the row text, so the row shows the
        // last one in list order.
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            boolean select = false;
            if (i == 0) {
                select = true;
            }
            if (account.getTypes() == 1) {
                initBankAccount(account, select);
            } else if (account.getTypes() == 3) {
                initWxAccount(account, select);
            }
        }
    }

    public void initBankAccount(Account account, boolean select) {
        StringBuffer sb = new StringBuffer();
        String num = account.getAccount();
        // For bank id "招商银行" and an account number ending in 1234, the row reads "招商银行 (1234)".
        // The number needs at least four characters for this substring.
        sb.append(account.getBankId() + " (" + num.substring(num.length() - 4, num.length()) + ")");
        withdrawBankName.setText(sb.toString());
        withdrawBankName.setTextColor(getResources().getColor(R.color.common_black));
        // The icon is chosen by an exact bank-name match; a name not in the switch keeps the
        // image's earlier background.
        changeBankView(account.getBankId());
        withdrawBankBing.setVisibility(View.GONE);
        if (select) {
            withdrawBankSelect.setVisibility(View.VISIBLE);
            selectAccount(1);
        }
        // withdraw_bank is not in the @OnClick list, so this is the only place the row becomes
        // tappable, and it happens only when a bank account exists.
        withdrawBank.setOnClickListener(this);
    }

    public void changeBankView(String bankName) {
        switch (bankName) {
            case "中国农业银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_per_nhs);
                break;
            case "交通银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_jts);
                break;
            case "中国银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_per_zhs);
                break;
            case "中国建设银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_per_js_s);
                break;
            case "中信银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_zxs);
                break;
            case "光大银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_gds);
                break;
            case "兴业银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_xys);
                break;
            case "招商银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_zss);
                break;
            case "民生银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_mss);
                break;
            case "广发银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_gfs);
                break;
            case "中国工商银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_per_ghs);
                break;
            case "平安银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_pas);
                break;
            case "中国邮政储蓄银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_yzs);
                break;
            case "浦发银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_pfs);
                break;
            case "华夏银行":
                withdrawBankImg.setBackgroundResource(R.mipmap.icon_pers_hxs);
                break;
        }
    }

    public void initWxAccount(Account account, boolean select) {
        withdrawWxImg.setImageResource(R.mipmap.icon_wechat_sels);
        withdrawWxName.setText("微信钱包 (" + account.getBackDeposit() + ")");
        withdrawWxName.setTextColor(getResources().getColor(R.color.common_black));
        withdrawWxBind.setVisibility(View.GONE);
        if (select) {
            withdrawWxSelect.setVisibility(View.VISIBLE);
            selectAccount(3);
        }
        // Like the bank row, the WeChat row only gets a click listener when a type 3 account is
        // present.
        withdrawWx.setOnClickListener(this);
    }

    /**
     * 1.银行卡
     * 2.支付宝
     * 3.微信钱包
     * 4.QQ钱包
     *
     * @param type
     */
    public void selectAccount(int type) {
        // The loop keeps going after a match, so with several accounts of one type the last one in
        // list order wins. No match leaves the earlier selection unchanged.
        for (int i = 0; i < accounts.size(); i++) {
            Account accountTemp = accounts.get(i);
            if (accountTemp.getTypes() == type) {
                account = accountTemp;
            }
        }
    }

    /**
     * 提现
     */
    public void setWithdrawTask(String amount) {
        // The amount sent is the raw typed text, not intAmount. The id comes from the selected
        // account, which the btn_withdraw branch has already checked for null.
        withdrawTask = new AccountWithdrawTask(this, doctor);
        withdrawTask.setOnAccountWithdrawFinishListener(this);
        withdrawTask.execute(amount,account.getId());
    }

    @Override
    public void onAccountWithdrawFinish(ResponseResult<String> responseResult) {
        // A null result shows nothing and keeps the screen open. A failure message also keeps it
        // open, so the user can retry.
        if (responseResult != null&&responseResult.getSuccess()) {
            ToastHelper.showToastLong(this,responseResult.getMsg());
            // RESULT_OK tells the caller the withdrawal went through; every other exit uses
            // RESULT_CANCELED or plain finish.
            setResult(RESULT_OK);
            finish();
        } else if (responseResult != null) {
            ToastHelper.showToastLong(this, responseResult.getMsg());
        }
    }

    public void setDoctorInfoTask() {
        doctorInfoTask = new DoctorInfoTask(this, doctor);
        doctorInfoTask.setListener(this);
        doctorInfoTask.execute();
    }

    /**
     * 获取用户信息完成调用
     *
     * @param doctorTemp
     */
    @Override
    public void onGetDoctorInfoFinish(Doctor doctorTemp) {
        if (doctorTemp != null) {
            // The cached user is rewritten through setCurUser only when one of the two balances
            // changed.
            if (doctorTemp.getAccountSurplus() != doctor.getAccountSurplus() || doctorTemp.getAccountWithdraw() != doctor.getAccountWithdraw()) {
                doctor.setAccountSurplus(doctorTemp.getAccountSurplus());
                doctor.setAccountWithdraw(doctorTemp.getAccountWithdraw());
                setCurUser(doctor);
            }

            intAccountSurplus = doctor.getAccountSurplus();
            accountSurplus.setText("￥ " + StringHelper.getStrAmountYuan(intAccountSurplus));//账户余额

            intAccountWithdraw = doctor.getAccountWithdraw();
            accountWithdraw.setText("￥ " + StringHelper.getStrAmountYuan(intAccountWithdraw));//账户可提现金额
        } else {
            ToastHelper.showToast(this, "获取帐号信息失败");
        }
    }

    /**
     * Back and the two bind labels all close with RESULT_CANCELED; row taps only move the
     * selection, and their listeners come from the init methods.
     */
    @OnClick({R.id.btn_back, R.id.btn_withdraw, R.id.withdraw_bank_bing, R.id.withdraw_wx_bind})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.withdraw_bank:
                // The two check marks are mutually exclusive: showing one hides the other, and
                // account follows the visible mark.
                withdrawWxSelect.setVisibility(View.GONE);
                withdrawBankSelect.setVisibility(View.VISIBLE);
                selectAccount(1);
                break;
            case R.id.withdraw_bank_bing:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.withdraw_wx:
                withdrawWxSelect.setVisibility(View.VISIBLE);
                withdrawBankSelect.setVisibility(View.GONE);
                selectAccount(3);
                break;
            case R.id.withdraw_wx_bind:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_withdraw:
                // With no selected account, the screen closes after the toast instead of staying
                // open, since there is nowhere to withdraw to.
                if (account == null){
                    ToastHelper.showToast(this, "请先绑定账户再进行提现！");
                    finish();
                    return;
                }
                String strAmountYuan = withdrawalAmount.getText().toString();
                if (!TextUtils.isEmpty(strAmountYuan)) {
                    intAmount = 0;
                    try {
                        // The multiplication is done in long, so large input cannot overflow. "5"
                        // gives 500, while "30000000" gives 3,000,000,000, which is capped to
                        // Integer.MAX_VALUE and then rejected as above the limit.
                        intAmount = (int) Math.min(Integer.parseInt(strAmountYuan) * 100L, Integer.MAX_VALUE);
                    }catch (Exception e){
                        //非整数输入按未填写处理
                    }
                    // Decimals such as "12.5" or non-numeric text fail parseInt, leave intAmount
                    // at 0 and get the empty-amount message. "-3" yields -300 and gets the
                    // insufficient-funds message.
                    if (intAmount == 0) {
                        ToastHelper.showToast(this, "请填写提现金额！");
                    } else if (intAmount > 0 && intAmount <= intAccountWithdraw) {
                        setWithdrawTask(strAmountYuan);
                    } else {
                        ToastHelper.showToast(this, "可提现金额不足！");
                    }
                } else {
                    ToastHelper.showToast(this, "请填写提现金额！");
                }
                break;
        }
    }
}
