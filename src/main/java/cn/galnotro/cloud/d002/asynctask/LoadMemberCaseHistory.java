/*
 * Loads the case history list of one member in the background, with a progress dialog shown from
 * onPreExecute until onPostExecute. The member id comes from the first execute argument, so
 * execute must be called with it. The listener receives the list, or null when the request fails.
 * The dialog is dismissed before the listener runs.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MemberCaseHistory;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载患者病历
 *
 */
public class LoadMemberCaseHistory extends AsyncTask<String, Void, List<MemberCaseHistory>> {

	public interface onLoadFinishListener {
		void onLoadFinish(List<MemberCaseHistory> result);
	}

	private onLoadFinishListener listener;
	private ProssDialogHelper progressDialog;
	private Doctor doctor;

	public LoadMemberCaseHistory(Context context, Doctor doctor) {
		this.progressDialog = ProssDialogHelper.getInstance(context);
		this.doctor = doctor;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected List<MemberCaseHistory> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("memberId", params[0]);
		ResponseResult<List<MemberCaseHistory>> responseResult = GalnotroHelper.requestList(
				MemberCaseHistory.class, "member/caseHistory/list.json", data,
				doctor.getKeys(), new ArrayList<String>(), true);
		// Only the data of a successful response is used; the message of a failed one is
		// discarded.
		return responseResult.getSuccess() ? responseResult.getData() : null;
	}

	@Override
	protected void onPostExecute(List<MemberCaseHistory> result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (listener != null) {
			listener.onLoadFinish(result);
		}
	}

	public void setOnLoadFinishListener(onLoadFinishListener listener) {
		this.listener = listener;
	}
}
