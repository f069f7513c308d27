/*
 * Fetches a doctor's account list on a background thread and hands it to a listener on the UI
 * thread, showing a progress bar meanwhile. onPostExecute reads the listener only once the request
 * ends, so it should be set before the task finishes or the result is dropped.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Account;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountListTask extends AsyncTask<Void, Void, List<Account>> {
	private Doctor doctor;
	private ProssBarHelper progressBar;
	private onGetAccountListFinishListener listener;

	public static interface onGetAccountListFinishListener {
		void getAccountListFinish(List<Account> accounts);
	}

	public AccountListTask(Context context, Doctor doctor) {
		this.doctor = doctor;
		this.progressBar = ProssBarHelper.getInstance(context);
	}

	@Override
	protected List<Account> doInBackground(Void... arg0) {
		// The doctor's id is sent as both the requesting user and the owner, with status 1.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", doctor.getId());
		params.put("ownerId", doctor.getId());
		params.put("status", 1);

		ResponseResult<List<Account>> result = GalnotroHelper.requestList(Account.class, "account/list.json",
				params, doctor.getKeys(), new ArrayList<String>(), true);

		// A failed response yields null rather than an empty list, so the listener receives null
		// and must handle it.
		List<Account> accounts = null;
		if (result.getSuccess()) {
			accounts = result.getData();
		}
		return accounts;
	}

	@Override
	protected void onPreExecute() {
		progressBar.show();
	}

	@Override
	protected void onPostExecute(List<Account> result) {
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
		if (listener != null) {
			listener.getAccountListFinish(result);
		}
	}

	public onGetAccountListFinishListener getListener() {
		return listener;
	}

	public void setListener(onGetAccountListFinishListener listener) {
		this.listener = listener;
	}

}
