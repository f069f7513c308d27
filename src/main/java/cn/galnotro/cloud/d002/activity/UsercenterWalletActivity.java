/*
 * Shows the doctor's wallet: the balance and the bound bank-card and WeChat payout accounts.
 * onCreate starts DoctorInfoTask for the balance and AccountListTask for the accounts. The list
 * fills the bank (type 1) and wx (type 3) fields, and initAccount turns these into either an
 * account row or a "bind" row. Every bind or unbind goes through a password dialog. checkRemove
 * then either runs RemoveAccountTask (types 1 and 3) or, for type 0, starts WeChat authorisation.
 * The auth code comes back as a WxLoginEvent, WxLoginUtil exchanges it for an openId and name, and
 * AccountUpdateTask stores the binding before the list is reloaded.
 */
package cn.galnotro.cloud.d002.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.AccountListTask;
import cn.galnotro.cloud.d002.asynctask.AccountUpdateTask;
import cn.galnotro.cloud.d002.asynctask.DoctorInfoTask;
import cn.galnotro.cloud.d002.asynctask.RemoveAccountTask;
import cn.galnotro.cloud.d002.bean.Account;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.event.WxLoginEvent;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.WxLoginUtil;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class UsercenterWalletActivity extends BaseActivity implements View.OnClickListener, WxLoginUtil.WxLoginFailureListener, WxLoginUtil.WxLoginSuccessListener, RemoveAccountTask.onRemoveAccountFinishListener, DoctorInfoTask.onGetDoctorInfoFinishListener, AccountUpdateTask.onAccountUpdateFinishListener, AccountListTask.onGetAccountListFinishListener {

    /**
     * Results for REQUEST_CODE_BANKCARD reload the account list; any other request code, including
     * withdrawals, reloads the balance.
     */
    static final int REQUEST_CODE_BANKCARD = 1;
    static final int REQUEST_CODE_WITHDRAWALS = 2;

    private View bankBind;
    private View wxBind;
    private TextView wxNameView;
    private LinearLayout walletWx;
    private ImageView wxRemove;
    private ImageView bankRemove;

    private RemoveAccountTask removeAccountTask;
    private Doctor doctor;
    private TextView walletBalance;
    private WxLoginUtil wxLoginUtil;
    private IWXAPI api;

    private AccountListTask accountListTask;

    private RelativeLayout walletBank;
    private TextView walletBankName;
    private TextView bankNum;
    private String wxName;

    /**
     * A null value means that kind of account is not bound. Both are set by getAccountListFinish
     * and cleared by onRemoveAccountFinish.
     */
    private Account bank;
    private Account wx;
    private AccountUpdateTask accountUpdateTask;
    private DoctorInfoTask doctorInfoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_wallet);

        // The doctor must be loaded before the tasks below are built, because each task receives
        // it. The two tasks are independent, so they can finish in either order.
        doctor = getCurUser();
        initView();
        setDoctorInfoTask();
        setAccountListTask();

    }

    public void initView(){

        findViewById(R.id.btn_back).setOnClickListener(this);


        bankBind = findViewById(R.id.item_wallet_bankcard_bind);
        wxBind = findViewById(R.id.item_wallet_wx_bind);
        walletBank = (RelativeLayout) findViewById(R.id.item_wallet_bankcard);
        walletBankName = (TextView) findViewById(R.id.textView_wallet_bankName);
        bankNum = (TextView) findViewById(R.id.textView_wallet_bankCardNum);
        findViewById(R.id.btn_wallet_payment).setOnClickListener(this);
        findViewById(R.id.btn_wallet_withdrawals).setOnClickListener(this);
        wxBind.setOnClickListener(this);
        walletWx = (LinearLayout) findViewById(R.id.item_wallet_wx);
        wxRemove = (ImageView) findViewById(R.id.item_wallet_wx_remove);
        bankRemove = (ImageView) findViewById(R.id.item_wallet_bank_remove);
        bankRemove.setOnClickListener(this);
        bankBind.setOnClickListener(this);
        wxRemove.setOnClickListener(this);
        wxNameView = (TextView) findViewById(R.id.item_wallet_wx_name);
        walletBalance = (TextView) findViewById(R.id.textView_wallet_balance);
    }
    @Override
    public void onClick(View v) {
        // One intent serves every branch; a target class is set only in the branches that start an
        // activity.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wallet_payment:
                intent.setClass(this, UsercenterWalletPaymentActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_wallet_withdrawals:
                intent.setClass(this, UsercenterWalletWithdrawalsActivity.class);
                // The withdrawal screen receives only the bound accounts: none, one, or both, with
                // the bank card first. An ArrayList is Serializable, which lets it go through
                // putExtra.
                List<Account> list = new ArrayList<>();
                if (bank!=null){
                    list.add(bank);
                }
                if (wx!=null){
                    list.add(wx);
                }
                intent.putExtra("accounts", (Serializable)list);
                startActivityForResult(intent, REQUEST_CODE_WITHDRAWALS);
                break;
            case R.id.item_wallet_wx_bind:
                // The dialog type codes are 0 to bind WeChat, 1 to unbind the bank card and 3 to
                // unbind WeChat; 1 and 3 match the Account type codes.
                showInputPasswordWindow(0,null);
                break;
            case R.id.item_wallet_bankcard_bind:
                intent.setClass(this, UsercenterWalletBankActivity.class);
                startActivityForResult(intent, REQUEST_CODE_BANKCARD);
                break;

            case R.id.item_wallet_bank_remove:
                showInputPasswordWindow(1,bank.getId());
                break;
            case R.id.item_wallet_wx_remove:
                showInputPasswordWindow(3,wx.getId());
                break;
        }
    }

    /**
     * Picks the card background by an exact bank-name match and falls back to a generic image for
     * any other name. It then shows the masked card number of the bank field, so that field must
     * already be set, as initAccount ensures.
     */
    public void changeBankView(String bankName){
        walletBankName.setText(bankName);

        switch (bankName){
            case "中国工商银行":
                walletBank.setBackgroundResource(R.mipmap.icbc);
                break;
            case "中信银行":
                walletBank.setBackgroundResource(R.mipmap.ccb);
                break;
            case "中国农业银行":
                walletBank.setBackgroundResource(R.mipmap.abc);
                break;
            case "中国银行":
                walletBank.setBackgroundResource(R.mipmap.boc);
                break;
            case "交通银行":
                walletBank.setBackgroundResource(R.mipmap.bcm);
                break;
            case "中国邮政储蓄银行":
                walletBank.setBackgroundResource(R.mipmap.psbc);
                break;
            case "兴业银行":
                walletBank.setBackgroundResource(R.mipmap.cib);
                break;
            case "招商银行":
                walletBank.setBackgroundResource(R.mipmap.cmb);
                break;
            case "平安银行":
                walletBank.setBackgroundResource(R.mipmap.pab);
                break;
            case "浦发银行":
                walletBank.setBackgroundResource(R.mipmap.spdb);
                break;
            case "华夏银行":
                walletBank.setBackgroundResource(R.mipmap.hb);
                break;
            case "广发银行":
                walletBank.setBackgroundResource(R.mipmap.cgb);
                break;
            case "光大银行":
                walletBank.setBackgroundResource(R.mipmap.ceb);
                break;
            case "中国建设银行":
                walletBank.setBackgroundResource(R.mipmap.ccb_js);
                break;
            case "民生银行":
                walletBank.setBackgroundResource(R.mipmap.cmbc);
                break;
            default:
                walletBank.setBackgroundResource(R.mipmap.general);
        }
        String strBankCardNum = bank.getAccount();

        // Only the last four digits are shown, e.g. "1234567890123456" becomes "**** **** ****
        // 3456"; a number shorter than four characters is shown unchanged.
        if (strBankCardNum.length() >= 4) {
            strBankCardNum = "**** **** **** " + strBankCardNum.substring(strBankCardNum.length() - 4, strBankCardNum.length());
        }
        bankNum.setText(strBankCardNum);
    }

    public void loginWx(){
        // Registers the app with the WeChat SDK and sends an authorisation request with user-info
        // scope. The resulting code reaches this class later through onEvent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wx_login";
        api.sendReq(req);
    }

    /**
     * Handles the WxLoginEvent that carries the authorisation code and passes the code on to the
     * token exchange.
     */
    public void onEvent(WxLoginEvent event){
        String code = event.getCode();
        getUserInfo(code);
    }

    public void getUserInfo(String code){
        // A new helper is made for each code, and both listeners are attached before
        // getAccessToken so that either outcome calls back into this activity.
        wxLoginUtil = new WxLoginUtil();
        wxLoginUtil.setWxLoginFailureListener(this);
        wxLoginUtil.setWxLoginSuccessListener(this);
        wxLoginUtil.getAccessToken(code);
    }

    @Override
    public void wxLoginFailure() {
        ToastHelper.showToast(this,"授权登录失败");
    }

    @Override
    public void wxLoginSuccess(String openId, String name) {
        LogHelper.d("用户openId="+openId+"--name="+name);
        setAccountUpdateTask(3,openId,name);
        wxName = name;
    }

    /**
     * Builds the password dialog. The title is chosen by type; any type other than 0, 1 or 3 keeps
     * the layout's default title. The account id is passed through to checkRemove and is null when
     * binding.
     */
    public void showInputPasswordWindow(final int type,final String accountId){
        final CustomDialogFrame customDialogFrame = CustomDialogFrame.getInstance(this);
        final View layer = LayoutInflater.from(this).inflate(R.layout.layer_input_password, null);
        final View btn_ok = layer.findViewById(R.id.layer_input_password_ok);
        View btn_cancel = layer.findViewById(R.id.layer_input_password_cancel);
        TextView title = (TextView) layer.findViewById(R.id.layer_input_password_title);
        if (type == 0){
            title.setText("安全验证");
        }else if (type == 1){
            title.setText("解绑银行卡");
        }else if (type == 3){
            title.setText("解绑微信帐号");
        }

        final EditText password = (EditText) layer.findViewById(R.id.layer_input_password_password);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogFrame.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is checked first and the dialog is closed afterwards, whatever the
                // outcome of the check.
                checkRemove(type, password.getText().toString(), accountId);
                customDialogFrame.dismiss();
            }
        });

        customDialogFrame.setCanceledOnTouchOutside(false);
        // The dialog is the screen width minus 60dp. At density 3 this is about 180px, giving
        // about 900px on a 1080px-wide screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.getInstance().getScreenWidth() - DimenUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT);
        customDialogFrame.setView(layer, layoutParams);
        customDialogFrame.show();
    }


    /**
     * 验证密码，若密码正确根据type解绑银行卡或微信
     */
    public void checkRemove(int type,String check,String accountId){
        if (StringHelper.checkPassword(this, check)) {
            // Every positive type means an unbind of that account type; 0 starts the WeChat bind
            // instead.
            if (type > 0) {
                setRemoveAccountTask(accountId,type);
            } else {
                loginWx();
            }
        } else {
            ToastHelper.showToast(this, "密码错误，解绑失败");
        }
    }

    public void setAccountListTask() {
        accountListTask = new AccountListTask(this, doctor);
        accountListTask.setListener(this);
        accountListTask.execute();
    }

    @Override
    public void getAccountListFinish(List<Account> result) {
        // A null list means the request failed. Any account type other than 1 or 3 is ignored, and
        // if a type appears twice, the later entry wins.
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                Account account = result.get(i);
                if (account.getTypes() == 1){
                    bank = account;
                }else if (account.getTypes() == 3) {
                    wx = account;
                }
            }
            initAccount();
        }else
            ToastHelper.showToast(this, "获取账户信息失败");
    }

    /**
     * For each account type, exactly one of the two rows (the "bind" row or the account row) ends
     * up visible.
     */
    public void initAccount(){
        /**
         * 初始化银行卡钱包项
         */
        if (bank == null){
            bankBind.setVisibility(View.VISIBLE);
            walletBank.setVisibility(View.GONE);
        }else {
            walletBank.setVisibility(View.VISIBLE);
            changeBankView(bank.getBankId());
            bankBind.setVisibility(View.GONE);
        }
        /**
         * 初始化微信钱包项
         */
        if (wx == null){
            walletWx.setVisibility(View.GONE);
            wxBind.setVisibility(View.VISIBLE);
        }else {
            // The WeChat row shows the account's getBackDeposit value as its display name.
            wxNameView.setText(wx.getBackDeposit());
            wxBind.setVisibility(View.GONE);
            walletWx.setVisibility(View.VISIBLE);
        }
    }

    public void setRemoveAccountTask(String accountId,int type) {
        removeAccountTask = new RemoveAccountTask(this, doctor,type);
        removeAccountTask.setOnRemoveAccountFinishListener(this);
        removeAccountTask.execute(accountId);
    }

    @Override
    public void onRemoveAccountFinish(int type,ResponseResult<String> result) {
        if (result != null) {
            if (result.getSuccess()) {
                ToastHelper.showToast(this, "解绑成功");
                if (type == 1){
                    bank = null;
                }else if (type == 3){
                    wx = null;
                }
                initAccount();
            } else
                ToastHelper.showToast(this, result.getMsg());
        } else
            ToastHelper.showToast(this, "解除绑定失败");
    }

    public void setDoctorInfoTask() {
        doctorInfoTask = new DoctorInfoTask(this, doctor);
        doctorInfoTask.setListener(this);
        doctorInfoTask.execute();
    }

    @Override
    public void onGetDoctorInfoFinish(Doctor doctorTemp) {
        if (doctorTemp != null) {
            // The cached user is rewritten only when the balance or the withdrawn amount has
            // changed. The balance label is updated in either case.
            if (doctorTemp.getAccountSurplus() != doctor.getAccountSurplus() ||
                    doctorTemp.getAccountWithdraw() != doctor.getAccountWithdraw()) {
                doctor.setAccountSurplus(doctorTemp.getAccountSurplus());
                doctor.setAccountWithdraw(doctorTemp.getAccountWithdraw());
                // 将最新用户信息缓存到本地
                setCurUser(doctor);
            }
            walletBalance.setText(StringHelper.getStrAmountYuan(doctor.getAccountSurplus()));
        }else
            ToastHelper.showToast(this, "获取帐号信息失败");
    }


    /**
     * 绑定钱包账户
     * @param types 钱包类型（1:银行卡，3:微信）
     * @param account 钱包账号（微信需传openid）
     * @param name 钱包开户名称（微信需传昵称）
     */
    public void setAccountUpdateTask(int types,String account,String name){
        accountUpdateTask = new AccountUpdateTask(this, doctor);
        accountUpdateTask.setListener(this);
        // AsyncTask parameters here are strings, so the type number is turned into text. The order
        // must be type, then account, then name.
        accountUpdateTask.execute(types+"",account,name);
    }

    @Override
    public void onAccountUpdateFinish(ResponseResult<String> result) {
        if (result!=null){
            if (result.getSuccess()) {
                ToastHelper.showToast(this, "微信钱包绑定成功");
                // Reloading the list fetches the newly bound account so it replaces the "bind"
                // row. A null result shows no message.
                setAccountListTask();
            } else
                ToastHelper.showToast(this, result.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other non-OK results trigger no refresh.
        if (Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case REQUEST_CODE_BANKCARD:
                    setAccountListTask();
                    break;
                default:
                    setDoctorInfoTask();
                    break;
            }
        }
    }
}
