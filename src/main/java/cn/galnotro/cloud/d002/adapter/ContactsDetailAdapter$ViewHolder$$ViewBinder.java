package cn.galnotro.cloud.d002.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class ContactsDetailAdapter$ViewHolder$$ViewBinder<T extends ContactsDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.medical_record_month, "field 'month'");
        target.month = (TextView) finder.castView(view, R.id.medical_record_month, "field 'month'");
        View view1 = (View) finder.findRequiredView(source, R.id.medical_record_year, "field 'year'");
        target.year = (TextView) finder.castView(view1, R.id.medical_record_year, "field 'year'");
        View view2 = (View) finder.findRequiredView(source, R.id.medical_record_content, "field 'content'");
        target.content = (TextView) finder.castView(view2, R.id.medical_record_content, "field 'content'");
        View view3 = (View) finder.findRequiredView(source, R.id.medical_record_img, "field 'img'");
        target.img = (LinearLayout) finder.castView(view3, R.id.medical_record_img, "field 'img'");
    }

    @Override
    public void unbind(T target) {
        target.month = null;
        target.year = null;
        target.content = null;
        target.img = null;
    }
}
