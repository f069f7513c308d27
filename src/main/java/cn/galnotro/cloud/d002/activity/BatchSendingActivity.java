/*
 * Shows the current doctor's mass messages in a RecyclerView. Pages are loaded through
 * LoadMassTask with an offset that grows by 8 each time the adapter asks for more, and an item is
 * deleted through a context menu and RemoveMassTask. A SendMassSuccessEvent resets paging and
 * reloads from offset zero. On ClickPlayVoiceEvent it plays a voice clip with one MediaPlayer at a
 * time, using the local copy or downloading it first, and animates the clicked image while the
 * clip plays. Tapping the playing item stops it; tapping another item switches to that one.
 */
package cn.galnotro.cloud.d002.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.BaseAdapter;
import cn.galnotro.cloud.d002.adapter.MassAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadMassTask;
import cn.galnotro.cloud.d002.asynctask.RemoveMassTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Mass;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.event.ClickPlayVoiceEvent;
import cn.galnotro.cloud.d002.event.SendMassSuccessEvent;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatchSendingActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener, TitleView.OnTitleViewRightTextClickListener, LoadMassTask.OnLoadMassFinishListener, RemoveMassTask.onFinishListener, BaseAdapter.OnItemLongClickListener<Mass> {


    @Bind(R.id.batch_title)
    TitleView title;
    @Bind(R.id.batch_recycler)
    RecyclerView recycler;

    @Bind(R.id.batch_emptyview_ll)
    LinearLayout batchEmptyviewLl;
    private Doctor doctor;
    private LoadMassTask loadMassTask;
    /**
     * Offset sent to LoadMassTask: 0, then 8, 16 and so on as more pages are requested.
     */
    private int start = 0;
    private MassAdapter mAdapter;
    private List<Mass> mData;
    /**
     * Position recorded on long-press and later read by both the context menu and the removal
     * result.
     */
    private int currentItem;
    private RemoveMassTask removeMassTask;


    private MediaPlayer player;

    private String currentPlayServerVociePath;//当前播放的路径
    private ImageView voiceImage;//当前播放的图片

    /**
     * Becomes true only once the player is prepared and started, so clicks during preparation or
     * download count as not playing.
     */
    private boolean isPlay;
    private AnimationDrawable voiceAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_sending);
        title.setLeftListener(this);
        title.setRightTextListener(this);
        doctor = getCurUser();
        mData = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MassAdapter() {
            @Override
            public void loadMoreData() {
                // Paging stops after the first empty page. Offsets run 0, 8, 16 until a page comes
                // back with no items.
                if (!resultIsEmpty) {
                    start = start + 8;
                    setLoadMassTask();
                }
            }
        };
        mAdapter.setOnLongClickListener(this);
        // The adapter is given the same mData list, so addAll and remove on mData followed by
        // notifyDataSetChanged update the display.
        mAdapter.refreshData(mData);
        recycler.setAdapter(mAdapter);
        setLoadMassTask();
    }

    public void setLoadMassTask() {
        loadMassTask = new LoadMassTask(doctor);
        loadMassTask.setListener(this);
        loadMassTask.execute(start);
    }

    private boolean resultIsEmpty;
    private boolean fisrtResult = true;

    @Override
    public void onLoadMassFinish(List<Mass> result) {
        // The empty view is hidden by the first non-empty page. If the first page is empty, it
        // stays visible and fisrtResult stays true.
        if (result.size() == 0) {
            resultIsEmpty = true;
        }
        if (fisrtResult) {
            if (result.size() != 0) {
                batchEmptyviewLl.setVisibility(View.GONE);
                fisrtResult = false;
            }
        }
        mData.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    public void setRemoveMassTask(String massid) {
        removeMassTask = new RemoveMassTask(this, doctor);
        removeMassTask.setOnFinishListener(this);
        removeMassTask.execute(massid);
    }

    @Override
    public void onFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess()) {
            // Removes whatever position currentItem holds when the result arrives, which is the
            // long-pressed row if no other long-press happened meanwhile.
            mData.remove(currentItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }

    @Override
    public void onTitleViewRightTextClick() {
        startActivity(SelectBatchSendActivity.class);
    }

    public void onEvent(ClickPlayVoiceEvent event) {
        String serverVociePath = event.getServerPath();
        // A second click on the playing clip only stops it. A click on a different clip stops the
        // current one and starts the new one.
        if (isPlay) {
            stopPlayVoice(currentPlayServerVociePath);
            if (!serverVociePath.equals(currentPlayServerVociePath)) {
                LogHelper.d("按的是不同的语音");
                setVoicePlay(event);
            }
        } else {
            setVoicePlay(event);
        }
    }

    /**
     * 停止播放
     *
     * @param serverVociePath 播放语音 服务器路径
     */
    public void stopPlayVoice(final String serverVociePath) {
        endPlayVoice(serverVociePath);
    }

    @Override
    public void onItemLongClick(Mass itemValue, int viewID, int position) {
        // Only items with a non-empty id update the position, so a long-press on an id-less item
        // leaves the previous position in place.
        if (itemValue != null && !TextUtils.isEmpty(itemValue.getId())) {
            currentItem = position;
        }
    }

    //群发消息成功
    public void onEvent(SendMassSuccessEvent event) {
        // Every paging flag returns to its initial value, so the reload can hide the empty view
        // again and load further pages.
        mData.clear();
        start = 0;
        resultIsEmpty = false;
        fisrtResult = true;
        setLoadMassTask();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The only menu item added; onContextItemSelected does not check the item id.
        menu.add(0, 1, 0, "删除该聊天");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        setRemoveMassTask(mData.get(currentItem).getId());
        return super.onContextItemSelected(item);
    }

    public void setVoicePlay(ClickPlayVoiceEvent event) {
        currentPlayServerVociePath = event.getServerPath();
        voiceImage = event.getImageView();
        voiceImage.setBackgroundResource(R.drawable.anim_right_text);
        voiceAnim = (AnimationDrawable) voiceImage.getBackground();
        String localVociePath = FileHelper.getInstance().serverPathToLocalPath(this, currentPlayServerVociePath);
        LogHelper.d("语音本地路径：" + localVociePath);
        //处理音频文件
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        if (FileHelper.getInstance().fileIsExists(localVociePath)) {
            //播放本地音频
            startPlayVoice(currentPlayServerVociePath);
        } else {
            downVoice(currentPlayServerVociePath);
        }
        // The image tag holds the server path of the item it shows, and the animation starts only
        // when it matches the clicked path.
        if (voiceImage.getTag().equals(event.getServerPath())) {
            voiceImage.setImageDrawable(null);
            voiceAnim.start();
        }
    }

    /**
     * 播放语音
     *
     * @param serverVociePath 播放语音 服务器路径
     */
    public void startPlayVoice(final String serverVociePath) {
        String localVociePath = FileHelper.getInstance().serverPathToLocalPath(this, serverVociePath);
        if (player != null) {
            try {
                player.setDataSource(localVociePath);
                player.prepareAsync();//异步的
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The only place isPlay is set to true.
                        mp.start();
                        LogHelper.d("播放语音：" + mp.getDuration());
                        isPlay = true;
                    }
                });

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Natural end of a clip releases the player and resets the image exactly
                        // like a manual stop.
                        endPlayVoice(serverVociePath);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载语音文件
     *
     * @param serverVociePath 播放语音 服务器路径
     */
    public void downVoice(final String serverVociePath) {
        String localVociePath = FileHelper.getInstance().serverPathToLocalPath(this, serverVociePath);
        LogHelper.d("下载语音至本地：" + localVociePath);
        // Captures the player at download start. If the user starts another clip before the
        // download ends, player is a different object, and the finished download does not start
        // the stale clip.
        final MediaPlayer downPlayer = player;
        FileHelper.getInstance().loadFile(this, serverVociePath, new BaseAsyncEvent<String>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String s) {
                if (s != null && downPlayer == player) {
                    startPlayVoice(serverVociePath);
                }
            }
        });
    }

    /**
     * 播放语音结束操作
     *
     * @param serverVociePath 播放语音 服务器路径
     */
    public void endPlayVoice(final String serverVociePath) {
        // Does nothing unless a clip is actually playing. A stop issued during preparation or
        // download therefore leaves the player alive.
        if (isPlay) {
            if (player != null) {
                isPlay = false;
                player.release();
                player = null;
                stopVoiceAnim(serverVociePath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player regardless of isPlay, covering a clip that is still preparing or
        // downloading.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * 结束动画
     *
     * @param serverVociePath 播放语音 服务器路径
     */
    public void stopVoiceAnim(final String serverVociePath) {
        // The default voice icon is restored only if the image still shows the same server path,
        // because the tag may have been reassigned.
        if (voiceAnim.isRunning()) {
            voiceAnim.stop();
            voiceImage.setBackgroundDrawable(null);
            if (voiceImage.getTag().equals(serverVociePath)) {
                voiceImage.setImageResource(R.mipmap.btn_voice_bthree);
            }
        }
    }

}
