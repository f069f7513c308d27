/*
 * Connects the help detail screen's title text, content text and two buttons to fields of the
 * target activity. `bind` finds each view by resource id in the source and casts it to the field's
 * type. `unbind` clears the same four fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class UsercenterHelpDetailActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterHelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes binding fail. The quoted
   * field name appears in the error. `view` is reused for each lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_article_title, "field 'textView_article_title'");
    target.textView_article_title = finder.castView(view, R.id.textView_article_title, "field 'textView_article_title'");
    view = finder.findRequiredView(source, R.id.textView_article_content, "field 'textView_article_content'");
    target.textView_article_content = finder.castView(view, R.id.textView_article_content, "field 'textView_article_content'");
    view = finder.findRequiredView(source, R.id.btn_help_ok, "field 'btn_help_ok'");
    target.btn_help_ok = finder.castView(view, R.id.btn_help_ok, "field 'btn_help_ok'");
    view = finder.findRequiredView(source, R.id.btn_help_feedback, "field 'btn_help_feedback'");
    target.btn_help_feedback = finder.castView(view, R.id.btn_help_feedback, "field 'btn_help_feedback'");
  }

  /**
   * Clears exactly the fields `bind` set. A new bound view needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.textView_article_title = null;
    target.textView_article_content = null;
    target.btn_help_ok = null;
    target.btn_help_feedback = null;
  }
}
