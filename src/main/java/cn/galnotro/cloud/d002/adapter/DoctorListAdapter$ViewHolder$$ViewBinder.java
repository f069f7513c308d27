/*
 * Fills the six view fields of a DoctorListAdapter row holder from the row layout when
 * ButterKnife.bind runs in the holder's constructor, and clears them again in unbind.
 */
package cn.galnotro.cloud.d002.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class DoctorListAdapter$ViewHolder$$ViewBinder<T extends DoctorListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required: a layout lacking one of these ids fails here, with the quoted
        // field name in the failure, and castView then gives the found view the field's declared
        // type.
        View view = finder.findRequiredView(source, R.id.doctor_item_split, "field 'split'");
        target.split = finder.castView(view, R.id.doctor_item_split, "field 'split'");
        view = finder.findRequiredView(source, R.id.doctor_item_head, "field 'headImg'");
        target.headImg = finder.castView(view, R.id.doctor_item_head, "field 'headImg'");
        view = finder.findRequiredView(source, R.id.doctor_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.doctor_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.doctor_item_hospital, "field 'hospital'");
        target.hospital = finder.castView(view, R.id.doctor_item_hospital, "field 'hospital'");
        view = finder.findRequiredView(source, R.id.doctor_item_department, "field 'department'");
        target.department = finder.castView(view, R.id.doctor_item_department, "field 'department'");
        view = finder.findRequiredView(source, R.id.doctors_item_mes_cnt, "field 'mesCount'");
        target.mesCount = finder.castView(view, R.id.doctors_item_mes_cnt, "field 'mesCount'");
    }

    @Override
    public void unbind(T target) {
        // Releasing all six references lets the row views be collected even while the holder
        // itself is still referenced.
        target.split = null;
        target.headImg = null;
        target.name = null;
        target.hospital = null;
        target.department = null;
        target.mesCount = null;
    }
}
