/*
 * Screen for mass-sending a notice to the patients whose ids and names arrive as comma-separated
 * intent extras. On start it asks the server for an OSS base path. Images picked from the gallery
 * and press-and-hold voice recordings are uploaded first, and the returned path is appended to
 * that base before MassSendTask sends it. Text is sent directly. Each send carries a type code (1
 * text, 2 image, 3 voice), and a successful send posts SendMassSuccessEvent and closes the screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.GetMassOssTask;
import cn.galnotro.cloud.d002.asynctask.MassSendTask;
import cn.galnotro.cloud.d002.asynctask.UploadOrderImg;
import cn.galnotro.cloud.d002.asynctask.UploadOrderVoice;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.event.SendMassSuccessEvent;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 群发通知：文字、图片或语音发给选中的患者
 */
public class BatchSendConsultActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener,
        GetMassOssTask.onFinishListener, MassSendTask.onMassSendFinishListener {

    /**
     * Request code that onActivityResult matches to recognize the gallery pick.
     */
    private static final int REQUEST_SELECT_PIC = 1;

    private EditText contentView;
    private Button voiceBtn;
    private Doctor doctor;
    private String ids;
    private String names;
    /**
     * Base URL from GetMassOssTask. It stays null until that task succeeds, and image or voice
     * sends are refused while it is null.
     */
    private String ossPath;

    /**
     * Non-null only while a recording is running; stopRecording treats null as a release with no
     * successful start and ignores it.
     */
    private MediaRecorder recorder;
    private String voicePath;
    /**
     * Wall-clock start time, used to reject recordings shorter than one second.
     */
    private long recordStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_send_consult);
        doctor = getCurUser();
        // ids and names are passed to MassSendTask unchanged. names is also shown on screen with
        // its commas replaced by an enumeration mark.
        ids = getIntent().getStringExtra("ids");
        names = getIntent().getStringExtra("names");

        ((TitleView) findViewById(R.id.batch_send_consult_title)).setLeftListener(this);
        ((TextView) findViewById(R.id.batch_send_consult_names)).setText(names.replace(",", "、 "));
        contentView = (EditText) findViewById(R.id.batch_send_consult_content);
        voiceBtn = (Button) findViewById(R.id.batch_send_consult_voice);

        findViewById(R.id.batch_send_consult_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentView.getText().toString();
                // trim is used only to reject blank input; the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastHelper.showToast(BatchSendConsultActivity.this, "请输入通知内容");
                } else {
                    sendMass(content, 1);
                }
            }
        });
        findViewById(R.id.batch_send_consult_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        });
        voiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts recording and release or cancel stops it, so holding the button is
                // the recording gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                }
                // Returning false leaves the touch to the button's own handling as well.
                return false;
            }
        });

        // Fetched once on create. Until onFinish stores the result, ossPath is null and uploads
        // are refused.
        GetMassOssTask getMassOssTask = new GetMassOssTask(this, doctor);
        getMassOssTask.setOnFinishListener(this);
        getMassOssTask.execute();
    }

    @Override
    public void onFinish(ResponseResult<String> result) {
        if (result.getSuccess()) {
            ossPath = result.getData();
        } else {
            ToastHelper.showToast(this, result.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content URI starts an upload; a cancelled pick
        // leaves data null.
        if (requestCode == REQUEST_SELECT_PIC && resultCode == RESULT_OK && data != null && data.getData() != null) {
            sendImage(data.getData());
        }
    }

    private void sendImage(Uri uri) {
        if (ossPath == null) {
            ToastHelper.showToast(this, "无法上传文件");
            return;
        }
        // The image goes to a uniquely named .jpg in the app's file cache for UploadOrderImg. Type
        // 2 marks the resulting message as an image.
        String localPath = FileHelper.getCacheDire(this, "file") + "/" + UIHelper.getInstance().getUUID() + ".jpg";
        new UploadOrderImg(this, uri, localPath, new UploadFinish(2)).execute();
    }

    private void startRecording() {
        // Each press gets a file name built from a fresh UUID in the external cache.
        voicePath = getExternalCacheDir() + "/mass_" + UIHelper.getInstance().getUUID() + ".amr";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voicePath);
        // Recording stops itself after 20 000 ms, and releasing the button still runs
        // stopRecording.
        recorder.setMaxDuration(20 * 1000);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On a failed prepare or start the recorder is released and set to null, so the
            // matching release event does nothing.
            recorder.release();
            recorder = null;
            ToastHelper.showToast(this, "无法录音");
            return;
        }
        recordStartTime = System.currentTimeMillis();
        voiceBtn.setText("松开结束");
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when no audio was captured, for example on a very short press. The
            // exception is swallowed so that release still runs.
            recorder.stop();
        } catch (Exception e) {
        }
        recorder.release();
        recorder = null;
        voiceBtn.setText("按住说话");
        // Example: a release 800 ms after start gives 800 < 1000, so the clip is discarded with a
        // toast and nothing is uploaded.
        if (System.currentTimeMillis() - recordStartTime < 1000) {
            ToastHelper.showToast(this, "录音时间太短");
        } else if (ossPath == null) {
            ToastHelper.showToast(this, "无法上传文件");
        } else {
            new UploadOrderVoice(voicePath, new UploadFinish(3)).execute();
        }
    }

    /**
     * 文件上传完成后，以文件地址群发
     */
    private class UploadFinish implements BaseAsyncEvent<String> {
        /**
         * Type code passed to sendMass once the upload finishes: 2 for image, 3 for voice.
         */
        private int types;

        UploadFinish(int types) {
            this.types = types;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(String path) {
            // A null path means the upload failed. Otherwise the returned path is joined directly
            // onto ossPath and sent as the message content.
            if (path == null) {
                ToastHelper.showToast(BatchSendConsultActivity.this, "文件上传失败");
            } else {
                sendMass(ossPath + path, types);
            }
        }
    }

    /**
     * @param types 1文字 2图片 3语音
     */
    private void sendMass(String content, int types) {
        // A new task is made for each send. Its four string parameters are the recipient ids, the
        // names, the content and the type code as text.
        MassSendTask massSendTask = new MassSendTask(this, doctor);
        massSendTask.setListener(this);
        massSendTask.execute(ids, names, content, String.valueOf(types));
    }

    @Override
    public void onMassSendFinish(ResponseResult<String> result) {
        // On success other screens are notified through EventBus before this one closes. On
        // failure the server message is shown and the screen stays open for another try.
        if (result.getSuccess()) {
            EventBus.getDefault().post(new SendMassSuccessEvent());
            ToastHelper.showToast(this, "发送成功");
            finish();
        } else {
            ToastHelper.showToast(this, result.getMsg());
        }
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }
}
