/*
 * Wires the views of LeftTextHolder's layout into its fields and routes their clicks to its
 * handlers. bind finds each required view by id in the source, casts it to the field's type and
 * assigns it. For the picture, the voice icon and the avatar, it also adds a debouncing listener
 * that calls onImageClick, onVoiceClick or onHeadClick. unbind clears the same six fields and
 * leaves the listeners in place.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class LeftTextHolder$$ViewBinder<T extends LeftTextHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is missing from the source, so a
    // layout without any of these ids fails to bind.
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.chat_left_text_tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.chat_left_text_tv_content, "field 'contentView'");
    // The description covers both the field and the click method, because this one view feeds both
    // of them.
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_content_img, "field 'contentImgView' and method 'onImageClick'");
    target.contentImgView = finder.castView(view, R.id.chat_left_text_tv_content_img, "field 'contentImgView'");
    // The ButterKnife debouncing wrapper ignores a click that comes right after one it has just
    // handled, so a double tap does not open the gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_content_Voice, "field 'contentVoiceView' and method 'onVoiceClick'");
    target.contentVoiceView = finder.castView(view, R.id.chat_left_text_tv_content_Voice, "field 'contentVoiceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVoiceClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_left_text_voice_ll, "field 'chatLeftTextVoiceLayout'");
    target.chatLeftTextVoiceLayout = finder.castView(view, R.id.chat_left_text_voice_ll, "field 'chatLeftTextVoiceLayout'");
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_head, "field 'headView' and method 'onHeadClick'");
    target.headView = finder.castView(view, R.id.chat_left_text_tv_head, "field 'headView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners added in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.timeView = null;
    target.contentView = null;
    target.contentImgView = null;
    target.contentVoiceView = null;
    target.chatLeftTextVoiceLayout = null;
    target.headView = null;
  }
}
