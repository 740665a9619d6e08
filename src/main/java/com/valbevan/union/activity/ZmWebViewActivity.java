/*
 * Shows the page named by the url extra in a progress web view under a title bar, after setting
 * the saved token as a cookie for that URL. The title follows the page title whenever the web view
 * calls onShow. The left button goes back through history, and the right button opens a share
 * popup for the current page. Back closes the activity with RESULT_OK once no history is left.
 */
package com.valbevan.union.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.valbevan.tenma.MyView.ImageTitleBar;
import com.valbevan.tenma.utils.SharedPreferencesUtil;
import com.valbevan.union.BaseStatusBarActivity;
import com.valbevan.union.R;
import com.valbevan.union.model.ShareModel;
import com.valbevan.union.view.SharePopupWindow;
import com.valbevan.union.view.ViewProgressWebView;
import com.valbevan.union.view.WebViewListener;

/**
 * 网页界面，带登录cookie
 */
public class ZmWebViewActivity extends BaseStatusBarActivity {
    private ImageTitleBar titleBar;
    private ViewProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zm_web_view);
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);

        String url = getIntent().getStringExtra("url");
        CookieManager.getInstance().setAcceptCookie(true);
        // Set before loadUrl, so the first request for the page already carries the stored token
        // value.
        CookieManager.getInstance().setCookie(url, SharedPreferencesUtil.getData(this, "token", ""));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setCallBack(new WebViewListener() {
            @Override
            public void onNotShow() {
            }

            @Override
            public void onShow() {
                titleBar.setTitle(webView.getTitle());
            }
        });
        titleBar.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        titleBar.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                SharePopupWindow sharePopupWindow = new SharePopupWindow(ZmWebViewActivity.this);
                // Shares the current URL with an empty image, using the page title as both title
                // and body.
                sharePopupWindow.initShareParams(new ShareModel(webView.getUrl(), "", webView.getTitle(), webView.getTitle()));
                sharePopupWindow.showShareWindow();
                sharePopupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            }
        });
        // Loaded last, once the cookie, settings and callbacks are in place.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
