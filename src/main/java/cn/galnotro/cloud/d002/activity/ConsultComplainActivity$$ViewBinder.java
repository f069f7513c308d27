/*
 * Wires the complaint-detail layout into ConsultComplainActivity. bind looks up each required view
 * in the source and casts it to the type of its target field, and it routes taps on the back
 * header to the activity's onClick. unbind clears the same five fields so the activity no longer
 * holds those views.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ConsultComplainActivity$$ViewBinder<T extends ConsultComplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so the layout must
    // contain every id used here.
    view = finder.findRequiredView(source, R.id.consult_complain_time, "field 'time'");
    target.time = finder.castView(view, R.id.consult_complain_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.consult_complain_content, "field 'content'");
    target.content = finder.castView(view, R.id.consult_complain_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.consult_complain_apply_time, "field 'applyTime'");
    target.applyTime = finder.castView(view, R.id.consult_complain_apply_time, "field 'applyTime'");
    view = finder.findRequiredView(source, R.id.consult_complain_apply_result, "field 'applyResult'");
    target.applyResult = finder.castView(view, R.id.consult_complain_apply_result, "field 'applyResult'");
    view = finder.findRequiredView(source, R.id.consult_complain_time_linear, "field 'timeLinear'");
    target.timeLinear = finder.castView(view, R.id.consult_complain_time_linear, "field 'timeLinear'");
    view = finder.findRequiredView(source, R.id.consult_complain_head_back, "method 'onClick'");
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.content = null;
    target.applyTime = null;
    target.applyResult = null;
    target.timeLinear = null;
  }
}
