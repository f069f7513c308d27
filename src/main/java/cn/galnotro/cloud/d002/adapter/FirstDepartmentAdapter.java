/*
 * Renders Department entries as single text rows that show each type name, reusing recycled rows
 * through a holder kept in the row tag. The row background depends on the grade passed at
 * construction. Grade 1 mirrors the hosting ListView's checked state: white when checked, gray
 * otherwise. Grade 2 always paints white, and any other grade leaves the background as inflated or
 * as last set on a recycled row. Because the checked state is read from the ListView, the caller
 * must check items there and redraw rows for the colour to change.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Department;

public class FirstDepartmentAdapter extends ListViewAdapter<Department> {

    private ListView mListView;
    /**
     * Defaults to 1, so the two-argument constructor gives checked-state backgrounds.
     */
    private int grade = 1;

    public FirstDepartmentAdapter(Context context, ListView listView) {
        super(context);
        mListView = listView;
    }

    public FirstDepartmentAdapter(Context context, ListView listView, int grade) {
        super(context);
        mListView = listView;
        this.grade = grade;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Department model = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_region_province, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView_depart);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(model.getTypeName());
        if (grade == 1) {
            updateCheckBackground(position, viewHolder.textView);
        } else if (grade == 2) {
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color.common_white));
        }
        return convertView;
    }

    /**
     * Public so a click handler can recolour a visible row at once instead of waiting for a full
     * rebind; position must be the adapter position the ListView checks against.
     */
    public void updateCheckBackground(int position, View rowView) {
        if (mListView.isItemChecked(position)) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.common_white));
        } else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.common_gray_background));
        }
    }

    private class ViewHolder {
        TextView textView;
    }
}
