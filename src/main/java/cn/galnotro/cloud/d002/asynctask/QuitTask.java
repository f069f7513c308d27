/*
 * Asks the server to update this doctor's device record with the local UUID on a background
 * thread, and reports success as a Boolean. The UUID is read once in the constructor. The listener
 * can be passed there or set later, and onPostExecute forwards the flag to it when present.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuitTask extends AsyncTask<Object, Void, Boolean> {

	private Doctor doctor;
	private String device;
	private quitListener listener;

	public QuitTask(Doctor doctor) {
		super();
		this.doctor = doctor;
		this.device= Config.getUUID();	
	}

	public QuitTask(Doctor doctor,quitListener listener) {
		super();
		this.doctor = doctor;
		this.device= Config.getUUID();
		this.listener=listener;
	}

	public void setQuitListener(quitListener listener){
		this.listener=listener;
	}
	
	@Override
	protected Boolean doInBackground(Object[] params) {
		// Starts as false, so a null response from requestSigle is reported as failure instead of
		// being dereferenced.
		boolean flag=false;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("device", device);
		data.put("userid", doctor.getId());
		ResponseResult<String> deviceResponseResult = GalnotroHelper.requestSigle(
				String.class, "doctor/update/device.json", data,
				doctor.getKeys(), new ArrayList<String>(), false);
		if (deviceResponseResult != null)
		{
			flag=deviceResponseResult.getSuccess();
		}
		return flag;
	}

	/**
	 * 退出回调接口
	 *
	 */
	public interface quitListener {
		void onQuitFinish(Boolean result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The result is never null here, because doInBackground returns the boxed primitive flag.
		if (listener != null)
			listener.onQuitFinish(result);
	}
}
