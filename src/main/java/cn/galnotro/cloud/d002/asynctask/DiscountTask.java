/*
 * Loads a doctor's discount articles off the UI thread and rewrites their links before delivering
 * them. doInBackground sends a fixed query for the doctor to article/discount.json using the
 * doctor's keys. On the UI thread, onPostExecute stamps the doctor's id onto each article's source
 * and share links, then passes that same list to the listener. The listener is read only in
 * onPostExecute, so it must be set before the task finishes.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountTask extends AsyncTask<String, Integer, List<Article>> {

    public interface onDiscountFinishListener {
        public void onDiscountFinish(List<Article> articles);
    }

    private onDiscountFinishListener listener;

    private Doctor doctor;

    public DiscountTask(Doctor doctor) {
        super();
        this.doctor = doctor;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<Article> doInBackground(String... params) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("owner", 1);
        // Only the first ten discount articles are requested; start and size are fixed here and
        // the execute params are ignored.
        data.put("start", 0);
        data.put("size", "10");
        data.put("userid", doctor.getId());
        ResponseResult<List<Article>> responseResult = GalnotroHelper.requestList(Article.class,
                "article/discount.json", data, this.doctor.getKeys(),
                new ArrayList(), true);
        // A failed request yields null, which onPostExecute treats as nothing to deliver.
        return responseResult.getSuccess() ? responseResult.getData() : null;

    }

    @Override
    protected void onPostExecute(List<Article> result) {
        // Without a listener, or after a failure, nothing happens, so links are rewritten only
        // when someone will receive them.
        if (this.listener != null && result != null) {
            updateDiscount(result);
            this.listener.onDiscountFinish(result);
        }
    }

    public void setOnDiscountFinishListener(onDiscountFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Adds doctorid=<id> as a query parameter, joined with & if the link already contains a ? and
     * with ? otherwise, and inserted before the first # so a fragment stays last; for example
     * a.html?x=1#top with id 7 becomes a.html?x=1&doctorid=7#top.
     */
    public String addDoctorChar(String link) {
        StringBuffer buffer = new StringBuffer(link);
        StringBuffer idBuffer = new StringBuffer();
        if (buffer.lastIndexOf("?") != -1) {
            idBuffer.append("&");
        } else {
            idBuffer.append("?");
        }
        idBuffer.append("doctorid=" + doctor.getId());
        int indexOf = buffer.indexOf("#");
        if (indexOf == -1) {
            buffer.append(idBuffer);
        } else {
            buffer.insert(indexOf, idBuffer.toString());
        }
        return buffer.toString();
    }

    /**
     * Edits the articles in place, and empty or null links are left untouched.
     */
    public void updateDiscount(List<Article> data) {
        for (int i = 0; i < data.size(); i++) {
            Article discount = data.get(i);
            String link = discount.getSrcUrl();
            if (!TextUtils.isEmpty(link)) {
                discount.setSrcUrl(addDoctorChar(link));
            }
            String shareLink = discount.getShareLink();
            if (!TextUtils.isEmpty(shareLink)) {
                discount.setShareLink(addDoctorChar(shareLink));
            }
        }
    }
}
