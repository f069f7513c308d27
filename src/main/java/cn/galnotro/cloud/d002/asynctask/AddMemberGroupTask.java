/*
 * Creates a contact group named by args[0] for the doctor by posting to
 * member/contacts/addGroup.json. There is no progress UI. The listener receives the result
 * whatever its value, including null.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

public class AddMemberGroupTask extends AsyncTask<String, Void, ResponseResult<String>> {
    private Doctor doctor;
    private OnAddGroupFinishListener listener;

    public AddMemberGroupTask(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setListener(OnAddGroupFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected ResponseResult<String> doInBackground(String... args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", doctor.getId());
        // Callers must supply at least one argument. An empty varargs array throws
        // ArrayIndexOutOfBoundsException here.
        params.put("title", args[0]);

        return GalnotroHelper.requestSigle(String.class, "member/contacts/addGroup.json",
                params, doctor.getKeys(), null, false);
    }

    @Override
    protected void onPostExecute(ResponseResult<String> result) {
        if (listener != null) {
            listener.onAddFinish(result);
        }
    }

    public interface OnAddGroupFinishListener {
        void onAddFinish(ResponseResult<String> result);
    }

}
