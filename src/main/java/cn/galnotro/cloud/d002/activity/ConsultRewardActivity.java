/*
 * Shows an article's page in a web view under a title bar and lets the user share it. onCreate
 * reads the Article from the launching intent and sets up the web view. initView then decides
 * whether the share icon shows and loads the article's source URL. The left title button and the
 * back key both step back through the page history before leaving the activity. The right button
 * shares the article.
 */
package cn.galnotro.cloud.d002.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.WXShareUtil;
import cn.galnotro.cloud.d002.widget.TitleView;

public class ConsultRewardActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener, TitleView.OnTitleViewRightClickListener {

    @Bind(R.id.discount_titleview)
    TitleView titleview;

    @Bind(R.id.discount_webview)
    WebView webview;

    private Article article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_reward);
        titleview.setLeftListener(this);
        titleview.setRightListener(this);
        // The intent must carry a serialized Article under "article", because initView and the
        // share handler read it without a null check.
        article = (Article) getIntent().getSerializableExtra("article");
        webview.getSettings().setJavaScriptEnabled(true);//允许使用js
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.;
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once loading ends, the title bar shows the page's own title; an empty title
                // keeps the previous text.
                if (!TextUtils.isEmpty(view.getTitle()) && titleview != null) {
                    titleview.setTitle(view.getTitle());
                }
            }
        });
        initView();
    }

    private void initView() {
        // A share flag of 0 hides the right share icon and 1 shows it; any other value leaves the
        // icon as it was.
        if (article.getShare() == 0) {
            titleview.setRightImgInvisibie(true);
        } else if (article.getShare() == 1) {
            titleview.setRightImgInvisibie(false);
        }
        LogHelper.d(article.getSrcUrl());
        webview.loadUrl(article.getSrcUrl());
    }

    @Override
    public void onTitleViewLeftClick() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onTitleViewRightClick() {
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.applogo);
        String shareLink;
        // Shares the dedicated share link when there is one and otherwise falls back to the page's
        // source URL, with the app logo as the thumbnail.
        if (!TextUtils.isEmpty(article.getShareLink())) {
            shareLink = article.getShareLink();
        } else {
            shareLink = article.getSrcUrl();
        }
        new WXShareUtil(ConsultRewardActivity.this, article.getProfiles(), shareLink, article.getTitle(), thumb).showRecommendLayer();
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
