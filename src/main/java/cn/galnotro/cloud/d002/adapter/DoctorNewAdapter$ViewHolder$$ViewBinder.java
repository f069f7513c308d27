package cn.galnotro.cloud.d002.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class DoctorNewAdapter$ViewHolder$$ViewBinder<T extends DoctorNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.item_doctor_new_head, "field 'head'");
        target.head = (ImageView) finder.castView(view, R.id.item_doctor_new_head, "field 'head'");
        View view1 = (View) finder.findRequiredView(source, R.id.item_doctor_new_name, "field 'name'");
        target.name = (TextView) finder.castView(view1, R.id.item_doctor_new_name, "field 'name'");
        View view2 = (View) finder.findRequiredView(source, R.id.item_doctor_new_hospital, "field 'hospital'");
        target.hospital = (TextView) finder.castView(view2, R.id.item_doctor_new_hospital, "field 'hospital'");
        View view3 = (View) finder.findRequiredView(source, R.id.item_doctor_new_department, "field 'department'");
        target.department = (TextView) finder.castView(view3, R.id.item_doctor_new_department, "field 'department'");
        View view4 = (View) finder.findRequiredView(source, R.id.item_doctor_new_apply, "field 'apply'");
        target.apply = (Button) finder.castView(view4, R.id.item_doctor_new_apply, "field 'apply'");
        View view5 = (View) finder.findRequiredView(source, R.id.item_doctor_new_ignore, "field 'ignore'");
        target.ignore = (Button) finder.castView(view5, R.id.item_doctor_new_ignore, "field 'ignore'");
        View view6 = (View) finder.findRequiredView(source, R.id.item_doctor_new_message, "field 'message'");
        target.message = (TextView) finder.castView(view6, R.id.item_doctor_new_message, "field 'message'");
    }

    @Override
    public void unbind(T target) {
        target.head = null;
        target.name = null;
        target.hospital = null;
        target.department = null;
        target.apply = null;
        target.ignore = null;
        target.message = null;
    }
}
