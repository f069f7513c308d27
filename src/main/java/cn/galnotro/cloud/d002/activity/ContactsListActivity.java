/*
 * Shows the doctor's patient contacts inside an IndexActivity tab host, first from the local
 * database cache and then from a background LoadContactListTask whose result replaces the list and
 * is written back to the cache. The working list lives in orgData, sorted either by first letter
 * or by group title, and is handed to the adapter. The letters map gives each initial a ListView
 * position for the quick side bar. The onEvent handlers patch orgData for group and contact
 * changes and re-sort it, while pushes either reload the list or raise the new-request badge.
 * Detail, search and new-request screens are started for results, and their replies trigger
 * reloads or in-place remark updates.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ContactsListAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadContactListTask;
import cn.galnotro.cloud.d002.asynctask.LoadNewContactsTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.enums.PushMessageMethod;
import cn.galnotro.cloud.d002.enums.PushMessageType;
import cn.galnotro.cloud.d002.event.ContactsListReceiverEvent;
import cn.galnotro.cloud.d002.event.NewGroupTitleEvent;
import cn.galnotro.cloud.d002.event.RemoveContactEvent;
import cn.galnotro.cloud.d002.event.RemoveGroupEvent;
import cn.galnotro.cloud.d002.event.UpdateGroupTitleEvent;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.MemberHistoryDbService;
import cn.galnotro.cloud.d002.util.StatusBarCompat;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.MiExToast;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ContactsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, LoadContactListTask.OnLoadContactFinishListener, OnQuickSideBarTouchListener, RadioGroup.OnCheckedChangeListener {

	@Bind(R.id.lsvId)
	ListView listView;
	@Bind(R.id.contact_list_title_top)
	View topView;
	@Bind(R.id.contact_list_search)
	ImageView searchImg;
	@Bind(R.id.quickSideBarTipsView)
	QuickSideBarTipsView tipsView;
	@Bind(R.id.quickSideBarView) QuickSideBarView barView;
	@Bind(R.id.contact_list_radioGroup)
	RadioGroup radioGroup;
    protected LinearLayout emptyView;

	private ContactsListAdapter adapter;
	private int currentItem = -1;
    /**
     * Host activity that owns the bottom menu tab. It is also used to toggle full-screen mode.
     */
    private IndexActivity parent;

	private Doctor doctor;
	
	private LoadContactListTask contactListTask;
	private ArrayList<Contacts> orgData;
	/**
	 * 好友首字母合集
	 */
	private HashMap<String, Integer> letters = new HashMap<>();
	/**
	 * 按字母排序，否则按分组排序
	 */
	private boolean byLetter = true;
	private Handler handler;

	private TextView indexMessage;
	private TextView searchMessage;
	private LinearLayout menuTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity must run embedded in IndexActivity, because the cast fails under any other
		// parent.
		parent = (IndexActivity) getParent();
		parent.full(false);
		setContentView(R.layout.activity_contacts_list);
		showGuide();
		doctor = getCurUser();

		setDoubleExit(true);
		StatusBarCompat.setStatusBarHeight(this, topView);
		
		barView.setOnQuickSideBarTouchListener(this);

		searchImg.setOnClickListener(this);
		// 处理新患者按钮事件
		View headerView = getLayoutInflater().inflate(
				R.layout.contacts_list_head_search, null);
		headerView.findViewById(R.id.contacts_list_new_btn)
				.setOnClickListener(this);
		headerView.findViewById(R.id.contacts_list_mass_notice)
			.setOnClickListener(this);
        emptyView = (LinearLayout) headerView.findViewById(R.id.item_empty);
        emptyView.setVisibility(View.GONE);
        adapter = new ContactsListAdapter(this, emptyView);
		// The header is added as non-selectable, so every list position is one past its data
		// index. onItemClick, the letters map and the remark update all depend on this offset.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
       
        // The tab badge lives in the parent's layout, not in this activity's own view.
        menuTab =  (LinearLayout) parent.findViewById(R.id.menu_table);

		indexMessage = (TextView) menuTab.findViewById(R.id.contacts_index_message);
		searchMessage = (TextView) headerView.findViewById(R.id.contacts_news_count);

		// Cached contacts are shown at once so the list is not blank while loadContacts runs.
		orgData = (ArrayList<Contacts>) MemberHistoryDbService.getInstance(
				this).loadAllContact();
		initLetters();
		adapter.setData(orgData);
		adapter.notifyDataSetChanged();

		loadContacts();
		// 获取新患者请求数
		new LoadNewContactsTask(doctor, indexMessage, searchMessage).execute();

		radioGroup.setOnCheckedChangeListener(this);
	}
	
	public void showGuide(){
		// isFirst clears its flag as a side effect, so the guide toast appears only on the first
		// visit.
		if(isFirst()){
			MiExToast miToast;
			// API 21 and above gets one guide image and older devices get another.
			if(Build.VERSION.SDK_INT >= 21){
				miToast = new MiExToast(getApplicationContext(), R.mipmap.guide_patient);
 			}else{
 				miToast = new MiExToast(getApplicationContext(), R.mipmap.guide_patient2);
 			}
 			miToast.setDuration(Toast.LENGTH_SHORT);
 			miToast.show();
 		}
	}
    //对是否首次进入患者列表进行判断
    @Override
    public boolean isFirst(){
        SharedPreferences sp = getSharedPreferences("first", MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isContactFirst", true);
        if (isFirst) {
            // commit writes the preference synchronously, so a quick second visit already reads
            // false.
            sp.edit().putBoolean("isContactFirst", false).commit();
        }
        return isFirst;
    }

	@Override
	protected void onResume() {
		super.onResume();
		parent.full(false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header row and opens nothing.
		if (position > 0) {
			Contacts model = adapter.getData().get(position - 1);

			if (model != null) {
				Member member = model.getMember();

				Intent intent = new Intent();
				intent.putExtra("type", 0);
                intent.putExtra("position", position -1);
                String remark = model.getNickName();
                if (TextUtils.isEmpty(remark)) {
					remark = "";
                }
                intent.putExtra("remark", remark);
				if (member != null) {
					intent.putExtra("name", member.getName());
					intent.putExtra("tel", member.getMobile());
					intent.putExtra("member_id", member.getId());
					if (!TextUtils.isEmpty(member.getImg())) {
						String url = UIHelper.getInstance()
								.getMemberHeadUrlFromUrl(member.getImg(), 40, 40);
						intent.putExtra("head", url);
					}
					// A gender value of 0 maps to the female label, and any other value maps to
					// male.
					intent.putExtra("gender", member.getGender() == 0 ? "女" : "男");
					if (member.getBirthday() != null) {
						intent.putExtra("age", DateUtils.getAge(member.getBirthday()) + "岁");
					}
				}
				// The data index is also sent as "position" so a returned remark can be written
				// back to the same row.
				currentItem = position - 1;
				intent.setClass(this, ContactsDetailActivity.class);
				startActivityForResult(intent, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.contact_list_search:// 搜索
			searchContact();
			break;
		case R.id.contacts_list_new_btn:
			Intent intent = new Intent(this, ContactsListNewActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.contacts_list_mass_notice:
			startActivity(BatchSendingActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * A new task is created on each call, because an AsyncTask instance can only be executed once.
	 */
	public void loadContacts() {
		contactListTask = new LoadContactListTask(doctor);
		contactListTask.setListener(this);
		contactListTask.execute("");
	}

	@Override
	public void onLoadContactFinish(List<Contacts> result) {
        // A null result means the load failed, and the current list is kept.
        if (result != null) {
            //去除患者信息为空的数据
			orgData = new ArrayList<>();
			// Contacts without a member are dropped. The letter comparator dereferences getMember,
			// and detail launching needs it.
			for(int i = 0; i < result.size(); i++){
				Member member = result.get(i).getMember();
				if(member == null){
					continue;
				}else{
					orgData.add(result.get(i));
				}
			}
			// Sorting follows the current radio choice, so a reload does not reset the user's
			// mode.
			sortContact(byLetter);
			// The worker thread gets a separate list, so later in-place sorts or clears of orgData
			// do not change what is being saved.
			savaContacts(new ArrayList<Contacts>(orgData));
			adapter.setData(orgData);
			adapter.notifyDataSetChanged();
			initLetters();

			// The tab badge copies the header's new-request count. For example, a visible header
			// showing "2" makes the tab show "2", and a hidden header hides the tab badge and sets
			// it to "0".
			if(searchMessage.getVisibility() == View.VISIBLE ){
				indexMessage.setVisibility(View.VISIBLE);
				indexMessage.setText(searchMessage.getText());
			}else{
				indexMessage.setVisibility(View.GONE);
				indexMessage.setText("0");
			}
		} else {
			ToastHelper.showToast(this, "获取数据失败");
		}
	}

	/**
	 * 保存数据库中
	 * 
	 * @param result
	 */
	public void savaContacts(final List<Contacts> result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The table is emptied first so the cache holds exactly the latest list rather
				// than merging old and new rows.
				MemberHistoryDbService.getInstance(ContactsListActivity.this).deleteAll();
				MemberHistoryDbService.getInstance(ContactsListActivity.this).savaContact(result);

			}
		}).start();
	}

	/**
	 * 根据拼音的首字母设置右边滑动面板
	 */
	private void initLetters() {// 初始化首字母集合,侧滑所需
		letters.clear();//记录位置
        ArrayList<String> customLetters = new ArrayList<>();

		if (orgData.size() > 0) {
			// "↑" jumps to position 0, the header with search and new-request buttons.
			letters.put("↑", 0);
            customLetters.add("↑");
        }
		// The index starts at 1 so the stored position already includes the header offset. For
		// example, the first contact starting with "B" at orgData index 4 is stored as 5.
		for (int i = 1; i <= orgData.size(); i++) {
			Member member = orgData.get(i - 1).getMember();
            if (member == null) {
                continue;
            }
            String letter = member.getFirstLetter();
            if (TextUtils.isEmpty(letter)) {
                // When the member has no initial, the contact's own first letter is used instead.
                letter = orgData.get(i - 1).getFirstLetter();
            }
            // Only the first occurrence of each letter is kept, so the bar jumps to the start of
            // that letter's run.
            if (!TextUtils.isEmpty(letter) && !letters.containsKey(letter)) {
                letters.put(letter, i);//位置从1开始，跳过列表头部
                customLetters.add(letter);
            }
		}
        barView.setLetters(customLetters);
	}

	/**
	 * 接受推送
	 * 
	 * @param event
	 */
	public void onEvent(ContactsListReceiverEvent event) {
		// A CONTACTS_LIST push with the REFRASH method reloads the whole list from the server
		// task.
		if (event != null
				&& event.getData().getActionType() == PushMessageType.CONTACTS_LIST
                .value()
				&& event.getData().getMethods() == PushMessageMethod.REFRASH.value()) {
			LogHelper.d("新患者");
			// 刷新通信录
			loadContacts();

		}else if(event != null
				&& event.getData().getActionType() == PushMessageType.CONTACTS_LIST_NEWS.value()){
			LogHelper.d("新患者请求");
			String schMsgCnt = searchMessage.getText().toString().trim();
			// If the badge is hidden or empty, it is shown with "1". Otherwise its number is
			// incremented, for example "3" becomes "4".
			if(schMsgCnt == null || TextUtils.isEmpty(schMsgCnt) || searchMessage.getVisibility() == View.GONE){
				searchMessage.setVisibility(View.VISIBLE);
				searchMessage.setText("1");
			}else{
				searchMessage.setText(String.valueOf(Integer.parseInt(schMsgCnt)+1));
			}

		}
	}

	public void onEvent(NewGroupTitleEvent event) {
		if (event != null) {
            for (int i =0; i < orgData.size(); i++){
                Contacts contact = orgData.get(i);
                // Contacts are matched by contact id and given the new group's id and title. The
                // list is then re-sorted in case group mode is active.
                if (contact.getId().equals(event.getContactId())) {
                    contact.setGroupId(event.getId());
                    MemberGroup memberGroup = new MemberGroup(event.getId(), event.getTitle());
                    contact.setGroup(memberGroup);
                }
            }
            changeContactList();
		}
	}

	public void onEvent(RemoveGroupEvent event) {
		if (event != null) {
            for (int i =0; i < orgData.size(); i++){
                Contacts contact = orgData.get(i);
                // Every contact in the removed group becomes ungrouped, so in group mode it moves
                // after the grouped ones.
                if (contact.getGroupId() != null && contact.getGroupId().equals(event.getId())) {
                    contact.setGroupId(null);
                    contact.setGroup(null);
                }
            }
            changeContactList();
		}
	}

	public void onEvent(RemoveContactEvent event) {
		if (event != null && !TextUtils.isEmpty(event.getId())) {
            String memberId = event.getId();

            // Contacts are matched by member id, not by contact id.
            for (int i =0; i < orgData.size(); i++){
                String id = orgData.get(i).getMember().getId();
                if (id.equals(memberId)) {
                    orgData.remove(i);
                }
            }
            LogHelper.d("删除一个患者 memberId=" + memberId);
            adapter.notifyDataSetChanged();
            initLetters();
		}
	}

	public void onEvent(UpdateGroupTitleEvent event) {
		if (event != null) {
			for (int i =0; i < orgData.size(); i++){
				Contacts contact = orgData.get(i);
				if (contact.getGroupId() != null && contact.getGroupId().equals(event.getId())) {
					MemberGroup memberGroup = new MemberGroup(event.getId(), event.getTitle());
					contact.setGroup(memberGroup);
				}
			}
			changeContactList();
		}
	}

	/**
	 * 进入Activity搜索患者
	 */
	public void searchContact() {
		Intent intent = new Intent(this, ContactSearchActivity.class);
		// Request code 1 marks the search screen. No branch below handles its result.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onLetterChanged(String letter, int position, float y) {
		tipsView.setText(letter, position, y);
        if (letters.containsKey(letter)) {
			// The stored position already counts the header, so it can be passed straight to
			// setSelection.
			listView.setSelection(letters.get(letter));//需要加上头部的位置
        }
	}

	@Override
	public void onLetterTouching(boolean touching) {
		//可以自己加入动画效果渐显渐隐
		tipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.contact_list_rbtn_left) {
			byLetter = true;
			changeContactList();
		} else if (checkedId == R.id.contact_list_rbtn_right) {
			byLetter = false;
			changeContactList();
		}
	}
	
	public void changeContactList(){
		sortContact(byLetter);
		// The adapter is told the mode so it can render letter or group sections. The side bar is
		// shown only in letter mode.
		adapter.changeGroup(byLetter);
		adapter.notifyDataSetChanged();
		if (byLetter) {
            barView.setVisibility(View.VISIBLE);
		} else {
			barView.setVisibility(View.GONE);
		}
	}

	public void sortContact(boolean byLetter){
		if (orgData != null) {
			if (byLetter) {// 字母升序
				Collections.sort(orgData, new Comparator<Contacts>() {
					@Override
					public int compare(Contacts lhs, Contacts rhs) {
						// Sorts ascending by the member's first letter with String.compareTo, so
						// the order is case-sensitive and by code point.
						return lhs.getMember().getFirstLetter().compareTo(rhs.getMember().getFirstLetter());
					}
				});
			} else {
                List<Contacts> noGroup = new ArrayList<>();
                List<Contacts> hasGroup = new ArrayList<>();
                // Group mode splits the list into grouped and ungrouped contacts. Grouped ones are
                // sorted by group title and placed first, and ungrouped ones keep their existing
                // order after them.
                for (int j =0; j < orgData.size(); j++){
					if (orgData.get(j).getGroup() == null) {
						noGroup.add(orgData.get(j));
					} else {
						hasGroup.add(orgData.get(j));
					}
				}

                if (hasGroup.size() > 0) {
					// Collections.sort is stable, so contacts sharing a title keep their previous
					// relative order.
					Collections.sort(hasGroup, new Comparator<Contacts>() {
						@Override
						public int compare(Contacts lhs, Contacts rhs) {
                            return lhs.getGroup().getTitle().compareTo(rhs.getGroup().getTitle());
                        }
					});
				}

				// orgData is refilled in place rather than replaced, so the list object itself
				// stays the same.
				orgData.clear();
				orgData.addAll(hasGroup);
				orgData.addAll(noGroup);
			}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新患者返回
		if (requestCode == 2 && resultCode == RESULT_OK) {
			loadContacts();//Refresh the contact list

			// 获取新患者请求数
			new LoadNewContactsTask(doctor, indexMessage, searchMessage).execute();
		} else if (requestCode == 2 && resultCode == 4) {
			// 获取新患者请求数
			new LoadNewContactsTask(doctor, indexMessage, searchMessage).execute();
		} else if (requestCode == 0 && resultCode == 2) {//if return remark
            // The detail screen returns the data index it was started with, so the adapter's data
            // can be indexed directly.
            int updatePosition = data.getIntExtra("position", -1);
            String updateRemark = data.getStringExtra("remark");
            Contacts model = adapter.getData().get(updatePosition);
            model.setNickName(updateRemark);
            adapter.notifyDataSetChanged();
		}
	}
}
