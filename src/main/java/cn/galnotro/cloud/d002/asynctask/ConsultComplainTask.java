/*
 * Fetches one OrderOnlineComplain record for an online id from order/online/complain/getOne.json
 * on a background thread, showing a ProssBarHelper progress bar meanwhile. The constructor takes
 * the doctor whose id and keys sign the request, and setListener registers the receiver.
 * onPostExecute dismisses the bar and hands over the result only when both the result and the
 * listener are non-null.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.OrderOnlineComplain;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

public class ConsultComplainTask extends AsyncTask<String, Void, ResponseResult<OrderOnlineComplain>> {

    /**
     * Read in onPostExecute on the main thread, so it must be set before the task finishes to
     * receive the result.
     */
    private OnConsultComplainFinishListener listener;

    private ProssBarHelper progressBar;

    private Doctor doctor;

    public void setListener(OnConsultComplainFinishListener listener) {
        this.listener = listener;
    }

    public ConsultComplainTask(Context context, Doctor doctor) {
        super();
        this.doctor = doctor;
        progressBar = ProssBarHelper.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        progressBar.show();
    }

    @Override
    protected ResponseResult<OrderOnlineComplain> doInBackground(String[] params) {
        // execute takes the online id as its first argument; extra arguments are ignored. This
        // call passes null, where CallTask passes a new empty list, and true as the last argument
        // to requestSigle.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("onlineId", params[0]);
        data.put("userid", doctor.getId());
        return GalnotroHelper.requestSigle(
                OrderOnlineComplain.class, "order/online/complain/getOne.json", data,
                doctor.getKeys(), null, true);
    }

    @Override
    protected void onPostExecute(ResponseResult<OrderOnlineComplain> result) {
        // The bar is dismissed here, where CallTask hides its dialog, and only while it is still
        // showing. A null result is not forwarded.
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
        if (result != null && listener != null) {
            listener.onConsultComplainFinish(result);
        }
    }

    public interface OnConsultComplainFinishListener {
        public void onConsultComplainFinish(ResponseResult<OrderOnlineComplain> result);
    }
}
