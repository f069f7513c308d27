/*
 * Shows one consultation complaint. onCreate reads the "onlineId" extra and the current user, then
 * starts a ConsultComplainTask with this activity as its listener. The task reports back through
 * onConsultComplainFinish, which fills in the creation time and content. When the complaint has
 * been handled, it also reveals the reply row with the finish time and result text.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.ConsultComplainTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.OrderOnlineComplain;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DateUtils;

/*
    投诉详情界面

*/

public class ConsultComplainActivity extends BaseActivity implements ConsultComplainTask.OnConsultComplainFinishListener {

    @Bind(R.id.consult_complain_time)
    protected TextView time;
    @Bind(R.id.consult_complain_content)
    protected TextView content;
    @Bind(R.id.consult_complain_apply_time)
    protected TextView applyTime;
    @Bind(R.id.consult_complain_apply_result)
    protected TextView applyResult;
    @Bind(R.id.consult_complain_time_linear)
    protected LinearLayout timeLinear;

    private String onlineId;
    private ConsultComplainTask task;
    private Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_complain);

        // onlineId is null if the extra was not supplied, and it is passed to the task unchanged.
        onlineId = getIntent().getStringExtra("onlineId");
        doctor = getCurUser();
        loadCompalinTask();
    }

    /**
     * A fresh task is built on every call and given the listener before execute, so the result
     * always reaches onConsultComplainFinish.
     */
    public void loadCompalinTask() {
        task = new ConsultComplainTask(this, doctor);
        task.setListener(this);
        task.execute(onlineId);
    }

    @Override
    public void onConsultComplainFinish(ResponseResult<OrderOnlineComplain> result) {
        // On failure nothing is written, and the views keep whatever the layout gives them.
        if (result.getSuccess()) {
            OrderOnlineComplain model = result.getData();
            // The pattern gives minute precision, so seconds are dropped from the shown time.
            time.setText(DateUtils.FomatDate(model.getCreateTime(), "yyyy-MM-dd HH:mm"));
            content.setText(model.getContents());

            // Only status 1 shows the reply row; for any other status, timeLinear keeps its layout
            // visibility and the reply fields stay unset.
            if (model.getStatus() == 1) {
                timeLinear.setVisibility(View.VISIBLE);
                applyTime.setText(DateUtils.FomatDate(model.getFinishTime(), "yyyy-MM-dd HH:mm"));
                applyResult.setText(model.getResult());
            }
        }
    }

    /**
     * Reached through the binder's debounced listener on the back header; it just closes the
     * screen.
     */
    @OnClick(R.id.consult_complain_head_back)
    public void onClick() {
        finish();
    }
}
