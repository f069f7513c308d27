/*
 * Connects BatchSendingActivity's title, recycler and empty-view fields to the views with the
 * matching ids. The required lookup fails with the quoted field name when an id is absent from the
 * layout. unbind clears all three fields so the activity no longer holds the views.
 */
package cn.galnotro.cloud.d002.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class BatchSendingActivity$$ViewBinder<T extends BatchSendingActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.batch_title, "field 'title'");
    target.title = finder.castView(view, R.id.batch_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.batch_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.batch_recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.batch_emptyview_ll, "field 'batchEmptyviewLl'");
    target.batchEmptyviewLl = finder.castView(view, R.id.batch_emptyview_ll, "field 'batchEmptyviewLl'");
  }

  /**
   * Called from ButterKnife.unbind in BaseActivity.onDestroy.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.recycler = null;
    target.batchEmptyviewLl = null;
  }
}
