/*
 * A chat input bar that switches between typing text and hold-to-talk voice recording, with an
 * expandable panel for picking or taking a photo or opening the outpatient screen. Each finished
 * message leaves as an EventBus post carrying this view's tag: text with code 3, voice with code 4
 * and a file path, and image requests with code 1 (take) or 0 (select). A touch listener on the
 * voice button starts a Timer that ticks every 500 ms, and it drives recording by sending numbered
 * messages to a main-thread Handler. The Handler prepares, starts, stops and sends through the
 * recorder methods, which share the recorder, file name and flag fields.
 */
package cn.galnotro.cloud.d002.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.activity.OutPatientActivity;
import cn.galnotro.cloud.d002.event.InputBottomBarFileEvent;
import cn.galnotro.cloud.d002.event.InputBottomBarTextEvent;
import cn.galnotro.cloud.d002.event.InputBottomBarVoiceEvent;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.TapeDialogHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 底部输入栏
 */

public class ChatInputBottomBar extends LinearLayout implements View.OnClickListener, TextWatcher {

    /* 语音时间，默认20s */
    private int timespan;
    /* 最小发送消息间隔 */
    private final int MIN_INTERVAL_SEND_MESSAGE = 1000;
    /* 最小取消移动距离 */
    private final int MIN_CANCEL_MOVE_DISTANCE = 100;

    /**
     * Path of the recording being made. It is set to null when prepare or stop fails, and
     * sendRecordingVoice then sends nothing.
     */
    private String fileName;
    /**
     * Goes into the audio file name, so it should be set through setConvId before recording.
     */
    private String convId;
    /**
     * 按钮控件
     */
    @Bind(R.id.input_bottom_bar_btn_send)
    Button sendTextBtn;
    @Bind(R.id.input_bottom_bar_btn_sendVoice)
    Button sendVoice;
    @Bind(R.id.input_bottom_bar_btn_add)
    ImageButton add;
    @Bind(R.id.input_bottom_bar_btn_addVoice)
    ImageButton addVoiceBtn;
    @Bind(R.id.input_bottom_bar_btn_addPic)
    ImageTextBtn addPicBtn;
    @Bind(R.id.input_bottom_bar_btn_takePic)
    ImageTextBtn takePicBtn;
    @Bind(R.id.input_bottom_bar_btn_outPaitent)
    ImageTextBtn outPaitentBtn;


    @Bind(R.id.input_bottom_bar_add)
    LinearLayout addView;

    @Bind(R.id.input_bottom_bar_et_content)
    EditText contentView;
    /**
     * Cast to Activity for permission requests, so the bar must be inflated with an Activity
     * context.
     */
    private Context context;

    /* 录音 */
    private MediaRecorder myAudioRecorder;

    /* 判断录音开始 */
    private boolean isRecording;

    /* 判断滑动取消 */
    private boolean isSlideCanecl;

    /* 录音进度框 */
    private TapeDialogHelper progressDialogTimer;

    /* 是否发送语音 */
    private boolean isSendVoice;

    /**
     * Created in initView on the constructing thread. Timer ticks post to it, so all recorder and
     * dialog work runs on that thread.
     */
    private Handler handler;
    private Timer timer;
    /**
     * Toggles on each 500 ms tick so that timespan drops once every two ticks, that is once per
     * second.
     */
    private boolean isSendMes = true;
    /**
     * Length limit of a recording. The message chosen by each tick depends on how timespan
     * compares with it.
     */
    private int voiceSecond = 20;
    private boolean isAddViewShow;

    public ChatInputBottomBar(Context context) {
        this(context, null);
    }

    public ChatInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs before context is stored. Nothing it runs right away reads the context
        // field; the recorder code that does only runs after a touch.
        initView(context);
        this.context = context;
        // timespan already equals voiceSecond here because initView copied it, so the dialog
        // starts at 20.
        progressDialogTimer = TapeDialogHelper.getInstance(context, String.valueOf(timespan), timespan);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.input_bottom_bar, this);
        ButterKnife.bind(view);

        timespan = voiceSecond;

        // 设置监听
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 0) {  // 开始录音
                    LogHelper.v("-------------------->录音准备");
                    // Code 0 only prepares. The recorder is started by the first code 2 message
                    // half a second later.
                    prepareRecording();

                    progressDialogTimer.show(String.valueOf(timespan));
                    sendVoice.setText("松开结束");
                } else if (msg.what == 1) {  //录音完成
                    LogHelper.v("-------------------->录音完成");
                    progressDialogTimer.cancel();
                    stopRecording();
                    // A slide cancel still stops the recorder and releases the file, but it skips
                    // the send. The flag is then cleared for the next press.
                    if (!isSlideCanecl) {
                        sendRecordingVoice();
                    }

                    isSlideCanecl = false;
                } else if (msg.what == 2) {  // 正在录音
                    LogHelper.v("-------------------->录音中");
                    if (!isRecording) {
                        // Only the first code 2 message starts the recorder. Later ones just
                        // refresh the countdown.
                        startRecording();
                    }
                    // Shows 1 instead of 0 so the dialog never reads zero on the last tick.
                    progressDialogTimer.setText(String.valueOf(timespan == 0 ? 1 : timespan));
                } else if (msg.what == -1) {
                    LogHelper.v("-------------------->录音时间太短");
                    if (!isSlideCanecl) {
                        // The too-short notice is shown only when the user did not slide to
                        // cancel, and it stays up for 300 ms before the dialog closes.
                        progressDialogTimer.shortCancel();
                        SystemClock.sleep(300);
                    }

                    progressDialogTimer.cancel();
                    isSlideCanecl = false;

                    stopRecording();
                } else if(msg.what == -2) {
                    LogHelper.v("-------------------->录音上滑取消");
                    progressDialogTimer.upSlideCancel();
                }
            }
        };

        contentView.addTextChangedListener(this);

        sendVoice.setLongClickable(true);
        // Hold-to-talk: press starts the timer, an upward drag marks a cancel, and release or
        // cancel stops the timer and picks between sending and discarding.
        sendVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = 0;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        y = (int) v.getY();
                        LogHelper.v("-------------------->ACTION_DOWN");
                        timer = new Timer(true);
                        // Trace from timespan 20: the tick at 0 ms sends 0 and drops it to 19, the
                        // tick at 500 ms sends 2 with no change, and the tick at 1000 ms sends 2
                        // and drops it to 18. When it reaches 0, the tick resets it and sends 1 to
                        // finish.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                if (timespan == voiceSecond) {
                                    handler.sendMessage(handler.obtainMessage(0));
                                } else if (timespan < voiceSecond && timespan > 0) {
                                    handler.sendMessage(handler.obtainMessage(2));
                                } else { // 当 timespan==0 时停止定时器
                                    timespan = voiceSecond;
                                    // Cancels only this task; the timer itself is cancelled on
                                    // ACTION_UP or ACTION_CANCEL.
                                    cancel();
                                    handler.sendMessage(handler.obtainMessage(1));
                                }

                                if (isSendMes) {
                                    timespan--;
                                    isSendMes = false;
                                } else {
                                    isSendMes = true;
                                }
                            }
                        }, 0, 500);

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        LogHelper.v("-------------------->ACTION_POINTER_DOWN");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        LogHelper.v("-------------------->ACTION_MOVE");
                        int currentY = (int) event.getY();
                        // Positive when the finger is above y. A value of 100 px or more marks the
                        // recording as cancelled, so the later code 1 message skips sending.
                        int delta = y - currentY;
                        if (delta >= MIN_CANCEL_MOVE_DISTANCE) {
                            handler.sendMessage(handler.obtainMessage(-2));
                            isSlideCanecl = true;
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        LogHelper.v("-------------------->ACTION_UP");
                        if (timer != null) {
                            timer.cancel();
                        }

                        // timespan stays at 19 until the 1000 ms tick, so a release inside the
                        // first second counts as too short and gets code -1. A later release gets
                        // code 1.
                        if (timespan >= (voiceSecond - 1)) { // 剩余时间未减少超过1,录音时间太短
                            handler.sendMessage(handler.obtainMessage(-1));
                        } else {
                            handler.sendMessage(handler.obtainMessage(1));
                        }

                        break;

                    case MotionEvent.ACTION_CANCEL:
                        LogHelper.v("-------------------->ACTION_CANCEL");
                        if (timer != null) {
                            timer.cancel();
                        }
                        // A system-cancelled gesture is always discarded, whatever its length.
                        handler.sendMessage(handler.obtainMessage(-1));
                        break;
                }

                // Returns false so the touch still reaches the button's own click and long-click
                // handling.
                return false;
            }
        });

        // Starts in text mode, with the keyboard requested and the add panel hidden.
        changeSoftInput(true);

        addPicBtn.setOnImageBtnClickListener(new ImageTextBtn.onImageBtnClickListener() {
            @Override
            public void onImageBtnClick() {
                onSelectPic();
            }
        });
        takePicBtn.setOnImageBtnClickListener(new ImageTextBtn.onImageBtnClickListener() {
            @Override
            public void onImageBtnClick() {
                onTakePic();
            }
        });
        outPaitentBtn.setOnImageBtnClickListener(new ImageTextBtn.onImageBtnClickListener() {
            @Override
            public void onImageBtnClick() {
                onTakeOutPaitent();
            }
        });

    }

    public void setConvId(String convId){
       this. convId = convId;
    }

    /**
     * 发送语音通道
     */
    public void onSendVoice() {
        /**
         * 当版本大于等于23（6.0），再进行授权
         */
        if (Build.VERSION.SDK_INT >= 23) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            /**
             * 判读没有录音权限，去请求，否则通道
             */
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 marks the audio permission request. Until it is granted the bar
                // stays in text mode, because canSendVoice is not reached.
                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.RECORD_AUDIO},1);
            } else{
                canSendVoice();
            }
        }else{
            canSendVoice();
            // Below API 23 the first call ever also runs one prepare/start/stop cycle to set up
            // the recorder. stopRecording waits 500 ms in it.
            if(isFirstChat()){
                this.prepareRecording();
                startRecording();
                stopRecording();
            }
        }

    }
    /* 判断是否第一次录音，第一次初始化录音控件 */
    public boolean isFirstChat(){
        SharedPreferences sp = context.getSharedPreferences("isFirstChat", context.MODE_PRIVATE);
        // The preference defaults to true and is written false on the first read, so this returns
        // true once per install data.
        boolean isFirstChat = sp.getBoolean("isFirstChat", true);
        if (isFirstChat){
            sp.edit().putBoolean("isFirstChat",false).commit();
        }
        return isFirstChat;
    }

    /**
     * 发送语音通道
     */
    public void canSendVoice() {
        isSendVoice = true;
        changeBarState();
    }

    /**
     * 切换添加界面样式
     */
    public void changeBarState() {
        // Voice mode hides the text field and send button and shows the hold button and add
        // button. Text mode restores the field and lets checkText pick between send and add from
        // the current text.
        if (isSendVoice) {
            sendVoice.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);

            add.setVisibility(VISIBLE);
            sendTextBtn.setVisibility(GONE);

            addVoiceBtn.setImageResource(R.mipmap.btn_allsend_keyb);

            changeSoftInput(false);
        } else {
            sendVoice.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);

            checkText(contentView.getText().toString());

            addVoiceBtn.setImageResource(R.mipmap.btn_allsend_voice);

            changeSoftInput(true);
        }

    }

    /**
     * 发送文件通道
     */
    public void onTakePic() {
        /**
         * 当版本大于等于23（6.0），再进行授权
         */
        if (Build.VERSION.SDK_INT >= 23) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            /**
             * 判读没有相机权限，去请求，否则通道
             */
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Request code 2 marks the camera permission request. The event is posted only
                // when the permission is already granted or not needed.
                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.CAMERA},2);
            } else {
                canTakePic();
            }
        }else{
            canTakePic();
        }
    }

    /**
     * 发送文件通道
     */
    public void canTakePic() {
        // Code 1 on the file event asks listeners to take a photo; canSelectPic uses 0 to pick
        // one.
        EventBus.getDefault().post(new InputBottomBarFileEvent(1, getTag()));
    }

    /**
     * 发送文件通道
     */
    public void onSelectPic() {
        /**
         * 当版本大于等于23（6.0），再进行授权
         */
        if (Build.VERSION.SDK_INT >= 23) {
            LogHelper.d("版本高于23");
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            /**
             * 判读没有文件权限，去请求，否则通道
             */
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Request code 3 marks the storage-read permission request.
                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},3);
            } else {
                canSelectPic();
            }
        }else{
            canSelectPic();
        }
    }

    /**
     * 点击门诊，跳到门诊界面，请求类型设置为1
     */
    public void onTakeOutPaitent(){
        Intent intent = new Intent(context, OutPatientActivity.class);
        // requestType 1 tells OutPatientActivity it was opened from this bar.
        intent.putExtra("requestType", 1);
        context.startActivity(intent);
    }

    /**
     * 发送文件通道
     */
    public void canSelectPic() {
        EventBus.getDefault().post(new InputBottomBarFileEvent(0, getTag()));
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        if (null != myAudioRecorder) {
            // Does nothing if prepare failed and the recorder was released. isRecording then stays
            // false, and stopRecording skips stop().
            myAudioRecorder.start();
            isRecording = true;
        }
    }

    /**
     * 录音初始化
     */
    public void prepareRecording() {
        // One recorder is reused while it exists. After stopRecording releases it, the next call
        // builds a new one.
        if (null == myAudioRecorder) {
            myAudioRecorder = new MediaRecorder();
        }

        // MediaRecorder needs this order: reset, then audio source, output format, encoder and
        // output file, then prepare. Setting the format after the encoder throws.
        myAudioRecorder.reset();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Example name: <external cache>/<convId>_<uuid>.amr, written as AMR narrowband inside a
        // 3GPP container.
        fileName = context.getExternalCacheDir() + "/" + convId + "_"
                + UIHelper.getInstance().getUUID() + ".amr";
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        myAudioRecorder.setOutputFile(fileName);
        try {
            myAudioRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder is dropped and fileName is cleared, so the press ends
            // without sending anything.
            myAudioRecorder.release();
            myAudioRecorder = null;
            fileName = null;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (null != myAudioRecorder) {
            myAudioRecorder.setOnErrorListener(null);
            myAudioRecorder.setOnInfoListener(null);
            myAudioRecorder.setPreviewDisplay(null);

            // 添加延迟
            if (isRecording) {
                // Waits half a second before stopping so the end of the speech is kept.
                SystemClock.sleep(500);

                try {
                    // stop() throws if no audio was captured. In that case fileName is cleared so
                    // no broken file is sent.
                    myAudioRecorder.stop();
                } catch (Exception e) {
                    fileName = null;
                }
            }

            myAudioRecorder.release();
            myAudioRecorder = null;
        }

        sendVoice.setText("按住说话");
        // Leaves the bar ready for the next press: label, countdown, recording flag and tick
        // toggle are all reset.
        timespan = voiceSecond;

        isRecording = false;
        isSendMes = true;
    }

    /**
     * 发送录音
     */
    private void sendRecordingVoice() {
        if (fileName != null) {
            EventBus.getDefault().post(new InputBottomBarVoiceEvent(4, fileName, getTag()));
            LogHelper.d(fileName);
        }
    }

    /**
     * 设置聊天界面的状态为输入文字状态
     */
    public void changeSoftInput(boolean isShowSoftInput) {
        if (contentView != null) {
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            // Focus is requested even when hiding the keyboard.
            contentView.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) contentView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShowSoftInput) {
                inputManager.showSoftInput(contentView, 0);

                // Showing the keyboard also closes the add panel so the two do not overlap.
                setAddViewShow(false);
            } else {
                inputManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
            }
        }
    }

    /**
     * 显示添加界面
     *
     * @param isShow 是否显示
     */
    public void setAddViewShow(boolean isShow) {
        if (addView != null) {
            if (isShow) {
                isAddViewShow = true;
                addView.setVisibility(View.VISIBLE);

            } else {
                isAddViewShow = false;
                addView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * 检查文本
     */
    public void checkText(CharSequence s) {
        // Text present shows the send button in place of the add button, and empty text does the
        // opposite.
        if (!TextUtils.isEmpty(s)) {
            add.setVisibility(View.GONE);
            sendTextBtn.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.VISIBLE);
            sendTextBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.input_bottom_bar_btn_send, R.id.input_bottom_bar_et_content,
            R.id.input_bottom_bar_btn_addVoice, R.id.input_bottom_bar_btn_add})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_bottom_bar_btn_send: // 发送文字消息
                String content = contentView.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), R.string.message_is_null, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Clearing the field fires onTextChanged, which swaps the send button back to
                    // the add button.
                    contentView.setText("");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Re-enables the send button 1000 ms after each text send.
                            sendTextBtn.setEnabled(true);
                        }

                    }, MIN_INTERVAL_SEND_MESSAGE);

                    // content is captured before the field is cleared, so the event carries the
                    // typed text.
                    EventBus.getDefault().post(new InputBottomBarTextEvent(3, content, getTag()));
                }

                break;

            case R.id.input_bottom_bar_et_content: // 点击编辑框
                // 如果显示添加界面，点击编辑框时隐藏添加界面，显示软键盘

                if (isAddViewShow) {
                    setAddViewShow(false);
                }

                break;

            case R.id.input_bottom_bar_btn_addVoice: // 发送/终止语音消息
                if (isSendVoice) {
                    isSendVoice = false;
                    changeBarState();
                } else {
                    // onSendVoice may only request a permission, so changeBarState runs again to
                    // show whichever mode isSendVoice ended up in.
                    onSendVoice();
                    changeBarState();
                }

                // 如果显示添加界面，点击切换输入方式时隐藏添加界面，显示软键盘
                if (isAddViewShow) {
                    setAddViewShow(false);
                }

                break;
            case R.id.input_bottom_bar_btn_add: // 显示/隐藏添加界面
                // Ignored while recording so the panel cannot open during a hold.
                if (!isRecording) { // 录音时不响应点击事件
                    if (isSendVoice) {
                        isSendVoice = false;
                        changeBarState();
                    }

                    if (isAddViewShow) {
                        setAddViewShow(false);
                    } else {
                        // The keyboard is hidden before the panel is shown so the panel takes its
                        // place.
                        changeSoftInput(false);
                        setAddViewShow(true);
                    }
                }

                break;

        }
    }

    /**
     * 设置门诊数据，并将光标放在尾部
     * @param text
     */
    public void setOutPaitentText(String text){
        contentView.setText(text);
        // Puts the cursor after the inserted text.
        contentView.setSelection(contentView.getText().length());
    }

    public void setOutPaitentGone(boolean gone){
        if (gone){
            outPaitentBtn.setVisibility(View.GONE);
        }else{
            outPaitentBtn.setVisibility(View.VISIBLE);
        }
    }
}
