/*
 * Looks up the search screen's views by id in the given source and stores them in the target
 * activity's fields. It then routes clicks on the submit and return views to the activity's
 * onClick. bind must run before the activity reads these fields, and unbind clears them again.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class SearchMedicalActivity$$ViewBinder<T extends SearchMedicalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_medical_keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.search_medical_keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.search_medical_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.search_medical_listview, "field 'mListView'");
    // The empty view is stored as a plain View with no cast, so any widget type works at that id.
    view = finder.findRequiredView(source, R.id.search_medical_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.search_medical_submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.search_medical_submit, "field 'submit'");
    // The clicked view is passed on so that a single onClick can tell submit from return; the
    // debouncing wrapper drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The return view only gets a listener and is never stored, so unbind has no field to clear
    // for it.
    view = finder.findRequiredView(source, R.id.search_medical_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.keyword = null;
    target.mListView = null;
    target.empty = null;
    target.submit = null;
  }
}
