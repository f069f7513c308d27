/*
 * Shows consultation orders from the inherited adapter data, one row each with avatar, name,
 * price, status, date and an unread badge. It also switches an empty-state view whenever a data
 * change is announced. Orders without a member are accepted: the avatar stays cleared and the name
 * stays blank. getView resets every field of a recycled row so no value from a previous order
 * survives.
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
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.enums.OrderStatus;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.bumptech.glide.Glide;

/**
 * 咨询记录
 */
public class ConsultListAdapter extends ListViewAdapter<OrderOnline> {

    /**
     * Used for inflation, image loading and colour lookups in getView.
     */
    private Context context;
    /**
     * Shown instead of the list while the adapter is empty.
     */
    private View emptyView;

    public ConsultListAdapter(Context context, View emptyView) {
        super(context);
        this.context = context;
        this.emptyView = emptyView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Visibility is decided before the base notification, from the count at the time of the
        // call.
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
        // Reads the base class's data list; position is one the ListView took from getCount.
        OrderOnline order = data.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_consult, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 头像
        Glide.clear(viewHolder.img);
        if (order.getMember() != null && !TextUtils.isEmpty(order.getMember().getImg())) {
            String newUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(order.getMember().getImg(), 50, 50);
            Glide.with(context).load(newUrl).placeholder(R.drawable.btn_head_small).into(viewHolder.img);
        }
        // 昵称
        viewHolder.name.setText("");
        if (order.getMember() != null && !TextUtils.isEmpty(order.getMember().getName())) {
            viewHolder.name.setText(order.getMember().getName());
        }
        // 费用
        if (order.getPrice() / 100.00D > 0) {
            viewHolder.price.setText("￥" + StringHelper.getStrAmountYuan(order.getPrice()));
        } else {
            viewHolder.price.setText("免费");
        }
        // 状态
        viewHolder.status.setText(OrderStatus.valueOf(order.getStatus()).remark());
        // 日期
        viewHolder.date.setText(DateUtils.getSimpleTip(order.getCreateTime()));
        // 支付完成或咨询中
        if (order.getStatus() == OrderStatus.PAY_END.value() || order.getStatus() == OrderStatus.ORDER_ING.value()) {
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.common_white));
            viewHolder.status.setBackgroundResource(R.drawable.consult_list_item_status);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.common_green));
        } else {
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.common_gray_border_depth));
            viewHolder.status.setBackgroundResource(R.drawable.consult_list_item_status_blur);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.common_gray_font));
        }
        // 未读消息
        if (order.getUnReadMsg() > 0) {
            viewHolder.message.setVisibility(View.VISIBLE);
            viewHolder.message.setText(String.valueOf(order.getUnReadMsg() > 99 ? 99 : order.getUnReadMsg()));
        } else {
            viewHolder.message.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Created once per inflated row and kept in the view tag; ButterKnife binds the fields in the
     * constructor.
     */
    static class ViewHolder {
        @Bind(R.id.consult_item_name)
        TextView name;
        @Bind(R.id.consult_item_head)
        ImageView img;
        @Bind(R.id.consult_item_message)
        TextView message;
        @Bind(R.id.consult_item_date)
        TextView date;
        @Bind(R.id.consult_item_price)
        TextView price;
        @Bind(R.id.consult_item_status)
        TextView status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
