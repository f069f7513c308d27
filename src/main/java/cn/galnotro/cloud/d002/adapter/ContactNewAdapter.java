/*
 * Lists incoming friend requests, showing the requester's avatar and name, the request message,
 * and accept and ignore buttons per row. Button clicks go to listeners registered through the two
 * setters; a button does nothing while its listener is unset. Each callback receives the row
 * position, an ID for the other party and the contact record's ID.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

/**
 * 通讯录->新的朋友
 */
public class ContactNewAdapter extends ListViewAdapter<Contacts> {

    /**
     * Both listeners are read when a button is clicked, not when the row is bound, so listeners
     * set after rows exist still take effect.
     */
    private OnApplyClickListener onApplyClickListener;
    private OnIgnoreClickListener onIgnoreClickListener;

    public ContactNewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Final so the click handlers created below can capture it.
        final Contacts contact = data.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contacts_new, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Member member = contact.getMember();
        String remark = contact.getAsk();
        // 昵称或头像
        Glide.clear(viewHolder.img);
        viewHolder.name.setText("");
        if (member != null) {
            if (!TextUtils.isEmpty(member.getImg())) {

                String newUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(member.getImg(), 40, 40);
                Glide.with(context).load(newUrl).placeholder(R.drawable.btn_head_small).into(viewHolder.img);
            }
            String name = member.getName();
            viewHolder.name.setText(name);
        }
        viewHolder.remark.setText(remark);

        // 同意
        viewHolder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onApplyClickListener != null) {
                    // The member's ID is sent when a member exists; otherwise getMaster() of the
                    // contact is passed as memberId.
                    onApplyClickListener.onApplyClick(position, member != null ? member.getId() : contact.getMaster(), contact.getId());
                }
            }
        });
        // 忽略
        viewHolder.ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIgnoreClickListener != null) {
                    // Uses the same ID choice as the accept button, so both callbacks identify the
                    // other party the same way.
                    onIgnoreClickListener.onIgnoreClick(position, member != null ? member.getId() : contact.getMaster(), contact.getId());
                }
            }
        });

        return view;
    }

    /**
     * Holds the row's views, bound by ButterKnife in the constructor and stored in the view tag.
     */
    static class ViewHolder {
        @Bind(R.id.contacts_item_new_head)
        ImageView img;
        @Bind(R.id.contacts_item_new_name)
        TextView name;
        @Bind(R.id.contacts_item_new_ask)
        TextView remark;
        @Bind(R.id.contacts_item_new_ignore)
        Button ignore;
        @Bind(R.id.contacts_item_new_apply)
        Button apply;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }

    public void setOnIgnoreClickListener(OnIgnoreClickListener onIgnoreClickListener) {
        this.onIgnoreClickListener = onIgnoreClickListener;
    }

    /**
     * The contactsId argument is the contact record's own ID, separate from the party ID before
     * it.
     */
    public interface OnApplyClickListener {
        void onApplyClick(int position, String memberId, String contactsId);
    }

    public interface OnIgnoreClickListener {
        void onIgnoreClick(int position, String memberId, String contactsId);
    }
}
