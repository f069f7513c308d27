/*
 * Colleague list shown as a tab inside IndexActivity. It first shows colleagues cached in the
 * local database, then loads the list from the server. From that result it keeps only entries with
 * a doctor and sorts them by first letter, then replaces the cache on a background thread and
 * refreshes the adapter. A list header links to new requests, people you may know and search, with
 * a badge for pending requests. Results from those screens and EventBus events trigger reloads.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.DoctorListAdapter;
import cn.galnotro.cloud.d002.asynctask.DoctorNewTask;
import cn.galnotro.cloud.d002.asynctask.LoadDoctorListTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.event.DoctorListReceiverEvent;
import cn.galnotro.cloud.d002.event.RemoveDoctorEvent;
import cn.galnotro.cloud.d002.util.DoctorHistoryDbService;
import cn.galnotro.cloud.d002.util.StatusBarCompat;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 同事列表（首页的一个标签）
 */
public class DoctorListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, LoadDoctorListTask.OnLoadDoctorFinishListener,
		DoctorListAdapter.OnHeadImgClickListener, DoctorNewTask.OnDoctorNewFinishListener {

	/** 新的同事 */
	private static final int REQUEST_NEW = 1;
	/** 同事详情 */
	private static final int REQUEST_DETAIL = 2;
	/** 搜索同事、可能认识的人 */
	private static final int REQUEST_SEARCH = 3;

	private DoctorListAdapter adapter;
	/**
	 * Hosting ActivityGroup, used to turn full-screen mode off whenever this tab is shown.
	 */
	private IndexActivity parent;
	private Doctor doctor;
	/** 新的同事请求数 */
	private TextView newCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getParent returns the hosting ActivityGroup; the cast requires this activity to be
		// started as an IndexActivity tab.
		parent = (IndexActivity) getParent();
		parent.full(false);
		setContentView(R.layout.activity_doctor_list);
		setDoubleExit(true);
		doctor = getCurUser();
		StatusBarCompat.setStatusBarHeight(this, findViewById(R.id.doctor_list_title_top));
		((TitleView) findViewById(R.id.doctor_list_title)).setLeftImgInVisiable(true);

		View headerView = getLayoutInflater().inflate(R.layout.doctor_list_header, null);
		headerView.findViewById(R.id.doctor_list_new).setOnClickListener(this);
		headerView.findViewById(R.id.doctor_list_may_know).setOnClickListener(this);
		headerView.findViewById(R.id.doctor_list_search).setOnClickListener(this);
		newCount = (TextView) headerView.findViewById(R.id.doctor_list_new_count);
		adapter = new DoctorListAdapter(this, headerView.findViewById(R.id.doctor_list_empty));
		adapter.setOnHeadImgClickListener(this);
		ListView listView = (ListView) findViewById(R.id.doctor_list_listview);
		// The header is added with isSelectable false, so it takes no item clicks. It still
		// occupies position 0, which is why onItemClick subtracts one.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 先显示缓存，再从服务器加载
		adapter.setData((ArrayList<Contacts>) DoctorHistoryDbService.getInstance(this).loadAllDoctor());
		adapter.notifyDataSetChanged();
		// The cache is shown first so the list is not empty while the server request runs;
		// onLoadDoctorFinish later replaces it.
		loadDoctors();
		loadNewCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		parent.full(false);
	}

	public void loadDoctors() {
		LoadDoctorListTask task = new LoadDoctorListTask(doctor);
		task.setListener(this);
		task.execute();
	}

	/**
	 * 获取新的同事请求数
	 */
	public void loadNewCount() {
		DoctorNewTask task = new DoctorNewTask(doctor);
		task.setListener(this);
		task.execute();
	}

	@Override
	public void onDoctorNewFinish(List<Contacts> data) {
		// The badge is hidden at zero; otherwise it shows the pending count, so 3 requests show
		// "3".
		newCount.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
		newCount.setText(String.valueOf(data.size()));
	}

	@Override
	public void onLoadDoctorFinish(List<Contacts> result) {
		// A null result means the request failed, and the cached list stays on screen.
		if (result == null) {
			ToastHelper.showToast(this, "获取数据失败");
			return;
		}
		final ArrayList<Contacts> doctors = new ArrayList<>();
		for (Contacts contacts : result) {
			// Entries without a doctor are dropped so the comparator can call getDoctor() on every
			// element.
			if (contacts.getDoctor() != null) {
				doctors.add(contacts);
			}
		}
		// 按首字母排序，列表按首字母分段
		Collections.sort(doctors, new Comparator<Contacts>() {
			@Override
			public int compare(Contacts lhs, Contacts rhs) {
				// Plain String compareTo on the first letters, which is case-sensitive and orders
				// by character code.
				return lhs.getDoctor().getFirstLetter().compareTo(rhs.getDoctor().getFirstLetter());
			}
		});
		// The cache is replaced off the main thread by deleting everything and then saving this
		// sorted list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DoctorHistoryDbService.getInstance(DoctorListActivity.this).deleteAll();
				DoctorHistoryDbService.getInstance(DoctorListActivity.this).savaDoctor(doctors);
			}
		}).start();
		// The adapter receives the sorted list on the calling thread while the database write runs
		// in parallel.
		adapter.setData(doctors);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_list_new:
			startActivityForResult(new Intent(this, DoctorListNewActivity.class), REQUEST_NEW);
			break;
		case R.id.doctor_list_may_know:
			startActivityForResult(new Intent(this, MayKnowActivity.class), REQUEST_SEARCH);
			break;
		case R.id.doctor_list_search:
			startActivityForResult(new Intent(this, SearchDoctorNameActivity.class), REQUEST_SEARCH);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header row: the first colleague arrives as position 1 and maps to data
		// index 0.
		showDetail(position - 1);
	}

	@Override
	public void onHeadImgClick(int position, String doctorid) {
		// The position is used as given, without the header offset applied in onItemClick.
		showDetail(position);
	}

	private void showDetail(int position) {
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("status", 2);
		intent.putExtra("contacts", adapter.getDataItem(position));
		startActivityForResult(intent, REQUEST_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepting a request changes both the list and the pending count. Ignoring a request
		// (result code 4) leaves the list unchanged, so only the count is reloaded.
		if (requestCode == REQUEST_NEW && resultCode == RESULT_OK) {
			// 同意了新的同事
			loadDoctors();
			loadNewCount();
		} else if (requestCode == REQUEST_NEW && resultCode == 4) {
			// 只忽略了请求
			loadNewCount();
		} else if (requestCode == REQUEST_SEARCH && resultCode == 5) {
			// 已是同事：发送消息
			String friend = data.getStringExtra("friend");
			// Result code 5 from search or may-know returns the colleague's friend id. The first
			// matching contact in the current list opens its chat screen, and nothing opens when
			// none matches.
			for (Contacts contacts : adapter.getData()) {
				if (friend.equals(contacts.getFriend())) {
					Intent intent = new Intent(this, DoctorChatDetailActivity.class);
					intent.putExtra("contacts", contacts);
					startActivity(intent);
					break;
				}
			}
		}
	}

	/**
	 * 同事被删除（详情页发出）
	 */
	public void onEvent(RemoveDoctorEvent event) {
		// A removal on the detail screen reloads the whole list from the server rather than
		// dropping one row locally.
		loadDoctors();
	}

	/**
	 * 接受推送，刷新同事列表
	 */
	public void onEvent(DoctorListReceiverEvent event) {
		loadDoctors();
	}
}
