/*
 * Searches the given doctor's contacts by the keyword passed as the first execute argument. The
 * matching doctors go to the listener on the UI thread.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据名称查询医生
 *
 */
public class SearchDoctorNameTask extends AsyncTask<String, Void, List<Doctor>>{

	private Doctor doctor;
	private onSearchResultListener listener;
	
	public SearchDoctorNameTask(Doctor doctor) {
		super();
		this.doctor=doctor;
	}
	@Override
	protected List<Doctor> doInBackground(String[] params) {
		String keyword=params[0];
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("keyword", keyword);
		// Unlike the order query, which passes an empty list here, this call names "keyword" in
		// the list argument.
		ResponseResult<List<Doctor>> responseResult=GalnotroHelper.requestList(Doctor.class, "contacts/search.json",
				data, doctor.getKeys(),new ArrayList<String>(){
			{
				add("keyword");
		}}, true);
		// A failed request yields null rather than an empty list.
		return responseResult.getSuccess()?responseResult.getData():null;
	}
	@Override
	protected void onPostExecute(List<Doctor> list) {
		// The callback is skipped both on failure and when no listener is set, so a caller gets no
		// call at all for a failed search.
		if (listener!=null&&list!=null) {
			listener.onSearchResult(list);
		}
	}
	
	
	/**
	 * onPostExecute reads the listener, so it must be set before the task finishes for results to
	 * arrive.
	 */
	public void setOnSearchResultListener(onSearchResultListener listener){
		this.listener=listener;
	}
	
	/**
	 * 根据名称搜索回调接口
	 *
	 */
	public interface onSearchResultListener{
		void onSearchResult(List<Doctor> result);
	}
}
