/*
 * Lists help articles as single text rows showing each article's title, inflating a row only when
 * none is offered for recycling and otherwise reusing the holder stored in the row's tag.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Article;

/**
 * 帮助listview的adapter
 */
public class HelpArticleAdapter extends ListViewAdapter<Article> {
    public HelpArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Article model = data.get(position);
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row exists, so the layout is inflated once and its
        // title view cached in the tag to skip later lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_usercenter_help, null);
            viewHolder.textViewArticleTitle = (TextView) convertView
                    .findViewById(R.id.textView_help_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textViewArticleTitle.setText(model.getTitle());
        return convertView;
    }

    private class ViewHolder {
        TextView textViewArticleTitle = null;
    }
}
