/*
 * Connects a RightTextHolder to its layout. Each of its nine view fields is looked up by id
 * through the ButterKnife Finder and cast into place. Two of those views also get debounced click
 * listeners that forward to the holder's onImageClick and onErrorClick. unbind later nulls every
 * field that bind filled.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class RightTextHolder$$ViewBinder<T extends RightTextHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the layout. The quoted text names the field,
   * and the method where there is one, in the resulting error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_right_text_voice_ll, "field 'chatRightTextVoiceLayout'");
    target.chatRightTextVoiceLayout = finder.castView(view, R.id.chat_right_text_voice_ll, "field 'chatRightTextVoiceLayout'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.chat_right_text_tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.chat_right_text_tv_content, "field 'contentView'");
    // This view both fills a field and carries a click handler, so the lookup description names
    // both of them.
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_content_img, "field 'contentImgView' and method 'onImageClick'");
    target.contentImgView = finder.castView(view, R.id.chat_right_text_tv_content_img, "field 'contentImgView'");
    // A DebouncingOnClickListener drops a repeat click that arrives before the previous click has
    // been handled, so one tap opens the gallery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onImageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_content_Voice, "field 'contentVoiceView'");
    target.contentVoiceView = finder.castView(view, R.id.chat_right_text_tv_content_Voice, "field 'contentVoiceView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.chat_right_text_tv_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_layout_status, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.chat_right_text_layout_status, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_progressbar, "field 'loadingBar'");
    target.loadingBar = finder.castView(view, R.id.chat_right_text_progressbar, "field 'loadingBar'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_error, "field 'errorView' and method 'onErrorClick'");
    target.errorView = finder.castView(view, R.id.chat_right_text_tv_error, "field 'errorView'");
    // The error icon is wired the same way, forwarding debounced clicks to onErrorClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onErrorClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.chatRightTextVoiceLayout = null;
    target.timeView = null;
    target.contentView = null;
    target.contentImgView = null;
    target.contentVoiceView = null;
    target.headView = null;
    target.statusView = null;
    target.loadingBar = null;
    target.errorView = null;
  }
}
