/*
 * Fetches a doctor's profile from doctor/getinfo.json in the background while a progress bar is
 * shown. onPreExecute shows the bar obtained from the context, and doInBackground returns the
 * fetched Doctor or null on failure. onPostExecute then hides the bar and hands the result to the
 * listener.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorInfoTask extends AsyncTask<String, Integer, Doctor> {

    public interface onGetDoctorInfoFinishListener {
        public void onGetDoctorInfoFinish(Doctor doctor);
    }

    private onGetDoctorInfoFinishListener listener;

    private Doctor doctor;

    private ProssBarHelper progressBar;

    public DoctorInfoTask(Context context, Doctor doctor) {
        super();
        this.doctor = doctor;
        progressBar = ProssBarHelper.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        progressBar.show();
    }

    @Override
    protected Doctor doInBackground(String[] params) {
        Doctor doctorTemp = null;
        Map<String, Object> data = new HashMap<String, Object>();
        // The query is keyed by the id of the doctor passed to the constructor, and the result is
        // a separate Doctor object; the stored doctor field is not updated.
        data.put("userid", this.doctor.getId());
        ResponseResult<Doctor> responseResult = GalnotroHelper.requestSigle(Doctor.class,
                "doctor/getinfo.json", data, doctor.getKeys(),
                new ArrayList(), true);

        if (responseResult.getSuccess()) {
            doctorTemp = responseResult.getData();
        }
        return doctorTemp;
    }

    @Override
    protected void onPostExecute(Doctor result) {
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
        // Unlike the list tasks, the listener is also called with null when the request failed, so
        // it must handle a missing doctor.
        if (this.listener != null) {
            this.listener.onGetDoctorInfoFinish(result);
        }
    }

    public onGetDoctorInfoFinishListener getListener() {
        return listener;
    }

    public void setListener(onGetDoctorInfoFinishListener listener) {
        this.listener = listener;
    }
}
