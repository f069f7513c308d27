/*
 * Lets the current user view and change the bank card used for withdrawals. On creation a
 * background read of account type "1" fills in the bank name and card number. The bank name is
 * picked in UsercenterWalletBankSelectActivity and comes back through onActivityResult. Saving
 * checks both fields and hands them to AccountUpdateTask, whose callback closes the screen with
 * RESULT_OK on success. The account field is written by the background read and then read on the
 * UI thread by showBankcardInfo.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.AccountUpdateTask;
import cn.galnotro.cloud.d002.bean.Account;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UsercenterWalletBankActivity extends BaseActivity implements
		AccountUpdateTask.onAccountUpdateFinishListener, View.OnClickListener {
	private ProssBarHelper progressBar = null;
	private Doctor doctor = null;
	private TextView textView_bank_username = null;
	private TextView textView_bank_name = null;
	private EditText editText_bank_cardnum = null;

	private String strBankName = null;
	private String strBankCardnum = null;
	// 资金账户(提现、信息)
	private Account account = null;
	private AccountUpdateTask accountUpdateTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_wallet_bank);
		// 进度条
		progressBar = ProssBarHelper.getInstance(this);
		doctor = getCurUser();
		// 初始化控件
		findViewById(R.id.wallet_bank_btn_back).setOnClickListener(this);
		findViewById(R.id.item_bank_select).setOnClickListener(this);
		findViewById(R.id.wallet_bank_btn_save).setOnClickListener(this);
		// 银行卡信息
		textView_bank_username = (TextView) findViewById(R.id.textView_bank_username);
		// getCurUser must return a user here, since doctor is dereferenced at once and again by
		// both background tasks.
		textView_bank_username.setText(doctor.getRealName());
		textView_bank_name = (TextView) findViewById(R.id.textView_bank_name);
		editText_bank_cardnum = (EditText) findViewById(R.id.editText_bank_cardnum);
		// Started only after the views are bound, because onPostExecute writes into
		// textView_bank_name and editText_bank_cardnum.
		new AsyncTaskBandcardRead().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.wallet_bank_btn_back:
			finish();
			break;
		// 选择银行
		case R.id.item_bank_select:
			Intent intent = new Intent();
			// Passes the currently shown bank name so the picker can mark the matching entry as
			// selected.
			intent.putExtra("bankName", textView_bank_name.getText().toString());
			intent.setClass(this, UsercenterWalletBankSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_BANKCARD_SELECT);
			break;
		// 保存
		case R.id.wallet_bank_btn_save:
			strBankName = textView_bank_name.getText().toString();
			strBankCardnum = editText_bank_cardnum.getText().toString();
			// Only lengths 8 through 25 inclusive pass, e.g. a 7-character or 26-character entry
			// is rejected; length counts characters, so no digit check is made.
			if (TextUtils.isEmpty(strBankName)
					|| (TextUtils.isEmpty(strBankCardnum))
					|| (strBankCardnum.length() < 8)
					|| (strBankCardnum.length() > 25)) {
				ToastHelper.showToast(this, "请填写正确的信息后进行保存！");
			} else {
				// The bankcard argument is unused for the values sent; the task receives the
				// strBankName and strBankCardnum fields just set above as execute arguments.
				setAccountUpdateTask(null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示当前帐号的银行卡信息
	 * 
	 * @param isBind
	 *            是（true）否（false）绑定
	 */
	private void showBankcardInfo(Boolean isBind) {
		// isBind is the read task's result, so false covers both a failed request and no card on
		// the server.
		if (isBind) {
			textView_bank_name.setText(account.getBankId());
			// This local shadows the field, so loading a card does not change the strBankCardnum
			// value that saving uses.
			String strBankCardnum = account.getAccount();
			editText_bank_cardnum.setText(strBankCardnum);
			// Moves the cursor to the end of the loaded number so editing continues after it.
			editText_bank_cardnum.setSelection(strBankCardnum.length());
			textView_bank_name.setTextColor(getResources().getColor(
					R.color.common_black));
		} else {
			textView_bank_name.setHint("请选择银行");
			textView_bank_name.setTextColor(getResources().getColor(
					R.color.common_gray_font));
		}
	}

	/**
	 * 异步任务，获取当前帐号的银行卡信息
	 */

	public class AsyncTaskBandcardRead extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressBar.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isSuc = false;
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userid", doctor.getId());
			data.put("types", "1");// 提现信息
			String address = "account/detail.json";
			ResponseResult<Account> responseResult = GalnotroHelper
					.requestSigle(Account.class, address, data,
							doctor.getKeys(), new ArrayList(), true);
			// account is assigned on the worker thread; onPostExecute runs after doInBackground
			// returns, so showBankcardInfo sees the new value.
			if (responseResult.getSuccess()) {
				isSuc = true;
				account = responseResult.getData();
			}
			return isSuc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// 确认是否有银行卡
			showBankcardInfo(result);
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}
	}

	/**
	 * 异步任务，保存银行卡
	 */

	public void setAccountUpdateTask(Account bankcard) {
		accountUpdateTask = new AccountUpdateTask(this, doctor, bankcard);
		accountUpdateTask.setListener(this);
		// The leading "1" matches the types value used by the read, so the save targets the same
		// withdrawal account.
		accountUpdateTask.execute("1", strBankCardnum, strBankName);
	}

	@Override
	public void onAccountUpdateFinish(ResponseResult<String> data) {
		// A null result shows no message and leaves the screen open.
		if (data != null) {
			if (data.getSuccess()) {
				ToastHelper.showToast(this, "保存成功！");
				// RESULT_OK tells the caller that the card was saved before this screen closes.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastHelper.showToast(this, data.getMsg());
			}
		}
	}

	static final int REQUEST_CODE_BANKCARD_SELECT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the picker with its back button gives no RESULT_OK, so the shown bank name is
		// kept.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			// The key must match the "strUpdateResult" extra that
			// UsercenterWalletBankSelectActivity puts in its result.
			String strUpdateValue = extras.getString("strUpdateResult");
			switch (requestCode) {
			case REQUEST_CODE_BANKCARD_SELECT:
				textView_bank_name.setText(strUpdateValue);
				break;
			default:
				break;
			}
		}
	}

}
