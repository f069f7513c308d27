/*
 * Shows one batch-sent notice in a list: time, recipient names, and content as text, a picture
 * thumbnail or a voice clip, depending on its type. bindData saves the item before calling
 * changeLayoutMessageType, which reads that saved item. Tapping opens the full picture, a dialog
 * listing all names, or a resend screen. A long press is passed to the adapter's listener, and the
 * row offers a one-item context menu.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.activity.BatchSendConsultActivity;
import cn.galnotro.cloud.d002.activity.GalleryActivity;
import cn.galnotro.cloud.d002.adapter.BaseAdapter;
import cn.galnotro.cloud.d002.bean.Mass;
import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.event.ClickPlayVoiceEvent;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;

import java.util.Date;

public class MassHolder extends BaseViewHolder<Mass> implements View.OnCreateContextMenuListener {
    @Bind(R.id.item_batch)
    LinearLayout item_batch;
    @Bind(R.id.item_batch_time)
    TextView massTime;
    @Bind(R.id.item_batch_name)
    TextView massName;
    @Bind(R.id.item_batch_content)
    TextView massContent;
    @Bind(R.id.item_batch_img)
    ImageView massImg;
    @Bind(R.id.item_batch_voice)
    ImageView massVoice;
    @Bind(R.id.item_batch_voice_rl)
    RelativeLayout itemBatchVoiceRl;
    @Bind(R.id.item_batch_voice_ll)
    LinearLayout itemBatchVoiceLl;
    private Context context;
    private Mass mass;
    /**
     * Member names with each comma replaced by "、 ", shown both in the row and in the names
     * dialog.
     */
    private String allName;

    public MassHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.item_batch_send);
        this.context = context;
    }

    @Override
    protected void bindData(final Mass itemValue, final int position, BaseAdapter.OnItemClickListener listener, final BaseAdapter.OnItemLongClickListener longListener) {
        this.mass = itemValue;
        if (!TextUtils.isEmpty(itemValue.getCreateTime())) {
            // createTime is a string of epoch milliseconds; Long.valueOf throws
            // NumberFormatException if it is not numeric.
            massTime.setText(DateUtils.getSimpleTip(new Date(Long.valueOf(itemValue.getCreateTime()))));
        }
        if (!TextUtils.isEmpty(itemValue.getMemberNames())) {
            // For example, "A,B,C" becomes "A、 B、 C".
            allName = itemValue.getMemberNames().replace(",", "、 ");
            massName.setText(allName);
        }
        if (!TextUtils.isEmpty(itemValue.getTypes())) {
            // The type string is parsed to an int: "1" text, "2" picture, "3" voice; if it is
            // empty, the content views are not touched.
            changeLayoutMessageType(Integer.valueOf(itemValue.getTypes()));
        }

        item_batch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longListener != null) {
                    longListener.onItemLongClick(itemValue, v.getId(), position);
                }
                // Returning false leaves the long press unconsumed, so the context menu registered
                // below still appears.
                return false;
            }
        });
        item_batch.setOnCreateContextMenuListener(this);
    }

    @OnClick({R.id.item_batch_name_ll, R.id.item_batch_img, R.id.item_batch_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_batch_img:
                Intent intent = new Intent(context, GalleryActivity.class);
                // The gallery gets the full content URL, not the size-100 thumbnail shown in the
                // row.
                intent.putExtra("fileUrl", mass.getContent());
                context.startActivity(intent);
                break;
            case R.id.item_batch_name_ll:
                showMoreNamePop();
                break;
            case R.id.item_batch_again:
                sendMassAgain();
                break;
        }
    }

    private void showMoreNamePop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // It is inflated with no parent, because the dialog builder provides the window.
        View view = LayoutInflater.from(context).inflate(R.layout.mass_more_name, null);
        TextView names = (TextView) view.findViewById(R.id.mass_more_name_txt);
        names.setText(allName);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public void changeLayoutMessageType(int type) {
        // Every content view is hidden and the voice tag and click are cleared, so a recycled row
        // shows nothing from its previous item.
        massContent.setVisibility(View.GONE);
        massImg.setVisibility(View.GONE);
        itemBatchVoiceRl.setVisibility(View.GONE);
        itemBatchVoiceRl.setOnClickListener(null);
        massVoice.setTag(null);
        switch (type) {
            case 1:
                massContent.setVisibility(View.VISIBLE);
                massContent.setText(mass.getContent());
                break;
            case 2:
                massImg.setVisibility(View.VISIBLE);
                String contentUrl = mass.getContent();
                if (!TextUtils.isEmpty(contentUrl)) {
                    contentUrl = UIHelper.getInstance().getChatMinUrl(contentUrl, 100);
                    // Glide loads the thumbnail asynchronously into the image view; an empty URL
                    // skips loading and leaves the view blank.
                    Glide.with(context).load(contentUrl).into(massImg);
                }
                break;
            case 3:
                final String voiceUrl = mass.getContent();
                itemBatchVoiceRl.setVisibility(View.VISIBLE);
                massVoice.setTag(voiceUrl);
                // The voice file is loaded asynchronously, and the play click is enabled only
                // after the load finishes.
                FileHelper.getInstance().loadFile(context, voiceUrl, new BaseAsyncEvent<String>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(String s) {
                        // If the row has been rebound to another clip meanwhile, the tag no longer
                        // matches and the late result is dropped.
                        if (!voiceUrl.equals(massVoice.getTag())) return;
                        itemBatchVoiceLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event carries the clip URL, null, the icon and 1, and
                                // playback is left to its subscriber.
                                EventBus.getDefault().post(new ClickPlayVoiceEvent(voiceUrl, null, massVoice, 1));
                            }
                        });
                    }
                });
                break;
        }
    }

    public void sendMassAgain() {
        // The resend screen is filled in with the same recipient names and ids as this notice.
        Intent intent = new Intent(context, BatchSendConsultActivity.class);
        intent.putExtra("names", mass.getMemberNames());
        intent.putExtra("ids", mass.getMemberIds());
        context.startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item uses group 0, id 1 and order 0; id 1 is what the menu selection handler
        // receives.
        menu.add(0, 1, 0, "删除该通知");
    }
}
