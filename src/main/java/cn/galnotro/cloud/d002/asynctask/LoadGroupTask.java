/*
 * Loads the doctor's member groups from member/contacts/listGroup.json in the background and hands
 * the list to the listener on the main thread. Only the doctor's id is sent, together with the
 * doctor's keys. The task takes no execute arguments and shows no dialog.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载患者分组
 */
public class LoadGroupTask extends AsyncTask<Void, Void, List<MemberGroup>> {
    private Doctor doctor;
    private OnLoadMemberGroupFinishListener listener;

    public LoadGroupTask(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setListener(OnLoadMemberGroupFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<MemberGroup> doInBackground(Void... params) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", doctor.getId());
        ResponseResult<List<MemberGroup>> result = GalnotroHelper.requestList(MemberGroup.class, "member/contacts/listGroup.json",
                data, doctor.getKeys(), new ArrayList<String>(), true);
        // A failed request gives null, which onPostExecute still forwards, so the listener must
        // handle it.
        return result.getSuccess() ? result.getData() : null;
    }

    @Override
    protected void onPostExecute(List<MemberGroup> result) {
        if (listener != null) {
            listener.onLoadMemberGroupFinish(result);
        }
    }

    public interface OnLoadMemberGroupFinishListener {
        void onLoadMemberGroupFinish(List<MemberGroup> result);
    }
}
