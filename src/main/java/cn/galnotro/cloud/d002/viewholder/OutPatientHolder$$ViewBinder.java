/*
 * Binds the views of an outpatient list item to the fields of an OutPatientHolder and clears them
 * again. bind finds each view by id in the source, casts it to its field's type and assigns it.
 * unbind sets the same four fields back to null.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class OutPatientHolder$$ViewBinder<T extends OutPatientHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error that ButterKnife raises when a required id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.item_outpatient_tv, "field 'textView'");
    target.textView = finder.castView(view, R.id.item_outpatient_tv, "field 'textView'");
    view = finder.findRequiredView(source, R.id.item_outpatient_relative, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.item_outpatient_relative, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.item_outpatient_select, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.item_outpatient_select, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.item_outpatient_view, "field 'background'");
    // No castView is needed here because the background field accepts a plain View.
    target.background = view;
  }

  @Override public void unbind(T target) {
    target.textView = null;
    target.relativeLayout = null;
    target.imageView = null;
    target.background = null;
  }
}
