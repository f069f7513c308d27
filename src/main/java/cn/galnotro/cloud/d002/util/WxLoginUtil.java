/*
 * Carries out WeChat OAuth login as a chain of asynchronous requests. getAccessToken trades an
 * authorization code for an access token; parseAccess reads it and calls getWxUser; parseWxUser
 * hands the user's openid and nickname to the success listener. A transport failure or bad reply
 * at either step calls the failure listener. Both listeners are optional and checked for null. Set
 * them before getAccessToken, because the chain reads them only when replies arrive.
 */
package cn.galnotro.cloud.d002.util;

import android.text.TextUtils;

import cn.galnotro.cloud.d002.bean.AccessToken;
import cn.galnotro.cloud.d002.bean.WxUserInfo;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class WxLoginUtil {
    WxLoginFailureListener wxLoginFailureListener;
    WxLoginSuccessListener wxLoginSuccessListener;

    public void getAccessToken(String code){
        // The authorization code is appended to the token endpoint query, and the reply is handled
        // in the callback.
        HttpHelper.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code",new Callback(){
            @Override
            public void onFailure(Request request, IOException e) {
                if(wxLoginFailureListener != null){
                    wxLoginFailureListener.wxLoginFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The whole body is read as a string and handed to parseAccess, which continues
                // the chain.
                parseAccess(response.body().string());
            }
        });
    }

    public void parseAccess(String json){
        AccessToken accessToken = null;
        // An empty reply leaves accessToken null, which is then reported as failure.
        if(!TextUtils.isEmpty(json)){
            accessToken = JSON.parseObject(json, AccessToken.class);
        }
        // A token object with any errmsg text counts as failure. Only a reply without one goes on
        // to fetch the user with its access token and openid.
        if(accessToken != null && TextUtils.isEmpty(accessToken.getErrmsg())){
            String access = accessToken.getAccess_token();
            String openId = accessToken.getOpenid();
            getWxUser(access,openId);
        }else if(wxLoginFailureListener != null){
            wxLoginFailureListener.wxLoginFailure();
        }
    }

    public void getWxUser(String access,String openId){
        HttpHelper.get("https://api.weixin.qq.com/sns/userinfo?access_token="+access+"&openid="+openId, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if(wxLoginFailureListener != null){
                    wxLoginFailureListener.wxLoginFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String string = response.body().string();
                LogHelper.d("获取WxUser------"+string);
                parseWxUser(string);
            }
        });
    }

    public void parseWxUser(String json){
        WxUserInfo wxUserInfo = JSON.parseObject(json, WxUserInfo.class);
        // A reply that parses to nothing or has no openid is reported as failure.
        if(wxUserInfo == null || TextUtils.isEmpty(wxUserInfo.getOpenid())){
            if(wxLoginFailureListener != null){
                wxLoginFailureListener.wxLoginFailure();
            }
        }else if(wxLoginSuccessListener != null){
            LogHelper.d(wxUserInfo.getNickname()+"的unionId="+wxUserInfo.getUnionid());
            wxLoginSuccessListener.wxLoginSuccess(wxUserInfo.getOpenid(),wxUserInfo.getNickname());
        }
    }

    public WxLoginFailureListener getWxLoginFailureListener() {
        return wxLoginFailureListener;
    }

    public void setWxLoginFailureListener(WxLoginFailureListener wxLoginFailureListener) {
        this.wxLoginFailureListener = wxLoginFailureListener;
    }

    public WxLoginSuccessListener getWxLoginSuccessListener() {
        return wxLoginSuccessListener;
    }

    public void setWxLoginSuccessListener(WxLoginSuccessListener wxLoginSuccessListener) {
        this.wxLoginSuccessListener = wxLoginSuccessListener;
    }

    public interface WxLoginFailureListener{
        void wxLoginFailure();
    }

    public interface WxLoginSuccessListener{
        void wxLoginSuccess(String openId,String name);
    }
}
