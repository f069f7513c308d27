/*
 * Lets the user place one contact into a patient group, and create, rename or delete groups.
 * onCreate reads the contact id and current group title from the intent, then starts a
 * LoadGroupTask whose callback fills the data list shown by the adapter. Tapping a row, or
 * confirming a new name in the dialog, runs AddPointGroupTask; the dialog path first runs
 * AddMemberGroupTask to get the new group's id. On success it posts a NewGroupTitleEvent and
 * closes. The right title text toggles edit mode, where the adapter's rename and delete callbacks
 * start UpdateGroupTask and RemoveGroupTask, whose results patch data in place and are posted over
 * EventBus.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.GroupListAdapter;
import cn.galnotro.cloud.d002.asynctask.AddMemberGroupTask;
import cn.galnotro.cloud.d002.asynctask.AddPointGroupTask;
import cn.galnotro.cloud.d002.asynctask.LoadGroupTask;
import cn.galnotro.cloud.d002.asynctask.RemoveGroupTask;
import cn.galnotro.cloud.d002.asynctask.UpdateGroupTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.event.NewGroupTitleEvent;
import cn.galnotro.cloud.d002.event.RemoveGroupEvent;
import cn.galnotro.cloud.d002.event.UpdateGroupTitleEvent;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置分组页面
 */

public class SetGroupActivity extends BaseActivity implements LoadGroupTask.OnLoadMemberGroupFinishListener, TitleView
        .OnTitleViewLeftClickListener, TitleView.OnTitleViewRightTextClickListener, AddMemberGroupTask
        .OnAddGroupFinishListener, AddPointGroupTask.OnFinishListener, AdapterView.OnItemClickListener,
        GroupListAdapter.OnDeleteGroupListener, GroupListAdapter
        .OnUpdateGroupListener, UpdateGroupTask.OnUpdateFinishListener, RemoveGroupTask.OnRemoveFinishListener {


    @Bind(R.id.set_group_title)
    TitleView titleView;
    @Bind(R.id.set_group_listview)
    ListView listview;
    @Bind(R.id.empty_setgroup)
    View emptyView;
    @Bind(R.id.set_group_add_ll)
    LinearLayout setGroupAddLl;


    private GroupListAdapter adapter;
    private ArrayList<MemberGroup> data;
    private LoadGroupTask loadGroupTask;
    private Doctor doctor;
    private AddMemberGroupTask addTask;
    private UpdateGroupTask updateGroupTask;
    private AddPointGroupTask addPointGroupTask;
    private RemoveGroupTask removeGroupTask;
    private EditText editText;
    /**
     * True while in edit mode. Only onTitleViewRightTextClick changes it, and showDialog and its
     * OK button read it to choose between rename and create.
     */
    private boolean isChange;
    /**
     * Name typed in the dialog or title of the tapped row. onPointGroupFinish and onUpdateFinish
     * build their events from it, so it must be set before those tasks start.
     */
    private String addGroupTitle;
    /**
     * Id of the group the contact is being added to, set by onItemClick or by onAddFinish from the
     * server reply.
     */
    private String addGroupId;
    /**
     * Title of the contact's current group from the intent, used to flag matching rows after
     * loading.
     */
    private String defaultGroupTitle;
    private String contactId;
    /**
     * Group picked by a row's rename or delete button. The update and remove tasks and their
     * callbacks all read it.
     */
    private String selectGroupId;
    /**
     * Set only by onDeleteClick, for RemoveGroupEvent.
     */
    private String selectGroupTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group);
        doctor = getCurUser();
        Intent intent = getIntent();
        defaultGroupTitle = intent.getStringExtra("groupTitle");
        contactId = intent.getStringExtra("contactId");
        titleView.setLeftListener(this);
        titleView.setRightTextListener(this);
        data = new ArrayList<MemberGroup>();
        adapter = new GroupListAdapter(this, emptyView);
        // data is handed over once here and afterwards only changed in place, never reassigned,
        // with notifyDataSetChanged after each change.
        adapter.setData(data);
        adapter.setDeleteGroupListener(this);
        adapter.setUpdateGroupListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Loading starts after the adapter and listeners are in place, so the callback can fill
        // data and refresh the list.
        setLoadGroupTask();
    }

    /**
     * 配置加载分组数据task
     */
    public void setLoadGroupTask() {
        loadGroupTask = new LoadGroupTask(doctor);
        loadGroupTask.setListener(this);
        loadGroupTask.execute();
    }

    /**
     * 配置添加分组数据task
     */
    public void setAddMemberGroupTask(String name) {
        addTask = new AddMemberGroupTask(doctor);
        addTask.setListener(this);
        addTask.execute(name);
    }

    /**
     * 配置更新分组task
     */
    public void setUpdateGroupTask(String updateGroupTitle) {
        // selectGroupId must already have been set by onUpdateClick.
        updateGroupTask = new UpdateGroupTask(doctor);
        updateGroupTask.setListener(this);
        updateGroupTask.execute(selectGroupId, updateGroupTitle);
    }

    /**
     * 删除分组task
     */
    public void setRemoveGroupTask() {
        // Deletes the group stored in selectGroupId by onDeleteClick; the result arrives in
        // onRemoveFinish.
        removeGroupTask = new RemoveGroupTask(doctor);
        removeGroupTask.setListener(this);
        removeGroupTask.execute(selectGroupId);
    }

    /**
     * 添加患者至分组task
     */
    public void setAddPointGroup(String groupId) {
        addPointGroupTask = new AddPointGroupTask(doctor);
        addPointGroupTask.setListener(this);
        // contactId comes from the intent; the result is handled in onPointGroupFinish.
        addPointGroupTask.execute(contactId, groupId);
    }

    @OnClick(R.id.set_group_add)
    public void onClick() {
        // The empty name is only used by showDialog in edit mode.
        showDialog("");
    }

    @Override
    public void onDeleteClick(int position, String groupId) {
        selectGroupId = groupId;
        // position indexes data, so it has to match the rows the adapter is showing.
        selectGroupTitle = data.get(position).getTitle();
        showRemoveGroupDialog();
    }

    @Override
    public void onUpdateClick(int position, String groupId) {
        selectGroupId = groupId;
        showDialog(data.get(position).getTitle());
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }

    @Override
    public void onTitleViewRightTextClick() {
        // Leaving edit mode brings back row taps and the back arrow. Entering it removes them, so
        // a tap cannot assign the contact while groups are being edited, and it hides the
        // add-group row.
        if (isChange) {
            isChange = false;
            listview.setOnItemClickListener(this);
            titleView.setLeftImgInVisiable(false);
            titleView.setLeftListener(this);
            titleView.setRightTxt("编辑");
            setGroupAddLl.setVisibility(View.VISIBLE);
        } else {
            isChange = true;
            listview.setOnItemClickListener(null);
            titleView.setLeftImgInVisiable(true);
            titleView.setLeftListener(null);
            titleView.setRightTxt("完成");
            setGroupAddLl.setVisibility(View.GONE);
        }
        // The adapter redraws its rows for the new mode.
        adapter.setIsChange(isChange);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Title and id are stored so onPointGroupFinish can report them in NewGroupTitleEvent.
        addGroupTitle = data.get(position).getTitle();
        addGroupId = data.get(position).getId();
        setAddPointGroup(data.get(position).getId());
    }


    @Override
    public void onLoadMemberGroupFinish(List<MemberGroup> result) {
        // A null result leaves the current list as it is but still refreshes the adapter.
        if (result != null) {
            if (!TextUtils.isEmpty(defaultGroupTitle)) {
                // Flags each group whose title equals the contact's current one. For example,
                // current title "A" with groups A and B marks only A.
                for (int i = 0; i < result.size(); i++) {
                    if (defaultGroupTitle.equals(result.get(i).getTitle())) {
                        result.get(i).setIsCorrectl(true);
                    }
                }

            }
            data.clear();
            data.addAll(result);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddFinish(ResponseResult<String> result) {
        if (result != null) {
            if (result.getSuccess()) {

                // The response data holds the new group's id, and the contact is then added to it.
                // addGroupTitle was already set from the dialog text.
                addGroupId = result.getData();
                setAddPointGroup(addGroupId);
            } else {
                ToastHelper.showToast(this, result.getMsg());
            }
        } else {
            ToastHelper.showToast(this, "添加患者分组失败");
        }
    }


    @Override
    public void onPointGroupFinish(ResponseResult<String> result) {
        if (result != null) {
            if (result.getSuccess()) {
                // The screen closes only on success; on failure a toast shows and the user stays
                // to try again.
                EventBus.getDefault().post(new NewGroupTitleEvent(contactId, addGroupId, addGroupTitle));
                finish();
            } else {
                ToastHelper.showToast(this, result.getMsg());
            }
        } else {
            ToastHelper.showToast(this, "添加患者分组失败");
        }
    }

    @Override
    public void onUpdateFinish(ResponseResult<String> result) {
        if (result != null) {
            if (result.getSuccess()) {
                // addGroupTitle holds the new name typed in the dialog. The local row with the
                // same id gets the same title, so the list matches without a reload.
                EventBus.getDefault().post(new UpdateGroupTitleEvent(selectGroupId, addGroupTitle));
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getId().equals(selectGroupId)) {
                        data.get(i).setTitle(addGroupTitle);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastHelper.showToast(this, result.getMsg());
            }
        } else {
            ToastHelper.showToast(this, "修改分组名称失败");
        }
    }


    @Override
    public void onRemoveFinish(ResponseResult<String> result) {
        if (result != null) {
            if (result.getSuccess()) {
                // The event carries the id and title stored by onDeleteClick; afterwards the
                // matching row is dropped from data.
                EventBus.getDefault().post(new RemoveGroupEvent(selectGroupId, selectGroupTitle));
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getId().equals(selectGroupId)) {
                        data.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastHelper.showToast(this, result.getMsg());
            }
        } else {
            ToastHelper.showToast(this, "删除分组失败");

        }
    }


    /**
     * orgName pre-fills the field only in edit mode. editText is replaced on each call and read by
     * the OK handler.
     */
    public void showDialog(String orgName) {
        final CustomDialogFrame customDialogFrame = CustomDialogFrame.getInstance(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layer = inflater.inflate(R.layout.layer_set_group, null);
        View btn_ok = layer.findViewById(R.id.popup_ok);
        View btn_cancel = layer.findViewById(R.id.popup_cancel);
        TextView title = (TextView) layer.findViewById(R.id.popup_title);
        editText = (EditText) layer.findViewById(R.id.popup_edittext_name);
        if (!isChange) {
            title.setText("添加到新分组");
        } else {
            title.setText("修改分组名称");
            editText.setText(orgName);
            editText.setSelection(orgName.length());
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogFrame.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChange is read when OK is tapped, not when the dialog opened.
                addGroupTitle = editText.getText().toString();
                if (!isChange) {
                    setAddMemberGroupTask(addGroupTitle);
                } else {
                    setUpdateGroupTask(addGroupTitle);
                }
                customDialogFrame.dismiss();
            }
        });
        customDialogFrame.setCanceledOnTouchOutside(false);
        // Width is the screen width less 60 dp converted to pixels; height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                UIHelper.getInstance().getScreenWidth() - DimenUtils.dip2px(this, 60),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        customDialogFrame.setView(layer, layoutParams);
        customDialogFrame.show();
    }

    public void showRemoveGroupDialog() {

        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确实删除该分组？");
        customConfirm.setConfirmOk(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal uses selectGroupId from onDeleteClick; cancel only closes the dialog and
                // keeps the selection.
                setRemoveGroupTask();
                customConfirm.dismiss();
            }
        });
        customConfirm.setConfirmCancel(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customConfirm.dismiss();
            }
        });
        customConfirm.show();

    }

}
