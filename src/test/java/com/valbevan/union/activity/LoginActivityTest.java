/*
 * Exercises the login screen's three modes against the local server: SMS-code login, name and
 * password login, and password reset, plus the input checks that run before any request. Small
 * helpers type, click and read visibility by view id. assertCountsDown steps the code button's
 * countdown on the paused main looper. logIn waits until the activity finishes with RESULT_OK. The
 * first test also hands the login result back to the home screen and checks that its figures
 * reload.
 */
package com.valbevan.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevan.union.R;
import com.valbevan.union.StartTest;
import com.valbevan.union.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Used to read back the SMS code the server recorded for a number.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    /**
     * Built without an intent, so it is not opened from the home screen.
     */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Once the code request succeeds, the label ends with the resend suffix. One second later it
     * reads 60 - 1 = 59 and the button is not clickable. Sixty more seconds end the countdown,
     * restoring the retry label and clickability.
     */
    private static void assertCountsDown(Activity a, int id) throws Exception {
        TextView button = a.findViewById(id);
        click(a, id);
        TestServer.waitFor(() -> button.getText().toString().endsWith("秒后重发"));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
    }

    private static void assertToastAfter(Activity a, int id, String message) {
        click(a, id);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The login response arrives asynchronously on the main looper, so this waits for finish
     * before checking the result code.
     */
    private static void logIn(LoginActivity a) throws Exception {
        click(a, R.id.tv_login);
        TestServer.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void smsLoginShowsTheAccountsFigures() throws Exception {
        Activity main = StartTest.launch();
        // Waits until the logged-out home screen has loaded before tapping login.
        TestServer.waitFor(() -> "今日收入".equals(StartTest.text(main, R.id.tv_income)));
        assertEquals("--", StartTest.text(main, R.id.tv_income_all));
        click(main, R.id.tv_login);
        // The intent the home screen started for result is kept so the same intent can be answered
        // below.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        type(a, R.id.et_phone_login_phone, "13800138000");
        // The clear icon appears only while the field has text, and clearing hides it again.
        assertTrue(shown(a, R.id.iv_phone_login_phone_clear));
        click(a, R.id.iv_phone_login_phone_clear);
        assertEquals("", StartTest.text(a, R.id.et_phone_login_phone));
        assertFalse(shown(a, R.id.iv_phone_login_phone_clear));
        type(a, R.id.et_phone_login_phone, "13800138000");
        assertCountsDown(a, R.id.tv_phone_login_code);

        type(a, R.id.et_phone_login_msg_code, server.smsCode("13800138000"));
        logIn(a);
        // The token sits in the "rebate" preferences file as "token=" followed by 32 lowercase hex
        // digits.
        String token = a.getSharedPreferences("rebate", Context.MODE_PRIVATE).getString("token", "");
        assertTrue(token, token.matches("token=[0-9a-f]{32}"));

        // RESULT_OK makes the home screen fetch the account's figures from the server's seed data.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "1234.50".equals(StartTest.text(main, R.id.tv_income_all)));
        assertEquals("12.50", StartTest.text(main, R.id.tv_income_money));
        assertEquals("30", StartTest.text(main, R.id.tv_share_num));
    }

    @Test
    public void accountLoginKeepsTheScreenOnAWrongPassword() throws Exception {
        LoginActivity a = open();
        click(a, R.id.tv_name_login);
        assertTrue(shown(a, R.id.ll_name_login));
        assertFalse(shown(a, R.id.ll_phone_login));
        EditText psw = a.findViewById(R.id.et_name_login_psw);

        type(a, R.id.et_name_login_phone, "13800138000");
        type(a, R.id.et_name_login_psw, "abc124");
        click(a, R.id.iv_name_login_open);
        // The eye icon toggles between visible and hidden password input types on each click.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, psw.getInputType());
        click(a, R.id.iv_name_login_open);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.getInputType());
        click(a, R.id.tv_login);
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows the error toast and keeps the screen open.
        assertFalse(a.isFinishing());

        click(a, R.id.iv_name_login_psw_clear);
        click(a, R.id.iv_name_login_phone_clear);
        assertEquals("", psw.getText().toString());
        // The name field accepts an address as well as a phone number.
        type(a, R.id.et_name_login_phone, "demo@example.com");
        type(a, R.id.et_name_login_psw, "abc123");
        logIn(a);
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        LoginActivity a = open();
        click(a, R.id.tv_get_psw);
        assertTrue(shown(a, R.id.ll_get_psw));
        assertEquals("找回密码", StartTest.text(a, R.id.tv_welcome_login));
        type(a, R.id.et_get_psw_phone, "13900139000");
        assertCountsDown(a, R.id.tv_get_psw_code);

        // The code comes from the server's record for that number, as for login.
        type(a, R.id.et_get_psw_code, server.smsCode("13900139000"));
        type(a, R.id.et_get_psw_psw, "newPass7");
        click(a, R.id.iv_get_psw_open);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) a.findViewById(R.id.et_get_psw_psw)).getInputType());
        click(a, R.id.tv_get_psw_submit);
        TestServer.waitFor(a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // After the reset, the old password is refused and the new one logs in.
        LoginActivity b = open();
        click(b, R.id.tv_name_login);
        type(b, R.id.et_name_login_phone, "13900139000");
        type(b, R.id.et_name_login_psw, "pass123");
        click(b, R.id.tv_login);
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(b, R.id.et_name_login_psw, "newPass7");
        logIn(b);
    }

    @Test
    public void inputIsCheckedBeforeSending() throws Exception {
        LoginActivity a = open();
        assertToastAfter(a, R.id.tv_login, "手机号不能为空");
        // Ten digits fail the length check on both login and sending a code. Eleven pass, so the
        // next failure is the empty code.
        type(a, R.id.et_phone_login_phone, "1380013800");
        assertToastAfter(a, R.id.tv_login, "请输入11位有效手机号");
        assertToastAfter(a, R.id.tv_phone_login_code, "请输入11位有效手机号");
        type(a, R.id.et_phone_login_phone, "13800138000");
        assertToastAfter(a, R.id.tv_login, "验证码不能为空");

        click(a, R.id.tv_name_login);
        type(a, R.id.et_name_login_phone, "13800138000");
        assertToastAfter(a, R.id.tv_login, "密码不能为空");
        // The phone field still holds the eleven digits typed earlier, so the phone mode's next
        // check is the code.
        click(a, R.id.tv_phone_login);
        assertTrue(shown(a, R.id.ll_phone_login));
        assertToastAfter(a, R.id.tv_login, "验证码不能为空");

        click(a, R.id.tv_get_psw);
        type(a, R.id.et_get_psw_phone, "13900139000");
        type(a, R.id.et_get_psw_code, "123456");
        // Five characters fail the length rule. Six including "!" fail the letters-or-digits rule,
        // which shows length is checked first.
        type(a, R.id.et_get_psw_psw, "abc12");
        assertToastAfter(a, R.id.tv_get_psw_submit, "密码不能少于6个字");
        type(a, R.id.et_get_psw_psw, "abc12!");
        assertToastAfter(a, R.id.tv_get_psw_submit, "密码仅限字母或数字");

        // Close from a sub-mode returns to the main login view with its welcome title. Only a
        // close from there finishes.
        click(a, R.id.iv_close);
        assertTrue(shown(a, R.id.ll_login));
        assertEquals("欢迎登录", StartTest.text(a, R.id.tv_welcome_login));
        assertFalse(a.isFinishing());
        click(a, R.id.iv_close);
        assertTrue(a.isFinishing());
    }
}
