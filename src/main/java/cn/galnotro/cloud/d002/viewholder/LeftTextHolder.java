/*
 * Shows a received chat message on the left side of a conversation and handles taps on it.
 * bindData stores the message and calls changeLayoutMessageType, which clears every content view
 * and shows only the one for the message type. bindData then fills in the text, thumbnail or voice
 * click, the time and the avatar. The constructor picks member or contacts, and that choice sets
 * where the avatar URL comes from and which detail screen a head tap opens. onImageClick and
 * onVoiceClick read the message saved by bindData, so a bind has to happen before them.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.activity.BaseActivity;
import cn.galnotro.cloud.d002.activity.ContactsDetailActivity;
import cn.galnotro.cloud.d002.activity.DoctorDetailActivity;
import cn.galnotro.cloud.d002.activity.GalleryActivity;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.chat.Lcfile;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.enums.ChatMessageType;
import cn.galnotro.cloud.d002.event.ClickPlayVoiceEvent;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.ConsultHistoryDbService;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.DoctorHistoryDbService;
import cn.galnotro.cloud.d002.util.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class LeftTextHolder extends ChatViewHolder {
    @Bind(R.id.chat_left_text_tv_time)
    protected TextView timeView;
    @Bind(R.id.chat_left_text_tv_content)
    protected TextView contentView;
    @Bind(R.id.chat_left_text_tv_content_img)
    protected ImageView contentImgView;
    @Bind(R.id.chat_left_text_tv_content_Voice)
    protected ImageView contentVoiceView;
    @Bind(R.id.chat_left_text_voice_ll)
    protected LinearLayout chatLeftTextVoiceLayout;
    @Bind(R.id.chat_left_text_tv_head)
    protected ImageView headView;
    /**
     * The prefix is read once, when the holder is built, and is put in front of file URLs whose
     * push flag is set.
     */
    private String ossPath = UIHelper.getInstance().getOssPath();
    /**
     * It is set in bindData, and both file click handlers dereference it.
     */
    private PullMessage pullMessage;
    private Member member;
    private Contacts contacts;

    /**
     * Each constructor sets only one of member and contacts, and the other stays null.
     */
    public LeftTextHolder(Context context, ViewGroup root, Member member) {
        super(context, root, R.layout.chat_left_text_view);
        this.member = member;
    }

    public LeftTextHolder(Context context, ViewGroup root, Contacts contacts) {
        super(context, root, R.layout.chat_left_text_view);
        this.contacts = contacts;
    }

    @OnClick(R.id.chat_left_text_tv_head)
    public void onHeadClick(View view) {
        // When both are set, member wins and contacts is ignored.
        if (member != null) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("name", member.getName());
            intent.putExtra("tel", member.getMobile());
            intent.putExtra("member_id", member.getId());
            // The head URL is added only if the member has an image, and its value comes from the
            // local consult history looked up by member id, not from getImg.
            if (!TextUtils.isEmpty(member.getImg())) {
                String url = ConsultHistoryDbService.getInstance(getContext()).loadMemberHeadUrl(member.getId());
                intent.putExtra("head", url);
            }
            // A gender of 0 maps to "女" and every other value maps to "男".
            intent.putExtra("gender", member.getGender() == 0 ? "女" : "男");
            if (member.getBirthday() != null) {
                // The age is sent as text with the "岁" suffix, so a getAge result of 30 becomes
                // "30岁".
                intent.putExtra("age", DateUtils.getAge(member.getBirthday()) + "岁");
            }
            intent.setClass(getContext(), ContactsDetailActivity.class);
            getContext().startActivity(intent);
        } else if (contacts != null) {
            // The cast below assumes the holder's context is a BaseActivity, and request code 1
            // lets that activity receive the detail screen's result.
            Intent intent = new Intent(getContext(), DoctorDetailActivity.class);
            intent.putExtra("contacts", contacts);
            intent.putExtra("type", 3);
            ((BaseActivity) getContext()).startActivityForResult(intent, 1);
        }

    }

    @OnClick(R.id.chat_left_text_tv_content_img)
    public void onImageClick(View view) {
        Lcfile lcfile = pullMessage.getData().get_lcfile();
        // With push true, ossPath P and url "a.jpg", fileUrl is P + "a.jpg"; with push false it is
        // just "a.jpg".
        String fileUrl = (lcfile.push ? ossPath : "") + lcfile.getUrl();
        lcfile.getLocal();
        Intent intent = new Intent();
        intent.putExtra("fileUrl", fileUrl);
        intent.setClass(getContext(), GalleryActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.chat_left_text_tv_content_Voice)
    public void onVoiceClick(View view) {
        Lcfile lcfile = pullMessage.getData().get_lcfile();
        String fileUrl = (lcfile.push ? ossPath : "") + lcfile.getUrl();
        // The icon is tagged with the same clip URL that the event carries.
        contentVoiceView.setTag(fileUrl);
        // Playback itself is left to whatever subscribes to ClickPlayVoiceEvent on the default
        // bus.
        EventBus.getDefault().post(new ClickPlayVoiceEvent(fileUrl, null, contentVoiceView, -1));
    }

    @Override
    public void bindData(Object data, int position) {
        PullMessage message = (PullMessage) data;
        pullMessage = message;
        // Date reads the timestamp as milliseconds since the epoch.
        String time = DateUtils.getSimpleTip(new Date(message.getTimestamp()));
        // This must run before any content is filled in, so text, image tag or voice listener left
        // over from a recycled row is cleared first.
        changeLayoutMessageType(message.getData().get_lctype());
        if (message.getData().get_lctype() == ChatMessageType.TEXT.value()) {
            String content = message.getData().get_lctext();
            // Turns literal backslash sequences in the stored text, such as backslash followed by
            // n, into real newline, carriage return and tab characters.
            content = content.replace("\\n", "\n")
                    .replace("\\r", "\r")
                    .replace("\\t", "\t");
            contentView.setText(content);
        } else if (message.getData().get_lctype() == ChatMessageType.PICTURE.value()) {
            Lcfile lcfile = message.getData().get_lcfile();
            String fileUrl = (lcfile.push ? ossPath : "") + lcfile.getUrl();
            // The list shows a size-100 thumbnail, while onImageClick rebuilds the full URL
            // without resizing.
            fileUrl = UIHelper.getInstance().getChatMinUrl(fileUrl, 100);
            // The tag holds the URL being loaded into this view and is set before the load starts.
            contentImgView.setTag(fileUrl);
            AsyncImageLoader.getInstance().loadImage(contentImgView, fileUrl);
        } else if (message.getData().get_lctype() == ChatMessageType.REDIO.value()) {
            // A tap anywhere on the voice bubble goes to onVoiceClick, the same as tapping the
            // icon; changeLayoutMessageType removes this listener on each rebind.
            chatLeftTextVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoiceClick(contentVoiceView);
                }
            });
        } else {
            contentView.setText(getContext().getString(R.string.unspport_message_type));
        }
        timeView.setText(time);
        String url = null;
        // A member avatar is looked up by the message sender id; a contacts avatar is looked up by
        // the friend id and then resized to 50 by 50.
        if (member != null) {
            url = ConsultHistoryDbService.getInstance(getContext()).loadMemberHeadUrl(message.getFrom());
        } else if (contacts != null) {
            url = DoctorHistoryDbService.getInstance(getContext()).loadDoctorHeadImg(contacts.getFriend());
            if (!TextUtils.isEmpty(url)) {
                url = UIHelper.getInstance().getMemberHeadUrlFromUrl(url, 50, 50);
            }
        }
        // Loading happens only for a non-empty URL.
        if (!TextUtils.isEmpty(url)) {
            headView.setTag(url);
            AsyncImageLoader.getInstance().loadImage(headView, url);
        }
    }

    public void showTimeView(boolean isShow) {
        // GONE also frees the label's space, unlike INVISIBLE.
        timeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the bubble to wrap_content and hides and empties all content views, then shows one:
     * -1 text, -2 picture, -3 voice with an 80 by 38 dp bubble, and any other value the
     * unsupported-type notice.
     */
    public void changeLayoutMessageType(int type) {
        ViewGroup.LayoutParams params = chatLeftTextVoiceLayout.getLayoutParams();
        //   默认宽高为wrap_content
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 先将其余隐藏
        contentImgView.setVisibility(View.GONE);
        contentImgView.setTag(null);

        contentVoiceView.setVisibility(View.GONE);

        contentView.setVisibility(View.GONE);
        contentView.setText("");

        // Clears a voice click left from an earlier binding; bindData adds it again only for voice
        // messages.
        chatLeftTextVoiceLayout.setOnClickListener(null);
        switch (type) {
            case -1:
                // 文本消息
                contentView.setVisibility(View.VISIBLE);
                break;
            case -2:
                // 图片消息
                contentImgView.setVisibility(View.VISIBLE);
                break;
            case -3:
                // 语音消息
                contentVoiceView.setVisibility(View.VISIBLE);
                // The dp sizes are converted to pixels for the screen density, so the voice bubble
                // looks the same size on any screen.
                params.width = DimenUtils.dip2px(getContext(), 80);
                params.height = DimenUtils.dip2px(getContext(), 38);
                break;
            default:
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(getContext().getString(R.string.unspport_message_type));
                break;
        }
        // The changed width and height take effect only when the params are set again.
        chatLeftTextVoiceLayout.setLayoutParams(params);
    }

}
