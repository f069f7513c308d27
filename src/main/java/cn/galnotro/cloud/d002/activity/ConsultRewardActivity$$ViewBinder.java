/*
 * Fills and clears the two view fields of a ConsultRewardActivity: bind looks each required view
 * up by id and casts it to the field's type, and unbind sets both fields back to null.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class ConsultRewardActivity$$ViewBinder<T extends ConsultRewardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when no view with this id is found.
    view = finder.findRequiredView(source, R.id.discount_titleview, "field 'titleview'");
    target.titleview = finder.castView(view, R.id.discount_titleview, "field 'titleview'");
    view = finder.findRequiredView(source, R.id.discount_webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.discount_webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.titleview = null;
    target.webview = null;
  }
}
