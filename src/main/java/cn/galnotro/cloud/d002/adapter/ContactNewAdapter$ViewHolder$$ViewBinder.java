/*
 * Connects a ContactNewAdapter.ViewHolder to its new-contact item layout. bind finds five views by
 * id and casts them into the img, name, remark, ignore and apply fields, and unbind sets those
 * same five fields back to null. Each lookup is required, so a missing id stops binding with the
 * quoted field name. The remark field takes the view whose id ends in ask.
 */
package cn.galnotro.cloud.d002.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class ContactNewAdapter$ViewHolder$$ViewBinder<T extends ContactNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts_item_new_head, "field 'img'");
    target.img = finder.castView(view, R.id.contacts_item_new_head, "field 'img'");
    view = finder.findRequiredView(source, R.id.contacts_item_new_name, "field 'name'");
    target.name = finder.castView(view, R.id.contacts_item_new_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.contacts_item_new_ask, "field 'remark'");
    target.remark = finder.castView(view, R.id.contacts_item_new_ask, "field 'remark'");
    view = finder.findRequiredView(source, R.id.contacts_item_new_ignore, "field 'ignore'");
    target.ignore = finder.castView(view, R.id.contacts_item_new_ignore, "field 'ignore'");
    view = finder.findRequiredView(source, R.id.contacts_item_new_apply, "field 'apply'");
    target.apply = finder.castView(view, R.id.contacts_item_new_apply, "field 'apply'");
  }

  /**
   * Clearing the fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.name = null;
    target.remark = null;
    target.ignore = null;
    target.apply = null;
  }
}
