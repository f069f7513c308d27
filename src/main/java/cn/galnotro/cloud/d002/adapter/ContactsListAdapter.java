/*
 * Renders Contacts as rows with a head image, the member's name and a section header above the
 * first row of each section. Sections follow the member's first letter or the contact's group, as
 * isLetters chooses, and split turns headers off entirely. Each header depends on the previous
 * item, so rows sharing a key must be adjacent in data. notifyDataSetChanged also shows the
 * supplied empty view when there are no items and hides it otherwise.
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
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

public class ContactsListAdapter extends ListViewAdapter<Contacts> {
    private boolean split = true;
    /**
     * True groups rows by first letter, false by group; setIsLetters and changeGroup both set it.
     */
    private boolean isLetters = true;
    private View emptyView;

    public ContactsListAdapter(Context context, View emptyView) {
        super(context);
        this.emptyView = emptyView;
    }

    @Override
    public void notifyDataSetChanged() {
        // emptyView is used without a null check, so the constructor must be given a view.
        if (this.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Contacts contact = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
            holder.name = (TextView) convertView.findViewById(R.id.contacts_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.contacts_item_head);
            holder.split = (TextView) convertView.findViewById(R.id.contacts_item_split);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Member member = contact.getMember();
        // Shown when the contact has no member, in which case only the contact's id is logged.
        String name = "-";
        // Cancels any load still aimed at this recycled image view and clears it, so a member
        // without an image shows nothing rather than the previous row's head.
        Glide.clear(holder.img);
        if (member != null) {
            if (!TextUtils.isEmpty(member.getImg())) {
                String headurl = UIHelper.getInstance().getMemberHeadUrlFromUrl(member.getImg(), 40, 40);
                Glide.with(context).load(headurl).placeholder(R.drawable.btn_sign_head).into(holder.img);
            }
            name = member.getName();
        } else {
            LogHelper.v(contact.getId());
        }
        if (!this.split) {
            holder.split.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.split.setVisibility(View.VISIBLE);
        } else {
            Contacts lastContact = data.get(position - 1);

            if (isLetters) {
                if (lastContact != null && !TextUtils.isEmpty(lastContact.getMember().getFirstLetter()) && lastContact.getMember().getFirstLetter().equals(contact.getMember().getFirstLetter())) {
                    holder.split.setVisibility(View.GONE);
                } else {
                    holder.split.setVisibility(View.VISIBLE);
                }
            } else {
                // Blank group ids on either neighbour are set to the same ungrouped label so two
                // ungrouped contacts compare equal and share one section, then restored to empty
                // so the data keeps its values.
                boolean changegroup = false;
                boolean currentChangeGroup = false;
                if (lastContact != null && TextUtils.isEmpty(lastContact.getGroupId())) {
                    lastContact.setGroupId("未分组");
                    changegroup = true;
                }
                if (TextUtils.isEmpty(contact.getGroupId())) {
                    contact.setGroupId("未分组");
                    currentChangeGroup = true;
                }
                if (lastContact != null && !TextUtils.isEmpty(lastContact.getGroupId()) && lastContact.getGroupId().equals(contact.getGroupId())) {
                    holder.split.setVisibility(View.GONE);
                } else {
                    holder.split.setVisibility(View.VISIBLE);

                }
                if (changegroup) {
                    lastContact.setGroupId("");
                }
                if (currentChangeGroup) {
                    contact.setGroupId("");
                }
            }
        }
        // The header text is set even when hidden; in group mode it is the group's title or the
        // ungrouped label, while the comparison above uses the group id.
        if (isLetters) {
            holder.split.setText(contact.getMember().getFirstLetter());
        } else {
            MemberGroup group = contact.getGroup();
            if (group != null && !TextUtils.isEmpty(group.getTitle())) {
                holder.split.setText(group.getTitle());
            } else {
                holder.split.setText("未分组");
            }
        }
        holder.name.setText(name);

        return convertView;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    private class ViewHolder {
        TextView split;

        ImageView img;

        TextView name;
    }

    public boolean isLetters() {
        return isLetters;
    }

    public void setIsLetters(boolean isLetters) {
        this.isLetters = isLetters;
    }

    /**
     * Sets the same flag as setIsLetters; neither refreshes the list, so notifyDataSetChanged must
     * follow for rows to change.
     */
    public void changeGroup(boolean isLetters) {
        this.isLetters = isLetters;
    }
}
