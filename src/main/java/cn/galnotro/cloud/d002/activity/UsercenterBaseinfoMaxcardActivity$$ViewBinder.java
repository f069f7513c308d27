/*
 * Binds the business-card screen's views and click handlers onto an activity instance. bind looks
 * up five views by id and stores them in the activity's fields, then sends five clickable ids to
 * the activity's single onClick. unbind clears the stored view fields. The lookups only succeed
 * once the layout containing these ids is in place.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import cn.galnotro.cloud.d002.R;

public class UsercenterBaseinfoMaxcardActivity$$ViewBinder<T extends cn.galnotro.cloud.d002.activity.UsercenterBaseinfoMaxcardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // missing any of these ids stops binding instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.txt_hospital_department, "field 'departmentName'");
        // castView converts the found view to the field's declared type, and the description
        // string appears in its error if the cast fails.
        target.departmentName = finder.castView(view, R.id.txt_hospital_department, "field 'departmentName'");
        view = finder.findRequiredView(source, R.id.txt_realName, "field 'realName'");
        target.realName = finder.castView(view, R.id.txt_realName, "field 'realName'");
        view = finder.findRequiredView(source, R.id.img_head, "field 'headImg'");
        target.headImg = finder.castView(view, R.id.img_head, "field 'headImg'");
        view = finder.findRequiredView(source, R.id.txt_postName, "field 'postName'");
        target.postName = finder.castView(view, R.id.txt_postName, "field 'postName'");
        view = finder.findRequiredView(source, R.id.QRImg, "field 'imageViewQR'");
        target.imageViewQR = finder.castView(view, R.id.QRImg, "field 'imageViewQR'");
        // All five click ids go to the same target.onClick, which tells them apart by view id; the
        // debouncing listener suppresses rapid repeat clicks.
        view = finder.findRequiredView(source, R.id.maxcard_share_wx, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.maxcard_share_moment, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.maxcard_back, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.maxcard_rightTxt, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.maxcard_title, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
    }
    /**
     * Only the five view fields are cleared; the click listeners set in bind stay attached to
     * their views.
     */
    @Override public void unbind(T target) {
        target.departmentName = null;
        target.realName = null;
        target.headImg = null;
        target.postName = null;
        target.imageViewQR = null;
    }
}
