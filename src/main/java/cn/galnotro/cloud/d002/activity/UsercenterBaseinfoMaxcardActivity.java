/*
 * Shows the current doctor's card: name, head image, post, hospital and department, and a QR image
 * loaded from a URL built from the doctor id. It also offers sharing to WeChat chat or moments,
 * and opens a gift page in an in-app browser. onCreate fills the views from the cached user, loads
 * the QR image, then builds the share helper. The share helper has to exist before any share
 * click, because onClick calls it directly. Share failures come back through onShareFailure as a
 * toast.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.WXShareUtil;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UsercenterBaseinfoMaxcardActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener, WXShareUtil.ShareFailure, TitleView.OnTitleViewRightTextClickListener {

    @Bind(R.id.txt_hospital_department)
    TextView departmentName;
    @Bind(R.id.txt_realName)
    TextView realName;
    @Bind(R.id.img_head)
    ImageView headImg;
    @Bind(R.id.txt_postName)
    TextView postName;
    /**
     * Taken from getCurUser in onCreate; every later use dereferences it without a null check.
     */
    private Doctor doctor;
    @Bind(R.id.QRImg)
    ImageView imageViewQR;
    private String strQRimgUrl;
    /**
     * QR size in pixels, computed from 70 dp with DimenUtils.dip2px and used for both width and
     * height of the requested QR URL.
     */
    private int imageQRWidthPx;
    /**
     * Built by share() at the end of onCreate, and used by the two share click cases.
     */
    private WXShareUtil wxShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_baseinfo_maxcard);
        doctor = getCurUser();
        realName.setText(doctor.getRealName());
        // Head URL is built from the stored head image for this doctor id at a requested 50x50. It
        // is stored as the view's tag before loading, and the load is skipped for an empty URL,
        // leaving the layout's default image.
        String strHeadimgUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(SharedHelper.getUserHeadImg(this, doctor.getId()), 50, 50);
        headImg.setTag(strHeadimgUrl);
        if (!TextUtils.isEmpty(strHeadimgUrl)) {
            AsyncImageLoader.getInstance().loadImage(headImg, strHeadimgUrl);
        }
        if (doctor.getPost() != null) {
            postName.setText(doctor.getPost().getDictName());
        }
        // The hospital name plus two spaces goes first, and the department is appended to whatever
        // text is there. For example, hospital "A" and department "B" give "A  B"; with no
        // hospital, the department follows the layout's existing text.
        if (doctor.getHospital() != null) {
            departmentName.setText(doctor.getHospital().getHospitalName() + "  ");
        }
        if (doctor.getDept() != null) {
            departmentName.setText(departmentName.getText().toString() + doctor.getDept().getDeptName());
        }
        imageQRWidthPx = DimenUtils.dip2px(this, 70);
        strQRimgUrl = UIHelper.getInstance().getDoctorQrsceneUrl(doctor.getId(), imageQRWidthPx, imageQRWidthPx);
        showMaxcard(strQRimgUrl);

        share();
    }


    /**
     * Both Glide's memory and disk caches are turned off, so each call fetches the QR image again
     * rather than reusing an earlier copy.
     */
    public void showMaxcard(String strQRimgUrl) {
        LogHelper.d("二维码地址：" + strQRimgUrl);
        Glide.with(this)
                .load(strQRimgUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageViewQR);
    }

    public void share() {
        // The description joins the hospital name and the post in parentheses, and each part is
        // skipped when it or its name is null. Hospital "X" with post "Y" gives "X(Y)", and with
        // neither the description is empty.
        String title = doctor.getRealName() + "医生";
        StringBuffer descr = new StringBuffer();
        if (doctor.getHospital() != null && doctor.getHospital().getHospitalName() != null) {
            descr.append(doctor.getHospital().getHospitalName());
        }
        if (doctor.getPost() != null && doctor.getPost().getDictName() != null) {
            descr.append("(" + doctor.getPost().getDictName() + ")");
        }
        // The shared link carries the doctor id, and the thumbnail is decoded from the bundled
        // qrcode drawable, not from the loaded QR image.
        wxShareUtil = new WXShareUtil(this, descr.toString(), "http://www.clinic-cloud.example/portal//d/usercenter/share_doctor.shtml?doctorId=" + doctor.getId(), title, BitmapFactory.decodeResource(getResources(), R.drawable.qrcode));
        // Registers this activity so that onShareFailure receives the helper's failure callback.
        wxShareUtil.setShareFailure(this);
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }

    @OnClick({R.id.maxcard_share_wx, R.id.maxcard_share_moment, R.id.maxcard_back, R.id.maxcard_rightTxt, R.id.maxcard_title})
    public void onClick(View view) {
        // Dispatches by view id for every id bound in the ViewBinder. The share cases rely on
        // wxShareUtil having been created in onCreate.
        switch (view.getId()) {
            case R.id.maxcard_share_wx:
              wxShareUtil.shareWx();
                break;
            case R.id.maxcard_share_moment:
                wxShareUtil.shareMoment();
                break;
            case R.id.maxcard_back:
                finish();
                break;
            // Opens the same gift page as onTitleViewRightTextClick, keyed by doctor id, passing
            // the address to CommonBrowse under the "url" extra.
            case R.id.maxcard_rightTxt://转移至礼品中心
                Intent intent = new Intent(this, CommonBrowse.class);
                intent.putExtra("url", "http://www.clinic-cloud.example/portal/d/gift/23FFAA55EED646719FD378802EAB24AD/get.shtml?doctorid="+doctor.getId());
                startActivity(intent);

        }
    }

    @Override
    public void onShareFailure() {
        ToastHelper.showToast(this, "未安装微信，无法分享");
    }

    @Override
    public void onTitleViewRightTextClick() {
        Intent intent = new Intent(this, CommonBrowse.class);
        intent.putExtra("url", "http://www.clinic-cloud.example/portal/d/gift/23FFAA55EED646719FD378802EAB24AD/get.shtml?doctorid="+doctor.getId());
        startActivity(intent);

    }
}
