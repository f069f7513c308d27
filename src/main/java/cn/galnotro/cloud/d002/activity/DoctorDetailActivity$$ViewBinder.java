/*
 * Wires the doctor detail screen's views to the activity. bind looks up each required view by
 * resource id in source and casts it into the matching field of target. It also gives the head
 * image and both buttons a debouncing click listener that forwards to target.onClick. unbind nulls
 * the same ten fields so the activity stops holding the views, and bind must run before any of
 * those fields or clicks are used.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class DoctorDetailActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.DoctorDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is absent from source, so every view listed here must exist
     * in the layout. The quoted text only names the field or method in that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.doctor_detail_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.doctor_detail_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.doctor_detail_head, "field 'headImg' and method 'onClick'");
        target.headImg = finder.castView(view, R.id.doctor_detail_head, "field 'headImg'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a
        // double tap reaches onClick once. All three clickable views share the single
        // target.onClick handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.doctor_detail_name, "field 'name'");
        target.name = finder.castView(view, R.id.doctor_detail_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.doctor_detail_position, "field 'position'");
        target.position = finder.castView(view, R.id.doctor_detail_position, "field 'position'");
        view = finder.findRequiredView(source, R.id.doctor_detail_hospital, "field 'hospital'");
        target.hospital = finder.castView(view, R.id.doctor_detail_hospital, "field 'hospital'");
        view = finder.findRequiredView(source, R.id.doctor_detail_department, "field 'department'");
        target.department = finder.castView(view, R.id.doctor_detail_department, "field 'department'");
        view = finder.findRequiredView(source, R.id.doctor_detail_goodAt, "field 'goodAt'");
        target.goodAt = finder.castView(view, R.id.doctor_detail_goodAt, "field 'goodAt'");
        view = finder.findRequiredView(source, R.id.doctor_detail_experience, "field 'experience'");
        target.experience = finder.castView(view, R.id.doctor_detail_experience, "field 'experience'");
        view = finder.findRequiredView(source, R.id.doctor_detail_blue_btn, "field 'blueBtn' and method 'onClick'");
        target.blueBtn = finder.castView(view, R.id.doctor_detail_blue_btn, "field 'blueBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.doctor_detail_write_btn, "field 'writeBtn' and method 'onClick'");
        target.writeBtn = finder.castView(view, R.id.doctor_detail_write_btn, "field 'writeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners attached in bind stay on the views.
     */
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
