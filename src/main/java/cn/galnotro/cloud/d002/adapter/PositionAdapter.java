/*
 * Lists plain title strings, one per row, reusing the bank item layout and filling only its text
 * view, so that layout's select icon stays as inflated.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;

/**
 * 职称adapter
 */
public class PositionAdapter extends ListViewAdapter<String> {
    public PositionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String  model = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
            viewHolder.textViewBank = (TextView) convertView.findViewById(R.id.textView_bank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The string is shown as given, so each list entry is one row's entire text.
        viewHolder.textViewBank.setText(model);

        return convertView;
    }

    class ViewHolder {
        TextView textViewBank = null;
    }

}
