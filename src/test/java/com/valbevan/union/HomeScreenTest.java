/*
 * Robolectric tests of the home screen against the server from TestServer.start. Logged out, it
 * shows placeholders and a four-position list. Logged in, it shows the account's figures and
 * avatar. The update check marks a newer published version and answers an equal one with a toast.
 * Each test launches through StartTest.launch and polls with waitFor until the asynchronous loads
 * show a chosen text.
 */
package com.valbevan.union;

import static com.valbevan.union.StartTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test works with the server TestServer.start returns at
        // that point.
        server = TestServer.start();
    }

    static boolean shows(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // Returns false rather than failing while the view is absent, so it suits polling in
        // waitFor; a view that is not a TextView would throw ClassCastException.
        return view != null && text.equals(((TextView) view).getText().toString());
    }

    /** The row at position as the list binds it, through the header wrapper. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_share);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder straight through the adapter, so rows that are off screen can
        // be checked. Position 0 is the header, which makes 1 the first data row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void loggedOutShowsTitlesAndOffers() throws Exception {
        Activity activity = StartTest.launch();
        TestServer.waitFor(() -> shows(activity, R.id.tv_income, "今日收入"));

        assertEquals("--", text(activity, R.id.tv_income_money));
        assertEquals("分享次数", text(activity, R.id.tv_share));
        assertEquals("--", text(activity, R.id.tv_share_num));
        assertEquals("成功推荐", text(activity, R.id.tv_success));
        assertEquals("--", text(activity, R.id.tv_success_num));
        assertEquals("--", text(activity, R.id.tv_income_all));
        assertEquals("登录可见", text(activity, R.id.tv_get_money));
        RecyclerView list = activity.findViewById(R.id.rv_share);
        // Four positions: the header plus three offers, with the header at 0 laid out as wide as
        // the list.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(list.getWidth(), list.getLayoutManager().findViewByPosition(0).getWidth());
        View first = row(activity, 1);
        assertEquals("信用卡办理", ((TextView) first.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("推荐好友办卡，成功即得奖励", ((TextView) first.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals("理财产品", ((TextView) row(activity, 3).findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void loggedInShowsTheAccountsFigures() throws Exception {
        // Logs in before launch, so the home screen loads with the account's data.
        TestServer.login("13800138000", "abc123");
        Activity activity = StartTest.launch();
        // Waits for the total in two-decimal money format, here 1234.50.
        TestServer.waitFor(() -> shows(activity, R.id.tv_income_all, "1234.50"));

        assertEquals("12.50", text(activity, R.id.tv_income_money));
        assertEquals("30", text(activity, R.id.tv_share_num));
        assertEquals("5", text(activity, R.id.tv_success_num));
        assertEquals("立即提现", text(activity, R.id.tv_get_money));
        assertEquals("张三", text(activity, R.id.tv_name));
        // the loading key is the address and the target size
        String avatar = ImageLoader.getInstance().getLoadingUriForView((ImageView) activity.findViewById(R.id.iv_user_bg));
        // Cutting at the last underscore drops the size part of the loading key and leaves the
        // image address.
        assertEquals(server.baseUrl() + "img/user1.png", avatar.substring(0, avatar.lastIndexOf('_')));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        // The app reports V1.0.0, so publishing 1.0.1 makes the red tip visible.
        server.publish("1.0.1", "修复已知问题");
        Activity newer = StartTest.launch();
        TestServer.waitFor(() -> newer.findViewById(R.id.iv_red_tip).getVisibility() == View.VISIBLE);
        assertEquals("V1.0.0", ((TextView) newer.findViewById(R.id.my_update).findViewById(R.id.tv_describe)).getText().toString());

        server.publish("1.0.0", "当前版本");
        Activity same = StartTest.launch();
        // With an equal version published, the up-to-date toast appears and the red tip stays
        // GONE.
        TestServer.waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, same.findViewById(R.id.iv_red_tip).getVisibility());
        // Leaves the server publishing 1.0.1 again when the test ends.
        server.publish("1.0.1", "修复已知问题");
    }
}
