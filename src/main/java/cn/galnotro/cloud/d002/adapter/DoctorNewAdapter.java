/*
 * Lists pending doctor contact requests; each row shows the doctor's head image, name, hospital
 * and department, with accept and ignore buttons. getView reads the Doctor and both ids from the
 * Contacts item, reuses or creates a ButterKnife-bound holder, resets its fields and attaches
 * fresh click handlers. The head and both buttons each pass the row position, the contact's master
 * value as doctor id and the contact id to their own listener, if one is registered.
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

public class DoctorNewAdapter extends ListViewAdapter<Contacts> {
    /**
     * All three listeners are optional; a click with none registered does nothing.
     */
    private OnIgnoreClickListener onIgnoreClickListener;
    private OnApplyClickListener onApplyClickListener;
    private OnHeadImgClickListener onHeadImgClickListener;

    public DoctorNewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Contacts contacts = data.get(position);
        final Doctor doctor = contacts.getDoctor();
        // The id given to the listeners is the contact's master value, not doctor.getId(), copied
        // into a new String.
        final String doctorId = new String(contacts.getMaster());
        final String contactId = contacts.getId();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Blanked first because the recycled row may hold another request's text and the checks
        // below can skip a field.
        holder.name.setText("");
        holder.hospital.setText("");
        holder.department.setText("");
        // Clears any pending or shown image on the recycled view; with no head URL the view stays
        // empty, since the placeholder only comes with a load.
        Glide.clear(holder.head);
        if (!TextUtils.isEmpty(doctor.getRealName())) {
            holder.name.setText(doctor.getRealName());
        }
        if (!TextUtils.isEmpty(doctor.getHeadimg())) {
            String headurl = UIHelper.getInstance().getMemberHeadUrlFromUrl(doctor.getHeadimg(), 40, 40);
            Glide.with(context).load(headurl).placeholder(R.drawable.btn_head_small).into(holder.head);
        }
        Hospital hospital = doctor.getHospital();
        if (hospital != null && !TextUtils.isEmpty(hospital.getHospitalName())) {
            holder.hospital.setText(hospital.getHospitalName());
        }
        SysDepartment department = doctor.getDept();
        if (department != null && !TextUtils.isEmpty(department.getDeptName())) {
            holder.department.setText(department.getDeptName());
        }
        // The message view is always hidden and both buttons always shown with fixed labels, so
        // whatever state a reused row had is overwritten.
        holder.message.setVisibility(View.GONE);
        holder.apply.setVisibility(View.VISIBLE);
        holder.apply.setText("接受");
        // Listeners are replaced on each bind, so the captured position and ids always belong to
        // the row now shown.
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onApplyClickListener != null) {
                    onApplyClickListener.onApplyClick(position, doctorId, contactId);
                }
            }
        });
        holder.ignore.setVisibility(View.VISIBLE);
        holder.ignore.setText("忽略");
        holder.ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIgnoreClickListener != null) {
                    onIgnoreClickListener.onIgnoreClick(position, doctorId, contactId);
                }
            }
        });
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadImgClickListener != null) {
                    onHeadImgClickListener.onHeadImgClick(position, doctorId, contactId);
                }
            }
        });

        return convertView;
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }

    /**
     * Receives the row position, the master value as doctorid and the contact id.
     */
    public interface OnApplyClickListener {
        void onApplyClick(int positon, String doctorid, String contactid);
    }

    public void setOnIgnoreClickListener(OnIgnoreClickListener onIgnoreClickListener) {
        this.onIgnoreClickListener = onIgnoreClickListener;
    }

    public void setOnHeadImgClickListener(OnHeadImgClickListener onHeadImgClickListener) {
        this.onHeadImgClickListener = onHeadImgClickListener;
    }

    /**
     * Gets the same three values as OnApplyClickListener, for a tap on the ignore button.
     */
    public interface OnIgnoreClickListener {
        void onIgnoreClick(int positon, String doctorid, String contactid);
    }

    /**
     * Gets the same three values again, for a tap on the head image.
     */
    public interface OnHeadImgClickListener {
        void onHeadImgClick(int positon, String doctorid, String contactid);
    }

    /**
     * Fields are filled by ButterKnife.bind from the inflated item_doctor_new layout.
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
        @Bind(R.id.item_doctor_new_ignore)
        Button ignore;
        @Bind(R.id.item_doctor_new_message)
        TextView message;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
