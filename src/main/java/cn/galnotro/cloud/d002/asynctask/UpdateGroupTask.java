package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新联系人分组
 * 
 *
 */
public class UpdateGroupTask extends AsyncTask<String, Void, ResponseResult<String>>{

	private Doctor doctor;
	private OnUpdateFinishListener listener;

	public UpdateGroupTask(Doctor doctor) {
		this.doctor = doctor;
	}
	public void setListener(OnUpdateFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected ResponseResult<String> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("groupId", params[0]);
		data.put("title", params[1]);
		return GalnotroHelper
				.requestSigle(String.class,
						"member/contacts/updateGroup.json", data,
						doctor.getKeys(), null, false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> result) {
		if (listener != null) {
			listener.onUpdateFinish(result);
		}
	}
	/**
	 * 分组更新后回调
	 * 
	 *
	 */
	public interface OnUpdateFinishListener {
		/**
		 * 分组更新后回调
		 * 
		 * @param result
		 */
		public void onUpdateFinish(ResponseResult<String> result);
	}

}
