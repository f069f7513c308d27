/*
 * Shows a list of help articles and opens the detail screen for a tapped one. onCreate sets up the
 * adapter and list before starting HelpArticleTask. The adapter therefore already exists when the
 * task calls back onLoadHelpArticleFinish with the data. The title bar's left button closes the
 * screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.HelpArticleAdapter;
import cn.galnotro.cloud.d002.asynctask.HelpArticleTask;
import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;

/**
 * 帮助中心
 */
public class UsercenterHelpActivity extends BaseActivity implements HelpArticleTask.onLoadHelpArticleFinishListener,
        AdapterView.OnItemClickListener, TitleView.OnTitleViewLeftClickListener {

    private HelpArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_help);
        ((TitleView) findViewById(R.id.usercenter_help_title)).setLeftListener(this);

        adapter = new HelpArticleAdapter(this);
        ListView listView = (ListView) findViewById(R.id.listView_help);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        HelpArticleTask task = new HelpArticleTask(this, getCurUser());
        task.setOnLoadHelpArticleFinishListener(this);
        task.execute();
    }

    @Override
    public void onLoadHelpArticleFinish(ArrayList<Article> data) {
        adapter.setData(data);
        // Handing the data to the adapter does not redraw the ListView; this notification does.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UsercenterHelpDetailActivity.class);
        // The list position is used directly as the index into the adapter's data. The detail
        // screen receives the article id under the "articleId" extra.
        intent.putExtra("articleId", adapter.getDataItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }
}
