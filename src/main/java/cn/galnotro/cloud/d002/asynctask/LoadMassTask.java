/*
 * Fetches one page of Mass records for the current doctor, with a fixed size of 8 and a start
 * value taken from the first execute argument. Unlike the other list tasks, a failed request never
 * reaches the listener. onPostExecute drops a null result, so the caller gets no callback and
 * keeps whatever it already shows.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Mass;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载群发消息记录（每页8条）
 */
public class LoadMassTask extends AsyncTask<Integer, Void, List<Mass>> {
    private Doctor doctor;
    private OnLoadMassFinishListener listener;

    public LoadMassTask(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setListener(OnLoadMassFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<Mass> doInBackground(Integer... params) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", doctor.getId());
        data.put("start", params[0]);
        // The page size is fixed at 8 here and cannot be set by the caller.
        data.put("size", 8);
        ResponseResult<List<Mass>> result = GalnotroHelper.requestList(Mass.class, "system/mass/list.json",
                data, doctor.getKeys(), new ArrayList<String>(), true);
        return result.getSuccess() ? result.getData() : null;
    }

    @Override
    protected void onPostExecute(List<Mass> result) {
        if (listener != null && result != null) {
            listener.onLoadMassFinish(result);
        }
    }

    public interface OnLoadMassFinishListener {
        void onLoadMassFinish(List<Mass> result);
    }
}
