/*
 * Connects FreeCallActivity's views. bind looks up each required view by id in source and casts it
 * into the matching target field, then attaches a debouncing click listener to the call button
 * that forwards to target.onClick(). unbind clears the seven view fields. The description string
 * passed to each lookup names the field or method in the exception ButterKnife throws when the
 * view is missing.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class FreeCallActivity$$ViewBinder<T extends FreeCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.free_call_doctor_img, "field 'doctorImg'");
    target.doctorImg = finder.castView(view, R.id.free_call_doctor_img, "field 'doctorImg'");
    view = finder.findRequiredView(source, R.id.free_call_doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.free_call_doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.free_call_doctor_tel, "field 'doctorTel'");
    target.doctorTel = finder.castView(view, R.id.free_call_doctor_tel, "field 'doctorTel'");
    view = finder.findRequiredView(source, R.id.free_call_contact_img, "field 'memberImg'");
    target.memberImg = finder.castView(view, R.id.free_call_contact_img, "field 'memberImg'");
    view = finder.findRequiredView(source, R.id.free_call_contact_name, "field 'memberName'");
    target.memberName = finder.castView(view, R.id.free_call_contact_name, "field 'memberName'");
    view = finder.findRequiredView(source, R.id.free_call_contact_tel, "field 'memberTel'");
    target.memberTel = finder.castView(view, R.id.free_call_contact_tel, "field 'memberTel'");
    view = finder.findRequiredView(source, R.id.free_call_title, "field 'title'");
    target.title = finder.castView(view, R.id.free_call_title, "field 'title'");
    // The button is not kept in a field, so unbind clears only the fields and leaves this listener
    // attached.
    view = finder.findRequiredView(source, R.id.free_call_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // delivered, so rapid taps do not each reach onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.doctorImg = null;
    target.doctorName = null;
    target.doctorTel = null;
    target.memberImg = null;
    target.memberName = null;
    target.memberTel = null;
    target.title = null;
  }
}
