/*
 * Fetches the know-list of doctors for the given doctor in the background and passes it to a
 * listener on the UI thread. An unsuccessful response becomes null, and onPostExecute calls the
 * listener only with a non-null list, so a failure produces no callback.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MayKnowDoctorTask extends AsyncTask<Object, Void, List<Doctor>> {

	private Doctor doctor;
	private OnMayKnowDoctorFinishListener listener;//接口

	public MayKnowDoctorTask(Doctor doctor)
	{
		this.doctor=doctor;
	}
	public void setListener(OnMayKnowDoctorFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<Doctor> doInBackground(Object[] params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		ResponseResult<List<Doctor>> responseResult=GalnotroHelper.requestList(Doctor.class, "contacts/doctor/knowList.json",
				data, doctor.getKeys(),null, true);
		// A failed response maps to null instead of its data, and onPostExecute then skips the
		// listener.
		return responseResult.getSuccess()?responseResult.getData():null;
	}

	@Override
	protected void onPostExecute(List<Doctor> result) {
		if (listener!=null&&result!=null) {
			listener.onMayKnowDoctorFinish(result);
		}
	}

	public interface OnMayKnowDoctorFinishListener{
		void onMayKnowDoctorFinish(List<Doctor> list);
	}
}
