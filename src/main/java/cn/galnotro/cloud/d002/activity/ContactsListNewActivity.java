/*
 * Shows the current doctor's list of new contacts, lets the doctor accept or ignore each one, and
 * reports the outcome to the calling screen on exit. onCreate attaches the adapter's apply and
 * ignore callbacks to this activity and starts LoadDataTask, which fetches the list off the main
 * thread and hands it to the adapter. Accepting or ignoring, from a row button here or from the
 * detail screen opened by tapping a row, removes that contact locally and sets isAdd or isIgnore.
 * Those two flags pick the result code used by the back button and back key, and a refresh push
 * reloads the list.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ContactNewAdapter;
import cn.galnotro.cloud.d002.asynctask.AddContactTask;
import cn.galnotro.cloud.d002.asynctask.IgnoreDoctorTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.enums.PushMessageMethod;
import cn.galnotro.cloud.d002.enums.PushMessageType;
import cn.galnotro.cloud.d002.event.ContactsListNewsReceiverEvent;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListNewActivity extends BaseActivity
        implements ContactNewAdapter.OnApplyClickListener, ContactNewAdapter.OnIgnoreClickListener, View.OnClickListener {

    private ListView listView = null;
    private ContactNewAdapter adapter;
    private ProssBarHelper progressBar;
    private Doctor doctor;

    /**
     * Set once any contact is accepted here or in the detail screen; it is checked before
     * isIgnore, so one accept outweighs any number of ignores when the result code is chosen.
     */
    private boolean isAdd = false;
    private boolean isIgnore = false;
    /**
     * Id of the row last tapped, kept so onActivityResult knows which contact to remove when the
     * detail screen returns.
     */
    private String currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list_new);
        doctor = getCurUser();
        progressBar = ProssBarHelper.getInstance(this);
        View empty = findViewById(R.id.item_empty);
        listView = (ListView) findViewById(R.id.lsvContactsNew);
        //用户中心最新版名片link
        findViewById(R.id.contacts_list_new_maxcard).setOnClickListener(this);

        listView.setEmptyView(empty);
        adapter = new ContactNewAdapter(this);
        adapter.setOnApplyClickListener(this);
        adapter.setOnIgnoreClickListener(this);
        listView.setAdapter(adapter);
        // The list is loaded once on creation; afterwards only onEvent reloads it.
        new LoadDataTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                View imgNew = convertView.findViewById(R.id.consult_item_new);
                Contacts contacts = adapter.getData().get(position);
                currentItem = contacts.getId();
                Member member = contacts.getMember();

                Intent intent = new Intent();
                // Member name, phone, avatar, gender and age are sent only when the contact
                // carries a member; isNew and contactId are sent in every case.
                if (member != null) {
                    intent.putExtra("type", 1);
                    intent.putExtra("name", member.getName());
                    intent.putExtra("tel", member.getMobile());
                    intent.putExtra("member_id", member.getId());

                    if (!TextUtils.isEmpty(member.getImg())) {
                        // Asks for a 40 by 40 avatar URL to show on the detail screen.
                        String head = UIHelper.getInstance().getMemberHeadUrlFromUrl(member.getImg(), 40, 40);
                        intent.putExtra("head", head);
                    }
                    // Gender 0 is sent as 女 and any other value as 男.
                    intent.putExtra("gender", member.getGender() == 0 ? "女" : "男");
                    if (member.getBirthday() != null) {
                        int age = DateUtils.getAge(member.getBirthday());
                        // Age is sent as text with the 岁 suffix, so an age of 35 becomes "35岁".
                        intent.putExtra("age", age + "岁");
                    }
                }
                intent.putExtra("isNew", true);
                intent.putExtra("contactId", contacts.getId());
                intent.setClass(ContactsListNewActivity.this, ContactsDetailActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onApplyClick(final int position, String memberId, final String contactId) {
        // Sends the contact id to AddContactTask; on success only that row is dropped from the
        // local list instead of reloading from the server.
        AddContactTask task = new AddContactTask(this, doctor);
        task.setOnAddContactFinishListener(new AddContactTask.onAddContactFinishListener() {
            @Override
            public void onAddContactFinish(ResponseResult<String> ret) {
                if (ret.getSuccess()) {
                    removeContact(contactId);

                    isAdd = true;

                    ToastHelper.showToast(ContactsListNewActivity.this, "添加新患者成功！");

                } else {
                    ToastHelper.showToast(ContactsListNewActivity.this, ret.getMsg());
                }
            }
        });
        task.execute(contactId);
    }


    /**
     * 忽略
     */
    @Override
    public void onIgnoreClick(final int position, String memberId, final String contactId) {
        // Same flow as onApplyClick but through IgnoreDoctorTask, marking isIgnore instead of
        // isAdd.
        IgnoreDoctorTask task = new IgnoreDoctorTask(this, doctor);
        task.setOnIgnoreDoctorFinishListener(new IgnoreDoctorTask.onIgnoreDoctorFinishListener() {
            @Override
            public void onIgnoreDoctorFinish(ResponseResult<String> ret) {
                if (ret.getSuccess()) {
                    isIgnore = true;
                    removeContact(contactId);
                    ToastHelper.showToast(ContactsListNewActivity.this, "忽略患者成功！");
                } else {
                    ToastHelper.showToast(ContactsListNewActivity.this, ret.getMsg());
                }
            }
        });
        task.execute(contactId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contacts_list_new_maxcard:
                startActivity(UsercenterBaseinfoMaxcardActivity.class);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.head_back)
    public void prevIntent(View view) {
        if (isAdd) {
            setResult(RESULT_OK);
        } else if (isIgnore) {
            setResult(4);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    //监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this picks the same result code as prevIntent, then finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isAdd) {
            setResult(RESULT_OK);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isIgnore) {
            setResult(4);
        } else {
            setResult(RESULT_CANCELED);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接受处理推送通知
     */
    public void onEvent(ContactsListNewsReceiverEvent event) {
        // Reloads only for pushes whose action type is CONTACTS_LIST_NEWS and whose method is
        // REFRASH; other pushes change nothing.
        if (event != null && event.getData().getActionType() == PushMessageType.CONTACTS_LIST_NEWS.value()
                && event.getData().getMethods() == PushMessageMethod.REFRASH.value()) {
            new LoadDataTask().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen reports acceptance as RESULT_OK and ignoring as result code 2; either
        // removes the row saved in currentItem, and other results leave the list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isAdd = true;
            removeContact(currentItem);
        } else if (requestCode == 1 && resultCode == 2) {
            isIgnore = true;
            removeContact(currentItem);
        }
    }

    public void removeContact(String contactId) {
        // A null or empty id skips both the removal and the adapter refresh.
        if (!TextUtils.isEmpty(contactId)) {
            // Matching rows are removed from the list returned by adapter.getData, then the
            // adapter is told to redraw.
            ArrayList<Contacts> contactsList = adapter.getData();
            for (int i = 0; i < contactsList.size(); i++) {
                if (contactId.equals(contactsList.get(i).getId())) {
                    contactsList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the progress bar, fetches new contacts for the current doctor in the background, then
     * on the main thread either replaces the adapter data or shows a failure toast.
     */
    private class LoadDataTask extends AsyncTask<Object, Void, Boolean> {

        private ArrayList<Contacts> newContacts;

        @Override
        protected void onPreExecute() {
            progressBar.show();
        }

        @Override
        protected Boolean doInBackground(Object[] arg0) {

            Map<String, Object> data = new HashMap<String, Object>();
            // The doctor id is sent under both the doctorId and userid keys, and the doctor's keys
            // are passed to the request helper.
            data.put("doctorId", doctor.getId());
            data.put("userid", doctor.getId());

            ResponseResult<List<Contacts>> ret = GalnotroHelper.requestList(Contacts.class, "doctor/contacts/new.json", data, doctor.getKeys(), new ArrayList(), true);
            if (ret.getSuccess()) {
                List<Contacts> contactsList = ret.getData();
                // Copies the returned items into a list held by the task so onPostExecute can hand
                // it to the adapter.
                newContacts = new ArrayList<Contacts>();
                for (int i = 0; i < contactsList.size(); i++) {
                    newContacts.add(contactsList.get(i));
                }
            }
            // The success flag alone steers onPostExecute; newContacts is filled only when it is
            // true.
            return ret.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            // The progress bar is dismissed on both outcomes.
            progressBar.dismiss();
            if (ret) {
                adapter.setData(newContacts);
                adapter.notifyDataSetChanged();
            } else {
                ToastHelper.showToast(ContactsListNewActivity.this, "获取数据失败");
            }
        }

    }

}
