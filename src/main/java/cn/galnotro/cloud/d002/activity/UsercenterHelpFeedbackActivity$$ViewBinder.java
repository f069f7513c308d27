/*
 * Connects the feedback send button to the target activity's field by resource id. `unbind` clears
 * that field.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class UsercenterHelpFeedbackActivity$$ViewBinder<T extends UsercenterHelpFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id fails binding with this field name in
    // the error.
    view = finder.findRequiredView(source, R.id.btn_help_feedback_send, "field 'btn_help_feedback_send'");
    target.btn_help_feedback_send = finder.castView(view, R.id.btn_help_feedback_send, "field 'btn_help_feedback_send'");
  }

  @Override public void unbind(T target) {
    target.btn_help_feedback_send = null;
  }
}
