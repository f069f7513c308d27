/*
 * Binds doctor search results into recycled rows of the item_doctor_new layout, filling in the
 * name, hospital, department and head image. Each row shows either a contact-status message or an
 * add button, depending on the doctor's Contacts record. Taps on the add button and on the head
 * image are passed to listeners set through the setters, along with the row position and the
 * doctor id. Head-image taps also carry the contact status. The data list and context come from
 * the ListViewAdapter base class.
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
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Hospital;
import cn.galnotro.cloud.d002.bean.SysDepartment;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

public class SearchDoctorNameListAdapter extends ListViewAdapter<Doctor> {
    /**
     * The listener fields stay null until their setters are called. Each click handler checks for
     * null, so a tap with no listener registered does nothing.
     */
    private OnApplyClickListener onApplyClickListener;
    private OnIgnoreClickListener onIgnoreClickListener;
    private OnHeadImgClickListener onHeadImgClickListener;

    public SearchDoctorNameListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Doctor item = data.get(position);
        // The id is captured by both anonymous click listeners below, so each tap reports the id
        // of the doctor this row was last bound to.
        String doctorId = new String(item.getId());
        ViewHolder holder;
        // This is the ViewHolder pattern. A fresh row is inflated once and its holder is stored in
        // the view tag. A recycled convertView reuses that holder, which skips inflation and view
        // lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the text is blanked and any pending Glide request is cleared
        // first. Without this, a doctor with no name, hospital or department would show the
        // previous row's values. A late image load from the old request could also land on this
        // row.
        holder.name.setText("");
        holder.hospital.setText("");
        holder.department.setText("");
        Glide.clear(holder.head);
        if (!TextUtils.isEmpty(item.getRealName())) {
            holder.name.setText(item.getRealName());
        }
        if (!TextUtils.isEmpty(item.getHeadimg())) {
            // Asks UIHelper for a 40 by 40 variant of the head image URL. The placeholder shows
            // until the load finishes. When headimg is empty, the image stays cleared.
            String url = UIHelper.getInstance().getMemberHeadUrlFromUrl(item.getHeadimg(), 40, 40);
            Glide.with(context).load(url).placeholder(R.drawable.btn_head_small).into(holder.head);
        }
        Hospital hospital = item.getHospital();
        if (hospital != null && !TextUtils.isEmpty(hospital.getHospitalName())) {
            holder.hospital.setText(hospital.getHospitalName());
        }
        SysDepartment department = item.getDept();
        if (department != null && !TextUtils.isEmpty(department.getDeptName())) {
            holder.department.setText(department.getDeptName());
        }
        final Contacts contacts = item.getContacts();
        // Status mapping: a null Contacts or status 3 shows the add button. Status 1 shows the
        // message "等待对方添加" (waiting for the other side to add). Status 2 shows "已添加" (added). In
        // both message cases the button is hidden.
        if (contacts != null && contacts.getStatus() != 3) {
            if (contacts.getStatus() == 1) {
                holder.message.setVisibility(View.VISIBLE);
                holder.apply.setVisibility(View.GONE);
                holder.message.setText("等待对方添加");
            } else if (contacts.getStatus() == 2) {
                holder.message.setVisibility(View.VISIBLE);
                holder.apply.setVisibility(View.GONE);
                holder.message.setText("已添加");
            }
        } else {
            holder.message.setVisibility(View.GONE);
            holder.apply.setVisibility(View.VISIBLE);
            holder.apply.setText("添加");
            // A new listener is attached on every bind, replacing the one left on a recycled
            // button. The position and doctorId it captures therefore always belong to the current
            // item.
            holder.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onApplyClickListener != null) {
                        onApplyClickListener.onApplyClick(position, doctorId);
                    }
                }
            });
        }
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadImgClickListener != null) {
                    // When the doctor has no Contacts record, the listener receives -1 as the
                    // status.
                    int status = -1;
                    if (contacts != null) {
                        status = contacts.getStatus();
                    }
                    onHeadImgClickListener.onHeadImgClick(status, position, doctorId);
                }
            }
        });
        return convertView;
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }

    public void setOnHeadImgClickListener(OnHeadImgClickListener onHeadImgClickListener) {
        this.onHeadImgClickListener = onHeadImgClickListener;
    }

    public void setOnIgnoreClickListener(OnIgnoreClickListener onIgnoreClickListener) {
        this.onIgnoreClickListener = onIgnoreClickListener;
    }

    public interface OnIgnoreClickListener {
        void onIgnoreClick(int index, String id);
    }

    public interface OnApplyClickListener {
        void onApplyClick(int index, String id);
    }

    public interface OnHeadImgClickListener {
        void onHeadImgClick(int status, int position, String id);
    }

    /**
     * ButterKnife fills these fields from the row view when the holder is constructed, using the
     * listed view ids.
     */
    static class ViewHolder {
        @Bind(R.id.item_doctor_new_head)
        ImageView head;
        @Bind(R.id.item_doctor_new_name)
        TextView name;
        @Bind(R.id.item_doctor_new_hospital)
        TextView hospital;
        @Bind(R.id.item_doctor_new_department)
        TextView department;
        @Bind(R.id.item_doctor_new_apply)
        Button apply;
        @Bind(R.id.item_doctor_new_message)
        TextView message;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
