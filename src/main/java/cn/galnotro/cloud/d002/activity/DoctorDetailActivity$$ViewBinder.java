package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.widget.TitleView;

public class DoctorDetailActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.DoctorDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_title, "field 'titleView'");
        target.titleView = (TitleView) finder.castView(view, R.id.doctor_detail_title, "field 'titleView'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_head, "field 'headImg' and method 'onClick'");
        target.headImg = (ImageView) finder.castView(view, R.id.doctor_detail_head, "field 'headImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.doctor_detail_name, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_position, "field 'position'");
        target.position = (TextView) finder.castView(view, R.id.doctor_detail_position, "field 'position'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_hospital, "field 'hospital'");
        target.hospital = (TextView) finder.castView(view, R.id.doctor_detail_hospital, "field 'hospital'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_department, "field 'department'");
        target.department = (TextView) finder.castView(view, R.id.doctor_detail_department, "field 'department'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_goodAt, "field 'goodAt'");
        target.goodAt = (TextView) finder.castView(view, R.id.doctor_detail_goodAt, "field 'goodAt'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_experience, "field 'experience'");
        target.experience = (TextView) finder.castView(view, R.id.doctor_detail_experience, "field 'experience'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_blue_btn, "field 'blueBtn' and method 'onClick'");
        target.blueBtn = (Button) finder.castView(view, R.id.doctor_detail_blue_btn, "field 'blueBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.doctor_detail_write_btn, "field 'writeBtn' and method 'onClick'");
        target.writeBtn = (Button) finder.castView(view, R.id.doctor_detail_write_btn, "field 'writeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.titleView = null;
        target.headImg = null;
        target.name = null;
        target.position = null;
        target.hospital = null;
        target.department = null;
        target.goodAt = null;
        target.experience = null;
        target.blueBtn = null;
        target.writeBtn = null;
    }
}
