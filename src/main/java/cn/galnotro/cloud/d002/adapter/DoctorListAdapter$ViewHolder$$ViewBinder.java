package cn.galnotro.cloud.d002.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class DoctorListAdapter$ViewHolder$$ViewBinder<T extends DoctorListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.doctor_item_split, "field 'split'");
        target.split = (TextView) finder.castView(view, R.id.doctor_item_split, "field 'split'");
        View view1 = (View) finder.findRequiredView(source, R.id.doctor_item_head, "field 'headImg'");
        target.headImg = (ImageView) finder.castView(view1, R.id.doctor_item_head, "field 'headImg'");
        View view2 = (View) finder.findRequiredView(source, R.id.doctor_item_name, "field 'name'");
        target.name = (TextView) finder.castView(view2, R.id.doctor_item_name, "field 'name'");
        View view3 = (View) finder.findRequiredView(source, R.id.doctor_item_hospital, "field 'hospital'");
        target.hospital = (TextView) finder.castView(view3, R.id.doctor_item_hospital, "field 'hospital'");
        View view4 = (View) finder.findRequiredView(source, R.id.doctor_item_department, "field 'department'");
        target.department = (TextView) finder.castView(view4, R.id.doctor_item_department, "field 'department'");
        View view5 = (View) finder.findRequiredView(source, R.id.doctors_item_mes_cnt, "field 'mesCount'");
        target.mesCount = (TextView) finder.castView(view5, R.id.doctors_item_mes_cnt, "field 'mesCount'");
    }

    @Override
    public void unbind(T target) {
        target.split = null;
        target.headImg = null;
        target.name = null;
        target.hospital = null;
        target.department = null;
        target.mesCount = null;
    }
}
