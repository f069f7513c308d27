/*
 * Fills the rows of the home page news list, each showing an article's cover image, title and
 * profiles text. getView reuses a recycled row when given one and reads its views from the
 * ViewHolder stored in the row's tag. It inflates the layout and looks up views only for a new
 * row. data and context are inherited from ListViewAdapter.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 首页资讯列表
 */
public class HomeNewsAdapter extends ListViewAdapter<Article> {

    public HomeNewsAdapter(Context context, ArrayList<Article> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Article entity = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_new, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_home_new_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_home_new_title);
            holder.author = (TextView) convertView.findViewById(R.id.item_home_new_author);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows without a cover hide the image entirely. Visibility is set in both branches because
        // a recycled row may carry the opposite state from its last article.
        if (!TextUtils.isEmpty(entity.getCoverUrl())) {
            holder.img.setVisibility(View.VISIBLE);
            String imgUrl = UIHelper.getInstance().getSeniorOssUrl(entity.getCoverUrl(), 50, 100, 75, 0);
            Glide.with(context).load(imgUrl).placeholder(R.drawable.hold_news).into(holder.img);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        holder.title.setText(entity.getTitle());
        holder.author.setText(entity.getProfiles());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView title;
        TextView author;
    }
}
