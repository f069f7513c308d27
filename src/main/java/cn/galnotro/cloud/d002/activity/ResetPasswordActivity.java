/*
 * Resets a password using an SMS code. sendCode checks the mobile number, starts a one-second
 * countdown on a Timer and runs sendCodeTask; the Timer thread posts messages to a main-thread
 * Handler, which repaints btnSendCode as waiting or ready. onResetPasswordClick reads the three
 * inputs and runs ResetPasswordTask, which validates them before starting, posts the encrypted new
 * password and finishes the screen on success. Both tasks show and dismiss the same progress
 * dialog.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    @Bind(R.id.resetPassword_send_code)
    protected Button btnSendCode;
    @Bind(R.id.resetPassword_moibile)
    protected EditText txtMobile;
    @Bind(R.id.resetPassword_valid_code)
    protected EditText txtValidCode;
    @Bind(R.id.resetPassword_newPassword)
    protected EditText txtNewPassword;
    /**
     * Created as a daemon timer in onCreate and cancelled in onDestroy; it carries the send-code
     * countdown.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown. The value 60 means idle, and any other value means a
     * countdown is running, which is how sendCode ignores taps during one.
     */
    private int timespan = 60;
    private ProssDialogHelper progressDialog;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        progressDialog= ProssDialogHelper.getInstance(this);
        timer=new Timer(true);
        // Built on the main thread in onCreate, so handleMessage runs there; what 1 means a
        // countdown tick and what 0 means it ended.
        handler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                   if (btnSendCode!=null){
                       // For example, after the first tick timespan is 59, so the button reads 59
                       // followed by the wait text.
                       btnSendCode.setBackground(getResources().getDrawable(R.drawable.register_send_code_wait));
                       btnSendCode.setText(String.valueOf(timespan) + "秒后可发送");
                   }
                }else if(msg.what==0){
                    if (btnSendCode!=null) {
                        btnSendCode.setBackground(getResources().getDrawable(R.drawable.register_send_code));
                        btnSendCode.setText("发送验证码");
                    }
                }
            }
        };
    }
    @Override
    protected void onDestroy() {
        // Discards the scheduled countdown so it stops posting messages once the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
    @OnClick(R.id.head_back)
    public void backPrev(View view){
        this.finish();
    }
    @OnClick(R.id.btn_resetPassword)
    public void onResetPasswordClick(View view){
        // No checks here; ResetPasswordTask.onPreExecute validates all three values and shows a
        // toast for the first empty one.
        String code=txtValidCode.getText().toString();
        String mobile=txtMobile.getText().toString();
        String newPassword=txtNewPassword.getText().toString();
        new ResetPasswordTask(mobile,code,newPassword).execute();
    }
    @OnClick(R.id.resetPassword_send_code)
    public void sendCode(View view){
        String mobile=txtMobile.getText().toString();
        // An empty number only shows a toast; no countdown and no request start.
        if(mobile==null||TextUtils.isEmpty(mobile)){
            ToastHelper.showToast(this,"请填写手机号码");
        }else {
            // Taps while timespan is not 60 do nothing, so one code request is sent per countdown.
            if (timespan == 60) {
                // With delay 0 and period 1000, the first run drops 60 to 59 at once. After 60
                // runs timespan reaches 0, is reset to 60, the task cancels itself and message 0
                // restores the button.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, not the UI thread, so the view is changed only
                        // through handler messages.
                        --timespan;
                        if (timespan <= 0) {
                            timespan = 60;
                            this.cancel();
                            handler.sendMessage(handler.obtainMessage(0));
                        } else {
                            handler.sendMessage(handler.obtainMessage(1));
                        }
                    }
                }, 0, 1000);
                // The countdown has already started, so it runs on even if this request fails.
                new sendCodeTask(mobile).execute();
            }
        }
    }

    private class ResetPasswordTask extends AsyncTask<Object, Void, ResponseResult<String>> {
        private String mobile;
        private String code;
        private String newPassword;
        public ResetPasswordTask(String mobile, String code, String newPassword) {
            this.mobile = mobile;
            this.code = code;
            this.newPassword = newPassword;
        }

        @Override
        protected void onPreExecute() {
            // Checked in order code, mobile, new password; only the first missing value gets a
            // toast.
            boolean apply=false;
            if (code == null || TextUtils.isEmpty(code)) {
                ToastHelper.showToast(ResetPasswordActivity.this, "请填写验证码");
            } else if (mobile == null || TextUtils.isEmpty(mobile)) {
                ToastHelper.showToast(ResetPasswordActivity.this, "请填写手机号码");
            } else if (newPassword == null || TextUtils.isEmpty(newPassword)) {
                ToastHelper.showToast(ResetPasswordActivity.this, "请填写新密码");
            }else {
                apply=true;
            }
            if (!apply) {
                // Cancelling before the background step keeps doInBackground from running and
                // delivers onCancelled instead of onPostExecute, so no request is sent and the
                // dialog is never shown.
                cancel(true);
            } else {
                progressDialog.show();
            }
        }
        @Override
        protected ResponseResult<String> doInBackground(Object[] params) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("mobile", mobile);
            // The new password is DES-encrypted with the key, Base64-encoded and then URL-encoded;
            // mobile and code are sent as typed.
            paramsMap.put("password", URLEncoder.encode(DESHelper.encryptToBase64(newPassword, "YOUR_SERVER_KEY")));
            paramsMap.put("validcode", code);
            return GalnotroHelper.requestSigle(String.class, "doctor/password/reset.json", paramsMap, "YOUR_SERVER_KEY", new ArrayList<String>(), false);
        }
        @Override
        protected void onPostExecute(ResponseResult<String> result) {
            // Checked first because the dialog instance is shared with sendCodeTask.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // On success the screen finishes and returns to the previous one; on failure the
            // server's message is shown and the inputs stay filled for a retry.
            if (result.getSuccess()){
                ToastHelper.showToastLong(ResetPasswordActivity.this,"密码重置成功，请登录！");
                ResetPasswordActivity.this.finish();
            }else {
                ToastHelper.showToast(ResetPasswordActivity.this,result.getMsg());
            }
        }
    }
    private class sendCodeTask extends AsyncTask<Object, Void, ResponseResult<String>> {
        private String mobile;
        public sendCodeTask(String mobile) {
            this.mobile = mobile;
        }
        @Override
        protected void onPreExecute() {
            // Repeats sendCode's check before showing the dialog; an empty number cancels the task
            // before any request.
            if(mobile ==null ||TextUtils.isEmpty(mobile)) {
                ToastHelper.showToast(ResetPasswordActivity.this, "请填写手机号码");
                cancel(true);
            }else {
                progressDialog.show();
            }
        }
        @Override
        protected ResponseResult<String> doInBackground(Object[] params) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("mobile", mobile);
            return GalnotroHelper.requestSigle(String.class, "sms/verifycode.json", paramsMap, "YOUR_SERVER_KEY", new ArrayList<String>(), false);
        }
        @Override
        protected void onPostExecute(ResponseResult<String> result) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // The outcome only picks the toast; the button countdown keeps running either way.
            if (!result.getSuccess()){
                ToastHelper.showToast(ResetPasswordActivity.this,result.getMsg());
            }else {
                ToastHelper.showToast(ResetPasswordActivity.this,"验证码已发送！");
            }
        }
    }
}
