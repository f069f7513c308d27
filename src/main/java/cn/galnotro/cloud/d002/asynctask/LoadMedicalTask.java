/*
 * Fetches one page of medical articles off the UI thread. The caller passes start offset, category
 * and keyword as the three string parameters. doInBackground adds the user id and a fixed page
 * size of 10 and calls GalnotroHelper.requestList. onPostExecute then hands the list to the
 * listener on the UI thread, but only when the request succeeded.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MedicalArticle;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载医学文章（参数：start, category, keyword；每页10条）
 */
public class LoadMedicalTask extends AsyncTask<String, Integer, List<MedicalArticle>> {

    public interface onLoadMedicalFinishListener {
        public void onLoadMedicalFinish(List<MedicalArticle> data);
    }

    private onLoadMedicalFinishListener listener;

    private Doctor doctor;

    public LoadMedicalTask(Doctor doctor) {
        super();
        this.doctor = doctor;
    }

    @Override
    protected List<MedicalArticle> doInBackground(String[] params) {
        // params must hold at least three entries (start, category, keyword); fewer would throw an
        // ArrayIndexOutOfBoundsException here.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userid", doctor.getId());
        data.put("start", params[0]);
        // Page size; callers advance their offset by the same 10.
        data.put("size", 10);
        data.put("category", params[1]);
        data.put("keyword", params[2]);
        ResponseResult<List<MedicalArticle>> responseResult = GalnotroHelper.requestList(MedicalArticle.class,
                "article/medical/list.json", data, this.doctor.getKeys(),
                new ArrayList<String>() {
                    {
                        add("keyword");
                    }
                }, true);
        // A failed request becomes null, which onPostExecute drops, so the listener only ever
        // receives successful pages.
        return responseResult.getSuccess() ? responseResult.getData() : null;
    }

    @Override
    protected void onPostExecute(List<MedicalArticle> result) {
        if (this.listener != null && result != null) {
            this.listener.onLoadMedicalFinish(result);
        }
    }

    /**
     * Must be set before execute, or the result is discarded.
     */
    public void setOnLoadMedicalFinishListener(onLoadMedicalFinishListener listener) {
        this.listener = listener;
    }
}
