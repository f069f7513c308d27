/*
 * Butter Knife view binding for the service settings activity. bind finds each required view by id
 * in the source, casts it into the matching field of the target, and attaches debounced click
 * listeners to three of the views; unbind sets the nine bound fields back to null. Butter Knife
 * throws an IllegalStateException, using the description string, when a required view is missing.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class UsercenterServiceActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.usercenter_service_titleview, "field 'titleview'");
    target.titleview = finder.castView(view, R.id.usercenter_service_titleview, "field 'titleview'");
    view = finder.findRequiredView(source, R.id.imageView_isAddFriends_icon, "field 'imageView_isAddFriends_icon'");
    target.imageView_isAddFriends_icon = finder.castView(view, R.id.imageView_isAddFriends_icon, "field 'imageView_isAddFriends_icon'");
    view = finder.findRequiredView(source, R.id.textView_isAddFriends, "field 'textView_isAddFriends'");
    target.textView_isAddFriends = finder.castView(view, R.id.textView_isAddFriends, "field 'textView_isAddFriends'");
    // The description names both the field and the onClick method, so a missing view reports both
    // bindings in its error.
    view = finder.findRequiredView(source, R.id.imageView_isAddFriends_btn, "field 'imageView_isAddFriends_btn' and method 'onClick'");
    target.imageView_isAddFriends_btn = finder.castView(view, R.id.imageView_isAddFriends_btn, "field 'imageView_isAddFriends_btn'");
    // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled, so a double tap opens nothing twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This button and the other two clickable views all call the same target.onClick, which
          // tells them apart by the view passed in.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView_isConsult_icon, "field 'imageView_isConsult_icon'");
    target.imageView_isConsult_icon = finder.castView(view, R.id.imageView_isConsult_icon, "field 'imageView_isConsult_icon'");
    view = finder.findRequiredView(source, R.id.textView_isConsult, "field 'textView_isConsult'");
    target.textView_isConsult = finder.castView(view, R.id.textView_isConsult, "field 'textView_isConsult'");
    view = finder.findRequiredView(source, R.id.imageView_isConsult_btn, "field 'imageView_isConsult_btn' and method 'onClick'");
    target.imageView_isConsult_btn = finder.castView(view, R.id.imageView_isConsult_btn, "field 'imageView_isConsult_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_consult_price, "field 'textView_consult_price'");
    target.textView_consult_price = finder.castView(view, R.id.textView_consult_price, "field 'textView_consult_price'");
    // The price settings item is bound as a required view and made clickable in the same way as
    // the two buttons.
    view = finder.findRequiredView(source, R.id.item_service_setConsultPrice, "field 'item_service_setConsultPrice' and method 'onClick'");
    target.item_service_setConsultPrice = finder.castView(view, R.id.item_service_setConsultPrice, "field 'item_service_setConsultPrice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind only nulls the fields; the click listeners stay on the views and still hold a reference
   * to the target.
   */
  @Override
  public void unbind(T target) {
    target.titleview = null;
    target.imageView_isAddFriends_icon = null;
    target.textView_isAddFriends = null;
    target.imageView_isAddFriends_btn = null;
    target.imageView_isConsult_icon = null;
    target.textView_isConsult = null;
    target.imageView_isConsult_btn = null;
    target.textView_consult_price = null;
    target.item_service_setConsultPrice = null;
  }
}
