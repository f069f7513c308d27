package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 更改好友备注
 * 
 *
 */
public class UpdateRemarkTask extends AsyncTask<Object, Void, ResponseResult<String>>{

	private Doctor doctor;
	private onRemarkFinishListener listener;

	public UpdateRemarkTask(Doctor doctor) {
		this.doctor = doctor;
	}
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected ResponseResult<String> doInBackground(Object... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("id", params[0]);
		data.put("nickName", params[1]);
		return GalnotroHelper.requestSigle(
				String.class, "contacts/setNickName.json", data, doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (listener != null && responseResult != null) {
			listener.onRemarkFinish(responseResult);
		}
	}

	public void setOnRemarkFinishListener(onRemarkFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 好友备注更改后回调
	 * 
	 *
	 */
	public interface onRemarkFinishListener {
		/**
		 * 好友备注更改后回调
		 * 
		 * @param responseResult
		 */
		public void onRemarkFinish(ResponseResult<String> responseResult);
	}

}
