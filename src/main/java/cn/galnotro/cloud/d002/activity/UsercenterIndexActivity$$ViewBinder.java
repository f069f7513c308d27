/*
 * Connects UsercenterIndexActivity to the views of its layout. bind looks up each required view in
 * source, stores two of them in the target's pzv and servicePrice fields, and gives nine others a
 * click listener that forwards to the target's single onClick(View). unbind clears only the two
 * stored fields; the click listeners stay on their views.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

import com.lzy.ui.PullZoomView;

/**
 * T is bounded by UsercenterIndexActivity so the binder can assign the activity's fields directly.
 * This requires pzv and servicePrice to be visible from this package.
 */
public class UsercenterIndexActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from source;
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.user_center_pzv, "field 'pzv'");
    target.pzv = finder.castView(view, R.id.user_center_pzv, "field 'pzv'");
    // The id item_service_show feeds the servicePrice field. It is a different view from
    // item_service below, which only gets a click listener.
    view = finder.findRequiredView(source, R.id.item_service_show, "field 'servicePrice'");
    target.servicePrice = finder.castView(view, R.id.item_service_show, "field 'servicePrice'");
    // Each listener is a ButterKnife DebouncingOnClickListener, which drops a click that arrives
    // before an earlier one has been handled. A quick double tap therefore runs onClick once.
    view = finder.findRequiredView(source, R.id.item_baseinfo, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The tapped view p0 is passed through unchanged, so the one shared onClick receives
          // which of the nine items was tapped.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_service, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_safe, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_wallet, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_set, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_help, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_outpatient, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_message, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_recommend, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets the two view fields to null so the activity no longer refers to those views. The
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.pzv = null;
    target.servicePrice = null;
  }
}
