/*
 * Submits a withdrawal request for the doctor. A progress dialog shows while the amount and the
 * target account id are posted to orderPay/withdraw.json. The listener is then notified, and the
 * dialog is dismissed afterwards.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户提现
 * 
 *
 */
public class AccountWithdrawTask extends AsyncTask<String, Void, ResponseResult<String>> {

	private onAccountWithdrawFinishListener listener;
	private Doctor doctor;
	private ProssDialogHelper progressDialog;

	public static interface onAccountWithdrawFinishListener {
		void onAccountWithdrawFinish(ResponseResult<String> responseResult);
	}

	public AccountWithdrawTask(Context context, Doctor doctor) {
		this.doctor = doctor;
		this.progressDialog = ProssDialogHelper.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected ResponseResult<String> doInBackground(String... args) {
		Map<String, Object> params = new HashMap<String, Object>();
		// args[0] must be a whole-number string; it is parsed and multiplied by 100, so "50" is
		// sent as 5000. A value such as "50.5" or an empty string makes parseInt throw
		// NumberFormatException on the background thread.
		params.put("amount", Integer.parseInt(args[0]) * 100);
		params.put("accountId", String.valueOf(args[1]));
		params.put("userid", doctor.getId());
		return GalnotroHelper.requestSigle(String.class, "orderPay/withdraw.json",
				params, doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		// A null result skips the listener, but the dialog is still dismissed below.
		if (listener != null && responseResult != null) {
			listener.onAccountWithdrawFinish(responseResult);
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setOnAccountWithdrawFinishListener(onAccountWithdrawFinishListener listener) {
		this.listener = listener;
	}
}
