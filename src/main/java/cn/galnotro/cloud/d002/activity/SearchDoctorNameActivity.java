/*
 * Lets the signed-in doctor search other doctors by name and send friend requests. The search
 * button or the Enter key sends the keyword to a SearchDoctorNameTask, whose result either fills
 * the list or shows an empty view. Tapping a row or a head image opens DoctorDetailActivity with
 * request code 4. Tapping the apply button asks for confirmation before an AddDoctorTask runs.
 * currentItem remembers the last touched row, so the add-finished callback and onActivityResult
 * know which row to mark as requested.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.SearchDoctorNameListAdapter;
import cn.galnotro.cloud.d002.asynctask.AddDoctorTask;
import cn.galnotro.cloud.d002.asynctask.SearchDoctorNameTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 姓名搜索
 */
public class SearchDoctorNameActivity extends BaseActivity implements
		SearchDoctorNameTask.onSearchResultListener, SearchDoctorNameListAdapter.OnApplyClickListener,
		SearchDoctorNameListAdapter.OnHeadImgClickListener,
		AdapterView.OnItemClickListener, AddDoctorTask.onAddDoctorFinishListener, View.OnKeyListener {

	private SearchDoctorNameListAdapter adapter;
	@Bind(R.id.search_docotor_name_keyword)
	EditText editText;
	@Bind(R.id.search_docotor_name_empty)
	View emptyView;
	@Bind(R.id.search_docotor_name_listview)
	ListView listView;

	private Doctor doctor;
	/**
	 * Holds the last non-empty search result; click handlers index into it by position, so it must
	 * line up with the adapter's data.
	 */
	private List<Doctor> doctors;
	private SearchDoctorNameTask searchTask;
	private AddDoctorTask addDoctorTask;
	/**
	 * Position of the row last touched by a row click, head-image click or apply click;
	 * asynchronous callbacks read it later, so a new click before a request finishes changes which
	 * row gets updated.
	 */
	private int currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_doctor_name);
		doctor = getCurUser();
		adapter = new SearchDoctorNameListAdapter(this);
		adapter.setOnApplyClickListener(this);
		adapter.setOnHeadImgClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The keyword box gets focus and the soft keyboard is toggled, so typing can start at
		// once.
		editText.requestFocus();
		editText.setOnKeyListener(this);
		InputMethodManager manager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@OnClick({ R.id.search_docotor_name_return, R.id.search_docotor_name_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_docotor_name_return:
			setResult(123);
			finish();
			break;
		case R.id.search_docotor_name_submit:
			search();
			break;
		}
	}

	/**
	 * Nothing is sent until OK is tapped in the centered confirm dialog; cancel only closes it.
	 */
	public void showAddFriendDialog(final String friendId) {
		final CustomConfirm customConfirm = CustomConfirm
				.getInstance(SearchDoctorNameActivity.this);
		customConfirm.setGravity(Gravity.CENTER);
		customConfirm.setConfirmText("确定添加该好友？");
		customConfirm.setConfirmOk(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customConfirm.dismiss();
				setAddDoctorTask(friendId);
			}
		});
		customConfirm.setConfirmCancel(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customConfirm.dismiss();
			}
		});
		customConfirm.show();
	}

	/**
	 * 申请加为好友
	 * 
	 * @param friendId
	 */
	public void setAddDoctorTask(String friendId) {
		// Each request gets a fresh task because an AsyncTask instance can run only once.
		addDoctorTask = new AddDoctorTask(doctor);
		addDoctorTask.setOnAddDoctorFinishListener(this);
		addDoctorTask.execute(friendId);
	}

	/**
	 * 改变点击添加为好友的状态
	 */

	public void changeAddStatus(int position) {
		// The row's contact info is replaced by a new Contacts object rather than edited in place,
		// and the redraw shows the new status.
		Doctor doctor = doctors.get(position);
		Contacts contact = new Contacts();
		// 已提交
		contact.setStatus(1);
		doctor.setContacts(contact);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 接收到搜索回调的结果
	 */
	@Override
	public void onSearchResult(List<Doctor> result) {
		// A null or empty result hides the list and shows the empty view; doctors and the adapter
		// keep their earlier data in that case.
		if (result == null || result.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			doctors = result;
			// The cast requires the task to deliver an ArrayList.
			adapter.setData((ArrayList<Doctor>) result);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击加好友时的回调
	 */
	@Override
	public void onApplyClick(int position, String doctorId) {
		// Saved before the dialog opens, so onAddDoctorFinish knows which row to update.
		currentItem = position;
		showAddFriendDialog(doctorId);
	}

	/**
	 * 点击头像的回调
	 */
	@Override
	public void onHeadImgClick(int status, int position, String doctorId) {
		currentItem = position;
		// 点击头像跳转详情
		Intent detailIntent = new Intent(SearchDoctorNameActivity.this,
				DoctorDetailActivity.class);
		detailIntent.putExtra("doctor", doctors.get(position));
		detailIntent.putExtra("type", 0);
		detailIntent.putExtra("status", status);
		startActivityForResult(detailIntent, 4);

	}

	/**
	 * 点击行的回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentItem = position;
		Intent detailIntent = new Intent(SearchDoctorNameActivity.this,
				DoctorDetailActivity.class);
		detailIntent.putExtra("doctor", doctors.get(position));
		detailIntent.putExtra("type", 0);
		// Status is -1 when the doctor has no contact record, otherwise that record's status; the
		// head-image path instead takes its status from the adapter.
		Contacts contacts = doctors.get(position).getContacts();
		if (null == contacts) {
			detailIntent.putExtra("status", -1);
		} else {
			detailIntent.putExtra("status", contacts.getStatus());
		}
		startActivityForResult(detailIntent, 4);
	}

	/**
	 * 设置键盘
	 * 
	 * @param isShowSoftInput
	 */
	public void changeSoftInput(boolean isShowSoftInput) {
		// Does nothing while the views are unbound; otherwise the box takes focus first, so the
		// keyboard has a target to show for or a window token to hide from.
		if (editText != null) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) editText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (isShowSoftInput) {
				inputManager.showSoftInput(editText, 0);
			} else {
				inputManager.hideSoftInputFromWindow(
						editText.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 添加好友请求的回调
	 */
	@Override
	public void onAddDoctorFinish(ResponseResult<String> result) {
		// On success the tapped row switches to the submitted status; on failure the result's
		// message is shown and the row stays as it was.
		if (result.getSuccess()) {
			ToastHelper.showToast(SearchDoctorNameActivity.this, "已向对方发送添加好友请求,请耐心等待。");
			changeAddStatus(currentItem);
		} else {
			ToastHelper.showToast(SearchDoctorNameActivity.this, result.getMsg());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 belongs to the detail screen: RESULT_OK marks the current row; codes 3
		// and 5 are passed on to this screen's caller and close this screen, and code 5 also
		// forwards the returned data.
		if (requestCode == 4 && resultCode == RESULT_OK) {
			changeAddStatus(currentItem);
		}else if (requestCode == 4 && resultCode == 3) {
			 setResult(3);
		 	finish();
		 }
		else if (requestCode == 4 && resultCode == 5) {
			 setResult(5,data);
		 	finish();
		}
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter starts a search, so one press does not search twice;
		// returning false lets the EditText still handle the key.
		if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        search();
		}
		return false;
	}
	
	private void search() {
		// Empty or whitespace-only input is ignored; otherwise the trimmed text becomes the task's
		// single parameter.
		if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
			searchTask = new SearchDoctorNameTask(doctor);
			searchTask.execute(new String[] { editText.getText().toString()
					.trim() });
			searchTask.setOnSearchResultListener(this);
			changeSoftInput(false);
		}
	}
}
