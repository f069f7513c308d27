/*
 * Builds an OutPatientHolder from the context and parent for every view type, over a BaseAdapter
 * of String items.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.galnotro.cloud.d002.viewholder.BaseViewHolder;
import cn.galnotro.cloud.d002.viewholder.OutPatientHolder;

public class OutPatientAdapter extends BaseAdapter<String>{
    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new OutPatientHolder(context,parent);
    }
}
