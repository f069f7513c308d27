/*
 * Binds the views of a MassHolder by looking each required view up by resource id in the given
 * source, casting it and storing it in the holder's fields. Three of those views get click
 * listeners that forward to the holder's single onClick handler, which must tell them apart by the
 * clicked view. The bind method must run before the fields are used, and unbind clears the eight
 * fields again afterwards.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class MassHolder$$ViewBinder<T extends MassHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only serves to name the missing binding if a required view with this
    // id is absent.
    view = finder.findRequiredView(source, R.id.item_batch_time, "field 'massTime'");
    target.massTime = finder.castView(view, R.id.item_batch_time, "field 'massTime'");
    view = finder.findRequiredView(source, R.id.item_batch_name, "field 'massName'");
    target.massName = finder.castView(view, R.id.item_batch_name, "field 'massName'");
    view = finder.findRequiredView(source, R.id.item_batch_content, "field 'massContent'");
    target.massContent = finder.castView(view, R.id.item_batch_content, "field 'massContent'");
    // The description names both uses because this one view is stored as a field and also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.item_batch_img, "field 'massImg' and method 'onClick'");
    target.massImg = finder.castView(view, R.id.item_batch_img, "field 'massImg'");
    // The debouncing listener filters rapid repeat clicks before they reach the holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_batch_voice, "field 'massVoice'");
    target.massVoice = finder.castView(view, R.id.item_batch_voice, "field 'massVoice'");
    view = finder.findRequiredView(source, R.id.item_batch_voice_rl, "field 'itemBatchVoiceRl'");
    target.itemBatchVoiceRl = finder.castView(view, R.id.item_batch_voice_rl, "field 'itemBatchVoiceRl'");
    view = finder.findRequiredView(source, R.id.item_batch_voice_ll, "field 'itemBatchVoiceLl'");
    target.itemBatchVoiceLl = finder.castView(view, R.id.item_batch_voice_ll, "field 'itemBatchVoiceLl'");
    view = finder.findRequiredView(source, R.id.item_batch, "field 'item_batch'");
    target.item_batch = finder.castView(view, R.id.item_batch, "field 'item_batch'");
    // This view and the next one are never stored in a field; they only get a click listener.
    view = finder.findRequiredView(source, R.id.item_batch_again, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_batch_name_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are reset here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.massTime = null;
    target.massName = null;
    target.massContent = null;
    target.massImg = null;
    target.massVoice = null;
    target.itemBatchVoiceRl = null;
    target.itemBatchVoiceLl = null;
    target.item_batch = null;
  }
}
