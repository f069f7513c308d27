/*
 * Lets the signed-in doctor change the login password. The click handler checks that all three
 * fields are filled and that the two new entries match. It then DES-encrypts the old and new
 * passwords to Base64, URL-encodes them, and hands them to UpdatePasswordTask. The task posts them
 * with the doctor's id to "doctor/password/update.json" while a progress dialog is shown. On
 * success it drops the stored password and restarts at the login screen with a fresh task; on
 * failure it shows the server's message.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录密码
 *
 */
public class UsercenterSetPasswordActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    protected ImageView btn_back;

    @Bind(R.id.editText_password_old)
    protected EditText editText_password_old;

    @Bind(R.id.editText_password_new)
    protected EditText editText_password_new;

    @Bind(R.id.editText_password_new_check)
    protected EditText editText_password_new_check;

    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the UI thread;
     * AsyncTask runs the two in that order, so the message is set before it is shown.
     */
    private String strShowMsg;
    private ProssDialogHelper progressDialog;

    /**
     * Loaded once in onCreate; the task reads its id and keys, so onCreate must have run before
     * the save button is pressed.
     */
    private Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_set_password);

        progressDialog = ProssDialogHelper.getInstance(this);

        doctor = getCurUser();

    }

    @OnClick(R.id.btn_back)
    public void onClickBack(View v) {
        finish();
    }

    @OnClick(R.id.btn_editPassword)
    public void onClickEditPassword(View v) {
        String old_password = editText_password_old.getText().toString();
        String new_password = editText_password_new.getText().toString();
        String check_password = editText_password_new_check.getText().toString();

        // TextUtils.isEmpty treats both null and "" as empty, but a field holding only spaces
        // passes this check.
        if ((!TextUtils.isEmpty(old_password)) && (!TextUtils.isEmpty(new_password)) && (!TextUtils.isEmpty(check_password))) {
            if (new_password.equals(check_password)) {
                // Base64 output may contain '+', '/' and '=', which would be changed in transit,
                // so each cipher text is URL-encoded before it is sent.
                String encodeOldPassword = URLEncoder.encode(DESHelper.encryptToBase64(old_password, "YOUR_DES_KEY"));
                String encodeNewPassword = URLEncoder.encode(DESHelper.encryptToBase64(new_password, "YOUR_DES_KEY"));

                // Order matters: doInBackground reads params[0] as the old password and params[1]
                // as the new one.
                new UpdatePasswordTask().execute(encodeOldPassword, encodeNewPassword);

            } else {
                // On a mismatch only the two new-password fields are cleared and focus returns to
                // the first, so the old password need not be typed again.
                editText_password_new.setText("");
                editText_password_new_check.setText("");
                editText_password_new.requestFocus();
                ToastHelper.showToast(UsercenterSetPasswordActivity.this, "两次新密码输入不一致，请重新填写！");
            }
        } else
            ToastHelper.showToast(UsercenterSetPasswordActivity.this, "请填写信息后进行保存！");
    }

    public class UpdatePasswordTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("oldPassword", params[0]);
            parameters.put("password", params[1]);
            // The same doctor id is sent under two parameter names, "doctorId" and "userid".
            parameters.put("doctorId", doctor.getId());
            parameters.put("userid", doctor.getId());

            ResponseResult<String> result;
            // The result's message is kept for the failure toast, and its success flag becomes the
            // task's result.
            result = GalnotroHelper.requestSigle(String.class, "doctor/password/update.json",
                    parameters, doctor.getKeys(),new ArrayList(),false);
            strShowMsg = result.getMsg();
            return result.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The dialog is dismissed only if it is still showing.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (success) {

                ToastHelper.showToast(UsercenterSetPasswordActivity.this, "修改成功，请重新登录！");

                // 清除本地保存的密码：
                removeSharedKey("user_info", "user_input_password");

                //重新进行登录：
                Intent intent = new Intent(UsercenterSetPasswordActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // Back from the login screen cannot return to screens opened with the old
                // password.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else {
                ToastHelper.showToast(UsercenterSetPasswordActivity.this, strShowMsg);
            }
        }
    }

}
