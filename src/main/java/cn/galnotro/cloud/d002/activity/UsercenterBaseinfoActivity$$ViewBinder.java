/*
 * Connects UsercenterBaseinfoActivity to its inflated layout. bind looks up each view by resource
 * id, stores ten of them in the activity's fields, and sends taps on six views to the activity's
 * single onClick(View), which tells them apart by id. unbind clears the same ten fields so the
 * activity no longer holds those views, but the click listeners set in bind stay on the views.
 * bind must run before the activity reads any of these fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

// Generated code from Butter Knife. Do not modify!
public class UsercenterBaseinfoActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterBaseinfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception naming the quoted field or method when the id
   * is missing from source. A layout edit that drops one of these ids therefore fails at bind time
   * rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_baseinfo_titleview, "field 'userBaseinfoTitleview'");
    target.userBaseinfoTitleview = finder.castView(view, R.id.user_baseinfo_titleview, "field 'userBaseinfoTitleview'");
    // The head image is both stored and made clickable, so one lookup serves both uses, and the
    // description string names both for the error message.
    view = finder.findRequiredView(source, R.id.user_baseinfo_img_head, "field 'headImg' and method 'onClick'");
    target.headImg = finder.castView(view, R.id.user_baseinfo_img_head, "field 'headImg'");
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a double tap opens one screen rather than two.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_realName, "field 'realName'");
    target.realName = finder.castView(view, R.id.txt_realName, "field 'realName'");
    view = finder.findRequiredView(source, R.id.txt_postName, "field 'postName'");
    target.postName = finder.castView(view, R.id.txt_postName, "field 'postName'");
    view = finder.findRequiredView(source, R.id.txt_hospital_department, "field 'hospitalDepartmentName'");
    target.hospitalDepartmentName = finder.castView(view, R.id.txt_hospital_department, "field 'hospitalDepartmentName'");
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.txt_birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.txt_nativePlace, "field 'nativePlace'");
    target.nativePlace = finder.castView(view, R.id.txt_nativePlace, "field 'nativePlace'");
    view = finder.findRequiredView(source, R.id.txt_goodAt, "field 'goodAt'");
    target.goodAt = finder.castView(view, R.id.txt_goodAt, "field 'goodAt'");
    view = finder.findRequiredView(source, R.id.txt_practExp, "field 'practExp'");
    target.practExp = finder.castView(view, R.id.txt_practExp, "field 'practExp'");
    view = finder.findRequiredView(source, R.id.txt_telphone_num, "field 'telphoneNum'");
    target.telphoneNum = finder.castView(view, R.id.txt_telphone_num, "field 'telphoneNum'");
    // The row containers from here on are only click targets, so each view is looked up but never
    // stored in a field.
    view = finder.findRequiredView(source, R.id.item_birthday, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_nativePlace, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // This row gets the same listener as the others, even though onClick opens its screen without
    // asking for a result.
    view = finder.findRequiredView(source, R.id.item_maxcard, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_goodAt, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_practExp, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the ten field references are dropped; the listeners stay on the views and keep
   * referencing target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.userBaseinfoTitleview = null;
    target.headImg = null;
    target.realName = null;
    target.postName = null;
    target.hospitalDepartmentName = null;
    target.birthday = null;
    target.nativePlace = null;
    target.goodAt = null;
    target.practExp = null;
    target.telphoneNum = null;
  }
}
