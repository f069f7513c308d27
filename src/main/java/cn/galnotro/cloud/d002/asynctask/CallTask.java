/*
 * Sends a callback request for the given doctor to system/callback.json off the main thread,
 * showing the ProssDialogHelper dialog while the request runs. The constructor stores the doctor
 * and the dialog. execute takes two string arguments, and doInBackground puts them into the
 * request map. onPostExecute hides the dialog and passes a non-null result to the listener set
 * through setOnCallFinishListener.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CallTask extends
        AsyncTask<String, Void, ResponseResult<String>> {

    /**
     * Optional; when it is null, the result is dropped after the dialog is hidden.
     */
    private onCallFinishListener listener;

    private ProssDialogHelper dialog;

    private Doctor doctor;

    public CallTask(Context context, Doctor doctor) {
        super();
        this.doctor = doctor;
        this.dialog = ProssDialogHelper.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected ResponseResult<String> doInBackground(String[] params) {
        // Expects execute(from, to): params[0] is sent as "from" and params[1] as "to", so fewer
        // than two arguments throw ArrayIndexOutOfBoundsException here. The user id and keys come
        // from the doctor given to the constructor.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userid", this.doctor.getId());
        data.put("from", params[0]);
        data.put("to", params[1]);
        return GalnotroHelper.requestSigle(
                String.class, "system/callback.json", data,
                this.doctor.getKeys(), new ArrayList(), false);
    }

    @Override
    protected void onPostExecute(ResponseResult<String> responseResult) {
        // The dialog is hidden only if it is still showing. A null result still hides it but never
        // reaches the listener.
        if (dialog.isShowing()) {
            dialog.hide();
        }
        if (this.listener != null && responseResult != null) {
            this.listener.onCallFinish(responseResult);
        }
    }

    public void setOnCallFinishListener(onCallFinishListener listener) {
        this.listener = listener;
    }

    public interface onCallFinishListener {

        void onCallFinish(ResponseResult<String> responseResult);
    }
}
