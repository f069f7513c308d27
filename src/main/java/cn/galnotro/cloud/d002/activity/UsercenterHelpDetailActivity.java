/*
 * Shows one help article. onCreate reads the article id from the launching Intent and starts
 * AsyncTaskArticleDetail. That task shows the progress bar, fetches the article on a background
 * thread, then fills the title and content views on the UI thread. The fetched Article passes from
 * doInBackground to onPostExecute through the article field. The back arrow and the OK button both
 * just close the screen, while the feedback button opens UsercenterHelpFeedbackActivity.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心详情页面
 */
public class UsercenterHelpDetailActivity extends BaseActivity {

    @Bind(R.id.textView_article_title)
    protected TextView textView_article_title;

    @Bind(R.id.textView_article_content)
    protected TextView textView_article_content;

    @Bind(R.id.btn_help_ok)
    protected Button btn_help_ok;

    @Bind(R.id.btn_help_feedback)
    protected Button btn_help_feedback;

    private ProssBarHelper progressBar;

    /**
     * Written only in doInBackground when the response succeeds, and read in onPostExecute only
     * when the task reports true, so it is not read before it is set.
     */
    private Article article;

    /**
     * Current user, taken once in onCreate; its id and keys go into the article request.
     */
    private Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_help_detail);
        progressBar = ProssBarHelper.getInstance(this);
        doctor = getCurUser();

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_help_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_help_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), UsercenterHelpFeedbackActivity.class);
                startActivity(intent);
            }
        });

        // The id arrives as a String extra under "articleId" and is passed unchanged as the task's
        // only parameter, becoming params[0] in doInBackground.
        String articleId = getIntent().getStringExtra("articleId");
        new AsyncTaskArticleDetail().execute(articleId);
    }

    public class AsyncTaskArticleDetail extends AsyncTask<String,Integer,Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            Map<String, Object> data = new HashMap<>();
            data.put("articleId", params[0]);
            data.put("userid",doctor.getId());

            String signKey = doctor.getKeys();
            List<String> noEncodeParams = new ArrayList<>();

            // The user's keys and an empty list are sent with the call to "article/detail.json",
            // and Article.class fixes the type of the returned data.
            ResponseResult<Article> responseResult = GalnotroHelper.requestSigle(Article.class,"article/detail.json", data,signKey,noEncodeParams,true);
            // Stays false when the response reports failure, so onPostExecute leaves the title and
            // content views unchanged.
            Boolean result = false;
            if (responseResult.getSuccess()) {
                article = responseResult.getData();
                result = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result){
                textView_article_title.setText(article.getTitle());
                textView_article_content.setText(article.getContents());
            }

            // Dismissed whether or not loading succeeded, so a failed request still ends with the
            // bar hidden.
            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
        }
    }
}
