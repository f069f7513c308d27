/*
 * Wires RegisterUploadActivity's views to its fields and click handlers. bind looks up each view
 * by id in the source and stores the certificate image view in imgCertificate. It also attaches
 * debounced click listeners that forward to choiceImg, upload and prevIntent. findRequiredView
 * fails when an id is absent, so the layout must contain all three ids. unbind clears only
 * imgCertificate; the click listeners stay attached to the views.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class RegisterUploadActivity$$ViewBinder<T extends RegisterUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_upload_img, "field 'imgCertificate' and method 'choiceImg'");
    target.imgCertificate = finder.castView(view, R.id.register_upload_img, "field 'imgCertificate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceImg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_upload, "method 'upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upload(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_exit, "method 'prevIntent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.prevIntent(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.imgCertificate = null;
  }
}
