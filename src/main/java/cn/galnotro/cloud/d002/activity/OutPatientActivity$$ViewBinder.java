/*
 * Connects the outpatient screen's views to fields of the activity and routes the save button to
 * its handler. bind looks up each view by resource id in the source and casts it into the matching
 * field, and unbind clears those fields. A required id that is missing or of the wrong type makes
 * bind throw, so the fields must not be used before bind has run.
 */
package cn.galnotro.cloud.d002.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class OutPatientActivity$$ViewBinder<T extends OutPatientActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.out_patient_title, "field 'title'");
    target.title = finder.castView(view, R.id.out_patient_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.out_patient_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.out_patient_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.out_patient_remark, "field 'editText'");
    target.editText = finder.castView(view, R.id.out_patient_remark, "field 'editText'");
    // This view is both stored and given a listener, so its description names the field and the
    // method and any lookup error reports both.
    view = finder.findRequiredView(source, R.id.out_patient_save, "field 'sava' and method 'onClick'");
    target.sava = finder.castView(view, R.id.out_patient_save, "field 'sava'");
    // The debouncing listener ignores repeat clicks until the current one has been handled, so a
    // quick double tap on save calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listener stays on the save view.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mRecyclerView = null;
    target.editText = null;
    target.sava = null;
  }
}
