/*
 * Fills the seven view fields of a DoctorNewAdapter row holder from the row layout when
 * ButterKnife.bind runs in the holder's constructor, and clears them again in unbind.
 */
package cn.galnotro.cloud.d002.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class DoctorNewAdapter$ViewHolder$$ViewBinder<T extends DoctorNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each id must exist in the inflated layout, since findRequiredView fails otherwise and
        // names the field from the quoted text; castView then gives each view the field's declared
        // type, including the two Buttons.
        View view = finder.findRequiredView(source, R.id.item_doctor_new_head, "field 'head'");
        target.head = finder.castView(view, R.id.item_doctor_new_head, "field 'head'");
        view = finder.findRequiredView(source, R.id.item_doctor_new_name, "field 'name'");
        target.name = finder.castView(view, R.id.item_doctor_new_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.item_doctor_new_hospital, "field 'hospital'");
        target.hospital = finder.castView(view, R.id.item_doctor_new_hospital, "field 'hospital'");
        view = finder.findRequiredView(source, R.id.item_doctor_new_department, "field 'department'");
        target.department = finder.castView(view, R.id.item_doctor_new_department, "field 'department'");
        view = finder.findRequiredView(source, R.id.item_doctor_new_apply, "field 'apply'");
        target.apply = finder.castView(view, R.id.item_doctor_new_apply, "field 'apply'");
        view = finder.findRequiredView(source, R.id.item_doctor_new_ignore, "field 'ignore'");
        target.ignore = finder.castView(view, R.id.item_doctor_new_ignore, "field 'ignore'");
        view = finder.findRequiredView(source, R.id.item_doctor_new_message, "field 'message'");
        target.message = finder.castView(view, R.id.item_doctor_new_message, "field 'message'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder keeps no view references, so any later use of its fields needs a
        // new bind first.
        target.head = null;
        target.name = null;
        target.hospital = null;
        target.department = null;
        target.apply = null;
        target.ignore = null;
        target.message = null;
    }
}
