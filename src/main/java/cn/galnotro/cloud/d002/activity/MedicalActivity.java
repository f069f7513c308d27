/*
 * Shows a paged list of medical articles for the current user, fetched ten at a time by
 * LoadMedicalTask. onCreate binds an empty list to the adapter and requests the first page.
 * onLoadMedicalFinish appends each page to that same list and refreshes the adapter. onScroll
 * records whether the last row is visible; onScrollStateChanged uses that, once scrolling stops
 * and the previous task has finished, to advance the offset and load the next page. Tapping a row
 * opens the article, and the title bar buttons close the screen or open search.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.MediacalAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadMedicalTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MedicalArticle;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医学文章列表
 */
public class MedicalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, LoadMedicalTask.onLoadMedicalFinishListener,
		AbsListView.OnScrollListener, TitleView.OnTitleViewLeftClickListener,
		TitleView.OnTitleViewRightClickListener {

	private MediacalAdapter mAdapter;
	private Doctor doctor;
	/**
	 * Offset of the page being requested; it moves in steps of 10 to match the page size in
	 * LoadMedicalTask (0, 10, 20, ...).
	 */
	private int start = 0;
	/**
	 * Written by onScroll and read by onScrollStateChanged; true only while the last row is on
	 * screen.
	 */
	private boolean loadMore = false;
	private List<MedicalArticle> medicalArticles;
	/**
	 * The latest page request; its status lets only one request run at a time.
	 */
	private LoadMedicalTask medicalTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical);
		doctor = getCurUser();
		TitleView titleView = (TitleView) findViewById(R.id.medical_title);
		titleView.setLeftListener(this);
		titleView.setRightListener(this);
		// The adapter keeps this same list instance, so addAll plus notifyDataSetChanged updates
		// the view; assigning a new list here would detach it from the adapter.
		medicalArticles = new ArrayList<MedicalArticle>();
		mAdapter = new MediacalAdapter(this, medicalArticles);
		ListView mListView = (ListView) findViewById(R.id.medical_listview);
		mListView.setEmptyView(findViewById(R.id.medical_empty));
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		loadMedical(start);
	}

	public void loadMedical(int start) {
		medicalTask = new LoadMedicalTask(doctor);
		medicalTask.setOnLoadMedicalFinishListener(this);
		// Category and keyword are sent as empty strings; only the offset varies on this screen.
		medicalTask.execute(String.valueOf(start), "", "");
	}

	@Override
	public void onLoadMedicalFinish(List<MedicalArticle> result) {
		// An empty page is how the end of the list reaches the user. A failed request never
		// arrives here, because the task drops null results.
		if (result.size() == 0) {
			ToastHelper.showToast(this, getResources().getText(R.string.no_more));
		}
		medicalArticles.addAll(result);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 网页跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchMedicalActivity.skipToBrowse(this, medicalArticles.get(position));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three conditions must hold: last row visible, scrolling stopped, previous task done.
		// medicalTask is never null here, since onCreate has already started one.
		if (loadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& medicalTask.getStatus() == AsyncTask.Status.FINISHED) {
			start += 10;
			loadMedical(start);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 判断是否需要进行加载更多
		loadMore = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1;
	}

	@Override
	public void onTitleViewLeftClick() {
		finish();
	}

	/**
	 * 搜索医学文章
	 */
	@Override
	public void onTitleViewRightClick() {
		startActivity(SearchMedicalActivity.class);
	}
}
