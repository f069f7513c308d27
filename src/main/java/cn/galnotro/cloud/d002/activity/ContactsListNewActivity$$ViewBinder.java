/*
 * Connects the head_back view of a ContactsListNewActivity to its prevIntent method through a
 * debouncing click listener, so rapid repeated taps trigger it once; unbind leaves the view as it
 * is.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ContactsListNewActivity$$ViewBinder<T extends ContactsListNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names this binding in the error ButterKnife raises when head_back
        // is absent from the layout.
        view = finder.findRequiredView(source, R.id.head_back, "method 'prevIntent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.prevIntent(p0);
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
