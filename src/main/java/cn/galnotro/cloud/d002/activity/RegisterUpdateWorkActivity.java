/*
 * Second registration step, which collects the doctor's hospital, department and job title.
 * onCreate pre-fills the fields from the current user. The title field is filled either from the
 * PositionSelectActivity result (request code 1, extra "positionName") or from an
 * OtherPositionEvent. Submit requires all three values and then runs updateWorkTask, which posts
 * them to "doctor/update/occupation.json". On success the user gets new Hospital, SysDepartment
 * and SysDict objects that hold only these names, is saved with setCurUser, and goes on to
 * RegisterUploadActivity. Back returns to the name step.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Hospital;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.bean.SysDepartment;
import cn.galnotro.cloud.d002.bean.SysDict;
import cn.galnotro.cloud.d002.event.OtherPositionEvent;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册成功后，修改工作信息
 */
public class RegisterUpdateWorkActivity extends BaseActivity {
    @Bind(R.id.register_hospital)
    protected EditText txtHospital;
    @Bind(R.id.register_dept)
    protected EditText txtDept;
    @Bind(R.id.register_post)
    protected TextView txtPost;
    /**
     * Loaded in onCreate; updateWorkTask reads its id and keys and replaces its hospital,
     * department and title on success.
     */
    private Doctor doctor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_update_work);
        doctor=getCurUser();
        setDoctorText();
        this.setDoubleExit(true);
    }

    /**
     * Each field is filled only when its object is non-null and its name is not empty. The two
     * EditTexts get the caret at the end; the title is a TextView, so it gets no selection.
     */
    private void setDoctorText() {
        if (doctor.getHospital()!=null&&!TextUtils.isEmpty(doctor.getHospital().getHospitalName())){
            txtHospital.setText(doctor.getHospital().getHospitalName());
            txtHospital.setSelection(doctor.getHospital().getHospitalName().length());
        }
        if(doctor.getDept()!=null&&!TextUtils.isEmpty(doctor.getDept().getDeptName())){
            txtDept.setText(doctor.getDept().getDeptName());
            txtDept.setSelection(doctor.getDept().getDeptName().length());
        }
        if (doctor.getPost()!=null&&!TextUtils.isEmpty(doctor.getPost().getDictName())){
            txtPost.setText(doctor.getPost().getDictName());
        }
    }

    /**
     * One handler serves three views and branches on the clicked view's id.
     */
    @OnClick({R.id.head_back,R.id.register_select_position,R.id.btn_register_update_work})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_back:
                // Back starts the name screen again and finishes this one, rather than just
                // returning to an earlier instance.
                Intent intent =new Intent(this,RegisterUpdateNameActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.register_select_position:
                // Request code 1 here must match the check in onActivityResult, or the chosen
                // title is ignored.
                startActivityForResult(new Intent(RegisterUpdateWorkActivity.this, PositionSelectActivity.class),1);
                break;
            case R.id.btn_register_update_work:
                String hospital=txtHospital.getText().toString();
                String dept=txtDept.getText().toString();
                String post=txtPost.getText().toString();
                // All three values are required. For example, with hospital and department filled
                // but no title, only the toast appears and no request is made.
                if (TextUtils.isEmpty(hospital)||TextUtils.isEmpty(dept)||TextUtils.isEmpty(post)){
                    ToastHelper.showToast(this,"医院、科室和职称必填");
                }else {
                    // The argument order hospital, department, title must match params[0..2] in
                    // doInBackground.
                    new updateWorkTask().execute(hospital,dept,post);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 changes the title, so a cancelled selection
        // leaves the current text as it is.
        if (requestCode ==1&&resultCode==RESULT_OK){
            txtPost.setText(data.getStringExtra("positionName"));
        }
    }
    /**
     * Empty positions are skipped so that an existing title is not cleared.
     */
    public void onEvent(OtherPositionEvent event){
        if (!TextUtils.isEmpty(event.getPosition())){
            txtPost.setText(event.getPosition());
        }

    }
    private class updateWorkTask extends AsyncTask<Object,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Object[] params) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("doctorId", doctor.getId());
            paramsMap.put("hospital",params[0]);
            paramsMap.put("department",params[1]);
            paramsMap.put("post",params[2]);
            paramsMap.put("userid", doctor.getId());
            // Unlike the name step, null is passed as the fifth argument instead of an empty list.
            ResponseResult<String> result= GalnotroHelper.requestSigle(String.class, "doctor/update/occupation.json", paramsMap, doctor.getKeys(), null, false);
            return result.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean){
                // Fresh objects replace the old ones and carry only the names read from the fields
                // at completion, so other values the previous Hospital, SysDepartment or SysDict
                // held are not kept.
                Hospital hospital=new Hospital();
                hospital.setHospitalName(txtHospital.getText().toString());
                doctor.setHospital(hospital);
                SysDepartment sysDepartment=new SysDepartment();
                sysDepartment.setDeptName(txtDept.getText().toString());
                doctor.setDept(sysDepartment);
                SysDict sysDict =new SysDict();
                sysDict.setDictName(txtPost.getText().toString());
                doctor.setPost(sysDict);
                // Saving here lets RegisterUploadActivity read the updated user through
                // getCurUser.
                setCurUser(doctor);
                Intent intent =new Intent(RegisterUpdateWorkActivity.this,RegisterUploadActivity.class);
                startActivity(intent);
                finish();
            }else {
                // On failure the toast uses the application context and the screen stays open so
                // the doctor can try again.
                ToastHelper.showToast(getApplicationContext(),"修改失败");
            }

        }
    }

}
