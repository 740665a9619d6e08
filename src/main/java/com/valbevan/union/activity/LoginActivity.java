/*
 * Runs a login screen whose single layout holds two login panels (phone number with SMS code, or
 * account with password) and a password-reset panel, switched only by view visibility. The flags
 * isLogin and isPhoneLogin record which panel is showing, and onClick reads them to decide what
 * the close and login buttons do. Every submit path trims and checks its fields locally, then
 * posts form parameters through OkGo. A body code of 200 counts as success; any other code shows
 * the server's message. The two countdown timers lock each SMS-code button for 60 seconds after a
 * successful send, and onDestroy cancels both timers.
 */
package com.valbevan.union.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.tenma.okgo.OneResponse;
import com.valbevan.tenma.utils.HttpUtil;
import com.valbevan.tenma.utils.LogUtils;
import com.valbevan.tenma.utils.SharedPreferencesUtil;
import com.valbevan.tenma.utils.ToastUtil;
import com.valbevan.tenma.utils.WebApi;
import com.valbevan.tenma.utils.WebApiUtils;
import com.valbevan.union.BaseStatusBarActivity;
import com.valbevan.union.R;
import com.valbevan.union.model.LoginSuccessModel;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录界面
 */

public class LoginActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private ImageView ivClose;
    private TextView tvWelcomeLogin;
    private TextView tvGetPsw;
    private TextView tvPhoneLogin;
    private TextView tvNameLogin;
    private LinearLayout llPhoneLogin;
    private LinearLayout llNameLogin;
    private LinearLayout llLogin;
    private LinearLayout llGetPsw;
    private TextView tvLogin;
    private EditText etPhoneLoginPhone;
    private EditText etPhoneLoginMsgCode;
    /**
     * True while the SMS-login panel is selected. The tv_login case reads it to pick phoneLogin or
     * comLogin. It starts true, so the login button sends an SMS login until the account tab is
     * tapped.
     */
    private boolean isPhoneLogin = true;
    private EditText etNameLoginPhone;
    private EditText etNameLoginPsw;
    private EditText etGetPswPhone;
    private EditText etGetPswCode;
    private EditText etGetPswPsw;
    private TextView tvPhoneLoginCode;
    private TextView tvGetPswCode;
    private TextView tvGetPswSubmit;
    /**
     * True while the login panels are shown, false while the reset panel is shown. iv_close uses
     * it either to finish the activity or to step back from reset to login.
     */
    private boolean isLogin = true;
    private ImageView ivPhoneLoginPhoneClear;
    private ImageView ivPhoneLoginCodeClear;
    private ImageView ivNameLoginPhoneClear;
    private ImageView ivNameLoginOpen;
    private ImageView ivNameLoginPswClear;
    private ImageView ivGetPswPhonePhoneClear;
    private ImageView ivGetPswCodeClear;
    private ImageView ivGetPswOpen;
    private ImageView ivGetPswClear;
    /**
     * Whether the account-login password is shown as plain text. It starts false (masked), and the
     * iv_name_login_open case flips it after each toggle.
     */
    private boolean isNameLoginOpen;
    /**
     * Same role as isNameLoginOpen, but for the new-password field on the reset panel.
     */
    private boolean isGetPswOpen;
    /**
     * Countdown for the SMS-login code button. It is created in initData, so it exists before any
     * send can start it and before onDestroy cancels it.
     */
    private LoginTimeCount loginTime;
    /**
     * Countdown for the reset-code button, with the same lifecycle as loginTime.
     */
    private GetPswTimeCount getPswTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    /**
     * Views must be looked up after setContentView, or findViewById finds nothing to return. Every
     * field set here is used later by onClick, the text watchers or the timers.
     */
    private void initView() {
        setContentView(R.layout.activity_login);
        ivClose = findViewById(R.id.iv_close);
        tvWelcomeLogin = findViewById(R.id.tv_welcome_login);
        tvGetPsw = findViewById(R.id.tv_get_psw);
        tvPhoneLogin = findViewById(R.id.tv_phone_login);
        tvNameLogin = findViewById(R.id.tv_name_login);
        llPhoneLogin = findViewById(R.id.ll_phone_login);
        llNameLogin = findViewById(R.id.ll_name_login);
        llLogin = findViewById(R.id.ll_login);
        llGetPsw = findViewById(R.id.ll_get_psw);
        tvLogin = findViewById(R.id.tv_login);
        etPhoneLoginPhone = findViewById(R.id.et_phone_login_phone);
        etPhoneLoginMsgCode = findViewById(R.id.et_phone_login_msg_code);
        etNameLoginPhone = findViewById(R.id.et_name_login_phone);
        etNameLoginPsw = findViewById(R.id.et_name_login_psw);
        etGetPswPhone = findViewById(R.id.et_get_psw_phone);
        etGetPswCode = findViewById(R.id.et_get_psw_code);
        etGetPswPsw = findViewById(R.id.et_get_psw_psw);
        tvPhoneLoginCode = findViewById(R.id.tv_phone_login_code);
        tvGetPswCode = findViewById(R.id.tv_get_psw_code);
        tvGetPswSubmit = findViewById(R.id.tv_get_psw_submit);
        ivPhoneLoginPhoneClear = findViewById(R.id.iv_phone_login_phone_clear);
        ivPhoneLoginCodeClear = findViewById(R.id.iv_phone_login_code_clear);
        ivNameLoginPhoneClear = findViewById(R.id.iv_name_login_phone_clear);
        ivNameLoginOpen = findViewById(R.id.iv_name_login_open);
        ivNameLoginPswClear = findViewById(R.id.iv_name_login_psw_clear);
        ivGetPswPhonePhoneClear = findViewById(R.id.iv_get_psw_phone_phone_clear);
        ivGetPswCodeClear = findViewById(R.id.iv_get_psw_code_clear);
        ivGetPswOpen = findViewById(R.id.iv_get_psw_open);
        ivGetPswClear = findViewById(R.id.iv_get_psw_clear);

    }

    private void initData() {
        // Runs 60000 ms in 1000 ms steps, so onTick fires about once a second and the button shows
        // roughly 59, 58 and so on down toward 0 before onFinish.
        loginTime = new LoginTimeCount(60000, 1000);
        getPswTime = new GetPswTimeCount(60000, 1000);
        // Shows the soft keyboard for the phone-login field after a 500 ms delay rather than at
        // once in onCreate. The task cancels its own Timer after its single run, so the timer's
        // background thread does not stay alive.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etPhoneLoginPhone.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPhoneLoginPhone, 0);
                timer.cancel();
            }

        }, 500);

    }

    /**
     * Routes every button click to this activity's onClick, which tells them apart by view id.
     * Each edit text then gets a watcher for its clear icon.
     */
    private void setListener() {
        ivClose.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        tvNameLogin.setOnClickListener(this);
        tvGetPsw.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetPswSubmit.setOnClickListener(this);
        ivPhoneLoginPhoneClear.setOnClickListener(this);
        ivPhoneLoginCodeClear.setOnClickListener(this);
        ivNameLoginPhoneClear.setOnClickListener(this);
        ivNameLoginPswClear.setOnClickListener(this);
        ivNameLoginOpen.setOnClickListener(this);
        ivGetPswPhonePhoneClear.setOnClickListener(this);
        ivGetPswCodeClear.setOnClickListener(this);
        ivGetPswClear.setOnClickListener(this);
        ivGetPswOpen.setOnClickListener(this);
        tvPhoneLoginCode.setOnClickListener(this);
        tvGetPswCode.setOnClickListener(this);
        // Each watcher below does the same thing for its own field. onTextChanged shows the
        // matching clear icon while the text is non-empty and hides it (GONE) once the length
        // drops to 0, for example after that icon's click sets the text to "". The before and
        // after callbacks are left empty.
        etPhoneLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the full new text, not just the change, so its length is the field's
                // current length.
                ivPhoneLoginPhoneClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhoneLoginMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivPhoneLoginCodeClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNameLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivNameLoginPhoneClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNameLoginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivNameLoginPswClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etGetPswPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivGetPswPhonePhoneClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etGetPswCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivGetPswCodeClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etGetPswPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivGetPswClear.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id without a case falls through the switch and
        // does nothing.
        switch (v.getId()) {
            // The close icon does two jobs. On the login panels it finishes the activity; on the
            // reset panel it only returns to the login panels and restores the login title.
            case R.id.iv_close:
                if (isLogin) {
                    finish();
                } else {
                    isLogin = true;
                    llLogin.setVisibility(View.VISIBLE);
                    llGetPsw.setVisibility(View.GONE);
                    tvWelcomeLogin.setText("欢迎登录");
                }
                break;
            // Selects account login. It sets the flag the login button reads, swaps the visible
            // panel, and marks the account tab orange (255,153,6) with a yellow stroke while the
            // phone tab turns gray (102,102,102).
            case R.id.tv_name_login:
                isPhoneLogin = false;
                llPhoneLogin.setVisibility(View.GONE);
                llNameLogin.setVisibility(View.VISIBLE);
                tvPhoneLogin.setTextColor(Color.rgb(102, 102, 102));
                tvNameLogin.setTextColor(Color.rgb(255, 153, 6));
                tvPhoneLogin.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_gray);
                tvNameLogin.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_yellow);

                break;
            // Opens the reset panel. Clearing isLogin is what makes the next close tap return here
            // instead of finishing.
            case R.id.tv_get_psw:
                isLogin = false;
                llLogin.setVisibility(View.GONE);
                llGetPsw.setVisibility(View.VISIBLE);
                tvWelcomeLogin.setText("找回密码");
                break;
            // The mirror of the tv_name_login case: it restores SMS login, its panel, and the
            // orange highlight on the phone tab.
            case R.id.tv_phone_login:
                isPhoneLogin = true;
                llPhoneLogin.setVisibility(View.VISIBLE);
                llNameLogin.setVisibility(View.GONE);
                tvPhoneLogin.setTextColor(Color.rgb(255, 153, 6));
                tvNameLogin.setTextColor(Color.rgb(102, 102, 102));
                tvPhoneLogin.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_yellow);
                tvNameLogin.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_gray);
                break;
            // The single login button sends whichever request matches the selected tab. Fields on
            // the hidden panel are ignored.
            case R.id.tv_login:
                if (isPhoneLogin) {
                    phoneLogin();
                } else {
                    comLogin();
                }

                break;
            // Submits the reset form. Its success path finishes the whole activity rather than
            // returning to the login panels.
            case R.id.tv_get_psw_submit:
                getPassword();

                break;
            // The two code buttons call different endpoints and start different timers, so each
            // panel's cooldown runs on its own.
            case R.id.tv_phone_login_code:
                loginSendSms();//获取登录验证码
                break;
            case R.id.tv_get_psw_code:
                getPswSendSms();//获取重置密码验证码
                break;
            case R.id.iv_get_psw_clear://清除重置密码框内容
                etGetPswPsw.setText("");
                break;
            // The flag is read before it is flipped. On the first tap (false) the icon becomes
            // "open" and the field uses the visible-password input type; the next tap masks it
            // again.
            case R.id.iv_get_psw_open://明文密码
                if (!isGetPswOpen) {
                    ivGetPswOpen.setImageResource(R.mipmap.psw_open);
                    etGetPswPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivGetPswOpen.setImageResource(R.mipmap.psw_close);
                    etGetPswPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Flipping after the branch keeps the flag equal to what the field now shows: true
                // means plain text.
                isGetPswOpen = !isGetPswOpen;
                break;
            case R.id.iv_get_psw_code_clear://清除重置密码验证码框内容
                etGetPswCode.setText("");
                break;
            case R.id.iv_get_psw_phone_phone_clear://清除重置密码手机号框内容
                etGetPswPhone.setText("");
                break;
            // Same toggle as the reset panel's, applied to the account-login password field and
            // its own flag.
            case R.id.iv_name_login_open://明文密码
                if (!isNameLoginOpen) {
                    ivNameLoginOpen.setImageResource(R.mipmap.psw_open);
                    etNameLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivNameLoginOpen.setImageResource(R.mipmap.psw_close);
                    etNameLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                isNameLoginOpen = !isNameLoginOpen;
                break;
            // The clear icons below empty their fields. The field's watcher then hides the icon
            // because the length becomes 0.
            case R.id.iv_name_login_psw_clear://清除账号登陆密码框内容
                etNameLoginPsw.setText("");
                break;
            case R.id.iv_name_login_phone_clear://清除账号登陆账号框内容
                etNameLoginPhone.setText("");
                break;
            case R.id.iv_phone_login_code_clear://清除手机登陆验证码框内容
                etPhoneLoginMsgCode.setText("");
                break;
            case R.id.iv_phone_login_phone_clear://清除手机登陆手机号框内容
                etPhoneLoginPhone.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginTime.cancel();
        getPswTime.cancel();
    }

    /**
     * 账号登录
     */
    private void comLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty and fails the
        // matching check below.
        String userName = etNameLoginPhone.getText().toString().trim();
        String password = etNameLoginPsw.getText().toString().trim();
        LogUtils.e("userName" + userName);
        LogUtils.e("type" + "0");
        // The checks run in order and stop at the first failure, each showing one toast and
        // sending no request. First an empty account, then an account that is neither a mobile
        // number nor an email (per HttpUtil), then an empty password.
        if ("".equals(userName)) {
            ToastUtil.showShort(LoginActivity.this, "用户名不能为空");
            return;
        }
        if (!HttpUtil.isMobileNUM(userName) && !HttpUtil.isEmail(userName)) {
            ToastUtil.showShort(LoginActivity.this, "用户名格式不正确");
            return;
        }
        if ("".equals(password)) {
            ToastUtil.showShort(LoginActivity.this, "密码不能为空");
            return;
        }
        // Posts userName, password and type 0 as form parameters. Tagging the request with this
        // activity lets OkGo find it by this activity.
        OkGo.<String>post(WebApi.LOGIN_COM_LOGIN)
                .tag(this)
                .params("userName", userName)
                .params("password", password)
                .params("type", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Success is decided by the code parsed from the body, not by the HTTP
                        // status. With any other code the server's message is toasted and the
                        // screen stays open.
                        if (WebApiUtils.getCode(s) == 200) {
                            OneResponse<LoginSuccessModel> oneResponse = WebApiUtils.getGson().fromJson
                                    (s, new TypeToken<OneResponse<LoginSuccessModel>>() {
                                    }.getType());
                            // The token is stored with a "token=" prefix: a token "abc" is saved
                            // as "token=abc". The is_validate flag is saved too, and RESULT_OK
                            // tells the caller the login succeeded.
                            SharedPreferencesUtil.saveData(LoginActivity.this, "token", "token=" + oneResponse.data.getToken());
                            SharedPreferencesUtil.saveData(LoginActivity.this, "is_validate", oneResponse.data.getIsValidate());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(LoginActivity.this, WebApiUtils.getMessage(s));
                        }

                    }

                    // A transport or parse failure is only logged after the library's default
                    // handling. The user sees no toast in this case.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * 短信登录
     */
    private void phoneLogin() {
        // SMS login follows the same flow as comLogin, but only a mobile number is accepted and
        // the SMS code takes the password's place in the request.
        String userName = etPhoneLoginPhone.getText().toString().trim();
        String SMSCode = etPhoneLoginMsgCode.getText().toString().trim();
        LogUtils.e("userName" + userName);
        LogUtils.e("type" + "0");
        if ("".equals(userName)) {
            ToastUtil.showShort(LoginActivity.this, "手机号不能为空");
            return;
        }
        // Unlike account login, an email address fails here, since only HttpUtil.isMobileNUM is
        // consulted.
        if (!HttpUtil.isMobileNUM(userName)) {
            ToastUtil.showShort(LoginActivity.this, "请输入11位有效手机号");
            return;
        }
        if ("".equals(SMSCode)) {
            ToastUtil.showShort(LoginActivity.this, "验证码不能为空");
            return;
        }
        // Posts userName, SMSCode and type 0. The success handling below matches comLogin's, so
        // the same "token=" prefixed value is saved.
        OkGo.<String>post(WebApi.LOGIN_PHONE_LOGIN)
                .tag(this)
                .params("userName", userName)
                .params("SMSCode", SMSCode)
                .params("type", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 200) {
                            OneResponse<LoginSuccessModel> oneResponse = WebApiUtils.getGson().fromJson
                                    (s, new TypeToken<OneResponse<LoginSuccessModel>>() {
                                    }.getType());
                            SharedPreferencesUtil.saveData(LoginActivity.this, "token", "token=" + oneResponse.data.getToken());
                            SharedPreferencesUtil.saveData(LoginActivity.this, "is_validate", oneResponse.data.getIsValidate());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(LoginActivity.this, WebApiUtils.getMessage(s));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * 重置密码
     */
    private void getPassword() {
        // All three fields are trimmed before checking, so " abc12 " has length 5 and fails the
        // six-character rule.
        String userName = etGetPswPhone.getText().toString().trim();
        String SMSCode = etGetPswCode.getText().toString().trim();
        String password = etGetPswPsw.getText().toString().trim();
        LogUtils.e("userName" + userName);
        LogUtils.e("type" + "0");
        // The checks run in this order: empty phone, phone format, empty code, empty password,
        // length under 6, then HttpUtil.isPassword. For example, "abc12" stops at the length
        // check, while "abc12!" passes it and is then judged by isPassword.
        if ("".equals(userName)) {
            ToastUtil.showShort(LoginActivity.this, "手机号不能为空");
            return;
        }
        if (!HttpUtil.isMobileNUM(userName)) {
            ToastUtil.showShort(LoginActivity.this, "手机号格式不正确");
            return;
        }
        if ("".equals(SMSCode)) {
            ToastUtil.showShort(LoginActivity.this, "验证码不能为空");
            return;
        }
        if ("".equals(password)) {
            ToastUtil.showShort(LoginActivity.this, "密码不能为空");
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showShort(LoginActivity.this, "密码不能少于6个字");
            return;
        }
        if (!HttpUtil.isPassword(password)) {
            ToastUtil.showShort(LoginActivity.this, "密码仅限字母或数字");
            return;
        }
        // Sends the phone number, code and new password, with type 0, in a single request.
        OkGo.<String>post(WebApi.LOGIN_GET_PWD)
                .tag(this)
                .params("userName", userName)
                .params("SMSCode", SMSCode)
                .params("password", password)
                .params("type", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 200) {
                            // On success no token is saved. The activity still reports RESULT_OK
                            // and finishes, so the caller gets the same result code as after a
                            // login.
                            ToastUtil.showShort(LoginActivity.this, "密码重置成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(LoginActivity.this, WebApiUtils.getMessage(s));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * 获取登录验证码
     */
    private void loginSendSms() {
        // Only the phone number is checked before a code is requested, using the same empty and
        // mobile-format rules as phoneLogin.
        String userName = etPhoneLoginPhone.getText().toString().trim();
        if ("".equals(userName)) {
            ToastUtil.showShort(LoginActivity.this, "手机号不能为空");
            return;
        }
        if (!HttpUtil.isMobileNUM(userName)) {
            ToastUtil.showShort(LoginActivity.this, "请输入11位有效手机号");
            return;
        }
        LogUtils.e("userName" + userName);
        OkGo.<String>post(WebApi.LOGIN_SEND_SMS)
                .tag(this)
                .params("userName", userName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 200) {
                            ToastUtil.showShort(LoginActivity.this, "验证码发送成功");
                            // The cooldown starts only after the server reports code 200. A
                            // rejected or failed send leaves the button clickable so the user can
                            // retry at once.
                            loginTime.start();
                        } else {
                            ToastUtil.showShort(LoginActivity.this, WebApiUtils.getMessage(s));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * 获取重置密码验证码
     */
    private void getPswSendSms() {
        // Requests a reset code for the reset panel's phone field, through the reset endpoint
        // rather than the login one.
        String userName = etGetPswPhone.getText().toString().trim();
        if ("".equals(userName)) {
            ToastUtil.showShort(LoginActivity.this, "手机号不能为空");
            return;
        }
        if (!HttpUtil.isMobileNUM(userName)) {
            ToastUtil.showShort(LoginActivity.this, "手机号格式不正确");
            return;
        }
        LogUtils.e("userName" + userName);
        OkGo.<String>post(WebApi.GET_PSW_SEND_SMS)
                .tag(this)
                .params("userName", userName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 200) {
                            ToastUtil.showShort(LoginActivity.this, "验证码发送成功");
                            // Starts the reset panel's own countdown. The login code button is not
                            // affected.
                            getPswTime.start();
                        } else {
                            ToastUtil.showShort(LoginActivity.this, WebApiUtils.getMessage(s));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * Drives the cooldown look of the SMS-login code button: it is disabled and gray while
     * counting, then re-enabled in blue once time runs out.
     */
    class LoginTimeCount extends CountDownTimer {
        public LoginTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button that each onTick disabled and relabels it for a second
            // request.
            tvPhoneLoginCode.setClickable(true);
            tvPhoneLoginCode.setText("重新获取");
            tvPhoneLoginCode.setTextColor(Color.rgb(80, 120, 255));
            tvPhoneLoginCode.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_blue);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button unclickable for the whole countdown.
            tvPhoneLoginCode.setClickable(false);
            // Integer division floors the remaining time: 45500 ms left shows "45秒后重发".
            tvPhoneLoginCode.setText(millisUntilFinished / 1000 + "秒后重发");
            tvPhoneLoginCode.setTextColor(Color.rgb(204, 204, 204));
            tvPhoneLoginCode.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_gray);

        }
    }

    /**
     * Same cooldown behaviour as LoginTimeCount, applied to the reset panel's code button
     * tvGetPswCode.
     */
    class GetPswTimeCount extends CountDownTimer {
        public GetPswTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Lets the user ask for a new reset code once the 60 seconds have passed.
            tvGetPswCode.setClickable(true);
            tvGetPswCode.setText("重新获取");
            tvGetPswCode.setTextColor(Color.rgb(80, 120, 255));
            tvGetPswCode.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_blue);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetPswCode.setClickable(false);
            // Shows whole seconds left, floored in the same way as the login countdown.
            tvGetPswCode.setText(millisUntilFinished / 1000 + "秒后重发");
            tvGetPswCode.setTextColor(Color.rgb(204, 204, 204));
            tvGetPswCode.setBackgroundResource(R.drawable.shape_solid_transpant_stroke_gray);
        }
    }
}
