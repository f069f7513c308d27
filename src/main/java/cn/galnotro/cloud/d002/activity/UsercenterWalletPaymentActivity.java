/*
 * Shows the current user's money-change records in a list. onCreate attaches an empty view and
 * ListViewAdapterPayment, then AsyncTaskPayment asks "orderPay/moneylist.json" for up to 1000
 * records of owner "D" starting at offset 0. The task copies the records into a new list and, on
 * success, gives that list to the adapter. Each row shows the remark, the creation time as
 * "yyyy-MM-dd HH:mm", and the amount with a sign and colour chosen by the payer field.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ListViewAdapter;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MoneyChange;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsercenterWalletPaymentActivity extends BaseActivity {
	private ProssBarHelper progressBar = null;
	private Doctor doctor = null;

	private ListView listViewPayment = null;

	private ListViewAdapterPayment adapterPayment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_wallet_payment);
		// 进度条
		progressBar = ProssBarHelper.getInstance(this);
		doctor = getCurUser();
		// 返回按钮
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listViewPayment = (ListView) findViewById(R.id.listView_payment);
		View itemEmpty = findViewById(R.id.item_empty);
		adapterPayment = new ListViewAdapterPayment(this);
		// The empty view is shown while the adapter has no rows: before loading finishes, after a
		// failed request, and when no records come back.
		listViewPayment.setEmptyView(itemEmpty);
		listViewPayment.setAdapter(adapterPayment);
		// A transparent selector removes the highlight when a row is tapped.
		listViewPayment.setSelector(android.R.color.transparent);
		new AsyncTaskPayment().execute("");
	}

	/**
	 * Holds a row's three TextViews so that recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		TextView textViewPaymentDescribe = null;
		TextView textViewPaymentTime = null;
		TextView textViewPaymentAmount = null;
	}

	/**
	 * 我的钱包-佣金列表Adapter
	 * 
	 * 
	 */
	public class ListViewAdapterPayment extends ListViewAdapter<MoneyChange> {

		public ListViewAdapterPayment(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MoneyChange moneyChange = data.get(position);
			ViewHolder holder = null;
			// A new row is inflated only when there is no view to recycle, and its holder is
			// stored as the view's tag for later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_payment, null);
				holder.textViewPaymentDescribe = (TextView) convertView
						.findViewById(R.id.textView_payment_describe);
				holder.textViewPaymentTime = (TextView) convertView
						.findViewById(R.id.textView_payment_time);
				holder.textViewPaymentAmount = (TextView) convertView
						.findViewById(R.id.textView_payment_amount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textViewPaymentDescribe.setText(moneyChange.getRemark());
			holder.textViewPaymentTime.setText(DateUtils.getFormatDate(
					moneyChange.getCreateTime(), "yyyy-MM-dd HH:mm"));
			// A payer of "D" after trimming gets a "-" and red text; any other payer gets a "+"
			// and green text. In both cases intValue drops any fractional part before StringHelper
			// formats the amount.
			if (moneyChange.getPayer().trim().equals("D")) {
				Log.d("walletPayment", "ok");
				holder.textViewPaymentAmount
						.setText("-"
								+ StringHelper.getStrAmountYuan(moneyChange
										.getAmount().intValue()));
				holder.textViewPaymentAmount.setTextColor(getResources()
						.getColor(R.color.common_red));
			} else {
				holder.textViewPaymentAmount
						.setText("+"
								+ StringHelper.getStrAmountYuan(moneyChange
										.getAmount().intValue()));
				holder.textViewPaymentAmount.setTextColor(getResources()
						.getColor(R.color.common_green));
			}

			return convertView;
		}
	}

	/**
	 * 异步任务，获取佣金明细列表
	 */

	public class AsyncTaskPayment extends AsyncTask<String, Integer, Boolean> {
		private ArrayList<MoneyChange> listMoneyChange;

		@Override
		protected void onPreExecute() {
			progressBar.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isSuc = false;
			Map<String, Object> data = new HashMap<String, Object>();
			// "D" here is the same code that getView compares against the payer field.
			data.put("owner", "D");
			data.put("begin", "");
			data.put("end", "");
			// Requests a single page of at most 1000 records from offset 0; no later pages are
			// fetched.
			data.put("start", "0");
			data.put("size", "1000");
			data.put("userid", doctor.getId());
			String address = "orderPay/moneylist.json";
			ResponseResult<List<MoneyChange>> responseResult = GalnotroHelper
					.requestList(MoneyChange.class, address, data,
							doctor.getKeys(), new ArrayList(), true);
			if (responseResult.getSuccess()) {
				isSuc = true;
				List<MoneyChange> listMoneyChanges = responseResult
						.getData();
				// Created only on success. Null or empty data leaves it empty, so the adapter is
				// cleared and the empty view shows.
				listMoneyChange = new ArrayList<MoneyChange>();
				if (listMoneyChanges != null && listMoneyChanges.size() > 0) {
					for (int i = 0; i < listMoneyChanges.size(); i++) {
						listMoneyChange.add(listMoneyChanges.get(i));
					}
				}
			}
			return isSuc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure listMoneyChange is still null, so the adapter keeps its previous data.
			if (result) {
				adapterPayment.setData(listMoneyChange);
				adapterPayment.notifyDataSetChanged();
			}
			// The progress bar is dismissed whether or not the request succeeded.
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}
	}
}
