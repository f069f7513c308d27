/*
 * Counts the doctor's new contact requests and shows that count on up to two badge text views.
 * doInBackground fetches the list of new contacts and returns its size. onPostExecute writes that
 * size into each view that is not null, so either view may be passed as null.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新患者请求数量统计异步任务类
 *
 */
public class LoadNewContactsTask extends AsyncTask<String, Integer, Integer> {
	private Doctor doctor;
	private TextView indexMsg;
	private TextView itemMsg;

	/**
	 * 构造函数
	 *
	 * @param doctor
	 *            当前用户
	 * @param indexMsg
	 *            患者主页新请求数UI对象
	 * @param itemMsg
	 *            新患者子项请求数UI对象
	 */
	public LoadNewContactsTask(Doctor doctor, TextView indexMsg, TextView itemMsg) {
		this.doctor = doctor;
		this.indexMsg = indexMsg;
		this.itemMsg = itemMsg;
	}

	@Override
	protected Integer doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("doctorId", doctor.getId());
		data.put("userid", doctor.getId());
		ResponseResult<List<Contacts>> responseResult = GalnotroHelper.requestList(
				Contacts.class, "doctor/contacts/new.json", data,
				doctor.getKeys(), new ArrayList<String>(), true);

		int num = 0;
		if (responseResult.getSuccess()) {
			// A failed request leaves num at 0, which hides both badges just as having no requests
			// does.
			num = responseResult.getData().size();
		}

		return num;
	}

	@Override
	protected void onPostExecute(Integer cnt) {
		// 没有新请求则隐藏，有则显示
		if (indexMsg != null) {
			// For example, 3 new requests make the badge visible with the text "3". With 0 the
			// text is still set to "0", but the view is gone.
			indexMsg.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
			indexMsg.setText(String.valueOf(cnt));
		}

		if (itemMsg != null) {
			itemMsg.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
			itemMsg.setText(String.valueOf(cnt));
		}
	}

}
