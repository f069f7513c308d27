/*
 * Renders an outgoing chat message in a list row. bindData reads a PullMessage and first resets
 * every content view through changeLayoutMessageType. It then fills in text, an image thumbnail or
 * a voice clip, followed by the timestamp, the sender's avatar and the send status. View tags
 * record which URL a row currently shows, so asynchronous work can tell when a recycled row has
 * moved on. Clicking the image opens GalleryActivity for the message bound last.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.activity.GalleryActivity;
import cn.galnotro.cloud.d002.bean.chat.Lcfile;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.enums.ChatMessageType;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.event.ClickPlayVoiceEvent;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.avos.avoscloud.im.v2.AVIMMessage;
import de.greenrobot.event.EventBus;

import java.util.Date;

public class RightTextHolder extends ChatViewHolder {

    @Bind(R.id.chat_right_text_tv_time)
    protected TextView timeView;

    @Bind(R.id.chat_right_text_tv_content)
    protected TextView contentView;

    @Bind(R.id.chat_right_text_tv_content_img)
    protected ImageView contentImgView;

    @Bind(R.id.chat_right_text_tv_content_Voice)
    protected ImageView contentVoiceView;

    @Bind(R.id.chat_right_text_tv_head)
    protected ImageView headView;

    @Bind(R.id.chat_right_text_layout_status)
    protected FrameLayout statusView;

    @Bind(R.id.chat_right_text_progressbar)
    protected ProgressBar loadingBar;

    @Bind(R.id.chat_right_text_tv_error)
    protected ImageView errorView;

    @Bind(R.id.chat_right_text_voice_ll)
    LinearLayout chatRightTextVoiceLayout;
    /**
     * Kept for the gallery intent and for voice file loading.
     */
    private Context context;
    /**
     * The message most recently bound. It stays null until bindData runs, and onImageClick reads
     * it.
     */
    private PullMessage pullMessage;
    /**
     * Read once in the constructor, and used as the prefix for file URLs flagged as pushed.
     */
    private String ossPath;


    public RightTextHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.chat_right_text_view);
        this.context = context;
        ossPath = UIHelper.getInstance().getOssPath();
    }

    @OnClick(R.id.chat_right_text_tv_error)
    public void onErrorClick(View view) {
    }

    @OnClick(R.id.chat_right_text_tv_content_img)
    public void onImageClick(View view) {

        Lcfile lcfile = pullMessage.getData().get_lcfile();
        // A pushed file gets ossPath prepended, so prefix P and url u become P + u. Otherwise the
        // stored url is used as it is.
        String fileUrl = ((lcfile.push) ? ossPath : "") + lcfile.getUrl();
        String localFile = lcfile.getLocal();
        Intent intent = new Intent();
        intent.putExtra("fileUrl",fileUrl);
        intent.putExtra("localUrl",localFile);
        intent.setClass(context, GalleryActivity.class);
        getContext().startActivity(intent);


    }



    @Override
    public void bindData(Object item, int position) {

        // The cast throws if the adapter passes anything other than a PullMessage.
        PullMessage pullMessage = (PullMessage) item;
        this.pullMessage = pullMessage;
        String time = DateUtils.getSimpleTip(new Date(pullMessage.getTimestamp()));
        // Must run before the type branches, because it clears tags, text, visibility and the
        // voice click listener left over from a recycled row.
        changeLayoutMessageType(pullMessage.getData().get_lctype());
        if (pullMessage.getData().get_lctype() == ChatMessageType.TEXT.value()) {
            // Turns literal backslash sequences in the stored text into real newline, carriage
            // return and tab characters.
            contentView.setText(pullMessage.getData().get_lctext().replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t"));
        } else if (pullMessage.getData().get_lctype() == ChatMessageType.PICTURE.value()) {
            Lcfile lcfile = pullMessage.getData().get_lcfile();
            String fileUrl = ((lcfile.push) ? ossPath : "") + lcfile.getUrl();

            String img = UIHelper.getInstance().getChatMinUrl(fileUrl, 100);
            // The tag was just cleared, so it now holds only this message's thumbnail URL.
            contentImgView.setTag(img);
            AsyncImageLoader.getInstance().loadImage(contentImgView, img);
        } else if (pullMessage.getData().get_lctype() == ChatMessageType.REDIO.value()) {

            Lcfile lcfile = pullMessage.getData().get_lcfile();
            final String serverPath = ((lcfile.push) ? ossPath : "") + lcfile.getUrl();

            // onPostExecute compares this tag against serverPath to detect that the row has been
            // rebound.
            contentVoiceView.setTag(serverPath);
            FileHelper.getInstance().loadFile(context, serverPath, new BaseAsyncEvent<String>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(String s) {
                    // 加载完语音，增加监听事件(列表项已换成别的消息时不加)
                    if (!serverPath.equals(contentVoiceView.getTag())) return;
                    // Playback is wired only after the file has loaded. Until then a tap does
                    // nothing, because changeLayoutMessageType removed the old listener.
                    chatRightTextVoiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ClickPlayVoiceEvent(serverPath, null, contentVoiceView, 1));
                        }
                    });
                }
            });


        }
        timeView.setText(time);

        // The avatar is looked up by the sender id stored in SharedHelper, not taken from the
        // message itself.
        final String headUrl = SharedHelper.getUserHeadImg(getContext(), pullMessage.getFrom());

        final String head = UIHelper.getInstance().getMemberHeadUrlFromUrl(headUrl, 50, 50);
        headView.setTag(head);

        AsyncImageLoader.getInstance().loadImage(headView, head);

        // A failed message shows the error icon, and a sending message shows the spinner. Both
        // children are set in each branch because the row may be recycled. Any other status hides
        // the whole status container.
        AVIMMessage.AVIMMessageStatus messageStatus = AVIMMessage.AVIMMessageStatus.getMessageStatus(pullMessage.getMessageStatus());
        if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == messageStatus) {
            errorView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        } else if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending == messageStatus) {
            errorView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

    }


    /**
     * Whether to show the timestamp is decided by the caller, for example to hide it on
     * consecutive messages.
     */
    public void showTimeView(boolean show) {
        timeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 改变布局控件中的状态
     */
    public void changeLayoutMessageType(int messageType) {
        // The same params object is modified here and reapplied at the end, so the size changes
        // take effect.
        ViewGroup.LayoutParams params = chatRightTextVoiceLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentImgView.setVisibility(View.GONE);
        contentImgView.setTag(null);
        contentVoiceView.setVisibility(View.GONE);
        contentVoiceView.setTag(null);
        contentView.setVisibility(View.GONE);
        contentView.setText("");
        // Stops a recycled row from playing the previous message's audio.
        chatRightTextVoiceLayout.setOnClickListener(null);
        switch (messageType) {
            // Cases -1, -2 and -3 reveal the text, image and voice views in turn. Any other value
            // falls to default.
            case -1:
                contentView.setVisibility(View.VISIBLE);
                break;
            case -2:
                contentImgView.setVisibility(View.VISIBLE);
                break;
            case -3:
                contentVoiceView.setVisibility(View.VISIBLE);
                // Voice rows get a fixed size. At density 2 this is 160 by 76 pixels.
                params.width = DimenUtils.dip2px(getContext(), 80);
                params.height = DimenUtils.dip2px(getContext(), 38);
                break;

            default:
                // 默认不支持
                contentView.setVisibility(View.VISIBLE);
                // Unknown types show a fixed notice instead of staying blank.
                contentView.setText(getContext().getString(R.string.unspport_message_type));
                break;
        }

        chatRightTextVoiceLayout.setLayoutParams(params);
    }
}
