/*
 * Connects a ConsultListAdapter.ViewHolder to its item layout. bind looks up six views by id in
 * the source and casts each into the matching holder field, and unbind clears those same six
 * fields. Each lookup is required, so ButterKnife stops with the quoted field name when the layout
 * lacks an id. bind must run before the fields are read, and after unbind they are null again.
 */
package cn.galnotro.cloud.d002.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class ConsultListAdapter$ViewHolder$$ViewBinder<T extends ConsultListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, and castView converts it to each field's declared
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.consult_item_head, "field 'img'");
    target.img = finder.castView(view, R.id.consult_item_head, "field 'img'");
    view = finder.findRequiredView(source, R.id.consult_item_message, "field 'message'");
    target.message = finder.castView(view, R.id.consult_item_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.consult_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.consult_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.consult_item_status, "field 'status'");
    target.status = finder.castView(view, R.id.consult_item_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.consult_item_date, "field 'date'");
    target.date = finder.castView(view, R.id.consult_item_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.consult_item_price, "field 'price'");
    target.price = finder.castView(view, R.id.consult_item_price, "field 'price'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.message = null;
    target.name = null;
    target.status = null;
    target.date = null;
    target.price = null;
  }
}
