/*
 * Chat screen shared by consultation and colleague chats: a RecyclerView of messages above an
 * input bar. After the view exists, the host calls one of the public setConversation overloads.
 * That stores the conversation, tags the input bar with the conversation id, and loads history:
 * local records first, then recent server messages not yet shown. Input-bar actions arrive as
 * EventBus onEvent calls, filtered by that tag. Text goes straight to sendMessage, while images
 * and voice are uploaded first. sendMessage shows the message as sending at once and updates it in
 * the send callback. Voice playback keeps one MediaPlayer, its path and its animated icon, all
 * reset together by stopPlayVoice.
 */
package cn.galnotro.cloud.d002.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.MessageHandler;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.MultipleItemAdapter;
import cn.galnotro.cloud.d002.asynctask.UploadOrderImg;
import cn.galnotro.cloud.d002.asynctask.UploadOrderVoice;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.bean.chat.Lcfile;
import cn.galnotro.cloud.d002.bean.chat.Message;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.enums.ChatMessageType;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.event.ChatMessageEvent;
import cn.galnotro.cloud.d002.event.ClickPlayVoiceEvent;
import cn.galnotro.cloud.d002.event.InputBottomBarFileEvent;
import cn.galnotro.cloud.d002.event.InputBottomBarTextEvent;
import cn.galnotro.cloud.d002.event.InputBottomBarVoiceEvent;
import cn.galnotro.cloud.d002.event.OutPaitentTextEvent;
import cn.galnotro.cloud.d002.util.ChatHistoryDbService;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.JsonHelper;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.ChatInputBottomBar;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面：消息列表和底部输入栏，咨询和同事聊天共用
 */
public class ChatFragment extends Fragment {

    /**
     * Request codes that tell onActivityResult whether the result came from the gallery or the
     * camera.
     */
    private static final int REQUEST_SELECT_PIC = 1;
    private static final int REQUEST_TAKE_PIC = 2;

    protected AVIMConversation imConversation;
    protected MultipleItemAdapter<Object> itemAdapter;
    protected RecyclerView recyclerView;
    protected ChatInputBottomBar inputBottomBar;

    private OrderOnline orderOnline;
    /**
     * File the camera writes to; kept in instance state because the fragment may be recreated
     * while the camera app is in front.
     */
    private String takePicPath;

    /**
     * player, playVoicePath and voiceImage together describe the one clip now playing;
     * stopPlayVoice clears all three.
     */
    private MediaPlayer player;
    private String playVoicePath;
    private ImageView voiceImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_chat_rv_chat);
        inputBottomBar = (ChatInputBottomBar) view.findViewById(R.id.fragment_chat_inputbottombar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemAdapter = new MultipleItemAdapter<Object>();
        recyclerView.setAdapter(itemAdapter);
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // Restores the camera target path so a capture started before recreation can still be
            // sent.
            takePicPath = savedInstanceState.getString("takePicPath");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePicPath", takePicPath);
    }

    @Override
    public void onDestroyView() {
        // Stops playback first so the MediaPlayer is released and the icon restored before the
        // view goes away.
        stopPlayVoice();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 咨询聊天
     */
    public void setConversation(AVIMConversation conversation, OrderOnline orderOnline, Doctor doctor) {
        // Consultation chat: orderOnline is set only on this path, and its presence makes
        // sendMessage attach the order attributes.
        this.orderOnline = orderOnline;
        itemAdapter.setChatPartner(orderOnline.getMember());
        setConversation(conversation);
    }

    /**
     * 同事聊天
     */
    public void setConversation(AVIMConversation conversation, Contacts contacts, Doctor doctor) {
        // Colleague chat: orderOnline stays null, so sent messages carry no order attributes, and
        // the outpatient control is hidden.
        itemAdapter.setChatPartner(contacts);
        inputBottomBar.setOutPaitentGone(true);
        setConversation(conversation);
    }

    private void setConversation(AVIMConversation conversation) {
        imConversation = conversation;
        // The tag lets isMyEvent ignore input-bar events from other chat fragments. Both overloads
        // need the views from onCreateView, so they must be called after it.
        inputBottomBar.setTag(conversation.getConversationId());
        inputBottomBar.setConvId(conversation.getConversationId());
        loadHistory();
    }

    /**
     * 先显示本地聊天记录，再补上服务器上本地没有的消息
     */
    private void loadHistory() {
        // Local history is shown synchronously. The server query then fetches the latest 20
        // messages, adds and saves only those whose id the adapter does not already hold, and
        // refreshes the list even if the query failed.
        final String convId = imConversation.getConversationId();
        final ChatHistoryDbService dbService = ChatHistoryDbService.getInstance(getActivity());
        itemAdapter.setMessageList(dbService.loadChatHistory(convId));
        imConversation.queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (e == null) {
                    for (AVIMMessage message : messages) {
                        // De-duplicates by message id, so messages already loaded from the
                        // database are neither shown nor saved twice.
                        if (itemAdapter.getMessage(message.getMessageId()) == null) {
                            PullMessage pullMessage = MessageHandler.toPullMessage(message);
                            itemAdapter.addMessage(pullMessage);
                            dbService.savaChatHistory(convId, pullMessage);
                        }
                    }
                }
                refreshList();
            }
        });
    }

    public void hideInput() {
        inputBottomBar.setVisibility(View.GONE);
    }

    public void canSendVoice() {
        inputBottomBar.canSendVoice();
    }

    public void canTakePic() {
        inputBottomBar.canTakePic();
    }

    public void canSelectPic() {
        inputBottomBar.canSelectPic();
    }

    private boolean isMyEvent(Object tag) {
        // False before a conversation is set, so events arriving early are ignored.
        return imConversation != null && imConversation.getConversationId().equals(tag);
    }

    public void onEvent(InputBottomBarTextEvent textEvent) {
        if (isMyEvent(textEvent.tag)) {
            sendMessage(ChatMessageType.TEXT.value(), textEvent.sendContent, null, null);
        }
    }

    public void onEvent(OutPaitentTextEvent event) {
        // Unlike the other events this one is not filtered by tag; every fragment with a
        // conversation updates its input bar.
        if (imConversation != null) {
            inputBottomBar.setOutPaitentText(event.text);
        }
    }

    public void onEvent(InputBottomBarFileEvent fileEvent) {
        if (isMyEvent(fileEvent.tag)) {
            // eventAction 0 opens the gallery; any other value opens the camera.
            if (fileEvent.eventAction == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            } else {
                // A UUID-named file in the external cache. The camera writes the full image there
                // through EXTRA_OUTPUT, so the result intent's data is not needed.
                takePicPath = getActivity().getExternalCacheDir() + "/" + UIHelper.getInstance().getUUID() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePicPath)));
                startActivityForResult(intent, REQUEST_TAKE_PIC);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and captures are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PIC && data != null && data.getData() != null) {
            sendImage(data.getData());
        } else if (requestCode == REQUEST_TAKE_PIC) {
            // A camera result is read from takePicPath rather than from the returned intent.
            sendImage(Uri.fromFile(new File(takePicPath)));
        }
    }

    private void sendImage(Uri uri) {
        final ProssBarHelper progressBar = ProssBarHelper.getInstance(getActivity());
        // Copy target in the app's "file" cache directory; it is passed on to sendMessage as the
        // local file for the sender's own item.
        final String localPath = FileHelper.getCacheDire(getActivity(), "file") + "/" + UIHelper.getInstance().getUUID() + ".jpg";
        new UploadOrderImg(getActivity(), uri, localPath, new BaseAsyncEvent<String>() {
            @Override
            public void onPreExecute() {
                progressBar.show();
            }

            @Override
            public void onPostExecute(String imgPath) {
                progressBar.dismiss();
                if (imgPath == null) {
                    ToastHelper.showToast(getActivity(), "图片发送失败");
                } else {
                    sendMessage(ChatMessageType.PICTURE.value(), null, imgPath, localPath);
                }
            }
        }).execute();
    }

    public void onEvent(InputBottomBarVoiceEvent voiceEvent) {
        if (isMyEvent(voiceEvent.tag)) {
            // Uploads the recorded file; nothing is shown while it uploads, and a null result
            // means failure.
            new UploadOrderVoice(voiceEvent.fileUrl, new BaseAsyncEvent<String>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(String voicePath) {
                    if (voicePath == null) {
                        ToastHelper.showToast(getActivity(), "语音发送失败");
                    } else {
                        sendMessage(ChatMessageType.REDIO.value(), null, voicePath, null);
                    }
                }
            }).execute();
        }
    }

    /**
     * 收到本对话的消息
     */
    public void onEvent(ChatMessageEvent event) {
        PullMessage message = event.getMessage();
        // Messages for other conversations are ignored; matching ones are shown and saved to local
        // history.
        if (imConversation != null && imConversation.getConversationId().equals(message.getConv_id())) {
            itemAdapter.addMessage(message);
            ChatHistoryDbService.getInstance(getActivity()).savaChatHistory(message.getConv_id(), message);
            refreshList();
        }
    }

    /**
     * 发送消息，内容为LeanCloud类型消息JSON；咨询消息带上发送方和订单id
     *
     * @param type  -1文本 -2图片 -3语音
     * @param url   上传后的文件路径(接收方加上OSS路径)
     * @param local 本地文件
     */
    private void sendMessage(int type, String text, String url, String local) {
        // The typed-message content is built as JSON with _lctype and _lctext. _lcattrs (owners 1
        // and the order id) is added only in consultation chats, and _lcfile with the uploaded url
        // only for files; e.g. text in a colleague chat holds only _lctype and _lctext.
        JSONObject content = new JSONObject();
        content.put("_lctype", type);
        content.put("_lctext", text);
        if (orderOnline != null) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("owners", 1);
            attrs.put("online_id", orderOnline.getId());
            content.put("_lcattrs", attrs);
        }
        if (url != null) {
            JSONObject file = new JSONObject();
            file.put("url", url);
            content.put("_lcfile", file);
        }
        final AVIMTypedMessage message = new AVIMTypedMessage();
        message.setContent(content.toJSONString());

        // Local copy shown at once with Sending status and a client-side timestamp; the send
        // callback later updates it.
        final PullMessage pullMessage = new PullMessage();
        pullMessage.setConv_id(imConversation.getConversationId());
        pullMessage.setFrom(ChatClientManager.getInstance().getClientId());
        pullMessage.setTimestamp(System.currentTimeMillis());
        pullMessage.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending.getStatusCode());
        // Message is parsed back from the same JSON so the local item matches what receivers
        // parse. For files, _lcfile is replaced by an Lcfile that also holds the local path.
        Message data = JsonHelper.jsonToBean(Message.class, message.getContent());
        if (url != null) {
            data.set_lcfile(new Lcfile(url, true, local));
        }
        pullMessage.setData(data);
        itemAdapter.addMessage(pullMessage);
        refreshList();

        imConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // The status is copied after success or failure, so the item shows as sent or
                // failed.
                pullMessage.setMessageStatus(message.getMessageStatus().getStatusCode());
                if (e == null) {
                    // Only successful sends are saved to history, with the server id and timestamp
                    // replacing the local ones; failed messages stay only in the adapter.
                    pullMessage.setMsg_id(message.getMessageId());
                    pullMessage.setTimestamp(message.getTimestamp());
                    ChatHistoryDbService.getInstance(getActivity()).savaChatHistory(pullMessage.getConv_id(), pullMessage);
                } else {
                    ToastHelper.showToast(getActivity(), "消息发送失败");
                }
                refreshList();
            }
        });
    }

    private void refreshList() {
        itemAdapter.notifyDataSetChanged();
        // Keeps the newest message in view after each change.
        recyclerView.scrollToPosition(itemAdapter.getItemCount() - 1);
    }

    /**
     * 点击语音：正在播放的再点一次停止，否则下载后播放
     */
    public void onEvent(ClickPlayVoiceEvent event) {
        // Clicking the clip that is playing stops it and returns; clicking another clip stops the
        // current one, then starts the new one.
        final String serverPath = event.getServerPath();
        boolean isPlaying = serverPath.equals(playVoicePath);
        stopPlayVoice();
        if (isPlaying) {
            return;
        }
        playVoicePath = serverPath;
        voiceImage = event.getImageView();
        // The animation starts before the download so the click gets immediate feedback.
        voiceImage.setImageDrawable(null);
        voiceImage.setBackgroundResource(R.drawable.anim_right_text);
        ((AnimationDrawable) voiceImage.getBackground()).start();
        FileHelper.getInstance().loadFile(getActivity(), serverPath, new BaseAsyncEvent<String>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String localPath) {
                // If another clip was clicked or playback stopped during the download,
                // playVoicePath no longer matches and this stale result is dropped.
                if (!serverPath.equals(playVoicePath)) {
                    return;
                }
                // A failed download resets the icon and clears the state.
                if (localPath == null) {// 下载失败
                    stopPlayVoice();
                    return;
                }
                try {
                    // prepare runs synchronously on the UI thread. Completion or an IOException
                    // both reset through stopPlayVoice.
                    player = new MediaPlayer();
                    player.setDataSource(localPath);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopPlayVoice();
                        }
                    });
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    stopPlayVoice();
                }
            }
        });
    }

    /**
     * Every step checks for null, so this can be called when nothing is playing.
     */
    private void stopPlayVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (voiceImage != null) {
            voiceImage.setBackgroundDrawable(null);
            voiceImage.setImageResource(R.mipmap.btn_voice_bthree);
            voiceImage = null;
        }
        playVoicePath = null;
    }
}
