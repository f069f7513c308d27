/*
 * Removes one online order for the given doctor, with the progress dialog shown from before the
 * request until the reply arrives. doInBackground sends types fixed at 1 plus the order id from
 * the first execute argument. onPostExecute dismisses the dialog and passes a non-null result to
 * the listener.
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

public class RemoveConsultTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	private Doctor doctor;
	private ProssDialogHelper progressDialog;
	private onFinishListener listener;
	
	public RemoveConsultTask(Context context,Doctor doctor) {
		super();
		this.doctor=doctor;
		this.progressDialog=ProssDialogHelper.getInstance(context);
	}
	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}
	@Override
	protected ResponseResult<String> doInBackground(Object... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		// Every request from this task sends type 1; the caller cannot change it.
		data.put("types", 1);
		data.put("orderId", params[0]);
		return GalnotroHelper.requestSigle(
				String.class, "order/online/remove.json", data,
				doctor.getKeys(), new ArrayList<String>(), false);
	}
	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		// A null response closes the dialog but triggers no listener call, so the caller gets no
		// failure notice.
		if (listener!=null&&responseResult!=null) {
			listener.onFinish(responseResult);
		}
	}
	
	public void setOnFinishListener(onFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 返回结果
	 *
	 */
	public interface onFinishListener {
		void onFinish(ResponseResult<String> result);
	}
}
