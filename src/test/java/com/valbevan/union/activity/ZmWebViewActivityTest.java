/*
 * Checks the web page activity. It loads the url extra with the stored token set as a cookie,
 * shows progress and then the page title, and steps back through history before finishing with
 * RESULT_OK. It also offers a share sheet that hands the page to another app or copies the link.
 * TitledWebView replaces WebView.getTitle with a title derived from the current url, so the tests
 * can tell which page's title the activity shows or passes on.
 */
package com.valbevan.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.valbevan.tenma.MyView.ImageTitleBar;
import com.valbevan.tenma.utils.SharedPreferencesUtil;
import com.valbevan.union.R;
import com.valbevan.union.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZmWebViewActivityTest.TitledWebView.class)
public class ZmWebViewActivityTest {
    /**
     * Only used as a string to load, match cookies and compare titles.
     */
    static final String URL = "http://localhost:8080/h5/withdraw";

    @Implements(WebView.class)
    public static class TitledWebView extends ShadowWebView {
        @Implementation
        protected String getTitle() {
            return "标题:" + getUrl();
        }
    }

    private Activity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZmWebViewActivity.class);
        return Robolectric.buildActivity(ZmWebViewActivity.class, intent.putExtra("url", URL)).setup().get();
    }

    @Test
    public void loadsWithCookieShowsProgressAndTitleGoesBackThenFinishes() {
        // Saved before start because the activity reads it while creating, to set the cookie for
        // the url.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "token", "token=t42");
        Activity activity = start();
        WebView web = activity.findViewById(R.id.web_view);
        ImageTitleBar bar = activity.findViewById(R.id.title_bar);
        View pb = web.findViewById(R.id.pb);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("token=t42", CookieManager.getInstance().getCookie(URL));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Below 100 the progress bar shows and the title is still empty.
        chrome.onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, pb.getVisibility());
        assertEquals("", bar.getTitle());
        // Two history entries make getUrl return the second page and allow one step back.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "/next");
        // At 100 the bar hides and the title comes from the current page, the second entry.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, pb.getVisibility());
        assertEquals("标题:" + URL + "/next", bar.getTitle());

        View left = activity.findViewById(R.id.left_image);
        // The first tap goes back in history to URL. The second, with no history left, finishes
        // with RESULT_OK.
        left.performClick();
        assertEquals(URL, web.getUrl());
        assertFalse(activity.isFinishing());
        left.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The right title-bar image opens the share popup, which is recorded on the application's
     * shadow.
     */
    private PopupWindow openShare(Activity activity) {
        activity.findViewById(R.id.right_image).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void tap(PopupWindow popup, int id) {
        TestServer.tap(popup.getContentView().findViewById(id));
    }

    @Test
    public void shareSheetHandsPageToPlatformAndCopiesLink() {
        Activity activity = start();
        PopupWindow popup = openShare(activity);
        // A touch tap, because the share items respond to touch rather than performClick.
        tap(popup, R.id.share_weixin);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("标题:" + URL, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(URL, sent.getStringExtra(Intent.EXTRA_TEXT));
        // The extra names the chosen target. The popup closes after any choice.
        assertEquals("WEIXIN", sent.getStringExtra("share_media"));
        assertFalse(popup.isShowing());

        popup = openShare(activity);
        tap(popup, R.id.share_link_share);
        // Copying puts the page url on the clipboard and confirms with a toast.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, cm.getText().toString());
        assertEquals("分享链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        popup = openShare(activity);
        // Both the cancel button and the outer area dismiss the popup without sharing.
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        popup = openShare(activity);
        popup.getContentView().findViewById(R.id.ll_popu_out).performClick();
        assertFalse(popup.isShowing());
    }
}
