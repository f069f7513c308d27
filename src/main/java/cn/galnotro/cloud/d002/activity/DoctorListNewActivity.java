/*
 * Shows the current user's pending colleague (doctor) friend requests and lets each one be agreed
 * to or ignored. DoctorNewTask fills contactses and the adapter. A row or head-image tap opens
 * DoctorDetailActivity, while the agree and ignore buttons go through a CustomConfirm dialog to
 * AgreeAddDoctorTask or IgnoreDoctorTask. Each path first stores the affected contact id in
 * currentItem, so a success can remove that entry by id, whether it comes from a task or from the
 * detail screen. The isChange and isIgnore flags set on success choose the result code returned
 * when the screen closes, and a matching push event reloads the list.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.DoctorNewAdapter;
import cn.galnotro.cloud.d002.asynctask.AgreeAddDoctorTask;
import cn.galnotro.cloud.d002.asynctask.DoctorNewTask;
import cn.galnotro.cloud.d002.asynctask.IgnoreDoctorTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.enums.PushMessageMethod;
import cn.galnotro.cloud.d002.enums.PushMessageType;
import cn.galnotro.cloud.d002.event.DoctorListNewsReceiverEvent;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class DoctorListNewActivity extends BaseActivity implements DoctorNewTask.OnDoctorNewFinishListener, DoctorNewAdapter.OnApplyClickListener, DoctorNewAdapter.OnIgnoreClickListener, AdapterView.OnItemClickListener, DoctorNewAdapter.OnHeadImgClickListener, TitleView.OnTitleViewLeftClickListener, IgnoreDoctorTask.onIgnoreDoctorFinishListener, AgreeAddDoctorTask.onAgreeAddDoctorFinishListener {

    private DoctorNewAdapter adapter;
    @Bind(R.id.doctor_list_new_title)
    TitleView titleView;
    @Bind(R.id.doctor_list_new_listview)
    ListView listview;
    private DoctorNewTask task;
    private Doctor doctor;
    private List<Contacts> contactses;
    /**
     * Contact id of the request currently being handled; removeCurrentItem compares it with
     * Contacts.getId().
     */
    private String currentItem;
    private IgnoreDoctorTask ignoreDoctorTask;
    private AgreeAddDoctorTask agreeAddDoctorTask;
    /**
     * Set once any request has been agreed to; when closing, it takes precedence over isIgnore and
     * yields RESULT_OK.
     */
    private boolean isChange;
    /**
     * Set once any request has been ignored; it only produces result code 4 if no request was
     * agreed to.
     */
    private boolean isIgnore;

    @Bind(R.id.doctor_list_new_item_empty)
    LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list_new);
        doctor = getCurUser();
        titleView.setLeftListener(this);

        adapter = new DoctorNewAdapter(this);
        adapter.setOnApplyClickListener(this);
        adapter.setOnIgnoreClickListener(this);
        adapter.setOnHeadImgClickListener(this);

        listview.setEmptyView(emptyView);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        loadNewDoctor();

    }

    /**
     * 请求同行新请求信息
     */
    public void loadNewDoctor() {
        // A new task is created on every load, including reloads triggered by push events,
        // replacing the earlier reference.
        task = new DoctorNewTask(doctor);
        task.execute();
        task.setListener(this);
    }

    @Override
    public void onDoctorNewFinish(List<Contacts> doctors) {

        LogHelper.d("新的医生好友数量:" + doctors.size());
        // Copies each contact's master value onto its nested Doctor's id, so getDoctor().getId()
        // returns master for every row, including the Contacts passed to the detail screen.
        for (int i = 0; i < doctors.size(); i++) {
            doctors.get(i).getDoctor().setId(doctors.get(i).getMaster());
        }
        // Kept for position lookups in onItemClick and for id-based removal; doctors must be
        // non-null because size() is called on it above.
        this.contactses = doctors;
        // The cast requires the task to deliver an ArrayList; any other List implementation fails
        // here with ClassCastException.
        adapter.setData((ArrayList<Contacts>) doctors);
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表项详情点击事件
     *
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The id is saved before the detail screen opens, so a result code of 1 or 2 removes this
        // same entry; position indexes contactses directly and must follow the adapter's order.
        currentItem = contactses.get(position).getId();
        LogHelper.d("详情点击条目" + currentItem);
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra("contacts", contactses.get(position));
        intent.putExtra("type", 1);
        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onHeadImgClick(int position, String doctorId, String contactId) {
        // A head-image tap reuses the row-click path with a null view and id 0, which onItemClick
        // ignores; doctorId and contactId are not used.
        onItemClick(listview, null, position, 0);
    }

    /**
     * 同意事件
     *
     * @param position
     * @param doctorId
     * @param contactId
     */
    @Override
    public void onApplyClick(int position, String doctorId, String contactId) {
        currentItem = contactId;
        LogHelper.d("同意点击条目" + currentItem);
        showAddFriendDialog(contactId);
    }

    /**
     * 忽略事件
     *
     * @param position
     * @param doctorId
     * @param contactId
     */
    @Override
    public void onIgnoreClick(int position, String doctorId, String contactId) {
        currentItem = contactId;
        LogHelper.d("忽略点击条目" + currentItem);
        showIgnoreFriendDialog(contactId);
    }

    /**
     * 同意添加好友对话框
     */
    public void showAddFriendDialog(final String contactId) {

        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确定同意添加该好友？");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agree dismisses the dialog and then starts the request; cancel only dismisses,
                // leaving the list unchanged.
                customConfirm.dismiss();
                setAgreeAddDoctorTask(contactId);
            }
        });
        customConfirm.setConfirmCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customConfirm.dismiss();
            }
        });
        customConfirm.show();
    }

    /**
     * 忽略好友请求对话框
     *
     */
    public void showIgnoreFriendDialog(final String contactId) {

        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确定忽略该好友？");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
                setIgnoreDoctorTask(contactId);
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
     * 忽略同行好友申请ASYNCTASK
     *
     */
    public void setIgnoreDoctorTask(final String contactId) {
        ignoreDoctorTask = new IgnoreDoctorTask(this, doctor);
        ignoreDoctorTask.setOnIgnoreDoctorFinishListener(new IgnoreDoctorTask.onIgnoreDoctorFinishListener() {
            @Override
            public void onIgnoreDoctorFinish(ResponseResult<String> responseResult) {
                // currentItem is set again from the captured contactId when the result arrives,
                // because tapping another row in the meantime would have overwritten it and the
                // wrong entry would be removed.
                currentItem = contactId;
                DoctorListNewActivity.this.onIgnoreDoctorFinish(responseResult);
            }
        });
        ignoreDoctorTask.execute(contactId);
    }

    /**
     * 忽略同行好友请求接口回调
     *
     * @param responseResult
     */
    @Override
    public void onIgnoreDoctorFinish(ResponseResult<String> responseResult) {

        // On failure the server message is toasted and the entry stays in the list.
        if (responseResult.getSuccess())
            ignoreSuccess();
        else
            ToastHelper.showToast(this, responseResult.getMsg());
    }

    /**
     * 同意同行好友申请ASYNCTASK
     *
     */
    public void setAgreeAddDoctorTask(final String contactId) {
        agreeAddDoctorTask = new AgreeAddDoctorTask(this, doctor);
        agreeAddDoctorTask.setOnAgreeAddDoctorFinishListener(new AgreeAddDoctorTask.onAgreeAddDoctorFinishListener() {
            @Override
            public void onAgreeAddDoctorFinish(ResponseResult<String> responseResult) {
                // As with ignoring, this restores the id captured for this request before success
                // handling removes an entry.
                currentItem = contactId;
                DoctorListNewActivity.this.onAgreeAddDoctorFinish(responseResult);
            }
        });
        agreeAddDoctorTask.execute(contactId);
    }

    /**
     * 同意同行好友请求接口回调
     *
     * @param responseResult
     */
    @Override
    public void onAgreeAddDoctorFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess())
            agreeSuccess();
        else
            ToastHelper.showToast(this, responseResult.getMsg());

    }

    /**
     * 接收详情页传递结果以及对应处理事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // From the detail screen, result 1 means agreed and 2 means ignored; either removes the
        // entry saved in onItemClick. Any other code, such as RESULT_CANCELED (0), leaves the list
        // unchanged.
        if (requestCode == 1 && resultCode == 1) {
            agreeSuccess();
        } else if (requestCode == 1 && resultCode == 2) {
            ignoreSuccess();
        }

    }

    @Override
    public void onTitleViewLeftClick() {
        // If both kinds of action happened, RESULT_OK is returned. With only ignores the code is
        // 4. With neither, no result is set and the caller receives RESULT_CANCELED.
        if (isChange) {
            setResult(RESULT_OK);
        } else if (isIgnore) {
            setResult(4);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back uses the same result selection as the title's left button and then finishes; other
        // keys go only to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && isChange) {

            setResult(RESULT_OK);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isIgnore)
            setResult(4);
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 忽略成功处理
     */
    public void ignoreSuccess() {
        isIgnore = true;
        // Removal is by currentItem, so every caller must set it first.
        removeCurrentItem();
        adapter.notifyDataSetChanged();
        ToastHelper.showToast(this, "已忽略");
    }

    /**
     * 同意成功处理
     */
    public void agreeSuccess() {
        isChange = true;
        removeCurrentItem();
        adapter.notifyDataSetChanged();
        ToastHelper.showToast(this, "添加成功");
    }

    /**
     * 按id移除当前处理的条目
     */
    private void removeCurrentItem() {
        // Walks backwards so removing index i does not shift entries that have not been checked
        // yet. Every match is removed, not just the first: ids [a, b, a] with currentItem a leave
        // [b].
        for (int i = contactses.size() - 1; i >= 0; i--) {
            if (contactses.get(i).getId().equals(currentItem))
                contactses.remove(i);
        }
    }

    public void onEvent(DoctorListNewsReceiverEvent event) {
        LogHelper.d("DoctorListNewActivity接收到新的同行请求消息");
        // Reloads only when the push carries both the colleague-list action type and the refresh
        // method; other messages are just logged.
        if (event != null && event.getData().getActionType() == PushMessageType.COLLEAGUE_LIST_NEWS.value() && event.getData().getMethods() == PushMessageMethod.REFRASH.value()) {
            loadNewDoctor();
        }
    }

}
