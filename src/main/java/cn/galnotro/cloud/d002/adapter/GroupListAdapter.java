/*
 * Shows member groups in one of two display modes, switched by isChange. In edit mode each row
 * shows delete and update icons, and their clicks are forwarded with the row position and group id
 * to listeners set by the caller. In normal mode those icons are hidden, and a select mark appears
 * only for groups whose isCorrect() is true. Callers flip the mode with setIsChange and then call
 * notifyDataSetChanged, which also toggles the supplied empty view before rows are redrawn.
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
import cn.galnotro.cloud.d002.bean.MemberGroup;

public class GroupListAdapter extends ListViewAdapter<MemberGroup> {
    /**
     * False by default, so rows start in normal mode; changing it has no visible effect until the
     * list is notified.
     */
    private boolean isChange;
    private OnDeleteGroupListener deleteGroupListener;
    private OnUpdateGroupListener updateGroupListener;
    /**
     * Must be non-null, since notifyDataSetChanged sets its visibility on every call.
     */
    private View emptyView;

    public GroupListAdapter(Context context, View emptyView) {
        super(context);
        this.emptyView = emptyView;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setIsChange(boolean isChange) {
        this.isChange = isChange;

    }

    @Override
    public void notifyDataSetChanged() {
        // Done before calling super so the empty view matches the item count the rows are redrawn
        // with; with zero groups the placeholder shows.
        if (getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MemberGroup model = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_set_group, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_list_set_group_name);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.item_list_set_group_delete);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.item_list_set_group_select);
            viewHolder.update = (ImageView) convertView.findViewById(R.id.item_list_set_group_update);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isChange) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.update.setVisibility(View.VISIBLE);
            viewHolder.select.setVisibility(View.GONE);
            // Listeners are recreated on every bind so a recycled row reports the position and id
            // of the group it now shows, not the one it showed before.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets edit mode run before any listener is set; clicks are
                    // then ignored.
                    if (deleteGroupListener != null) {
                        deleteGroupListener.onDeleteClick(position, model.getId());
                    }
                }
            });
            viewHolder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateGroupListener != null) {
                        updateGroupListener.onUpdateClick(position, model.getId());
                    }
                }
            });
        } else {
            // All three icons are hidden first so a row recycled from edit mode loses its edit
            // icons, then select is shown only when the group qualifies.
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.update.setVisibility(View.GONE);
            viewHolder.select.setVisibility(View.GONE);
            if (model.isCorrect()) {
                viewHolder.select.setVisibility(View.VISIBLE);
            }
        }
        // Cleared first so a recycled row does not keep an earlier group's title when this group's
        // title is null or empty.
        viewHolder.name.setText("");
        if (!TextUtils.isEmpty(model.getTitle())) {
            viewHolder.name.setText(model.getTitle());
        }
        return convertView;
    }

    public OnDeleteGroupListener getDeleteGroupListener() {
        return deleteGroupListener;
    }

    public void setDeleteGroupListener(OnDeleteGroupListener deleteGroupListener) {
        this.deleteGroupListener = deleteGroupListener;
    }

    public OnUpdateGroupListener getUpdateGroupListener() {
        return updateGroupListener;
    }

    public void setUpdateGroupListener(OnUpdateGroupListener updateGroupListener) {
        this.updateGroupListener = updateGroupListener;
    }

    public interface OnDeleteGroupListener {
        public void onDeleteClick(int position, String id);
    }

    public interface OnUpdateGroupListener {
        public void onUpdateClick(int position, String id);
    }

    private class ViewHolder {
        TextView name;
        ImageView delete;
        ImageView update;
        ImageView select;
    }
}
