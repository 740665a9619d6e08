/*
 * Drives the home activity through Robolectric against a local server that is restarted before
 * each test. The tests cover logout, the tax-rules popup, the dismissible notice, cache clearing
 * behind the storage permission, the app update download, and which page each entry opens in each
 * login state. home optionally logs in over HTTP, launches the manifest launcher and pumps the
 * main looper until the money button shows the label for that state, so every test begins on a
 * settled screen. opened turns the next for-result start into one comparable string; it strips the
 * base url that TestServer.start puts in the union.api property.
 */
package com.valbevan.union;

import static com.valbevan.union.HomeScreenTest.row;
import static com.valbevan.union.HomeScreenTest.shows;
import static com.valbevan.union.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.tenma.AppUpdate.AppUpdateService;
import com.valbevan.tenma.utils.DateUtil;
import com.valbevan.tenma.utils.IDatas;
import com.valbevan.tenma.utils.SharedPreferencesUtil;
import com.valbevan.union.activity.LoginActivity;
import com.valbevan.union.activity.ZmWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can change the server's answers mid-test, as with showNotice and publish.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Tests log in, log out, hide the notice and publish versions, so each one starts from a
        // server reset to its seed state.
        server = TestServer.start();
    }

    /**
     * A null userName means a logged-out run. Otherwise the login stores the token in shared
     * preferences before launch, so the activity starts with it. The wait targets the money
     * button's label: one label for logged out, the other for logged in. The final call pops one
     * started activity so that later checks see only starts caused by the test's own clicks.
     */
    private Activity home(String userName, String password) throws Exception {
        if (userName != null) {
            TestServer.login(userName, password);
        }
        Activity activity = StartTest.launch();
        // The lambda may read userName because the parameter is effectively final. The expected
        // label is chosen by whether a login happened.
        TestServer.waitFor(() -> shows(activity, R.id.tv_get_money, userName == null ? "登录可见" : "立即提现"));
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /**
     * The empty string is the default, so after a logout, or before any login, this returns "".
     */
    private static String token() {
        return SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), "token", "");
    }

    /**
     * The looper is idled first so the dialog is shown and attached before the keys arrive. A full
     * down and up pair is sent because a back press is only handled as a complete press.
     */
    private static void back(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The page or login screen that the last action started, with its url and request code. */
    private static String opened(Activity activity) {
        // Each call consumes one queued start, so it must follow exactly one click that starts a
        // page. For example, an income page at base + "page/income" started with code 2 yields
        // ".activity.ZmWebViewActivity page/income #2".
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        String url = started.intent.getStringExtra("url");
        // getShortClassName is relative to the package, hence the leading dot. A negative request
        // code means a plain start, so no "#" suffix is added.
        return started.intent.getComponent().getShortClassName() + (url == null ? "" : " " + url.replace(System.getProperty("union.api"), ""))
                + (started.requestCode >= 0 ? " #" + started.requestCode : "");
    }

    @Test
    public void logOutAsksThenEndsTheToken() throws Exception {
        Activity activity = home("13800138000", "abc123");
        // Remembered to show that cancelling leaves the token untouched, and later to put it back.
        String cookie = token();

        activity.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not close the confirm dialog; only its buttons do.
        back(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(cookie, token());

        activity.findViewById(R.id.btn_logout).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Confirming ends the session: the screen drops to the logged-out label, the stored token
        // becomes "", and the login screen opens with request code 1.
        TestServer.waitFor(() -> shows(activity, R.id.tv_get_money, "登录可见"));
        assertEquals("", token());
        assertEquals(".activity.LoginActivity #1", opened(activity));

        // The old token is restored locally. home(null, null) only passes if the screen still
        // shows the logged-out label, which proves the server no longer accepts that token.
        SharedPreferencesUtil.saveData(activity, "token", cookie);
        home(null, null);
    }

    @Test
    public void taxTipShowsTheRulesOverTheDimmedBackground() throws Exception {
        Activity activity = home(null, null);
        activity.findViewById(R.id.iv_tax_tip).performClick();
        // The dim view behind the popup is shown while the popup is open and hidden again on
        // dismiss.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_bg).getVisibility());

        // Popups are recorded on the application's shadow, not the activity's.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View rules = popup.getContentView();
        assertEquals("推荐成功后收入将在24小时内到账", ((TextView) rules.findViewById(R.id.tv_tax_one)).getText().toString());
        assertEquals("单笔提现金额不低于10元", ((TextView) rules.findViewById(R.id.tv_tax_three)).getText().toString());
        assertEquals("提现前须完成实名认证\n\n收入依法代扣个人所得税", ((TextView) rules.findViewById(R.id.tv_tax_four)).getText().toString());

        popup.dismiss();
        assertEquals(View.GONE, activity.findViewById(R.id.view_bg).getVisibility());
    }

    @Test
    public void closedNoticeStaysHiddenUntilTomorrow() throws Exception {
        Activity activity = home(null, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tips).getVisibility());
        assertEquals("请按时申报个人所得税", text(activity, R.id.tv_tips));

        activity.findViewById(R.id.iv_notice_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tips).getVisibility());
        // A relaunch on the same day keeps the notice hidden, because closing it stores a time
        // under NOTICE_TIME.
        assertEquals(View.GONE, home(null, null).findViewById(R.id.ll_tips).getVisibility());

        // Setting the stored time to one millisecond before today's first moment makes the close
        // count as yesterday, so the next launch shows the notice again.
        SharedPreferencesUtil.saveData(activity, IDatas.SharedPreferences.NOTICE_TIME, DateUtil.getFirstTimeOfDay() - 1);
        assertEquals(View.VISIBLE, home(null, null).findViewById(R.id.ll_tips).getVisibility());
        // Once the server stops reporting a notice, it stays hidden even though the close time is
        // old.
        server.showNotice(false);
        assertEquals(View.GONE, home(null, null).findViewById(R.id.ll_tips).getVisibility());
    }

    @Test
    public void clearCacheNeedsTheStoragePermission() throws Exception {
        // The external storage must be mounted for the app to use its picture path and measure the
        // cache there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(IDatas.APP_PIC_STORAGE_PATH + "cache/picture");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes make 2048 / 1024 = 2.0 kilobytes, shown as "2.0K".
            out.write(new byte[2048]);
        }
        Activity activity = home(null, null);
        View clear = activity.findViewById(R.id.my_clear);
        assertEquals("2.0K", ((TextView) clear.findViewById(R.id.tv_describe)).getText().toString());

        // A touch tap is used because this row responds to touch events rather than performClick.
        TestServer.tap(clear);
        // Without the permission, tapping only shows the permission message and the file stays.
        assertEquals(activity.getString(R.string.msg_sdcard_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(cached.exists());

        // With the IS_MIUI flag set and the read-storage app-op ignored, the tap takes another
        // path. It starts an activity, which is discarded next, and requests the permission.
        SharedPreferencesUtil.saveData(activity, "IS_MIUI", "1");
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        TestServer.tap(clear);
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand with the request code and permissions the activity asked
        // for. The cache is cleared in response, and no further activity is started.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(cached.exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The file is recreated, empty this time, to show that once the permission is held a tap
        // clears at once and the size reads "0.0K".
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        TestServer.tap(clear);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0K", ((TextView) clear.findViewById(R.id.tv_describe)).getText().toString());
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // The server now advertises a newer version, which the home screen checks asynchronously.
        server.publish("1.0.1", "修复已知问题");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installs from unknown sources start out disallowed, so the update first routes through
        // the settings screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // IDatas fixed its paths in the first test to load it; Robolectric gives each test its own storage
        ShadowEnvironment.setExternalStorageDirectory(new File(IDatas.DOWNLOAD_PATH).getParentFile().getParentFile().toPath());
        Activity activity = home(null, null);
        // The red dot appears only once the version check has come back and found the newer
        // version.
        TestServer.waitFor(() -> activity.findViewById(R.id.iv_red_tip).getVisibility() == View.VISIBLE);

        TestServer.tap(activity.findViewById(R.id.my_update));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0.1版本更新啦！", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        back(dialog);
        // Back does not close the update dialog.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_ok).performClick();
        // One started activity is discarded first; the start after it is the unknown-sources
        // settings screen, opened for a result.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // A cancelled result with installs still disallowed starts nothing.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning OK once installs are allowed starts the download service with an intent.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // started by hand with the recorded intent.
        Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
        File apk = new File(IDatas.DOWNLOAD_PATH + "union.apk");
        // peek rather than get, so that the installer start stays queued for the assertions below.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The saved file must hold exactly what the server serves for version 1.0.1.
        assertEquals("stand-in package 1.0.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void withdrawGoesByLoginAndRealNameState() throws Exception {
        Activity loggedOut = home(null, null);
        loggedOut.findViewById(R.id.tv_get_money).performClick();
        // A logged-out tap on withdraw goes to login with request code 1.
        assertEquals(".activity.LoginActivity #1", opened(loggedOut));

        // This account passes the real-name check, so withdraw, the income row and the tips text
        // all open pages directly with request code 2.
        Activity passed = home("13800138000", "abc123");
        passed.findViewById(R.id.tv_get_money).performClick();
        assertEquals(".activity.ZmWebViewActivity page/income #2", opened(passed));
        TestServer.tap(passed.findViewById(R.id.my_get_money));
        assertEquals(".activity.ZmWebViewActivity page/withdraw #2", opened(passed));
        passed.findViewById(R.id.tv_tips).performClick();
        assertEquals(".activity.ZmWebViewActivity page/notice #2", opened(passed));

        // Each row holds an account, its password and the dialog button label expected for that
        // account's real-name state. Every state's button leads to the same validate page.
        String[][] states = {{"13900139000", "pass123", "前往认证"}, {"13700137000", "wang123", "确定"}, {"13600136000", "zhao123", "重新认证"}};
        for (String[] state : states) {
            Activity activity = home(state[0], state[1]);
            activity.findViewById(R.id.tv_get_money).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(state[2], ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
            dialog.findViewById(R.id.btn_submit).performClick();
            assertEquals(".activity.ZmWebViewActivity page/validate #2", opened(activity));
        }
    }

    @Test
    public void pagesOpenWhenLoggedInAndReloadMembersOnReturn() throws Exception {
        Activity loggedOut = home(null, null);
        // Row 1's share button, like the income area, needs a login first.
        row(loggedOut, 1).findViewById(R.id.btn_share).performClick();
        assertEquals(".activity.LoginActivity #1", opened(loggedOut));
        loggedOut.findViewById(R.id.rl_income).performClick();
        assertEquals(".activity.LoginActivity #1", opened(loggedOut));

        Activity activity = home("13800138000", "abc123");
        row(activity, 1).findViewById(R.id.btn_share).performClick();
        // The card, fund, today, shares and success pages open without a request code, so opened
        // adds no "#".
        assertEquals(".activity.ZmWebViewActivity page/card", opened(activity));
        row(activity, 3).findViewById(R.id.btn_share).performClick();
        assertEquals(".activity.ZmWebViewActivity page/fund", opened(activity));
        activity.findViewById(R.id.rl_income).performClick();
        assertEquals(".activity.ZmWebViewActivity page/today", opened(activity));
        activity.findViewById(R.id.rl_share).performClick();
        assertEquals(".activity.ZmWebViewActivity page/shares", opened(activity));
        activity.findViewById(R.id.rl_success).performClick();
        assertEquals(".activity.ZmWebViewActivity page/success", opened(activity));

        // Certification opens with request code 2. Logging in as another account before sending
        // RESULT_OK makes the home screen reload member data, so the shown name changes to that
        // account's.
        TestServer.tap(activity.findViewById(R.id.my_to_certification));
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, page.requestCode);
        TestServer.login("13900139000", "pass123");
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> shows(activity, R.id.tv_name, "李四"));
    }

    @Test
    public void backClosesTheDrawerAndToolbarTurnsWhiteOnScroll() throws Exception {
        Activity activity = home(null, null);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so one idle leaves it fully open.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The close animates: idling a second and calling computeScroll lets the drawer settle so
        // that isDrawerVisible turns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        // With the drawer open, back only closes the drawer.
        assertFalse(activity.isFinishing());

        // With the drawer closed, the first back shows a toast asking for a second press instead
        // of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar starts fully transparent (alpha 0). Scrolling the list 2000 pixels turns it
        // solid white.
        assertEquals(0, Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor()));
        ((RecyclerView) activity.findViewById(R.id.rv_share)).scrollBy(0, 2000);
        assertEquals(Color.WHITE, ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
