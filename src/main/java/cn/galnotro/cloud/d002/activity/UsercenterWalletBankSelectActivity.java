/*
 * Shows the banks returned by "dict/list.json" for dictCode "BANK" and lets the user pick one. The
 * entry whose name equals the caller's "bankName" extra is marked as selected. The list is sorted
 * in descending Chinese collation order, and the tapped name goes back to the caller as
 * "strUpdateResult" with RESULT_OK. AsyncTaskBank builds the sorted list on a worker thread and
 * gives it to the adapter only when the request succeeds.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ListViewAdapterBank;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.bean.SysDict;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UsercenterWalletBankSelectActivity extends BaseActivity {
	private ProssBarHelper progressBar = null;
	private Doctor doctor = null;
	/**
	 * Set from the caller's "bankName" extra; when it is null or empty, no entry is marked.
	 */
	private String defalutBankName = null;

	private ListView listViewBank = null;

	private ListViewAdapterBank adapterBank = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_wallet_bank_select);
		// 进度条
		progressBar = ProssBarHelper.getInstance(this);
		doctor = getCurUser();
		defalutBankName = getIntent().getStringExtra("bankName");
		// 返回按钮
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listViewBank = (ListView) findViewById(R.id.listView_bank);
		adapterBank = new ListViewAdapterBank(this);
		listViewBank.setAdapter(adapterBank);
		new AsyncTaskBank().execute("");

		listViewBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter's current data, which after loading is the sorted
				// list set in onPostExecute.
				String strBankName = adapterBank.getData().get(
						position).getDictName();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("strUpdateResult", strBankName);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Orders SysDict entries by dictName in descending order.
	 */
	private class ChinsesCharComp implements Comparator<Object> {

		public int compare(Object o1, Object o2) {
			SysDict sysdict1 = (SysDict) o1;
			SysDict sysdict2 = (SysDict) o2;
			// A Collator for Locale.CHINA compares names by its Chinese collation rules rather
			// than by raw char values.
			Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
			// 按中文名称从大到小排序
			return (comparator.compare(sysdict1.getDictName(),
					sysdict2.getDictName()) < 0 ? 1 : (comparator.compare(
					sysdict1.getDictName(), sysdict2.getDictName()) > 0 ? -1
					: 0));
		}
	}

	/**
	 * 异步任务，获取所有银行信息
	 */

	public class AsyncTaskBank extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Built only on success and read in onPostExecute; it stays null on failure, which is why
		 * onPostExecute checks result first.
		 */
		private ArrayList<SysDict> listSortSysDict;

		@Override
		protected void onPreExecute() {
			progressBar.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isSuc = false;
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("dictCode", "BANK");// 所有银行信息
			data.put("userid", doctor.getId());
			String address = "dict/list.json";
			ResponseResult<List<SysDict>> responseResult = GalnotroHelper
					.requestList(SysDict.class, address, data,
							doctor.getKeys(), new ArrayList(), true);
			if (responseResult.getSuccess()) {
				isSuc = true;
				List<SysDict> listSysDict = responseResult
						.getData();
				listSortSysDict = new ArrayList<SysDict>();

				int size = listSysDict.size();
				for (int i = 0; i < size; i++) {
					// Exact, case-sensitive match, so every entry carrying the same name as the
					// default gets marked.
					if (!TextUtils.isEmpty(defalutBankName)
							&& defalutBankName.equals(listSysDict.get(i)
									.getDictName())) {
						listSysDict.get(i).setIsSelect(true);
					}
					listSortSysDict.add(listSysDict.get(i));
				}

				Comparator<Object> cmp = new ChinsesCharComp();
				// Sorting happens after marking, so the selection flag moves with its item.
				Collections.sort(listSortSysDict, cmp);
			}
			return isSuc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				adapterBank.setData(listSortSysDict);
				adapterBank.notifyDataSetChanged();
			}
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}
	}
}
