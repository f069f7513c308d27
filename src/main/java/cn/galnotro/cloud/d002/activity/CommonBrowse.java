/*
 * In-app web viewer with optional sharing to WeChat. Relative urls are resolved against a fixed
 * site prefix, and clicked links stay inside the WebView. Once a page loads, its title replaces
 * the bar title, and back steps through web history before closing. With sharing on, a cover
 * thumbnail is fetched asynchronously and handed to WXShareUtil together with the url, the
 * description and the page title.
 */
package cn.galnotro.cloud.d002.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.WXShareUtil;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 通用网页浏览，可分享到微信
 * 参数：url(绝对地址或站内地址)，share，profiles(分享描述)，coverUrl(分享缩略图)
 */
public class CommonBrowse extends BaseActivity implements TitleView.OnTitleViewLeftClickListener, TitleView.OnTitleViewRightClickListener {

    /** 站内地址的前缀 */
    private static final String SITE_URL = "http://cloud.example/d002/";

    private TitleView titleview;
    private WebView webview;
    private String url;
    private String profiles;
    /**
     * Share thumbnail. It stays null when there is no cover, when sharing is off, or when the
     * download has not finished by the time share is tapped.
     */
    private Bitmap thumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_browse);
        titleview = (TitleView) findViewById(R.id.common_browse_title);
        webview = (WebView) findViewById(R.id.common_browse_webview);
        titleview.setLeftListener(this);
        titleview.setRightListener(this);

        boolean share = getIntent().getBooleanExtra("share", false);
        url = getIntent().getStringExtra("url");
        profiles = getIntent().getStringExtra("profiles");
        String coverUrl = getIntent().getStringExtra("coverUrl");
        // Anything not starting with http counts as site-relative. One leading slash is dropped so
        // the join has a single slash: "/a/b.html" becomes the prefix plus "a/b.html".
        if (url != null && !url.startsWith("http")) {
            url = SITE_URL + (url.startsWith("/") ? url.substring(1) : url);
        }
        // The share icon on the right is hidden unless share was requested.
        titleview.setRightImgInvisibie(!share);
        if (share && !TextUtils.isEmpty(coverUrl)) {
            // The cover is requested as a 100x100 processed OSS image, and Glide delivers it as a
            // Bitmap.
            Glide.with(this).load(UIHelper.getInstance().getSeniorOssUrl(coverUrl, 100, 100, 75, 0)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            thumb = resource;
                        }
                    });
        }

        webview.getSettings().setJavaScriptEnabled(true);//允许使用js
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.;
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked link in this WebView and returning true keeps navigation
                // inside the app instead of handing it to an external browser.
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Empty titles are skipped, so the bar keeps its previous text.
                if (!TextUtils.isEmpty(view.getTitle()) && titleview != null) {
                    titleview.setTitle(view.getTitle());
                }
            }
        });
        LogHelper.d(url);
        webview.loadUrl(url);
    }

    @Override
    public void onTitleViewLeftClick() {
        // The title bar's back and the hardware back both walk web history first and finish only
        // when there is no earlier page.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onTitleViewRightClick() {
        // The shared link is the url opened at start, while the title is that of the page
        // currently shown.
        new WXShareUtil(this, profiles, url, webview.getTitle(), thumb).showRecommendLayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
