/*
 * Binds CustomChoiceFile's take, select and cancel buttons to their layout views and nulls them on
 * unbind.
 */
package cn.galnotro.cloud.d002.custom;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class CustomChoiceFile$$ViewBinder<T extends CustomChoiceFile> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the dialog's content, and the quoted text names
    // the field in that error; castView then casts the view to the Button field type.
    view = finder.findRequiredView(source, R.id.btn_take, "field 'btnTake'");
    target.btnTake = finder.castView(view, R.id.btn_take, "field 'btnTake'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
  }

  @Override public void unbind(T target) {
    target.btnTake = null;
    target.btnSelect = null;
    target.btnCancel = null;
  }
}
