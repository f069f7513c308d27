/*
 * Adapts a caller-owned list of medical articles to rows with a cover image, title and author
 * unit, with view fields bound by ButterKnife in a static holder. The adapter keeps the list
 * reference it was given, so changes the caller makes to that list appear after
 * notifyDataSetChanged, and a null list counts as zero items. Covers are fetched with Glide from a
 * URL built by UIHelper from the article's cover path, and articles without a cover hide the image
 * view.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.MedicalArticle;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

import java.util.List;

public class MediacalAdapter extends android.widget.BaseAdapter {
    private List<MedicalArticle> list;
    private Context context;

    public MediacalAdapter(Context context, List<MedicalArticle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalArticle entity = null;
        // Leaves entity null for an out-of-range position, and every later step then treats the
        // row as having no cover, title or author.
        if (position < list.size()) {
            entity = list.get(position);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset to visible first because an earlier article without a cover may have hidden it on
        // a recycled row.
        holder.img.setVisibility(View.VISIBLE);
        if (entity != null && !TextUtils.isEmpty(entity.getCoverUrl())) {
            // The placeholder is set before the load so a recycled row does not briefly show the
            // previous article's cover.
            holder.img.setImageResource(R.drawable.hold_news);
            String imgUrl = UIHelper.getInstance().getSeniorOssUrl(entity.getCoverUrl(), 50, 100, 75, 0);
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.hold_news)
                    .into(holder.img);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // Both texts are cleared so empty fields do not keep a recycled row's old text.
        holder.title.setText("");
        holder.author.setText("");
        if (entity != null && !TextUtils.isEmpty(entity.getTitle())) {
            holder.title.setText(entity.getTitle());
        }

        if (entity != null && !TextUtils.isEmpty(entity.getAuthorUnit())) {
            holder.author.setText(entity.getAuthorUnit());
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_home_new_img)
        ImageView img;
        @Bind(R.id.item_home_new_title)
        TextView title;
        @Bind(R.id.item_home_new_author)
        TextView author;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
