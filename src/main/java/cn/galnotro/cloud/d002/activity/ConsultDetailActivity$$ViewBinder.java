/*
 * Binds the order-menu image and text views of the consult detail screen into the activity's
 * fields and sends taps on the header call view to the activity's onClick. Both lookups use
 * findRequiredView, so a layout missing either id fails at bind time. unbind nulls only the two
 * fields.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ConsultDetailActivity$$ViewBinder<T extends ConsultDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consolt_detail_order_menu_img, "field 'orderMenuImg'");
    target.orderMenuImg = finder.castView(view, R.id.consolt_detail_order_menu_img, "field 'orderMenuImg'");
    view = finder.findRequiredView(source, R.id.consolt_detail_order_menu_text, "field 'orderMenuText'");
    target.orderMenuText = finder.castView(view, R.id.consolt_detail_order_menu_text, "field 'orderMenuText'");
    view = finder.findRequiredView(source, R.id.consult_head_call, "method 'onClick'");
    // Debounced, so repeated quick taps on the call view trigger onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.orderMenuImg = null;
    target.orderMenuText = null;
  }
}
