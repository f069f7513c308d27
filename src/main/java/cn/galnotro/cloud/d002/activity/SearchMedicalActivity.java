/*
 * Searches medical articles by keyword and pages through the results. search resets the offset to
 * 0, empties the shared list and starts a LoadMedicalTask; each finished task appends its articles
 * to the same list the adapter shows. When the user scrolls to the end and stops, and the previous
 * task has finished, the offset rises by 10 and the next page loads for the same keyword. Tapping
 * a row opens the article in CommonBrowse.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.MediacalAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadMedicalTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MedicalArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * 医学文章搜索界面
 */
public class SearchMedicalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, LoadMedicalTask.onLoadMedicalFinishListener,
		AbsListView.OnScrollListener, View.OnKeyListener, View.OnClickListener {

	@Bind(R.id.search_medical_listview)
	ListView mListView;
	private MediacalAdapter mAdapter;
	@Bind(R.id.search_medical_empty)
	View empty;
	@Bind(R.id.search_medical_keyword)
	EditText keyword;
	@Bind(R.id.search_medical_submit)
	TextView submit;
	/** 持有当前登陆的doctor */
	private Doctor doctor;
	/**
	 * Offset sent with each request: 0 for a new search, then 10, 20 and so on, one step per page.
	 */
	private int start = 0;
	private String currentKeyword;
	/**
	 * Set by onScroll while the last row is visible and read by onScrollStateChanged.
	 */
	private boolean loadMore = false;
	/**
	 * The adapter was built with this list, so it is changed in place and never replaced.
	 */
	private List<MedicalArticle> medicalArticles;
	/** 加载医学文章任务 */
	private LoadMedicalTask medicalTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_medical);
		doctor = getCurUser();
		medicalArticles = new ArrayList<MedicalArticle>();
		mAdapter = new MediacalAdapter(SearchMedicalActivity.this,
				medicalArticles);
		mListView.setEmptyView(empty);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		keyword.setOnKeyListener(this);
		keyword.requestFocus();
		keyword.setOnKeyListener(this);
		InputMethodManager manager = (InputMethodManager) keyword.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void setSearchMedicalTask(int start, String keyword) {
		if (medicalTask != null) {
			// Any earlier task is cancelled, so a new search or page does not run alongside it.
			medicalTask.cancel(true);
		}
		medicalTask = new LoadMedicalTask(doctor);
		medicalTask.setOnLoadMedicalFinishListener(this);
		medicalTask.execute(String.valueOf(start), "", keyword);
	}

	@Override
	@OnClick({ R.id.search_medical_return, R.id.search_medical_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_medical_return:
			finish();
			break;
		case R.id.search_medical_submit:
			search();
			break;
		}
	}

	/**
	 * ListView 点击跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		skipToBrowse(this, medicalArticles.get(position));
	}

	/**
	 * 网页跳转
	 */
	public static void skipToBrowse(Context context, MedicalArticle item) {
		Intent broadIntent = new Intent(context, CommonBrowse.class);
		// Without an id the browser still opens, but it receives none of these extras.
		if (!TextUtils.isEmpty(item.getId())) {
			broadIntent.putExtra("share", true);
			broadIntent.putExtra("url", "http://cloud.example/d002/publish/medicalSample/"
					+ item.getId() + ".shtml");
			broadIntent.putExtra("profiles", item.getTitle());
			broadIntent.putExtra("coverUrl", item.getCoverUrl());
		}
		context.startActivity(broadIntent);
	}

	@Override
	public void onLoadMedicalFinish(List<MedicalArticle> result) {
		// Puts back the submit listener that search removed, so another search through the button
		// can start only after this one returns.
		submit.setOnClickListener(this);
		medicalArticles.addAll(result);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && medicalTask.getStatus() == AsyncTask.Status.FINISHED) {
			start += 10;
			setSearchMedicalTask(start, currentKeyword);

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 判断是否需要进行加载更多
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 1) {
			loadMore = true;
		} else {
			loadMore = false;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			search();
		}
		return false;
	}

	private void search() {
		changeSoftInput(false);
		// The untrimmed text becomes the keyword for this search and for every later page.
		currentKeyword = keyword.getText().toString();
		start = 0;
		// The list is cleared even when the keyword is empty, so an empty search only blanks the
		// results.
		medicalArticles.clear();
		mAdapter.notifyDataSetChanged();
		if (!TextUtils.isEmpty(currentKeyword)) {
			// Removing the click listener blocks repeated submit taps until onLoadMedicalFinish
			// restores it; the Enter key is not blocked.
			submit.setOnClickListener(null);
			setSearchMedicalTask(start, currentKeyword);

		}
	}

	/**
	 * 设置键盘
	 * 
	 * @param isShowSoftInput
	 */
	public void changeSoftInput(boolean isShowSoftInput) {
		if (keyword != null) {
			keyword.setFocusable(true);
			keyword.setFocusableInTouchMode(true);
			keyword.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) keyword
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (isShowSoftInput) {
				inputManager.showSoftInput(keyword, 0);
			} else {
				inputManager.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
			}
		}
	}

}
