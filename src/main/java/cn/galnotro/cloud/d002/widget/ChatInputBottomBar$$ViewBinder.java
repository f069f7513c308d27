/*
 * Connects a ChatInputBottomBar to its layout views by resource id, storing each found view in one
 * of nine target fields during bind and clearing all of them in unbind. The send, content, add and
 * add-voice views also get a click listener that forwards to the target's single onClick, so that
 * method must tell them apart by the view it receives. The other five views are only stored as
 * references. bind must run after the bar's layout exists, because each lookup requires its view
 * to be present.
 */
package cn.galnotro.cloud.d002.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnotro.cloud.d002.R;

public class ChatInputBottomBar$$ViewBinder<T extends ChatInputBottomBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // and method in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_send, "field 'sendTextBtn' and method 'onClick'");
    target.sendTextBtn = finder.castView(view, R.id.input_bottom_bar_btn_send, "field 'sendTextBtn'");
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sendVoice, addView, addPicBtn, takePicBtn and outPaitentBtn get no listener here, so any
    // click handling for them has to be set up elsewhere.
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_sendVoice, "field 'sendVoice'");
    target.sendVoice = finder.castView(view, R.id.input_bottom_bar_btn_sendVoice, "field 'sendVoice'");
    view = finder.findRequiredView(source, R.id.input_bottom_bar_et_content, "field 'contentView' and method 'onClick'");
    target.contentView = finder.castView(view, R.id.input_bottom_bar_et_content, "field 'contentView'");
    // The text field is routed through the same onClick as the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_add, "field 'add' and method 'onClick'");
    target.add = finder.castView(view, R.id.input_bottom_bar_btn_add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_addVoice, "field 'addVoiceBtn' and method 'onClick'");
    target.addVoiceBtn = finder.castView(view, R.id.input_bottom_bar_btn_addVoice, "field 'addVoiceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_bottom_bar_add, "field 'addView'");
    target.addView = finder.castView(view, R.id.input_bottom_bar_add, "field 'addView'");
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_addPic, "field 'addPicBtn'");
    target.addPicBtn = finder.castView(view, R.id.input_bottom_bar_btn_addPic, "field 'addPicBtn'");
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_takePic, "field 'takePicBtn'");
    target.takePicBtn = finder.castView(view, R.id.input_bottom_bar_btn_takePic, "field 'takePicBtn'");
    view = finder.findRequiredView(source, R.id.input_bottom_bar_btn_outPaitent, "field 'outPaitentBtn'");
    target.outPaitentBtn = finder.castView(view, R.id.input_bottom_bar_btn_outPaitent, "field 'outPaitentBtn'");
  }

  /**
   * Clears exactly the nine fields bind assigned, so the target stops referencing these views; the
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.sendTextBtn = null;
    target.sendVoice = null;
    target.contentView = null;
    target.add = null;
    target.addVoiceBtn = null;
    target.addView = null;
    target.addPicBtn = null;
    target.takePicBtn = null;
    target.outPaitentBtn = null;
  }
}
