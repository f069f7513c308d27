/*
 * Lets the signed-in doctor pick contacts from a multi-choice list and passes their ids and names
 * to BatchSendConsultActivity. Contacts come from a LoadContactListTask started in onCreate and
 * are reordered so grouped contacts come first, sorted by group title. The ListView holds the
 * checked state, not data. The title's right text toggles select all, any row tap ends the
 * select-all state, and the count label is refreshed after each change. A SendMassSuccessEvent
 * closes the screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.BatchContactsListAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadContactListTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.event.SendMassSuccessEvent;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 群发选择对象列表
 * 
 */
public class SelectBatchSendActivity extends BaseActivity implements
		TitleView.OnTitleViewLeftClickListener, TitleView.OnTitleViewRightTextClickListener,
		AdapterView.OnItemClickListener, LoadContactListTask.OnLoadContactFinishListener {

	@Bind(R.id.select_batch_title)
	TitleView title;
	@Bind(R.id.select_batch_lv)
	ListView mListView;
	@Bind(R.id.select_batch_empty)
	LinearLayout empty;
	@Bind(R.id.select_batch_num)
	TextView selectBatchNum;
	@Bind(R.id.select_batch_next)
	Button selectBatchNext;

	private BatchContactsListAdapter adapter;
	/** 持有当前登陆的doctor */
	private Doctor doctor;
	/** 当前的联系人名单 */
	private List<Contacts> data;
	/** 当前checkID集合 */
	private String ids;
	/** 当前checkId对应的姓名集合 */
	private String names;

	/** 加载当前列表任务 */
	private LoadContactListTask contactListTask;
	/** 标记是全选还是取消全选 */
	private boolean allCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_batch_send);
		doctor = getCurUser();
		title.setLeftListener(this);
		title.setRightTextListener(this);
		data = new ArrayList<Contacts>();
		adapter = new BatchContactsListAdapter(SelectBatchSendActivity.this,
				mListView, empty);
		adapter.setData((ArrayList<Contacts>) data);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		loadContacts();
	}

	public void loadContacts() {
		contactListTask = new LoadContactListTask(doctor);
		contactListTask.setListener(this);
		contactListTask.execute("");
	}

	@Override
	public void onTitleViewLeftClick() {
		this.finish();
	}

	@Override
	public void onTitleViewRightTextClick() {
		// Select all is skipped while the list is empty, so the flag cannot turn on with nothing
		// checked.
		if (allCheck) {
			unSelectedAll();
			allCheck = false;

		} else if (data.size() > 0) {
			selectedAll();
			allCheck = true;
		}
	}

	public void selectedAll() {
		// Positions run to the adapter's count; in multiple-choice mode each setItemChecked adds
		// that position to the checked set.
		for (int i = 0; i < adapter.getCount(); i++) {
			mListView.setItemChecked(i, true);
		}
		title.setRightTxt("取消");
		adapter.notifyDataSetChanged();
		updateSeletedCount();
	}

	public void unSelectedAll() {
		mListView.clearChoices();
		title.setRightTxt("全选");
		adapter.notifyDataSetChanged();
		updateSeletedCount();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ListView has already toggled the tapped row before this listener runs, so any tap
		// breaks a full selection and the button offers select all again.
		if (allCheck) {
			title.setRightTxt("全选");
			allCheck = false;
		}
		adapter.notifyDataSetChanged();
		updateSeletedCount();
	}

	public void updateSeletedCount() {
		selectBatchNum
				.setText(Integer.toString(mListView.getCheckedItemCount())
						+ "人");
	}

	public void getCheckContacts() {

		SparseBooleanArray checkedPositions = mListView.getCheckedItemPositions();
		StringBuffer idsBuffer = new StringBuffer();
		StringBuffer namesBuffer = new StringBuffer();
		// The array can keep positions whose value became false after unchecking, hence the value
		// check; with rows 0 and 2 checked, ids become the first and third members' ids joined by
		// one comma, with no trailing comma, and names follow the same order.
		for (int i = 0; i < checkedPositions.size(); i++) {
			int position = checkedPositions.keyAt(i);
			if (checkedPositions.get(position)) {
				if (idsBuffer.length() > 0) {
					idsBuffer.append(",");
					namesBuffer.append(",");
				}
				idsBuffer.append(data.get(position).getMember().getId());
				namesBuffer.append(data.get(position).getMember().getName());
			}

		}
		ids = idsBuffer.toString();
		names = namesBuffer.toString();

	}

	@OnClick(R.id.select_batch_next)
	public void onClick() {
		getCheckContacts();
		// An empty ids string means nothing was checked, so only a toast is shown.
		if (ids.length() > 0) {
			Intent batchIntent = new Intent(SelectBatchSendActivity.this,
					BatchSendConsultActivity.class);
			batchIntent.putExtra("ids", ids);
			batchIntent.putExtra("names", names);
			startActivityForResult(batchIntent, 0);
		} else {
			ToastHelper.showToast(SelectBatchSendActivity.this, "请选择患者发送通知");
		}
	}

	/**
	 * 加载联系人列表回调结果
	 */
	@Override
	public void onLoadContactFinish(List<Contacts> result) {
		// A null result leaves the current list in place.
		if (result == null) {
			return;
		}
		data = result;
		sortContact();
		adapter.setData((ArrayList<Contacts>) data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 退出界面
	 * 
	 * @param event
	 */
	public void onEvent(SendMassSuccessEvent event) {
		finish();
	}

	public void sortContact() {
		if (data != null) {
			// Example: loaded as [X without group, Y in group "B", Z in group "A"], the list
			// becomes [Z, Y, X]; ungrouped contacts keep their loaded order at the end.
			List<Contacts> noGoupList = new ArrayList<Contacts>();
			List<Contacts> hasGroupList = new ArrayList<Contacts>();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getGroup() == null) {
					noGoupList.add(data.get(i));
				} else {
					hasGroupList.add(data.get(i));
				}
			}
			if (hasGroupList.size() > 0) {
				Collections.sort(hasGroupList, new Comparator<Contacts>() {
					@Override
					public int compare(Contacts lhs, Contacts rhs) {
						String group1 = lhs.getGroup().getTitle();
						String group2 = rhs.getGroup().getTitle();
						return group1.compareTo(group2);
					}

				});
			}
			// The two lists are separate copies, so data can be cleared and refilled in place and
			// stays the same list object that goes to the adapter.
			data.clear();
			data.addAll(hasGroupList);
			data.addAll(noGoupList);

		}

	}
}
