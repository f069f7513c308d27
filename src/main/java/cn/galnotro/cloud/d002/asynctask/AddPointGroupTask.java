/*
 * Assigns a contact to a group for the doctor by posting contactId (args[0]) and groupId (args[1])
 * to member/contacts/appointGroup.json. There is no progress UI. The listener receives whatever
 * result comes back.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

public class AddPointGroupTask extends AsyncTask<String, Void, ResponseResult<String>> {
    private Doctor doctor;
    private OnFinishListener listener;

    public AddPointGroupTask(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected ResponseResult<String> doInBackground(String... args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", doctor.getId());
        // Both arguments are required, in this order. Passing fewer than two throws
        // ArrayIndexOutOfBoundsException.
        params.put("contactId", args[0]);
        params.put("groupId", args[1]);

        return GalnotroHelper.requestSigle(String.class, "member/contacts/appointGroup.json",
                params, doctor.getKeys(), null, false);
    }

    @Override
    protected void onPostExecute(ResponseResult<String> result) {
        if (listener != null) {
            listener.onPointGroupFinish(result);
        }
    }

    public interface OnFinishListener {
        void onPointGroupFinish(ResponseResult<String> result);
    }
}
