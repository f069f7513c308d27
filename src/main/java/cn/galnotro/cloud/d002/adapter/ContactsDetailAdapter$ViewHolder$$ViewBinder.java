/*
 * Fills the four view fields of a ContactsDetailAdapter row holder from the inflated row and
 * clears them again; ButterKnife.bind in the holder's constructor leads to bind, with the row view
 * as source.
 */
package cn.galnotro.cloud.d002.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class ContactsDetailAdapter$ViewHolder$$ViewBinder<T extends ContactsDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a layout without one of these ids fails here, and the quoted
        // text names the field in that failure.
        View view = finder.findRequiredView(source, R.id.medical_record_month, "field 'month'");
        target.month = finder.castView(view, R.id.medical_record_month, "field 'month'");
        view = finder.findRequiredView(source, R.id.medical_record_year, "field 'year'");
        target.year = finder.castView(view, R.id.medical_record_year, "field 'year'");
        view = finder.findRequiredView(source, R.id.medical_record_content, "field 'content'");
        target.content = finder.castView(view, R.id.medical_record_content, "field 'content'");
        view = finder.findRequiredView(source, R.id.medical_record_img, "field 'img'");
        target.img = finder.castView(view, R.id.medical_record_img, "field 'img'");
    }

    @Override
    public void unbind(T target) {
        // Dropping every view reference means the holder no longer keeps the row's views alive.
        target.month = null;
        target.year = null;
        target.content = null;
        target.img = null;
    }
}
