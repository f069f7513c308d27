/*
 * Fetches the doctor's schedule from doctor/schedule/get.json and passes the whole ResponseResult,
 * not just its data, to the listener. Handing over the full result lets the listener check the
 * response status itself instead of receiving only the data or null.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.bean.message.Schedule;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载医生的门诊排班（code 200 有排班，201 未设置）
 */
public class LoadScheduleTask extends AsyncTask<Void, Void, ResponseResult<Schedule>> {
    private Doctor doctor;
    private OnLoadScheduleFinishListener listener;

    public LoadScheduleTask(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setListener(OnLoadScheduleFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected ResponseResult<Schedule> doInBackground(Void... params) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", doctor.getId());
        return GalnotroHelper.requestSigle(Schedule.class, "doctor/schedule/get.json",
                data, doctor.getKeys(), new ArrayList<String>(), true);
    }

    @Override
    protected void onPostExecute(ResponseResult<Schedule> result) {
        // A null result skips the callback entirely, so the listener is only ever called with a
        // non-null response.
        if (listener != null && result != null) {
            listener.onLoadScheduleFinish(result);
        }
    }

    public interface OnLoadScheduleFinishListener {
        void onLoadScheduleFinish(ResponseResult<Schedule> result);
    }
}
