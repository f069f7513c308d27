/*
 * Lets the signed-in doctor set their real name as a registration step. onCreate loads the shared
 * user with getCurUser and pre-fills the name field from it. The button checks that the text is
 * not empty and then starts updateNameTask, which sends the name to "doctor/update/name.json" off
 * the main thread. On success the name is written into the same Doctor object and saved with
 * setCurUser, and the flow moves on to RegisterUpdateWorkActivity. The header exit button goes
 * back to LoginActivity instead.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改姓名First
 */
public class RegisterUpdateNameActivity extends BaseActivity {
    /**
     * Set in onCreate and shared with updateNameTask, which reads its id and keys for the request
     * and updates it on success, so it must be loaded before any click.
     */
    private Doctor doctor;
    @Bind(R.id.register_name)
    protected EditText txtName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_update_name);
        doctor=getCurUser();
        // Pre-fills only when a name already exists; setSelection puts the caret after the text,
        // so for "Li" it moves to index 2.
        if (doctor.getRealName()!=null&&!TextUtils.isEmpty(doctor.getRealName())){
            txtName.setText(doctor.getRealName());
            txtName.setSelection(doctor.getRealName().length());
        }
        setDoubleExit(true);
    }
    @OnClick(R.id.btn_register_update_name)
    public void updateName(View view){
        String name=txtName.getText().toString();
        // Empty input stops here with a toast, so no request is ever sent with a blank name.
        if (TextUtils.isEmpty(name)){
            ToastHelper.showToast(this,"姓名不能为空");
        }else {
            new updateNameTask().execute(name);
        }
    }
    @OnClick(R.id.head_exit)
    public void prevIntent(View view){
        // Finishing after starting login takes this screen off the back stack.
        Intent intent =new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Takes the name as params[0] and returns the server's success flag, which onPostExecute then
     * handles on the main thread.
     */
    private class updateNameTask extends AsyncTask<Object,Void,Boolean>{
        @Override
        protected Boolean doInBackground(Object[] params) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // The doctor's id is sent as both doctorId and userid, and the request is made with
            // the doctor's keys.
            paramsMap.put("doctorId",doctor.getId());
            paramsMap.put("doctorName",params[0]);
            paramsMap.put("userid", doctor.getId());
            ResponseResult<String>  result= GalnotroHelper.requestSigle(String.class, "doctor/update/name.json",paramsMap,doctor.getKeys(),new ArrayList<String>(),false);
            return result.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean){
                // The name is read again from the field when the request finishes, not taken from
                // the value that was sent.
                String  name=txtName.getText().toString();
                doctor.setRealName(name);
                // Saving here lets the next screen's getCurUser call see the new name.
                setCurUser(doctor);
                Intent intent =new Intent(RegisterUpdateNameActivity.this,RegisterUpdateWorkActivity.class);
                startActivity(intent);
                finish();
            }else {
                ToastHelper.showToast(RegisterUpdateNameActivity.this,"修改失败");
            }

        }
    }

}
