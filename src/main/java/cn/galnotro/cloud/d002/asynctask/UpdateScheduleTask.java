package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置出诊时间安排
 * 
 *
 */
public class UpdateScheduleTask extends AsyncTask<Object, Void, ResponseResult<String>>{

	private Doctor doctor;
	private onUpdateScheduleFinishListener listener;

	public UpdateScheduleTask(Doctor doctor) {
		this.doctor = doctor;
	}
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected ResponseResult<String> doInBackground(Object... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("workday", params[0]);
		data.put("remark", params[1]);
		return GalnotroHelper.requestSigle(
				String.class, "doctor/schedule/set.json", data, doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (listener != null && responseResult != null) {
			listener.onUpdateScheduleFinish(responseResult);
		}
	}

	public void setOnUpdateScheduleFinishListener(onUpdateScheduleFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 出诊时间安排设置后回调
	 * 
	 *
	 */
	public interface onUpdateScheduleFinishListener {
		/**
		 * 出诊时间安排设置后回调
		 * 
		 * @param responseResult
		 */
		public void onUpdateScheduleFinish(ResponseResult<String> responseResult);
	}
}
