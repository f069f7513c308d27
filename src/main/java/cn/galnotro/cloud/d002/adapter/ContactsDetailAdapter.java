/*
 * Shows a member's case-history records as list rows, each with a month-day and a year, a remark
 * and up to five attachment thumbnails. The constructor works out pixel sizes once and derives
 * from them a URL suffix and one layout shared by all thumbnails. getView reads one
 * MemberCaseHistory, reuses or inflates a row with its ViewHolder, resets every field and refills
 * it. Tapping a thumbnail opens GalleryActivity with that image's URL minus the suffix.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.activity.GalleryActivity;
import cn.galnotro.cloud.d002.bean.Attachment;
import cn.galnotro.cloud.d002.bean.MemberCaseHistory;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.DimenUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MemberCaseHistory> data;
    private int imgWidthPx = 0;
    private int imgHeightPx = 0;
    private String imgLaster = "";

    private LinearLayout.LayoutParams imgLayoutParams;

    public ContactsDetailAdapter(Context context, ArrayList<MemberCaseHistory> data) {
        this.context = context;
        this.data = data;

        imgWidthPx = DimenUtils.dip2px(context, 50);
        imgHeightPx = DimenUtils.dip2px(context, 45);
        imgLaster = "@1e_1c_0o_0l_" + String.valueOf(imgHeightPx) + "h_" + String.valueOf(imgWidthPx) + "w_50q.src";

        // This one LayoutParams object is shared by every thumbnail in every row, so changing it
        // changes all of them.
        imgLayoutParams = new LinearLayout.LayoutParams(imgWidthPx, imgHeightPx);
        imgLayoutParams.setMargins(DimenUtils.dip2px(context, 5), 0, 0, 0);
    }

    @Override
    public int getCount() {
        // Null data gives zero rows, so the list never asks getItem or getView, which index data
        // unchecked, for a position.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberCaseHistory medicalRecord = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medical_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still holds the previous record's text, so all three fields are blanked
        // before the checks that may leave them empty.
        holder.month.setText("");
        holder.year.setText("");
        holder.content.setText("");
        if (medicalRecord.getCreateTime() != null) {
            holder.month.setText(DateUtils.FomatDate(medicalRecord.getCreateTime(), "MM-dd"));
            holder.year.setText(DateUtils.FomatDate(medicalRecord.getCreateTime(), "yyyy"));
        }
        if (!TextUtils.isEmpty(medicalRecord.getRemark())) {
            holder.content.setText(medicalRecord.getRemark());
        }
        List<Attachment> attachments = medicalRecord.getAttachment();
        // The previous record's thumbnails are removed and the strip hidden; it shows again
        // whenever the record has an attachment, even if none of them has a URL.
        holder.img.removeAllViews();
        holder.img.setVisibility(View.GONE);
        if (attachments != null && attachments.size() > 0) {
            holder.img.setVisibility(View.VISIBLE);
            int i = 0;
            for (Attachment attachment : attachments) {
                // i counts only thumbnails actually added, so empty URLs do not use up the limit:
                // with seven attachments and the second empty, the first and third to sixth are
                // shown and the loop stops at the seventh.
                if (i == 5) break;
                if (!TextUtils.isEmpty(attachment.getFileUrl())) {
                    // .oss-cn- becomes .img-cn- and the size suffix is added; the click handler
                    // splits at @ to drop that suffix, so the preview gets the rewritten URL
                    // without it.
                    String url = attachment.getFileUrl().replace(".oss-cn-", ".img-cn-") + imgLaster;
                    ImageView image = new ImageView(context);
                    image.setLayoutParams(imgLayoutParams);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewImg(url.split("@")[0]);
                        }
                    });
                    holder.img.addView(image, i);
                    Glide.with(context).load(url).into(image);
                    i++;
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.medical_record_month)
        TextView month;
        @Bind(R.id.medical_record_year)
        TextView year;
        @Bind(R.id.medical_record_content)
        TextView content;
        @Bind(R.id.medical_record_img)
        LinearLayout img;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void previewImg(String imgUrl) {
        Intent intent = new Intent();
        intent.putExtra("fileUrl", imgUrl);
        intent.setClass(context, GalleryActivity.class);
        context.startActivity(intent);
    }
}
