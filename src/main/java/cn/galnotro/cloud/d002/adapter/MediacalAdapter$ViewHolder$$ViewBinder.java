/*
 * Binds a MediacalAdapter.ViewHolder to an item layout through ButterKnife: bind looks up three
 * views by resource ID in source and assigns them to the holder's img, title and author fields,
 * and unbind clears those same fields. The quoted strings name the field in error messages.
 */
package cn.galnotro.cloud.d002.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class MediacalAdapter$ViewHolder$$ViewBinder<T extends MediacalAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking any of these IDs makes binding fail.
        view = finder.findRequiredView(source, R.id.item_home_new_img, "field 'img'");
        target.img = finder.castView(view, R.id.item_home_new_img, "field 'img'");
        view = finder.findRequiredView(source, R.id.item_home_new_title, "field 'title'");
        target.title = finder.castView(view, R.id.item_home_new_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.item_home_new_author, "field 'author'");
        target.author = finder.castView(view, R.id.item_home_new_author, "field 'author'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling the fields drops the holder's view references after the row is released.
        target.img = null;
        target.title = null;
        target.author = null;
    }
}
