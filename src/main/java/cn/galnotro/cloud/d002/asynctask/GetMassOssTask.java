/*
 * Requests a string from system/mass/getoss.json for the given doctor on a background thread,
 * showing a ProssBarHelper progress bar until the response arrives. The doctor's id is the only
 * request field and the execute arguments are ignored. A non-null result goes to the listener set
 * by setOnFinishListener.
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

public class GetMassOssTask extends AsyncTask<String, Void, ResponseResult<String>> {

	public interface onFinishListener {
		public void onFinish(ResponseResult<String> result);
	}

	private onFinishListener listener;

	/**
	 * Shown in onPreExecute and dismissed in onPostExecute; AsyncTask runs both on the main
	 * thread.
	 */
	private ProssBarHelper progress;

	private Doctor doctor;

	public GetMassOssTask(Context context, Doctor doctor) {
		super();
		this.doctor = doctor;
		progress = ProssBarHelper.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		progress.show();
	}

	@Override
	protected ResponseResult<String> doInBackground(String[] params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		return GalnotroHelper.requestSigle(String.class,
				"system/mass/getoss.json", data, doctor.getKeys(),
				new ArrayList(), true);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		// The bar is dismissed only while showing. If no listener is set or the result is null,
		// nothing further happens.
		if (progress.isShowing()) {
			progress.dismiss();
		}
		if (listener != null && responseResult != null) {
			listener.onFinish(responseResult);
		}
	}

	public void setOnFinishListener(onFinishListener listener) {
		this.listener = listener;
	}
}
