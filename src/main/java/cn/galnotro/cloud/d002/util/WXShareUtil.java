/*
 * Shares a web page link through the WeChat SDK, either to a chat or to the timeline. The
 * constructor stores the page details and registers the app with the API. showRecommendLayer opens
 * a bottom dialog whose two buttons call shareWx or shareMoment; both go through wechatShare and
 * pass its result to shareFailure. A ShareFailure listener, when set, replaces the default toast
 * on a refused send.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXShareUtil {

    private Context context;
    private IWXAPI api;
    private String title;
    private String link;
    private String description;
    private Bitmap bitmap;
    private ShareFailure shareFailure;


    public WXShareUtil(Context context, String description, String link, String title, Bitmap bitmap){
        this.context = context;
        this.description = description;
        this.link = link;
        this.title = title;
        this.bitmap = bitmap;
        // The same app id both creates the API object and registers it, so registration happens
        // once per instance before any share.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * flag 0 sends to a chat and any other value to the timeline. It returns what sendReq reports,
     * and shareFailure treats false as a failed share.
     */
    private Boolean wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        Bitmap thumb = null;
        // With no bitmap given, the app logo resource is decoded to serve as the thumbnail.
        if(bitmap == null){
            thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.applogo);
        }else{
            thumb = bitmap;
        }

        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds, so each request
        // gets its own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //  SendMessageToWX.Req.WXSceneSession是分享到好友会话，SendMessageToWX.Req.WXSceneTimeline是分享到朋友圈
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shows the share choices in a dialog at the bottom of the screen, sized to the full screen
     * width. Each button dismisses the dialog after acting, and touching outside or pressing back
     * also closes it.
     */
    public void showRecommendLayer(){
        final CustomDialogFrame customDialogFrame = CustomDialogFrame.getInstance(context);
        View layer = LayoutInflater.from(context).inflate(R.layout.layer_usercenter_recommend, null);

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
                shareWx();
                customDialogFrame.dismiss();
            }
        });

        btn_toWXSceneTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMoment();
                customDialogFrame.dismiss();
            }
        });

        customDialogFrame.setCanceledOnTouchOutside(true);
        customDialogFrame.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        customDialogFrame.setView(layer,layoutParams);

        // Gravity is changed on the window attributes and written back, which is what anchors the
        // dialog to the bottom.
        WindowManager.LayoutParams lp = customDialogFrame.getWindow().getAttributes();
        lp.gravity=Gravity.BOTTOM;
        customDialogFrame.getWindow().setAttributes(lp);
        customDialogFrame.show();
    }

    public void shareWx(){
        shareFailure(wechatShare(0));
    }

    /**
     * Only a false result does anything: the listener is called if set, otherwise a toast asks the
     * user to install WeChat.
     */
    public void shareFailure(boolean result){
        if(!result){
            if(shareFailure == null){
                ToastHelper.showToast(context, "请先安装微信！");
            }else {
                shareFailure.onShareFailure();
            }
        }
    }

    public void shareMoment(){
        shareFailure(wechatShare(1));
    }

    public void setShareFailure(ShareFailure shareFailure) {
        this.shareFailure = shareFailure;
    }

    /**
     * Callback for a share that the SDK refused to send.
     */
    public interface ShareFailure{
        void onShareFailure();
    }
}
