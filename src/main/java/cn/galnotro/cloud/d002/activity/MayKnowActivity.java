/*
 * Lists suggested doctors for the current user and lets them send friend requests. onCreate wires
 * the adapter and starts MayKnowDoctorTask, whose listener callback fills doctors and the adapter.
 * Apply clicks ask for confirmation and then run AddDoctorTask; head-image and row clicks open
 * DoctorDetailActivity with request code 4. currentItem records the clicked row, so a successful
 * request, made here or on the detail screen (RESULT_OK), marks that doctor's contact status as 1.
 * Detail result codes 3 and 5 are passed up and close this screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.SearchDoctorNameListAdapter;
import cn.galnotro.cloud.d002.adapter.SearchDoctorNameListAdapter.OnApplyClickListener;
import cn.galnotro.cloud.d002.adapter.SearchDoctorNameListAdapter.OnHeadImgClickListener;
import cn.galnotro.cloud.d002.asynctask.AddDoctorTask;
import cn.galnotro.cloud.d002.asynctask.AddDoctorTask.onAddDoctorFinishListener;
import cn.galnotro.cloud.d002.asynctask.MayKnowDoctorTask;
import cn.galnotro.cloud.d002.asynctask.MayKnowDoctorTask.OnMayKnowDoctorFinishListener;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;
import cn.galnotro.cloud.d002.widget.TitleView.OnTitleViewLeftClickListener;

import java.util.ArrayList;
import java.util.List;

public class MayKnowActivity extends BaseActivity implements
		OnApplyClickListener, OnHeadImgClickListener,
		AdapterView.OnItemClickListener, OnMayKnowDoctorFinishListener,
		OnTitleViewLeftClickListener,onAddDoctorFinishListener {

	@Bind(R.id.may_konw_doctor_title)
	TitleView titleView;
	@Bind(R.id.may_konw_doctor_listview)
	ListView listView;
	@Bind(R.id.may_konw_doctor_empty)
	LinearLayout empty;
	private SearchDoctorNameListAdapter adapter;
	private MayKnowDoctorTask task;
	/**
	 * Null until the task finishes; clicks index into it by adapter position.
	 */
	private List<Doctor> doctors;
	private Doctor doctor;

	private AddDoctorTask addDoctorTask;
	/**
	 * Row last clicked; read when an add request or detail result returns.
	 */
	private int currentItem;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_may_know);
		doctor = getCurUser();
		titleView.setLeftListener(this);
		adapter = new SearchDoctorNameListAdapter(this);
		adapter.setOnApplyClickListener(this);
		adapter.setOnHeadImgClickListener(this);
		listView.setEmptyView(empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadMayKnowDoctor();
	}

	@Override
	public void onApplyClick(int position,String doctorId) {
		currentItem = position;
		showAddFriendDialog(doctorId);
		
	}

	@Override
	public void onHeadImgClick(int status, int position,String doctorId) {
		currentItem = position;
		Intent intent = new Intent(MayKnowActivity.this,
				DoctorDetailActivity.class);
		intent.putExtra("doctor", doctors.get(position));
		// 由mayknow点击跳转到详情页
		intent.putExtra("type", 0);
		intent.putExtra("status", status);
		startActivityForResult(intent, 4);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentItem = position;
		Intent intent = new Intent(MayKnowActivity.this,
				DoctorDetailActivity.class);
		intent.putExtra("doctor", doctors.get(position));
		intent.putExtra("type", 0);
		Contacts contacts = doctors.get(position).getContacts();
		if (contacts == null) {
			intent.putExtra("status", -1);
		} else {
			intent.putExtra("status", contacts.getStatus());
		}
		startActivityForResult(intent, 4);
	}

	public void loadMayKnowDoctor() {
		task = new MayKnowDoctorTask(doctor);
		task.setListener(this);
		task.execute();
	}

	@Override
	public void onMayKnowDoctorFinish(List<Doctor> result) {
		doctors = result;
		// The cast requires the task to return an ArrayList; any other List type fails at runtime.
		adapter.setData((ArrayList<Doctor>) doctors);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTitleViewLeftClick() {
		finish();
	}

	public void showAddFriendDialog(final String friendId) {
		final CustomConfirm customConfirm = CustomConfirm
				.getInstance(MayKnowActivity.this);
		customConfirm.setGravity(Gravity.CENTER);
		customConfirm.setConfirmText("确定添加该好友？");
		// OK dismisses first, then starts the request with the captured friendId; Cancel only
		// dismisses.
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

	public void setAddDoctorTask(String friendId) {
		// A new task is built for each request because an AsyncTask runs only once.
		addDoctorTask = new AddDoctorTask(doctor);
		addDoctorTask.setOnAddDoctorFinishListener(this);
		addDoctorTask.execute(friendId);
	}

	public void changeAddStatus(int position) {
		// Replaces the doctor's contacts with a fresh one whose status is 1, then redraws the
		// list.
		Doctor doc = doctors.get(position);
		Contacts contacts = new Contacts();
		contacts.setStatus(1);
		doc.setContacts(contacts);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAddDoctorFinish(ResponseResult<String> result) {
		// On failure the server's message is shown and the row stays unchanged.
		if (result.getSuccess()) {
			ToastHelper.showToast(MayKnowActivity.this,"已向对方发送添加好友请求,请耐心等待。");
			changeAddStatus(currentItem);
		} else {
			ToastHelper.showToast(MayKnowActivity.this, result.getMsg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Code 5 also forwards the returned intent; any other result is ignored.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			changeAddStatus(currentItem);
		} else if (requestCode == 4
				&& resultCode == 3) {
			setResult(3);
			finish();
		} else if (requestCode == 4
				&& resultCode == 5) {
			setResult(5, data);
			finish();
		}
	}
}
