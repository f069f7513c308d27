/*
 * Wires ContactSearchActivity's views. bind finds the keyword field, the list view, the
 * empty-state view and its text by id and stores them in the activity. It then gives the return
 * and submit buttons debounced listeners that both call onClick with the clicked view. unbind
 * clears the four fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ContactSearchActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.ContactSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consult_search_keyword, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.consult_search_keyword, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.consult_search_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.consult_search_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.consult_search_empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.consult_search_empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.consult_search_empty_txt, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.consult_search_empty_txt, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.consult_search_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Both buttons share one handler, so the passed view is what lets onClick tell return from
        // submit.
        target.onClick(p0);
      }
    });
    // Reusing the view variable leaves the return button unaffected, because its listener is
    // already attached.
    view = finder.findRequiredView(source, R.id.consult_search_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.editSearch = null;
    target.listView = null;
    target.empty = null;
    target.emptyText = null;
  }
}
