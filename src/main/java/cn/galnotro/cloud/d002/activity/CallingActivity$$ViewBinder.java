/*
 * Finds the title view and the image in CallingActivity's layout and assigns them to the
 * activity's title and callingImg fields; unbind clears both fields again.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class CallingActivity$$ViewBinder<T extends CallingActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.calling_title, "field 'title'");
    target.title = finder.castView(view, R.id.calling_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.calling_img, "field 'callingImg'");
    target.callingImg = finder.castView(view, R.id.calling_img, "field 'callingImg'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views.
    target.title = null;
    target.callingImg = null;
  }
}
