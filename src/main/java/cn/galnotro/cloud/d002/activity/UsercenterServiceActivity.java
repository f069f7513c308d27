/*
 * Lets the signed-in doctor switch two services on or off, adding patients and picture-and-text
 * consultation, and set the consultation price. onCreate copies the two flags and the price from
 * the current user into fields, and the init methods draw the switches from those fields. Each tap
 * starts an AsyncTask that posts the requested value to the server. Only when the call succeeds
 * does onPostExecute update the fields, write them back to the Doctor, store it with setCurUser
 * and redraw. The price is kept as the server value and shown divided by 100, and both exits set
 * result code 3.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务设置
 */
public class UsercenterServiceActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener {

    /**
     * Current user read in onCreate; the tasks send its id and keys and write changed settings
     * back to it.
     */
    private Doctor doctor;
    /**
     * One progress dialog shared by all three tasks: shown in onPreExecute, and dismissed in
     * onPostExecute if it is still showing.
     */
    private ProssDialogHelper progressDialog;

    /**
     * Reassigned each time the price window is built, and read by that window's OK handler.
     */
    private EditText editText_consult_price;
    /**
     * The display treats 0 as off and any other value as on; a tap sends 0 only when the value is
     * exactly 1, otherwise 1.
     */
    private int isAddFriends;
    private int isConsult;
    /**
     * Server value of the price; consultPriceYuan is this divided by 100 with integer division,
     * e.g. 2550 gives 25, and is what the label and the edit window show.
     */
    private int consultPrice;
    private int consultPriceYuan;
    /**
     * Server message from a failed price update, set in doInBackground and shown as a toast in
     * onPostExecute.
     */
    private String strMsg;

    @Bind(R.id.usercenter_service_titleview)
    TitleView titleview;
    @Bind(R.id.imageView_isAddFriends_icon)
    ImageView imageView_isAddFriends_icon;
    @Bind(R.id.textView_isAddFriends)
    TextView textView_isAddFriends;
    @Bind(R.id.imageView_isAddFriends_btn)
    ImageView imageView_isAddFriends_btn;
    @Bind(R.id.imageView_isConsult_icon)
    ImageView imageView_isConsult_icon;
    @Bind(R.id.textView_isConsult)
    TextView textView_isConsult;
    @Bind(R.id.imageView_isConsult_btn)
    ImageView imageView_isConsult_btn;
    @Bind(R.id.textView_consult_price)
    TextView textView_consult_price;
    @Bind(R.id.item_service_setConsultPrice)
    LinearLayout item_service_setConsultPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_service);

        progressDialog = ProssDialogHelper.getInstance(this);

        // Everything below dereferences doctor, so a current user must already be set when this
        // screen opens.
        doctor = getCurUser();

        titleview.setLeftListener(this);
        isAddFriends = doctor.getAddFriends();
        isConsult = doctor.getReferImgText();
        consultPrice = doctor.getPrice();
        consultPriceYuan = consultPrice / 100;

        initAddFriends();
        initConsult();
    }

    /**
     * 初始化是否可以添加好友
     */
    private void initAddFriends() {
        // 0 gives grey text, the normal icon and the off switch; any other value gives black text,
        // the selected icon and the on switch.
        if (isAddFriends == 0) {
            textView_isAddFriends.setTextColor(getResources().getColor(R.color.common_gray_font));
            imageView_isAddFriends_icon.setImageResource(R.drawable.icon_pers_patients_nor);
            imageView_isAddFriends_btn.setImageResource(R.drawable.btn_pers_off);
        } else {
            textView_isAddFriends.setTextColor(getResources().getColor(R.color.common_black));
            imageView_isAddFriends_icon.setImageResource(R.drawable.icon_pers_patients_sel);
            imageView_isAddFriends_btn.setImageResource(R.drawable.btn_pers_on);
        }
    }

    /**
     * 显示是否开通图文问诊（同时包含入口和价格）
     */
    private void initConsult() {
        // The price text is refreshed even while the row is hidden, so it is already current when
        // consultation is turned on.
        textView_consult_price.setText(String.valueOf(consultPriceYuan));
        if (isConsult == 0) {
            textView_isConsult.setTextColor(getResources().getColor(R.color.common_gray_font));
            imageView_isConsult_icon.setImageResource(R.drawable.icon_pers_talk_nor);
            imageView_isConsult_btn.setImageResource(R.drawable.btn_pers_off);
            item_service_setConsultPrice.setVisibility(View.GONE);
        } else {
            textView_isConsult.setTextColor(getResources().getColor(R.color.common_black));
            imageView_isConsult_icon.setImageResource(R.drawable.icon_pers_talk_sel);
            imageView_isConsult_btn.setImageResource(R.drawable.btn_pers_on);
            item_service_setConsultPrice.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.imageView_isAddFriends_btn, R.id.imageView_isConsult_btn,
            R.id.item_service_setConsultPrice})
    public void onClick(View v) {
        // The fields are not changed here; each task requests the opposite of the current value,
        // and the field changes only after the server reports success.
        switch (v.getId()) {
            case R.id.imageView_isAddFriends_btn:
                Integer isAddFriendsTemp = 1;
                if (isAddFriends == 1) {
                    isAddFriendsTemp = 0;
                }
                new MyAsyncSetIsAddFriends().execute(isAddFriendsTemp);
                break;
            case R.id.imageView_isConsult_btn:
                Integer isConsultTemp = 1;
                if (isConsult == 1) {
                    isConsultTemp = 0;
                }
                new MyAsyncSetIsConsult().execute(isConsultTemp);
                break;
            case R.id.item_service_setConsultPrice:
                showPriceEditWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否开启添加患者的功能
     */
    public class MyAsyncSetIsAddFriends extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("doctorId", doctor.getId());
            data.put("userid", doctor.getId());
            data.put("isAddFriends", params[0]);

            // The doctor id goes under both doctorId and userid; only the success flag of the
            // response is used, and no message is shown on failure.
            ResponseResult<String> responseResult = GalnotroHelper
                    .requestSigle(String.class, "doctor/update/isAddFriends.json", data, doctor.getKeys(),
                            new ArrayList(), false);
            return responseResult.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // This flip follows the same rule as the request in onClick (1 becomes 0, anything
                // else becomes 1), so the stored flag equals the value that was sent.
                if (isAddFriends == 1) {
                    isAddFriends = 0;
                } else {
                    isAddFriends = 1;
                }
                doctor.setAddFriends(isAddFriends);
                setCurUser(doctor);

                initAddFriends();
            }
            // Dismissed whatever the result; on failure the switch keeps its old look.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 设置是否开启图文问诊
     */
    public class MyAsyncSetIsConsult extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("doctorId", doctor.getId());
            data.put("userid", doctor.getId());
            data.put("isReferImgText", params[0]);

            ResponseResult<String> responseResult = GalnotroHelper
                    .requestSigle(String.class, "doctor/update/isReferImgText.json", data, doctor.getKeys(),
                            new ArrayList(), false);
            return responseResult.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Same flip rule as the add-patients task; initConsult then also shows or hides
                // the price row to match.
                if (isConsult == 1) {
                    isConsult = 0;
                } else {
                    isConsult = 1;
                }
                doctor.setReferImgText(isConsult);
                setCurUser(doctor);
                initConsult();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends a new price. On success doInBackground itself stores the price and its divided-by-100
     * form, and onPostExecute saves the price to the Doctor and updates the label; on failure the
     * server message is toasted.
     */
    public class MyAsyncSetConsultPrice extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("doctorId", doctor.getId());
            data.put("userid", doctor.getId());
            data.put("price", params[0]);

            ResponseResult<String> responseResult = GalnotroHelper
                    .requestSigle(String.class, "doctor/update/price.json", data, doctor.getKeys(),
                            new ArrayList(), false);
            if (responseResult.getSuccess()) {
                // params[0] is already the multiplied value, e.g. 3000 for a typed 30, so
                // consultPriceYuan comes back to 30.
                consultPrice = params[0];
                consultPriceYuan = consultPrice / 100;
                return true;
            } else {
                strMsg = responseResult.getMsg();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                doctor.setPrice(consultPrice);
                setCurUser(doctor);
                textView_consult_price.setText(String.valueOf(consultPriceYuan));
            } else {
                ToastHelper.showToast(UsercenterServiceActivity.this, strMsg);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 修改价格
     */
    public void showPriceEditWindow() {
        // The dialog layout is inflated again on every call, and editText_consult_price is pointed
        // at the new field.
        final CustomDialogFrame customDialogFrame = CustomDialogFrame.getInstance(this);

        View layer = LayoutInflater.from(this).inflate(R.layout.layer_set_consult_price, null);
        View btn_ok = layer.findViewById(R.id.btn_popup_ok);
        View btn_cancel = layer.findViewById(R.id.btn_popup_cancel);
        editText_consult_price = (EditText) layer.findViewById(R.id.editText_password_new_check);
        String strConsultPriceYuan = String.valueOf(consultPriceYuan);
        editText_consult_price.setText(strConsultPriceYuan);
        // Puts the cursor after the prefilled price, e.g. after the two characters of "25".
        editText_consult_price.setSelection(strConsultPriceYuan.length());

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialogFrame.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strPrice = editText_consult_price.getText().toString();
                // Empty input leaves the window open and sends nothing; otherwise the typed value
                // times 100 is sent, e.g. 30 becomes 3000, and the window closes at once without
                // waiting for the result.
                if (!StringHelper.isEmpty(strPrice)) {
                    new MyAsyncSetConsultPrice().execute(Integer.parseInt(strPrice) * 100);
                    customDialogFrame.dismiss();
                }
            }
        });
        customDialogFrame.setCanceledOnTouchOutside(false);

        // Width is the screen width minus 60 dp in pixels, e.g. 1080 px minus 180 px gives 900 px
        // if 60 dp comes to 180 px; height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIHelper.getInstance()
                .getScreenWidth() - DimenUtils.dip2px(this, 60),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        customDialogFrame.setView(layer, params);
        customDialogFrame.show();
    }

    @Override
    public void onTitleViewLeftClick() {
        // Result code 3 is set both here and on the hardware back key, so the caller gets the same
        // code either way.
        setResult(3);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only sets the result; the key is then left to the superclass to handle.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(3);
        }
        return super.onKeyDown(keyCode, event);
    }

}
