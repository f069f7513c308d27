/*
 * Loads a doctor's help articles in one request while a progress bar is shown. doInBackground asks
 * article/list.json for category 2, starting at 0 with a size of 100, and copies the result into
 * an ArrayList to match the listener's signature. onPostExecute hides the bar and delivers the
 * list only when the request succeeded.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpArticleTask extends AsyncTask<String, Integer, ArrayList<Article>> {

    public interface onLoadHelpArticleFinishListener {
        public void onLoadHelpArticleFinish(ArrayList<Article> data);
    }

    private onLoadHelpArticleFinishListener listener;

    private Doctor doctor;

    private ProssBarHelper progressBar;

    public HelpArticleTask(Context context, Doctor doctor) {
        super();
        this.progressBar = ProssBarHelper.getInstance(context);
        this.doctor = doctor;
    }

    @Override
    protected void onPreExecute() {
        progressBar.show();
    }

    @Override
    protected ArrayList<Article> doInBackground(String[] params) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("start", 0);
        // A single page of 100 is requested with no further paging, so any articles beyond the
        // first 100 are not loaded.
        data.put("size", 100);// 这里将要获取所有的数据
        data.put("owner", 1);
        data.put("category", 2);
        data.put("userid", doctor.getId());
        ResponseResult<List<Article>> responseResult = GalnotroHelper.requestList(Article.class,
                "article/list.json", data, doctor.getKeys(),
                new ArrayList(), true);
        ArrayList<Article> listArticle = null;
        if (responseResult.getSuccess()) {
            List<Article> list = responseResult.getData();
            // The copy keeps the server's order; on failure listArticle stays null.
            listArticle = new ArrayList<Article>();
            for (int i = 0; i < list.size(); i++) {
                listArticle.add(list.get(i));
            }
        }
        return listArticle;
    }

    @Override
    protected void onPostExecute(ArrayList<Article> result) {
        // The bar is dismissed before the listener check, so it closes whether or not the request
        // succeeded.
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
        if (result != null && listener != null) {
            listener.onLoadHelpArticleFinish(result);
        }
    }

    public void setOnLoadHelpArticleFinishListener(onLoadHelpArticleFinishListener listener) {
        this.listener = listener;
    }
}
