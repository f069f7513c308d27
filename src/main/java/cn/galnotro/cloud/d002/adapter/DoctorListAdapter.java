/*
 * Lists a user's doctor contacts: each row shows the doctor's head image, name, hospital,
 * department and an unread-message badge, with a header above the first doctor of each first
 * letter. getView takes the Doctor from the Contacts item, reuses or creates a ButterKnife-bound
 * holder and resets every field before filling it. A registered OnHeadImgClickListener gets the
 * row position and doctor id when a head image is tapped. notifyDataSetChanged also toggles the
 * supplied empty view.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DoctorListAdapter extends ListViewAdapter<Contacts> {
    private OnHeadImgClickListener onHeadImgClickListener;
    private View emptyView;

    /**
     * Public as well as settable; false hides every letter header.
     */
    public boolean split = true;

    public void setSplit(boolean split) {
        this.split = split;
    }

    public DoctorListAdapter(Context context, View emptyView) {
        super(context);
        this.emptyView = emptyView;
    }

    @Override
    public void notifyDataSetChanged() {
        // emptyView must be non-null, as it is used unchecked before the list is refreshed.
        if (this.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.doctor_item_split)
        TextView split;
        @Bind(R.id.doctor_item_head)
        ImageView headImg;
        @Bind(R.id.doctor_item_name)
        TextView name;
        @Bind(R.id.doctor_item_hospital)
        TextView hospital;
        @Bind(R.id.doctor_item_department)
        TextView department;
        @Bind(R.id.doctors_item_mes_cnt)
        TextView mesCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Doctor doctor = data.get(position).getDoctor();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clearing first stops a pending load for the recycled view from showing the previous
        // doctor; with no head URL the view stays empty.
        Glide.clear(holder.headImg);
        if (!TextUtils.isEmpty(doctor.getHeadimg())) {
            String headurl = UIHelper.getInstance().getMemberHeadUrlFromUrl(doctor.getHeadimg(), 40, 40);
            Glide.with(context).load(headurl).placeholder(R.drawable.btn_sign_head).into(holder.headImg);
        }
        // A new listener is set on every bind, so the captured position and doctor belong to the
        // row now shown; taps do nothing while no listener is registered.
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadImgClickListener != null) {
                    onHeadImgClickListener.onHeadImgClick(position, doctor.getId());
                }
            }
        });
        if (!this.split) {
            holder.split.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.split.setVisibility(View.VISIBLE);
        } else {
            // A header shows only when the previous doctor's first letter differs, so letters B,
            // B, C give headers at rows 0 and 2.
            Contacts lastContact = data.get(position - 1);
            if (lastContact != null && lastContact.getDoctor().getFirstLetter().equals(doctor.getFirstLetter())) {
                holder.split.setVisibility(View.GONE);
            } else {
                holder.split.setVisibility(View.VISIBLE);
            }
        }
        holder.split.setText(doctor.getFirstLetter());
        // Text is blanked first because the recycled row may still hold another doctor's values
        // and the checks below can leave fields unset.
        holder.name.setText("");
        holder.hospital.setText("");
        holder.department.setText("");
        if (!TextUtils.isEmpty(doctor.getRealName())) {
            holder.name.setText(doctor.getRealName());
        }
        Hospital hospital = doctor.getHospital();
        if (hospital != null && !TextUtils.isEmpty(hospital.getHospitalName())) {
            holder.hospital.setText(hospital.getHospitalName());
        }
        SysDepartment department = doctor.getDept();
        if (department != null && !TextUtils.isEmpty(department.getDeptName())) {
            holder.department.setText(department.getDeptName());
        }
        int unReadMsg = data.get(position).getUnReadMsg();
        // Zero or negative counts hide the badge; a count of 3 shows the text 3.
        if (unReadMsg <= 0) {
            holder.mesCount.setVisibility(View.GONE);
        } else {
            holder.mesCount.setVisibility(View.VISIBLE);
            holder.mesCount.setText("" + unReadMsg);
        }

        return convertView;
    }

    public void setOnHeadImgClickListener(OnHeadImgClickListener onHeadImgClickListener) {
        this.onHeadImgClickListener = onHeadImgClickListener;
    }

    /**
     * Receives the tapped row's position and the doctor's id.
     */
    public interface OnHeadImgClickListener {
        void onHeadImgClick(int position, String doctorid);
    }
}
