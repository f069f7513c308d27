/*
 * Backs a ListView with an ArrayList: count, item lookup and IDs all read the list held in data,
 * which setData can swap at any time. getCount treats a null list as empty, while getView returns
 * the recycled convertView untouched, so rows render only if a subclass overrides it.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class ListViewAdapter<T> extends android.widget.BaseAdapter implements ListAdapter {

    public Context context;
    public ArrayList<T> data;

    public ListViewAdapter(Context context, ArrayList<T> data) {
        this.data = data;
        this.context = context;
    }

    public ListViewAdapter(Context context) {
        this.context = context;
        data = new ArrayList<T>();
    }

    /**
     * Leaves data null, so getCount reports 0 and addDataItem silently does nothing until setData
     * supplies a list.
     */
    public ListViewAdapter() {
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs shift after removeDataItem; with two items,
        // removing index 0 makes the former ID 1 become ID 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * 设置数据源
     */
    public void setData(ArrayList<T> ds) {
        this.data = ds;
    }

    /**
     * 获取数据源中的单个项的数据
     */
    public T getDataItem(int index) {
        // Only a null or empty list yields null; an index past the end of a non-empty list still
        // throws.
        return data != null && data.size() > 0 ? data.get(index) : null;
    }

    /**
     * 删除数据源中的某一项
     */
    public void removeDataItem(int index) {
        if (data != null && data.size() > 0) {
            data.remove(index);
        }
    }

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * 添加数据源中的单个项
     */
    public void addDataItem(T item) {
        if (data != null) {
            data.add(item);
        }
    }
}
