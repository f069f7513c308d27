/*
 * Saves a payment account record for the doctor with no progress UI. The params are: params[0] the
 * type, "1" or "3"; params[1] the account number; params[2] the bank id or deposit value,
 * depending on the type. The owner name and userid come from the doctor. The raw ResponseResult
 * goes to the listener.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Account;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡账户更新
 * 
 *
 */
public class AccountUpdateTask extends AsyncTask<String, Integer, ResponseResult<String>> {
	private Doctor doctor;
	private Account account;
	private onAccountUpdateFinishListener listener;

	public static interface onAccountUpdateFinishListener {
		void onAccountUpdateFinish(ResponseResult<String> responseResult);
	}

	/**
	 * The Account supplies only its id. The two-argument constructor leaves account null.
	 */
	public AccountUpdateTask(Context context, Doctor doctor, Account account) {
		this.doctor = doctor;
		this.account = account;
	}
	public AccountUpdateTask(Context context, Doctor doctor) {
		this.doctor = doctor;
	}
	public onAccountUpdateFinishListener getListener() {
		return listener;
	}

	public void setListener(onAccountUpdateFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ResponseResult<String> doInBackground(String... params) {
		Map<String, Object> para = new HashMap<String, Object>();
		// With no Account, the id is sent as an empty string.
		if (account != null) {
			para.put("id", account.getId());
		} else {
			para.put("id", "");
		}
		// 类型 1 填 bankId，类型 3 填 backDeposit
		if (params[0].equals("1")) {
			para.put("types", 1);
			para.put("backDeposit", "");
			para.put("bankId", params[2]);
		} else if (params[0].equals("3")) {
			para.put("types", 3);
			para.put("backDeposit", params[2]);
			para.put("bankId", "");
		}
		para.put("account", params[1]);
		para.put("accountOwner", doctor.getRealName());
		para.put("ownerType", 1);
		para.put("userid", doctor.getId());
		return GalnotroHelper.requestSigle(String.class, "account/update.json",
				para, doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		// The result is passed on without a null check, so the listener must handle null.
		if (listener != null)
			listener.onAccountUpdateFinish(responseResult);
	}
}
