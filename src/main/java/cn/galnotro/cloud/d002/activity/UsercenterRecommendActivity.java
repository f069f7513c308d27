/*
 * Shows the current doctor's recommendation page in a WebView and lets the doctor share a
 * registration link through WeChat. onCreate wires the title bar, configures the WebView, loads
 * the page with the doctor's id and registers with the WeChat API. The right title action opens a
 * bottom sheet from showRecommendLayer. Its buttons call wechatShare with 0 for a chat session or
 * 1 for the timeline. If the API reports that the request was not sent, the sheet stays open and a
 * toast is shown.
 */
package cn.galnotro.cloud.d002.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class UsercenterRecommendActivity extends BaseActivity{
    /**
     * titleview and webview are used straight after setContentView in onCreate, so they must
     * already be injected by then.
     */
    @Bind(R.id.user_recommend_titleview)
    TitleView titleview;
    @Bind(R.id.usercenter_recommend_webview)
    WebView webview;
    private Doctor doctor;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_recommend);
        // The doctor's id goes into both the page URL and the shared link, so a current user must
        // exist here.
        doctor=getCurUser();

        titleview.setLeftListener(new TitleView.OnTitleViewLeftClickListener() {
            @Override
            public void onTitleViewLeftClick() {
                finish();
            }
        });

        titleview.setRightListener(new TitleView.OnTitleViewRightClickListener() {
            @Override
            public void onTitleViewRightClick() {
                showRecommendLayer();
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With caching off, the page is fetched from the network on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /*去除长摁文本效果*/
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's default
                // long-press handling never runs.
                return true;
            }
        });
        webview.loadUrl("http://www.doctor-portal.example/portal//d/usercenter/recommend.shtml?doctorid="+doctor.getId());
        //微信分享 Register
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);
        // The app must be registered before wechatShare calls sendReq on the same api instance.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * A flag of 0 targets a chat session and any other value targets the timeline. The return
     * value is whatever sendReq reports.
     */
    private Boolean wechatShare(int flag){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.doctor-portal.example/portal//d/register.shtml?fromdoctor="+
                doctor.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "吾桐医生专注复诊，回归初心";
        msg.description = "为医生量身打造：时间自由掌握，患者自由选择，收益自由设置";

        // The app logo resource serves as the share card's thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.applogo);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This gives "webpage" followed by the current milliseconds, for example "webpage123456"
        // when the clock reads 123456.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void showRecommendLayer() {
        final CustomDialogFrame customDialogFrame = CustomDialogFrame.getInstance(UsercenterRecommendActivity.this);
        View layer = LayoutInflater.from(UsercenterRecommendActivity.this).inflate(R.layout.layer_usercenter_recommend, null);
        View btn_toWXSceneSession = layer.findViewById(R.id.btn_toWXSceneSession);
        View btn_toWXSceneTimeline = layer.findViewById(R.id.btn_toWXSceneTimeline);
        View btn_cancel = layer.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogFrame.dismiss();
            }
        });
        btn_toWXSceneSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result= wechatShare(0);
                // On a false result, the sheet stays open so the user can retry or cancel.
                if(!result){
                    ToastHelper.showToast(UsercenterRecommendActivity.this,"请先安装微信！");
                }else{
                    customDialogFrame.dismiss();
                }
            }
        });
        btn_toWXSceneTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result= wechatShare(1);
                if(!result){
                    ToastHelper.showToast(UsercenterRecommendActivity.this,"请先安装微信！");
                }else{
                    customDialogFrame.dismiss();
                }
            }
        });

        // Tapping outside the sheet or pressing back also dismisses it.
        customDialogFrame.setCanceledOnTouchOutside(true);
        customDialogFrame.setCancelable(true);
        // The sheet spans the full screen width, and its height wraps the inflated layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.getInstance().getScreenWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
        customDialogFrame.setView(layer, layoutParams);
        WindowManager.LayoutParams lp = customDialogFrame.getWindow().getAttributes();
        // Bottom gravity anchors the dialog window to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        customDialogFrame.getWindow().setAttributes(lp);
        customDialogFrame.show();
    }
}
