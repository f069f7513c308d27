/*
 * Wires a RegisterUpdateWorkActivity's three text fields and three clickable views. bind finds
 * each required view by id in the source and assigns the fields. It routes clicks from the
 * position selector, the update button and the back header to the one onClick method, passing the
 * clicked view so the handler can tell them apart. unbind nulls the three fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class RegisterUpdateWorkActivity$$ViewBinder<T extends RegisterUpdateWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // field 'txtHospital'
    view = finder.findRequiredView(source, R.id.register_hospital, "field 'txtHospital'");
    // castView converts the found view to the field's declared type, failing with the given
    // description if the type does not match.
    target.txtHospital = finder.castView(view, R.id.register_hospital, "field 'txtHospital'");
    // field 'txtDept'
    view = finder.findRequiredView(source, R.id.register_dept, "field 'txtDept'");
    target.txtDept = finder.castView(view, R.id.register_dept, "field 'txtDept'");
    // field 'txtPost'
    view = finder.findRequiredView(source, R.id.register_post, "field 'txtPost'");
    target.txtPost = finder.castView(view, R.id.register_post, "field 'txtPost'");
    // method 'onClick'
    view = finder.findRequiredView(source, R.id.register_select_position, "method 'onClick'");
    // All three listeners forward to the same method; only the view argument differs between them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // method 'onClick'
    view = finder.findRequiredView(source, R.id.btn_register_update_work, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // method 'onClick'
    view = finder.findRequiredView(source, R.id.head_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Just the fields are released here; the listeners set in bind are not removed.
    target.txtHospital = null;
    target.txtDept = null;
    target.txtPost = null;
  }
}
