/*
 * Posts a user id and a message to system/postapilog.json on a background thread, with no progress
 * UI. It then reports the outcome to an optional listener, which can also be read back through
 * getListener.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExceptionFeedback extends AsyncTask<String, Integer, ResponseResult<String>> {

    public interface onFeedbackListener {
        public void onFeedbackFinish(ResponseResult<String> result);
    }

    private onFeedbackListener listener;

    public onFeedbackListener getListener() {
        return listener;
    }

    public void setListener(onFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    protected ResponseResult<String> doInBackground(String[] params) {
        // Expects execute(userid, mess, keys). params[2] goes to requestSigle where the other
        // tasks pass doctor.getKeys(), so all three arguments are required.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userid", params[0]);
        data.put("mess", params[1]);
        return GalnotroHelper.requestSigle(String.class,
                "system/postapilog.json", data, params[2], new ArrayList(), false);
    }

    @Override
    protected void onPostExecute(ResponseResult<String> result) {
        // Unlike the other tasks here, the result is forwarded even when it is null, so the
        // listener must handle null.
        if (listener != null) {
            listener.onFeedbackFinish(result);
        }
    }
}
