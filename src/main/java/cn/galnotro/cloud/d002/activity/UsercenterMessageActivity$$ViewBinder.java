/*
 * Binds the title bar view with id usercenter_message_titleview to the activity's titleview field,
 * failing if the layout lacks that view, and clears the field again on unbind.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class UsercenterMessageActivity$$ViewBinder<T extends UsercenterMessageActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usercenter_message_titleview, "field 'titleview'");
    target.titleview = finder.castView(view, R.id.usercenter_message_titleview, "field 'titleview'");
  }

  @Override public void unbind(T target) {
    target.titleview = null;
  }
}
