/*
 * Android screen that searches the current doctor's contacts by member name. On creation it loads
 * the locally stored contacts from MemberHistoryDbService, then starts LoadContactListTask, whose
 * result replaces that in-memory list when it arrives. Typing, pressing Enter or tapping the
 * search button filters the list into the adapter, and tapping a row opens ContactsDetailActivity
 * with that member's details. The onEvent handlers keep group assignments in the cached list
 * current, and a contact-removal event closes the screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ContactsListAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadContactListTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.event.NewGroupTitleEvent;
import cn.galnotro.cloud.d002.event.RemoveContactEvent;
import cn.galnotro.cloud.d002.event.RemoveGroupEvent;
import cn.galnotro.cloud.d002.event.UpdateGroupTitleEvent;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.MemberHistoryDbService;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索
 */
public class ContactSearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, LoadContactListTask.OnLoadContactFinishListener {

    @Bind(R.id.consult_search_keyword)
    EditText editSearch;
    @Bind(R.id.consult_search_listview)
    ListView listView;
    @Bind(R.id.consult_search_empty)
    LinearLayout empty;
    @Bind(R.id.consult_search_empty_txt)
    TextView emptyText;

    private Doctor doctor;
    /**
     * Source list for every search: it starts as the database copy and is replaced by the task
     * result in onLoadContactFinish.
     */
    private ArrayList<Contacts> contactses;// 列表中联系人集合
    private ContactsListAdapter adapter;
    private LoadContactListTask contactListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_search);
        doctor = getCurUser();
        emptyText.setText("无患者信息");
        // Searches made before the network load finishes run against this local copy.
        contactses = (ArrayList<Contacts>) MemberHistoryDbService.getInstance(this).loadAllContact();
        editSearch.addTextChangedListener(this);
        adapter = new ContactsListAdapter(this, empty);
        adapter.setSplit(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 输入框获取焦点
        editSearch.requestFocus();
        // 为输入框增加点击搜索的KeyListener
        editSearch.setOnKeyListener(this);
        InputMethodManager imm = (InputMethodManager) editSearch.getContext().getSystemService(
                INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard's visibility; with the focus request above, this opens it for
        // typing when it was hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        loadContacts();
    }

    // 获取联系人
    public void loadContacts() {
        // A new task is built on each call because an AsyncTask instance can execute only once;
        // the result comes back through onLoadContactFinish.
        contactListTask = new LoadContactListTask(doctor);
        contactListTask.setListener(this);
        contactListTask.execute("");
    }

    @OnClick({R.id.consult_search_return, R.id.consult_search_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consult_search_return:
                // 返回按钮
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.consult_search_submit:
                // 搜索按钮
                searchContacts(editSearch.getText().toString());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current filtered data, not contactses, so the row
        // maps to what the user actually sees.
        Contacts model = adapter.getData().get(position);
        if (model != null) {
            Intent intent = new Intent();
            Member member = model.getMember();
            intent.putExtra("type", 0);
            intent.putExtra("position", position);
            String remark = model.getNickName();
            // A null or empty nickname is sent as an empty string.
            if (TextUtils.isEmpty(remark))
                remark = "";
            intent.putExtra("remark", remark);
            if (member != null) {
                intent.putExtra("name", member.getName());
                intent.putExtra("tel", member.getMobile());
                intent.putExtra("member_id", member.getId());
                if (!TextUtils.isEmpty(member.getImg())) {
                    // The head image URL is requested at 40 by 40 and is only added when the
                    // member has an image.
                    String url = UIHelper.getInstance().getMemberHeadUrlFromUrl(member.getImg(), 40, 40);
                    intent.putExtra("head", url);
                }
                // A gender of 0 maps to female and any other value maps to male.
                intent.putExtra("gender", member.getGender() == 0 ? "女" : "男");
                // Age is only sent when a birthday is present.
                if (member.getBirthday() != null)
                    intent.putExtra("age", DateUtils.getAge(member.getBirthday())
                            + "岁");
            }
            intent.setClass(this, ContactsDetailActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-runs the search, so the list follows the text as it is typed.
        searchContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 根据姓名搜索联系人列表
    public void searchContacts(String name) {
        // The adapter is cleared first, so an empty query leaves an empty list. Matching is a
        // case-sensitive substring test on the member name; for example, with members 张三 and 李四,
        // the query 三 keeps only 张三. Contacts without a member are skipped.
        adapter.setData(new ArrayList<Contacts>());
        if (!TextUtils.isEmpty(name)) {
            for (Contacts contact : contactses) {
                if (contact.getMember() != null && contact.getMember().getName().contains(name))
                    adapter.addDataItem(contact);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves the contact whose id matches the event into the newly created group, setting both the
     * group id and a group object built from the event's id and title.
     */
    public void onEvent(NewGroupTitleEvent event) {
        if (event != null) {
            for (int i = 0; i < contactses.size(); i++) {
                Contacts contact = contactses.get(i);
                if (contact.getId().equals(event.getContactId())) {
                    contact.setGroupId(event.getId());
                    MemberGroup group = new MemberGroup(event.getId(), event.getTitle());
                    contact.setGroup(group);
                }
            }
        }
    }

    /**
     * Detaches every cached contact that belonged to the removed group by clearing both its group
     * id and group object.
     */
    public void onEvent(RemoveGroupEvent event) {
        if (event != null) {
            for (int i = 0; i < contactses.size(); i++) {
                Contacts contact = contactses.get(i);
                if (contact.getGroupId() != null && contact.getGroupId().equals(event.getId())) {
                    contact.setGroupId(null);
                    contact.setGroup(null);
                }
            }
        }
    }

    /**
     * Replaces the group object for every contact in the renamed group, so it carries the new
     * title while the group id stays unchanged.
     */
    public void onEvent(UpdateGroupTitleEvent event) {
        if (event != null) {
            for (int i = 0; i < contactses.size(); i++) {
                Contacts contact = contactses.get(i);
                if (contact.getGroupId() != null && contact.getGroupId().equals(event.getId())) {
                    MemberGroup group = new MemberGroup(event.getId(), event.getTitle());
                    contact.setGroup(group);
                }
            }
        }
    }

    // 接收移除联系人事件
    public void onEvent(RemoveContactEvent event) {
        // Any removal event with a non-empty id closes the screen instead of editing the cached
        // list.
        if (event != null) {
            if (!TextUtils.isEmpty(event.getId())) {
                finish();
            }
        }
    }

    // 输入框搜索点击事件
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the key-down and key-up events for Enter reach this check; the search only rebuilds
        // the adapter from the same text, so a second run gives the same list.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // 搜索
            searchContacts(editSearch.getText().toString());
        }
        // Returning false leaves the key unconsumed, so the EditText still handles it.
        return false;
    }

    @Override
    public void onLoadContactFinish(List<Contacts> result) {
        // A null result is treated as a failed load: the previous list is kept and a toast is
        // shown. The displayed results are not refreshed until the next search.
        if (result != null) {
            contactses = (ArrayList<Contacts>) result;
        } else {
            ToastHelper.showToast(this, "获取数据失败");
        }
    }
}
