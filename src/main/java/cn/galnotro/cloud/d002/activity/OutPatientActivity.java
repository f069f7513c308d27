/*
 * Shows a doctor's weekly outpatient schedule as an 8-row by 4-column grid of strings, lets the
 * user toggle time slots, and saves the selection together with a remark. onCreate reads
 * requestType and the current doctor, then initView builds the grid list and starts
 * LoadScheduleTask, whose callback marks the saved slots and fills in the remark. Taps flip cells
 * in the shared data list. The save button turns the selected cells into a string through
 * getScheduleString and passes it with the remark to UpdateScheduleTask, whose callback posts an
 * event and closes the screen on success.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.BaseAdapter;
import cn.galnotro.cloud.d002.adapter.OutPatientAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadScheduleTask;
import cn.galnotro.cloud.d002.asynctask.UpdateScheduleTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.bean.message.Schedule;
import cn.galnotro.cloud.d002.event.OutPaitentTextEvent;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.viewholder.DividerGridItemDecoration;
import cn.galnotro.cloud.d002.widget.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OutPatientActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener, BaseAdapter.OnItemClickListener<String>, UpdateScheduleTask.onUpdateScheduleFinishListener, LoadScheduleTask.OnLoadScheduleFinishListener {

    @Bind(R.id.out_patient_title)
    TitleView title;
    @Bind(R.id.out_patient_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.out_patient_remark)
    EditText editText;
    @Bind(R.id.out_patient_save)
    Button sava;
    private UpdateScheduleTask updateScheduleTask;
    private OutPatientAdapter mAdapter;
    /**
     * Holds 32 cells in row-major order, where index = row * 4 + column. Row 0 and column 0 are
     * labels; every other cell is either empty (not scheduled) or its own two-digit code, such as
     * "31".
     */
    private List<String> data;//初始化数据
    /**
     * 0 is the default when the extra is absent. The value 1 turns the save button into a confirm
     * button and suppresses the success toast in onUpdateScheduleFinish.
     */
    private int requestType = 0;
    private Doctor doctor;//记录医生基本信息
    private LoadScheduleTask loadScheduleTask;//加载历史设置排班岗位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_patient);
        requestType = getIntent().getIntExtra("requestType", 0);
        if(requestType == 1){
            sava.setText("确认");
        }
        // Read once here because both LoadScheduleTask and UpdateScheduleTask are built from this
        // doctor.
        doctor = super.getCurUser();
        initView();
    }

    public void initView() {

        title.setLeftListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));//每行四个输入框，固定值，分别对应上下午晚上，三个排班时段
        mAdapter = new OutPatientAdapter();
        data = new ArrayList<>();
        // The adapter receives the list while it is still empty; notifyDataSetChanged is called
        // only after initData has added all 32 cells.
        mAdapter.refreshData(data);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
        initData();
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnClickListener(this);
        // Started last so that the grid already has all 32 cells when onLoadScheduleFinish writes
        // saved slots into it by index.
        setLoadScheduleTask();//加载排班信息

    }

    //数据初始化
    public void initData() {
        //生成表头一行和一周七天的数据
        for (int i = 0; i < 8; i++) {
            //每天上午下午和晚上三个时间段,数据初始化
            for(int j = 0;j<4;j++){
                // Column 0 of rows 1 to 7 gets the weekday label, so each of these rows gets
                // exactly one label.
                if(i>0&&j==0){
                    switch (i){
                        case 1:
                            data.add("周一");
                            break;
                        case 2:
                            data.add("周二");
                            break;
                        case 3:
                            data.add("周三");
                            break;
                        case 4:
                            data.add("周四");
                            break;
                        case 5:
                            data.add("周五");
                            break;
                        case 6:
                            data.add("周六");
                            break;
                        case 7:
                            data.add("周日");
                            break;
                    }
                }else if(i==0){
                    // Row 0 is the header: an empty corner cell followed by the three period
                    // names.
                    switch (j){
                        case 0:
                            data.add("");
                            break;
                        case 1:
                            data.add("上午");
                            break;
                        case 2:
                            data.add("下午");
                            break;
                        case 3:
                            data.add("晚上");
                            break;
                    }
                }else{
                    // Every remaining cell starts empty, meaning not scheduled; for example i = 2,
                    // j = 3 adds index 11, Tuesday evening.
                    data.add("");
                }
            }
        }
    }

    /**
     * 加載用戶的排班信息
     */
    public void setLoadScheduleTask(){
        loadScheduleTask = new LoadScheduleTask(doctor);
        loadScheduleTask.setListener(this);
        loadScheduleTask.execute();
    }

    @Override
    public void onLoadScheduleFinish(ResponseResult<Schedule> result) {
        // Code 200 applies the saved schedule, 201 leaves the blank grid as it is, and any other
        // code shows the server message.
        if(result.getCode() == 200){
            //修改排班时间
            if(!TextUtils.isEmpty(result.getData().getWorkday())) {
                // Only a non-empty workday string is parsed, because splitting an empty string
                // yields one empty entry whose charAt(0) would throw.
                scheduleToPosition(result.getData().getWorkday());
                mAdapter.notifyDataSetChanged();
            }
            if(!TextUtils.isEmpty(result.getData().getRemark())) {
                editText.setText(result.getData().getRemark());
            }
        }else if(result.getCode() == 201){

        }else{
            ToastHelper.showToast(this,result.getMsg());
        }
    }

    /**
     * 调用修改信息的接口
     *
     * @param workday 排班字符串
     * @param remark  备注
     */
    public void setUpdateScheduleTask(String workday, String remark) {
        updateScheduleTask = new UpdateScheduleTask(doctor);
        updateScheduleTask.setOnUpdateScheduleFinishListener(this);
        updateScheduleTask.execute(workday, remark);
    }

    /**
     * 修改岗位信息回调函数
     */
    @Override
    public void onUpdateScheduleFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess()) {
            // The event is posted only when something is registered for OutPaitentTextEvent; it
            // carries type 2 and the data returned by the server.
            if (EventBus.getDefault().hasSubscriberForEvent(OutPaitentTextEvent.class)) {
                EventBus.getDefault().post(new OutPaitentTextEvent(2, responseResult.getData(), null));
            }
            //当不需要对点击的设置按钮的回调的情况下，我们再来进行upload数据的toast
            if(requestType==0) {
                ToastHelper.showToast(this, "保存成功");
            }
            // The screen closes only on success; on failure it stays open with the selection
            // intact so the user can save again.
            finish();
        } else {
            ToastHelper.showToast(this,responseResult.getMsg());
        }
    }

    @OnClick(R.id.out_patient_save)
    public void onClick() {
        // Nothing is validated here: an empty selection is sent as an empty workday string, and an
        // empty remark as an empty string.
        String remark = editText.getText().toString();
        String scheduleString = getScheduleString();
        setUpdateScheduleTask(scheduleString, remark);
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }

    /**
     * item被点击触发
     *
     * @param itemValue 当前值
     * @param viewID    视图ID
     * @param position  具体位置
     */
    @Override
    public void onItemClick(String itemValue, int viewID, int position) {
        // Toggles the tapped cell between empty and its own code; for example, position 13 becomes
        // "31" (Wednesday morning) and a second tap clears it again.
        if (TextUtils.isEmpty(data.get(position))) {
            data.set(position, positionToSchedule(position));
        } else {
            data.set(position, "");
        }
    }

    /**
     * 把位置映射成岗位值信息
     */
    public String positionToSchedule(int position) {
        // Integer division and remainder by 4 give the row and column; position 13 gives row 3,
        // column 1, returned as "31". Both parts fit in one digit because the grid has 8 rows and
        // 4 columns, which scheduleToPosition relies on.
        int row = position / 4;
        int column = position % 4;
        return row + "" + column;
    }

    /**
     * 岗位值映射成位置信息
     */
    public void scheduleToPosition(String scheduleString) {
        // Expects the comma-separated two-digit codes that getScheduleString produces; "23" maps
        // back to 2 * 4 + 3 = 11. A non-digit character makes Integer.valueOf throw
        // NumberFormatException, and a code beyond the 32 cells makes data.set throw.
        String[] strings = scheduleString.split(",");
        for (int i = 0; i < strings.length; i++) {
            String s = strings[i];
            int row = Integer.valueOf(s.charAt(0) + "");
            int column = Integer.valueOf(s.charAt(1) + "");
            int position = row * 4 + column;
            data.set(position, s);
        }
    }

    /**
     * 获取当前选择的岗位信息
     */
    public String getScheduleString() {
        StringBuffer sb = new StringBuffer();
        // Starting at 5 skips the header row (0 to 3) and Monday's label (4), and i % 4 != 0 skips
        // the other weekday labels. Only slot cells are read, in row-major order.
        for (int i = 5; i < data.size(); i++) {
            if (i % 4 != 0 && !TextUtils.isEmpty(data.get(i))) {
                sb.append(data.get(i) + ",");
            }
        }
        // Drops the trailing comma, so selections 11 and 23 give "11,23". With nothing selected
        // the buffer stays empty and "" is returned.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
