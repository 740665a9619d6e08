/*
 * A WebView that puts an inflated progress bar on top of itself as a child view and reports
 * page-load completion through a WebViewListener. Its chrome client moves the bar with each
 * progress value, hides it at 100 and shows it below 100. At 100 it calls onShow and below 100 it
 * calls onNotShow. noProgressBar keeps the bar hidden for good, while the callbacks go on firing.
 */
package com.valbevan.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valbevan.union.R;

/**
 * Desc: 自定义ProgressWebView
 */
public class ViewProgressWebView extends WebView {

    private ProgressBar progressbar;
    private View progressView;
    private WebViewListener callBack;
    /**
     * Once set to false by noProgressBar it never returns to true, so later progress values no
     * longer touch the bar's visibility.
     */
    private boolean hasProgressbar = true;

    public ViewProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing false to attachToRoot lets the view take its layout params from this WebView
        // before addView attaches it by hand.
        progressView = LayoutInflater.from(context).inflate(R.layout.webview_progressbar, this,
                false);
        progressbar = progressView.findViewById(R.id.pb);
        // Progress is read as a percentage, which matches the 0 to 100 range the WebView reports.
        progressbar.setMax(100);
        addView(progressView);
        // The private ProgressChromeClient here extends the inner WebChromeClient, so both
        // onProgressChanged overrides run: the outer one, then the inner via super.
        setWebChromeClient(new ProgressChromeClient());
    }

    public WebViewListener getCallBack() {
        return callBack;
    }

    public void setCallBack(WebViewListener callBack) {
        this.callBack = callBack;
    }

    public void noProgressBar() {
        this.hasProgressbar = false;
        progressbar.setVisibility(View.GONE);

    }


    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressbar.setProgress(newProgress);
            // Only exactly 100 counts as done. For example, 40 shows the bar and calls onNotShow,
            // and 100 hides it and calls onShow, so a page that stops at 99 never triggers onShow.
            if (newProgress == 100) {
                if (hasProgressbar) {
                    progressbar.setVisibility(GONE);
                }
                // The listener is optional, and a null one is skipped; it may also change at any
                // time through setCallBack.
                if (callBack != null) {
                    callBack.onShow();
                }

            } else {
                if (hasProgressbar) {
                    progressbar.setVisibility(VISIBLE);
                }
                if (callBack != null) {
                    callBack.onNotShow();
                }

            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressbar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }

}
