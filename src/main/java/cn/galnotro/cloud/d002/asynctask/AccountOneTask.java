/*
 * Loads one account's details for the given doctor off the UI thread. onPreExecute shows the
 * progress bar. doInBackground posts the doctor's userid and the account type from params[0] to
 * account/detail.json. onPostExecute dismisses the bar and passes the Account to the listener. The
 * listener has to be set before execute so that it is present when onPostExecute runs.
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
import java.util.Map;

/**
 * 查询单个账户详情
 * 
 *
 */
public class AccountOneTask extends AsyncTask<String, Integer, Account> {
	private Doctor doctor;
	private ProssBarHelper progressBar;
	private onGetOneAccountFinishListener listener;

	public static interface onGetOneAccountFinishListener {
		void getOneAccountFinish(Account account);
	}

	public AccountOneTask(Context context, Doctor doctor) {
		this.doctor = doctor;
		this.progressBar = ProssBarHelper.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		progressBar.show();
	}

	@Override
	protected Account doInBackground(String... params) {
		Map<String, Object> para = new HashMap<String, Object>();
		// The doctor's keys are passed to requestSigle together with this map.
		para.put("userid", doctor.getId());
		para.put("types", params[0]);// 账户类型

		ResponseResult<Account> result = GalnotroHelper.requestSigle(Account.class, "account/detail.json",
				para, doctor.getKeys(), new ArrayList<String>(), true);
		Account account = null;
		// Only a successful response yields an Account. Otherwise the listener receives null.
		if (result.getSuccess()) {
			account = result.getData();
		}

		return account;
	}

	@Override
	protected void onPostExecute(Account result) {
		// The bar is dismissed only if it is still showing, so a bar that was already closed
		// elsewhere is left alone.
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
		if (listener != null) {
			listener.getOneAccountFinish(result);
		}
	}

	public onGetOneAccountFinishListener getListener() {
		return listener;
	}

	public void setListener(onGetOneAccountFinishListener listener) {
		this.listener = listener;
	}

}
