/*
 * Loads one page of category 1 articles for a doctor from article/list.json in the background and
 * passes the page to the listener on the UI thread; a failed request produces no callback.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeNewTask extends AsyncTask<String, Integer, List<Article>> {

    public interface onLoadNewFinishListener {
        public void onLoadNewFinish(List<Article> data);
    }

    private onLoadNewFinishListener listener;

    private Doctor doctor;

    public HomeNewTask(Doctor doctor) {
        super();
        this.doctor = doctor;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<Article> doInBackground(String[] params) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userid", doctor.getId());
        // Expects execute(start, size) with at least two strings, where params[0] is the start
        // offset and params[1] is the page size; fewer arguments throw
        // ArrayIndexOutOfBoundsException. For example, execute("20", "10") asks for the third page
        // of ten.
        data.put("start", params[0]);
        data.put("size", params[1]);
        data.put("owner", 1);
        data.put("category", 1);
        data.put("owner", 1);
        ResponseResult<List<Article>> responseResult = GalnotroHelper.requestList(Article.class,
                "article/list.json", data, this.doctor.getKeys(),
                new ArrayList(), true);
        return responseResult.getSuccess() ? responseResult.getData() : null;

    }

    @Override
    protected void onPostExecute(List<Article> result) {
        // A null result from a failed request is dropped here rather than passed on.
        if (this.listener != null && result != null) {
            this.listener.onLoadNewFinish(result);
        }
    }

    public void setOnLoadNewFinishListener(onLoadNewFinishListener listener) {
        this.listener = listener;
    }
}
