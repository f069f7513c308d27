/*
 * A grid cell for a four-column table of string values. The constructor sizes each cell to a
 * quarter of the usable screen width. bindData resets the cell, sets its text and picks a
 * background, using rounded drawables for positions 0, 3, 28 and 31. Cells outside the first
 * column and outside positions 1 to 3 become clickable and switch between a selected overlay and
 * the plain text. The visibility of the background view is the only record of whether a cell is
 * selected.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.BaseAdapter;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.ScreenUtils;

public class OutPatientHolder extends BaseViewHolder<String> {

    @Bind(R.id.item_outpatient_tv)
    TextView textView;
    @Bind(R.id.item_outpatient_relative)
    RelativeLayout relativeLayout;
    @Bind(R.id.item_outpatient_select)
    ImageView imageView;
    @Bind(R.id.item_outpatient_view)
    View background;

    public OutPatientHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.item_out_patient);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Subtracts 20dp of margin and then splits the rest four ways. For example, a 1080px
        // screen at density 3 gives (1080 - 60) / 4 = 255px.
        params.width = (ScreenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 20)) / 4;
        relativeLayout.setLayoutParams(params);
    }

    /**
     * Reads the selected state from the background view's visibility, because the holder keeps no
     * separate flag.
     */
    public void change() {
        if (background.getVisibility() == View.GONE) {
            setSelect();
        } else {
            setUnSelect();
        }
    }

    public void setSelect() {
        background.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);

    }

    public void setUnSelect() {
        // Clears the text. bindData calls this before it sets the value, so the new value is not
        // wiped.
        textView.setText("");
        textView.setVisibility(View.VISIBLE);
        background.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    protected void bindData(final String itemValue, final int position, final BaseAdapter.OnItemClickListener listener, BaseAdapter.OnItemLongClickListener longClickListener) {
        // Holders are recycled, so the cell is reset to unselected before any state from this
        // position is applied.
        setUnSelect();
        if (itemValue != null)
            textView.setText(itemValue);
        background.setBackgroundResource(R.color.title_blue);
        switch (position) {
            case 0:
                textView.setBackgroundResource(R.drawable.shape_top_left_radius);
                break;
            case 3:
                textView.setBackgroundResource(R.drawable.shape_top_right_radius);
                break;
            case 28:
                textView.setBackgroundResource(R.drawable.shape_bottom_left_radius);
                break;
            case 31:
                background.setBackgroundResource(R.drawable.shape_view_bottom_right_radius);
                textView.setBackgroundResource(R.drawable.shape_bottom_right_radius);
                break;
            default:
                textView.setBackgroundResource(R.color.common_white);
                break;
        }
        // Skips column 0 (position % 4 == 0) and positions 1 to 3. Position 5 (5 % 4 = 1) becomes
        // clickable, and position 8 does not. A non-empty value starts selected, which hides its
        // text.
        if (position % 4 != 0 && position != 1 && position != 2 && position != 3) {
            if (!TextUtils.isEmpty(itemValue)) {
                setSelect();
            } else {
                setUnSelect();
            }
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs only when a listener exists, so a null listener leaves the
                    // cell unchanged.
                    if (listener != null) {
                        listener.onItemClick(itemValue, v.getId(), position);
                        change();
                    }
                }
            });
        } else {
            // Clears any listener left from a recycled clickable position.
            relativeLayout.setOnClickListener(null);
        }
    }
}
