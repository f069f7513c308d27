/*
 * Connects the batch-send selection screen's views, found by id in the source, to the target
 * activity's fields, and wires the next button to the activity's no-argument onClick. Each
 * required lookup fails with the quoted field description if its id is absent from the source.
 * unbind nulls all five fields but leaves the click listener attached to the view.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class SelectBatchSendActivity$$ViewBinder<T extends SelectBatchSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_batch_title, "field 'title'");
    target.title = finder.castView(view, R.id.select_batch_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.select_batch_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.select_batch_lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.select_batch_empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.select_batch_empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.select_batch_num, "field 'selectBatchNum'");
    target.selectBatchNum = finder.castView(view, R.id.select_batch_num, "field 'selectBatchNum'");
    view = finder.findRequiredView(source, R.id.select_batch_next, "field 'selectBatchNext' and method 'onClick'");
    target.selectBatchNext = finder.castView(view, R.id.select_batch_next, "field 'selectBatchNext'");
    // The clicked view is discarded because next is the only bound click target; quick repeat taps
    // are dropped by the debouncing wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the references so that the activity no longer holds the views; bind must be called
   * again before these fields are used.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mListView = null;
    target.empty = null;
    target.selectBatchNum = null;
    target.selectBatchNext = null;
  }
}
