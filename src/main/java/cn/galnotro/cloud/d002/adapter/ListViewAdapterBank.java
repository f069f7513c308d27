/*
 * Lists bank dictionary entries by name and shows a check icon on each entry whose isSelect() flag
 * is true. Selection lives in the SysDict items themselves, so a caller changes which bank is
 * marked by updating those flags and then notifying the list.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.SysDict;

/**
 * 银行的listview的adapter
 */
public class ListViewAdapterBank extends ListViewAdapter<SysDict> {
    public ListViewAdapterBank(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SysDict model = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
            viewHolder.textViewBank = (TextView) convertView.findViewById(R.id.textView_bank);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.item_bank_item_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textViewBank.setText(model.getDictName());

        // Both branches set visibility so a recycled row never keeps the icon from the entry it
        // showed before.
        if (data.get(position).isSelect()) {
            viewHolder.select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.select.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView  textViewBank;
        ImageView select;
    }
}
