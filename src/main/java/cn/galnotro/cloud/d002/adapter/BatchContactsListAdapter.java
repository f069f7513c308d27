/*
 * Renders contacts for multi-selection, one row each with an avatar, a name, a group header and a
 * check mark. A row shows its header only when its group ID differs from the row above, so the
 * list appears grouped only if the data is already ordered by group. The check mark comes from the
 * ListView's own checked state, not from the contact. Callers toggle an item on the ListView and
 * then repaint that row through updateCheckBackground.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

public class BatchContactsListAdapter extends ListViewAdapter<Contacts> {

    /**
     * Shown instead of the list while the adapter holds no items; notifyDataSetChanged switches
     * it.
     */
    private View emptyView;
    /**
     * The ListView whose checked positions decide each row's check icon.
     */
    private ListView mListView;

    public BatchContactsListAdapter(Context context, ListView listView, View emptyView) {
        super(context);
        this.emptyView = emptyView;
        this.mListView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The empty view is switched before the base notification, so it follows the count at the
        // moment of the call; for example, clearing the data and notifying shows it.
        if (getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Contacts contacts = data.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_batch_contacts, null);
            viewHolder.name = (TextView) view.findViewById(R.id.batch_item_name);
            viewHolder.img = (ImageView) view.findViewById(R.id.batch_item_head);
            viewHolder.split = (TextView) view.findViewById(R.id.batch_item_split);
            viewHolder.check = (ImageView) view.findViewById(R.id.batch_item_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 昵称
        String name = "";
        Member member = contacts.getMember();
        // Cancels any pending load on a recycled row so an earlier avatar cannot land late; if
        // there is no new image URL, the view simply stays cleared.
        Glide.clear(viewHolder.img);
        if (member != null) {
            if (!TextUtils.isEmpty(member.getImg())) {
                String newUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(member.getImg(), 40, 40);
                Glide.with(context).load(newUrl).placeholder(R.drawable.btn_sign_head).into(viewHolder.img);
            }
            name = member.getName();
        }
        viewHolder.name.setText(name);
        // The first row always shows its header because nothing precedes it.
        if (position == 0) { //第一个
            viewHolder.split.setVisibility(View.VISIBLE);
        } else { // 不是第一个
            // Empty group IDs on both rows are swapped for the same label only for this
            // comparison. Two adjacent ungrouped contacts then count as one group, and the second
            // hides its header. The flags put an empty string back afterwards.
            Contacts preContact = data.get(position - 1);
            boolean preConTemp = false;
            boolean conTemp = false;
            // 暂时记录，使对比能够进行
            if (preContact != null && TextUtils.isEmpty(preContact.getGroupId())) {
                preContact.setGroupId("未分组");
                preConTemp = true;
            }
            // 如果为空
            if (TextUtils.isEmpty(contacts.getGroupId())) {
                contacts.setGroupId("未分组");
                conTemp = true;
            }
            if (preContact != null && !TextUtils.isEmpty(preContact.getGroupId()) && preContact.getGroupId().equals(contacts.getGroupId())) {
                viewHolder.split.setVisibility(View.GONE);
            } else {
                viewHolder.split.setVisibility(View.VISIBLE);
            }
            // 还原
            if (preConTemp) {
                preContact.setGroupId("");
            }
            if (conTemp) {
                contacts.setGroupId("");
            }
        }
        // 设置分组名称
        MemberGroup group = contacts.getGroup();
        if (group != null && !TextUtils.isEmpty(group.getTitle())) {
            viewHolder.split.setText(group.getTitle());
        } else {
            viewHolder.split.setText("未分组");
        }
        // 设置按钮是否为选中
        updateCheckBackground(position, viewHolder.check);
        return view;
    }

    /**
     * Public so a click handler can repaint a single row after toggling the ListView item;
     * position must be the same position the ListView uses.
     */
    public void updateCheckBackground(int position, View view) {
        boolean checked = mListView.isItemChecked(position);
        if (checked) {
            view.setBackgroundResource(R.mipmap.btn_pat_choose_sel);
        } else {
            view.setBackgroundResource(R.mipmap.btn_pat_choose_nor);
        }
    }

    /**
     * Created once per inflated row and stored in the view tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        TextView split;
        ImageView check;
        TextView name;
        ImageView img;
    }
}
