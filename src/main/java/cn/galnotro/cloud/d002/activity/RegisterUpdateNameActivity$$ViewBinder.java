/*
 * Connects a RegisterUpdateNameActivity's views to its members. bind finds the name field and two
 * clickable views in the source, stores the field and sends each click to the matching activity
 * method; unbind clears the stored field.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class RegisterUpdateNameActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.RegisterUpdateNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; the description string names the member in the error ButterKnife
    // raises when a required id is not in the layout.
    View view;
    // field 'txtName'
    view = finder.findRequiredView(source, R.id.register_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.register_name, "field 'txtName'");
    // method 'updateName'
    view = finder.findRequiredView(source, R.id.btn_register_update_name, "method 'updateName'");
    // The debouncing listener ignores further clicks until the next frame, so rapid taps reach
    // updateName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName(p0);
      }
    });
    // method 'prevIntent'
    view = finder.findRequiredView(source, R.id.head_exit, "method 'prevIntent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prevIntent(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listeners stay attached to their views.
    target.txtName = null;
  }
}
