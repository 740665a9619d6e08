/*
 * Shows the home screen: a list of recommended items under a header of income figures, a side
 * drawer with profile, withdrawal, certification, cache and update rows, and a popup of tax rules.
 * onCreate builds the views and then requests member data. That request chains into the home data
 * request whether it succeeds or fails, and an app update check runs alongside it. The shared
 * fields isLogin, isValidate and validateUrl are set from these responses and decide whether a tap
 * opens a web page, a validation dialog or the login screen. Screens started for results use codes
 * 1, 2 and 100, and permission retries use 114 to 116; onActivityResult and
 * onRequestPermissionsResult handle them.
 */
package com.valbevan.union;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.valbevan.tenma.AppUpdate.AppUpdateService;
import com.valbevan.tenma.MyRecyclerView.wrapper.HeaderAndFooterWrapper;
import com.valbevan.tenma.MyView.BaseCompositeView;
import com.valbevan.tenma.MyView.TwoImageTwoText;
import com.valbevan.tenma.RecyclerView.adapter.HomeShopAdapter;
import com.valbevan.tenma.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.tenma.StatusBar.StatusBarCompat;
import com.valbevan.tenma.okgo.LzyResponse;
import com.valbevan.tenma.okgo.OneResponse;
import com.valbevan.tenma.utils.AppUtils;
import com.valbevan.tenma.utils.DateUtil;
import com.valbevan.tenma.utils.DensityUtils;
import com.valbevan.tenma.utils.FileUtil;
import com.valbevan.tenma.utils.GetFileSizeUtil;
import com.valbevan.tenma.utils.IDatas;
import com.valbevan.tenma.utils.LogUtils;
import com.valbevan.tenma.utils.SharedPreferencesUtil;
import com.valbevan.tenma.utils.ToastUtil;
import com.valbevan.tenma.utils.WebApi;
import com.valbevan.tenma.utils.WebApiUtils;
import com.valbevan.union.activity.LoginActivity;
import com.valbevan.union.activity.ZmWebViewActivity;
import com.valbevan.union.model.AppUpdateModel;
import com.valbevan.union.model.FirstDataModel;
import com.valbevan.union.model.MemberModel;
import com.valbevan.union.view.UpdateDialog;
import com.valbevan.union.view.ViewDialog;
import com.valbevan.union.view.ViewProgressDialog;
import com.valbevan.union.view.ViewValidateDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Response;

/**
 * APP首页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyShop;
    /**
     * Created only in setRecyclerView. getScollYDistance reads it, so scroll handling depends on
     * that method having run.
     */
    private LinearLayoutManager mRecyShopManager;
    /**
     * Adapter for the recommended items. It is wrapped with viewHeader as its header row and is
     * handed the expands list.
     */
    private HomeShopAdapter homeShopAdapter;

    /**
     * viewHeader is inflated apart from the activity layout and added as the list's first row, so
     * its stats scroll with the list. viewBg is a backdrop that is visible only while the tax
     * popup is open.
     */
    private View viewHeader, llTop, lineTop, viewBg;
    private TwoImageTwoText myClear, myUpdate, myGetMoney, myToCertifi;
    private TextView tvLogin, tvIncome, tvIncomeMoney, tvShare, tvShareNum, tvSuccess,
            tvSuccessNum, tvTips, tvIncomeAll, tvGetMoney, tvUserName,
            tvTaxOne, tvTaxTwo, tvTaxThree, tvTaxFour;
    private Button btnLogout;
    private ImageView ivNoticeRight, ivNoticeClose, ivRedTips, ivTaxTip, ivUserBg;
    private LinearLayout llTips;
    private RelativeLayout rlIncome, rlShare, rlSuccess;

    private Toolbar toolbar;
    private DrawerLayout drawer;

    /**
     * Logout confirmation dialog, created on first use and reused after that.
     */
    private ViewDialog dialog;
    /**
     * The newest loading dialog. showProgress replaces it, and the home request callbacks dismiss
     * it.
     */
    private ViewProgressDialog pd;
    private PopupWindow popu;
    private View popu_view;
    /**
     * Recommended items from the last home response. The adapter holds this same instance and
     * sub-view clicks index into it, so it is cleared and refilled rather than replaced.
     */
    private List<FirstDataModel.Expand> expands = new ArrayList<>();
    /**
     * Login state as reported by the home response, not by the stored token. It stays false until
     * that response arrives.
     */
    private boolean isLogin;
    /**
     * Becomes true once setRecyclerView has run, so later home responses keep the existing list
     * setup.
     */
    private boolean isFirst;
    /**
     * Certification state parsed from the third member entry. isValidate(String) shows a dialog
     * for 0, 1 and 3, opens the page for 2, and ignores any other value.
     */
    private int isValidate;
    /**
     * Certification page url from the third member entry, passed to ViewValidateDialog.
     */
    private String validateUrl;

    /**
     * Time of the last back press that showed the exit toast, used for the 2000 ms double-press
     * check in onKeyDown.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData and setListener use the views it looks up.
        // getMemberData(true) then starts the home request only after the member request returns
        // or fails. The update check runs at the same time, independent of both.
        initView();
        initData();
        getMemberData(true);
        getAppUpdate();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        lineTop = findViewById(R.id.line_top);
        mRecyShop = findViewById(R.id.rv_share);
        viewBg = findViewById(R.id.view_bg);
        // Inflated with no parent so its views can be found and bound now; setRecyclerView
        // attaches it to the list later.
        viewHeader = View.inflate(this, R.layout.activity_main_header, null);
        llTop = viewHeader.findViewById(R.id.view_top);
        ivTaxTip = viewHeader.findViewById(R.id.iv_tax_tip);
        tvIncome = viewHeader.findViewById(R.id.tv_income);
        tvIncomeMoney = viewHeader.findViewById(R.id.tv_income_money);
        tvShare = viewHeader.findViewById(R.id.tv_share);
        tvShareNum = viewHeader.findViewById(R.id.tv_share_num);
        tvSuccess = viewHeader.findViewById(R.id.tv_success);
        tvSuccessNum = viewHeader.findViewById(R.id.tv_success_num);
        llTips = viewHeader.findViewById(R.id.ll_tips);
        tvTips = viewHeader.findViewById(R.id.tv_tips);
        tvIncomeAll = viewHeader.findViewById(R.id.tv_income_all);
        ivNoticeRight = viewHeader.findViewById(R.id.iv_notice_right);
        tvGetMoney = viewHeader.findViewById(R.id.tv_get_money);
        ivNoticeClose = viewHeader.findViewById(R.id.iv_notice_close);
        rlIncome = viewHeader.findViewById(R.id.rl_income);
        rlShare = viewHeader.findViewById(R.id.rl_share);
        rlSuccess = viewHeader.findViewById(R.id.rl_success);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The drawer header holds the login prompt, profile, logout button and the withdrawal,
        // certification, cache and update rows.
        View navigationHeader = navigationView.inflateHeaderView(R.layout.activity_main_left);
        btnLogout = navigationHeader.findViewById(R.id.btn_logout);
        myUpdate = navigationHeader.findViewById(R.id.my_update);
        myClear = navigationHeader.findViewById(R.id.my_clear);
        tvLogin = navigationHeader.findViewById(R.id.tv_login);
        myGetMoney = navigationHeader.findViewById(R.id.my_get_money);
        myToCertifi = navigationHeader.findViewById(R.id.my_to_certification);
        ivUserBg = navigationHeader.findViewById(R.id.iv_user_bg);
        tvUserName = navigationHeader.findViewById(R.id.tv_name);
        ivRedTips = navigationHeader.findViewById(R.id.iv_red_tip);

        // The popup is created empty here; initData sets its content, size and background.
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.popupwindow_tax, null);
        tvTaxOne = popu_view.findViewById(R.id.tv_tax_one);
        tvTaxTwo = popu_view.findViewById(R.id.tv_tax_two);
        tvTaxThree = popu_view.findViewById(R.id.tv_tax_three);
        tvTaxFour = popu_view.findViewById(R.id.tv_tax_four);

        // Lets content draw under the status bar. initData then offsets the toolbar and header by
        // the status bar height.
        StatusBarCompat.translucentStatusBar(this, true);//开启沉浸式

    }

    private void initData() {
        toolbar.setTitle("零零网VIP");
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitleMarginStart(DensityUtils.dp2px(this, 85));

        // From Lollipop on, the toolbar and the top of the header are pushed down by the status
        // bar height, so they sit below the translucent bar instead of under it. The casts require
        // the toolbar's parent to be a RelativeLayout and the header top's parent to be a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarParams.topMargin = AppUtils.getStatusBarHeight(this);
            toolbar.setLayoutParams(toolbarParams);

            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) llTop.getLayoutParams();
            topParams.topMargin = AppUtils.getStatusBarHeight(this);
            llTop.setLayoutParams(topParams);
        }
        toolbar.setNavigationIcon(R.mipmap.user_menu_white);
        setSupportActionBar(toolbar);

        // The indicator is disabled, so the toggle only tracks drawer state and the custom icon
        // set above stays. setListener makes that icon open the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //popu
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a non-null transparent background can be dismissed by outside
        // taps or the back key. The dismiss listener then hides viewBg.
        popu.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);  // 设置菜单显示的为一个ColorDrawable
        popu.setBackgroundDrawable(dw);

        //get cache size
        try {
            // Any failure while measuring the picture folder is only logged, and the cache row
            // keeps its default description.
            long size = GetFileSizeUtil.getFileSize(new File(IDatas.APP_PIC_STORAGE_PATH));
            myClear.setDescribeText(GetFileSizeUtil.FormetFileSize(size));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From M on, if WRITE_EXTERNAL_STORAGE is not held, it asks for READ_EXTERNAL_STORAGE
        // under code 114. The success callback is empty, and a denied 114 later only produces a
        // toast in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ZbPermission.with(this)
                    .addRequestCode(114)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new ZbPermission.ZbPermissionCallback() {
                        @Override
                        public void permissionSuccess(int requestCode) {

                        }

                        @Override
                        public void permissionFail(int requestCode) {
                            // checkAppops returns true except on MIUI from M on when the op is
                            // ignored. A true result only shows a toast; a false one asks the
                            // system again with the same code.
                            if (checkAppops(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ToastUtil.showLong(MainActivity.this, "未授权存储权限,请到安全中心中设置存储权限为允许!");
                            } else {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 114);
                            }
                        }
                    });
        }
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });

        mRecyShop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The toolbar and status bar fade to white as the header scrolls, with alpha
                // y*255/200. For example, y=40 gives 51 and y=100 gives 127. Up to 50 px the title
                // and menu icon stay white and the divider is hidden. Above 50 they turn dark and
                // the divider shows. Beyond 200 both bars are opaque white.
                int y = getScollYDistance();
                if (y <= 50) {
                    toolbar.setBackgroundColor(Color.argb(y * 255 / 200, 255, 255, 255));
                    toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
                    toolbar.setNavigationIcon(R.mipmap.user_menu_white);
                    StatusBarCompat.setStatusBarColor(MainActivity.this, Color.argb(y * 255 / 200, 255, 255, 255));
                    lineTop.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // In this range the window draws its own status bar background instead of
                        // a translucent one.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                } else if (y <= 200) {
                    toolbar.setBackgroundColor(Color.argb(y * 255 / 200, 255, 255, 255));
                    toolbar.setTitleTextColor(Color.rgb(51, 51, 51));
                    toolbar.setNavigationIcon(R.mipmap.user_menu_black);
                    StatusBarCompat.setStatusBarColor(MainActivity.this, Color.argb(y * 255 / 200, 255, 255, 255));
                    lineTop.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The light status bar flag turns the status icons dark so they stay
                        // visible on the whitening bar.
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    toolbar.setTitleTextColor(Color.rgb(51, 51, 51));
                    toolbar.setNavigationIcon(R.mipmap.user_menu_black);
                    StatusBarCompat.setStatusBarColor(MainActivity.this, Color.parseColor("#ffffff"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
        });

        myClear.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView baseCompositeView) {
                // ZbPermission is given code 1 here. A system retry uses 115, which
                // onRequestPermissionsResult maps back to appClear.
                ZbPermission.needPermission(MainActivity.this, 1, Manifest.permission.READ_EXTERNAL_STORAGE, new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        appClear();
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        if (checkAppops(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ToastUtil.showLong(MainActivity.this, R.string.msg_sdcard_permission);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 115);
                        }
                    }
                });


            }
        });

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewBg.setVisibility(View.GONE);
            }
        });

        // These four views route their taps through onClick, which switches on the view id.
        btnLogout.setOnClickListener(this);
        ivTaxTip.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivNoticeClose.setOnClickListener(this);
    }

    /**
     * Loads the home figures, tax rules, tax notice and recommended items, sending the stored
     * token as the Cookie header. It binds the result into the header, drawer and list. A progress
     * dialog covers the request and is dismissed on success or error.
     */
    public void getHomeShopData() {
        showProgress("正在加载中...");
        // Logs only whether a token is stored, not the token itself.
        LogUtils.e("token set:" + !"".equals(SharedPreferencesUtil.getData(this, "token", "")));
        OkGo.<String>post(WebApi.FIRST_GET_AMOUNT_NEW).tag(this).headers("Cookie", SharedPreferencesUtil.getData(this, "token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {
                if (pd != null) {
                    pd.dismiss();
                }
                LogUtils.e(s);
                // The parsed response is final so the click listeners below can read it after this
                // callback returns. Each listener uses the response from the request that
                // registered it.
                final OneResponse<FirstDataModel> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<FirstDataModel>>() {
                }.getType());
                // The list is built on the first successful response only. Later refreshes reuse
                // the adapter and just replace its data.
                if (!isFirst) {
                    setRecyclerView();
                }
                // Cleared in place because the adapter holds this same list.
                if (expands.size() > 0) {
                    expands.clear();
                }
                isLogin = oneResponse.data.getIsLogin();

                // The tax popup is filled only when there are more than three rules. The first
                // three go to their own views, and the rest are joined with blank lines into the
                // fourth. For example, five rules give rule 4, two newlines, then rule 5. With
                // three or fewer rules the popup keeps its previous text.
                if (oneResponse.data.getIncome().getRules().size() > 3) {
                    tvTaxOne.setText(oneResponse.data.getIncome().getRules().get(0));
                    tvTaxTwo.setText(oneResponse.data.getIncome().getRules().get(1));
                    tvTaxThree.setText(oneResponse.data.getIncome().getRules().get(2));

                    StringBuilder builder = new StringBuilder();
                    for (int i = 3; i < oneResponse.data.getIncome().getRules().size(); i++) {
                        builder.append(oneResponse.data.getIncome().getRules().get(i));
                        if (i < oneResponse.data.getIncome().getRules().size() - 1) {
                            builder.append("\n\n");
                        }
                    }
                    tvTaxFour.setText(builder.toString());
                }

                // Tapping withdraw goes through isValidate, which sends guests to login and checks
                // certification state for members.
                tvGetMoney.setText(isLogin ? "立即提现" : "登录可见");
                tvGetMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isValidate(oneResponse.data.getIncome().getUrl());
                    }
                });
                // The total arrives as a string and is parsed as a double before formatting;
                // guests see dashes instead.
                tvIncomeAll.setText(isLogin ? WebApiUtils.decimalFormat1.format(Double.parseDouble(oneResponse.data.getIncome().getMoney())) : "--");
                // This visibility is overwritten further down, once the stored dismissal time is
                // taken into account.
                llTips.setVisibility(oneResponse.data.getTaxRemind().isIsshow() ? View.VISIBLE : View.GONE);
                tvTips.setText(oneResponse.data.getTaxRemind().getTitle());
                // The three stat blocks need more than two list entries, read in order as income,
                // share and success. Income is formatted with decimalFormat1 and the two counts
                // with decimalFormat. A block gets a click listener only when its url is
                // non-empty.
                if (oneResponse.data.getList().size() > 2) {
                    tvIncome.setText(oneResponse.data.getList().get(0).getTitle());
                    tvIncomeMoney.setText(isLogin ? WebApiUtils.decimalFormat1.format(oneResponse.data.getList().get(0).getCount()) : "--");
                    if (!"".equals(oneResponse.data.getList().get(0).getUrl())) {
                        rlIncome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startWebViewOrLogin(oneResponse.data.getList().get(0).getUrl());
                            }
                        });
                    }
                    tvShare.setText(oneResponse.data.getList().get(1).getTitle());
                    tvShareNum.setText(isLogin ? WebApiUtils.decimalFormat.format(oneResponse.data.getList().get(1).getCount()) : "--");
                    if (!"".equals(oneResponse.data.getList().get(1).getUrl())) {
                        rlShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startWebViewOrLogin(oneResponse.data.getList().get(1).getUrl());
                            }
                        });
                    }
                    tvSuccess.setText(oneResponse.data.getList().get(2).getTitle());
                    tvSuccessNum.setText(isLogin ? WebApiUtils.decimalFormat.format(oneResponse.data.getList().get(2).getCount()) : "--");
                    if (!"".equals(oneResponse.data.getList().get(2).getUrl())) {
                        rlSuccess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startWebViewOrLogin(oneResponse.data.getList().get(2).getUrl());
                            }
                        });
                    }


                }

                // Added after the clear above, so expands holds exactly this response's
                // recommendations when the adapter receives it.
                expands.addAll(oneResponse.data.getRecommend());
                homeShopAdapter.setDataList(expands);
                // The drawer header switches between the login prompt and the profile with its
                // logout button.
                if (isLogin) {
                    tvLogin.setVisibility(View.GONE);
                    ivUserBg.setVisibility(View.VISIBLE);
                    tvUserName.setVisibility(View.VISIBLE);
                    btnLogout.setVisibility(View.VISIBLE);
                } else {
                    tvLogin.setVisibility(View.VISIBLE);
                    ivUserBg.setVisibility(View.GONE);
                    tvUserName.setVisibility(View.GONE);
                    btnLogout.setVisibility(View.GONE);
                }

                ivNoticeRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isValidate(oneResponse.data.getTaxRemind().getUrl());
                    }
                });

                tvTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isValidate(oneResponse.data.getTaxRemind().getUrl());
                    }
                });

                // The notice shows only when the server flag is set and the current time is past
                // the stored time. With nothing stored, the default is
                // DateUtil.getFirstTimeOfDay(). Closing the notice stores
                // DateUtil.getLastTimeOfDay(), so the notice stays hidden until that moment
                // passes.
                long time = SharedPreferencesUtil.getData(MainActivity.this, IDatas.SharedPreferences.NOTICE_TIME, DateUtil.getFirstTimeOfDay());
                LogUtils.e("time= " + time + "||||" + System.currentTimeMillis());
                llTips.setVisibility(oneResponse.data.getTaxRemind().isIsshow() && System.currentTimeMillis() > time ? View.VISIBLE : View.GONE);

                // The descriptions on the withdrawal and certification rows are shown only to
                // logged-in users.
                myGetMoney.setDescribeVisible(isLogin);
                myToCertifi.setDescribeVisible(isLogin);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the dialog is dismissed and the screen keeps what it last showed. If
                // no response has succeeded yet, the list is never set up.
                super.onError(call, response, e);
                if (pd != null) {
                    pd.dismiss();
                }
                LogUtils.e(e.toString());
            }
        });
    }

    /**
     * Loads the profile and drawer rows. The response list is used only when it has at least three
     * entries. Entry 0 gives the profile image and name, entry 1 the withdrawal row, and entry 2
     * the certification row, whose state and url feed isValidate(String). With isGetMain true, the
     * home request follows on success and on error alike.
     */
    private void getMemberData(final boolean isGetMain) {
        OkGo.<String>post(WebApi.FIRST_GET_MEMBER).tag(this).headers("Cookie", SharedPreferencesUtil.getData(this, "token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e(s);
                final LzyResponse<MemberModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<MemberModel>>() {
                }.getType());
                if (lzyResponse.data.size() >= 3) {
                    // An empty state string leaves the previous isValidate value in place.
                    if (!"".equals(lzyResponse.data.get(2).getIsValidate())) {
                        isValidate = Integer.parseInt(lzyResponse.data.get(2).getIsValidate());
                    }
                    ImageLoader.getInstance().displayImage(lzyResponse.data.get(0).getImg(), ivUserBg, WebApiUtils.getUserImg());
                    tvUserName.setText(lzyResponse.data.get(0).getTitle());

                    ImageLoader.getInstance().displayImage(lzyResponse.data.get(1).getImg(), myGetMoney.getLeftImg(), WebApiUtils.getLoadImg());
                    myGetMoney.setTitleText(lzyResponse.data.get(1).getTitle());
                    // The highlighted right-text colour is chosen by an exact match on the intro
                    // text.
                    myGetMoney.setRightTextColor("已添加".equals(lzyResponse.data.get(1).getIntro()));
                    myGetMoney.setDescribeText(lzyResponse.data.get(1).getIntro());

                    ImageLoader.getInstance().displayImage(lzyResponse.data.get(2).getImg(), myToCertifi.getLeftImg(), WebApiUtils.getLoadImg());
                    myToCertifi.setTitleText(lzyResponse.data.get(2).getTitle());
                    myToCertifi.setRightTextColor("已实名".equals(lzyResponse.data.get(2).getIntro()));
                    myToCertifi.setDescribeText(lzyResponse.data.get(2).getIntro());
                    validateUrl = lzyResponse.data.get(2).getUrl();
                    // Certification opens with request code 2, so returning from it with RESULT_OK
                    // refreshes member data only.
                    myToCertifi.setOnClickListener(new BaseCompositeView.OnClickListener() {
                        @Override
                        public void OnClick(BaseCompositeView baseCompositeView) {
                            startWebViewOrLoginForResult(lzyResponse.data.get(2).getUrl());
                        }
                    });

                    myGetMoney.setOnClickListener(new BaseCompositeView.OnClickListener() {
                        @Override
                        public void OnClick(BaseCompositeView baseCompositeView) {
                            // Withdrawal goes through the same certification check as the header's
                            // withdraw button.
                            isValidate(lzyResponse.data.get(1).getUrl());
                        }
                    });

                }
                if (isGetMain) {
                    getHomeShopData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Home data is still loaded when member data fails, so the screen is filled either
                // way.
                if (isGetMain) {
                    getHomeShopData();
                }
                LogUtils.e(e.toString());
            }
        });
    }

    /**
     * Estimates vertical scroll from the first visible row, assuming the rows before it share its
     * height: position × height − top. For example, the header at position 0 with top −30 gives
     * 30, and position 2 with height 100 and top −20 gives 220. It needs mRecyShopManager from
     * setRecyclerView and a laid-out first visible row.
     */
    public int getScollYDistance() {
        int position = mRecyShopManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mRecyShopManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Builds the list once: a vertical layout manager, the item adapter wrapped with the stats
     * header, and the share-button handler. It then sets isFirst so later home responses skip this
     * setup.
     */
    public void setRecyclerView() {
        //设置RecyclerView不随内容滑动而滑动
        mRecyShop.setHasFixedSize(true);
        mRecyShop.setNestedScrollingEnabled(false);

        mRecyShopManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyShop.setLayoutManager(mRecyShopManager);
        mRecyShop.setItemAnimator(new DefaultItemAnimator());

        homeShopAdapter = new HomeShopAdapter(this);
        homeShopAdapter.setHint("已经到底了,拖不动了~");

        // The wrapper puts viewHeader in front of the adapter's items, so the stats header scrolls
        // as the list's first row.
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(homeShopAdapter);
        mHeaderAndFooterWrapper.addHeaderView(viewHeader);
        mRecyShop.setAdapter(mHeaderAndFooterWrapper);

        homeShopAdapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            // Only the share button inside a row is handled. It opens that item's url for members,
            // or the login screen for guests, using the position directly as an index into
            // expands.
            @Override
            public void onItemSubViewClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_share:
                        startWebViewOrLogin(expands.get(position).getUrl());
                        break;
                }
            }
        });

        // Marks setup done before the adapter's footer and more-data flags are both turned off.
        isFirst = true;
        homeShopAdapter.setHasMoreDataAndFooter(false, false);
    }

    /**
     * Back closes an open drawer first, and falls through to the default behaviour only when the
     * drawer is closed.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the tax tip, logout, notice close and login taps registered in setListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tax_tip:
                viewBg.setVisibility(View.VISIBLE);
                // The popup drops below the tax icon, shifted up by 18 dp, with viewBg shown
                // behind it until it is dismissed.
                popu.showAsDropDown(ivTaxTip, 0, -DensityUtils.dp2px(this, 18));
                break;
            case R.id.btn_logout:
                showDialog();
                break;
            case R.id.iv_notice_close:
                llTips.setVisibility(View.GONE);
                // Storing this time keeps the notice hidden on later loads until the current time
                // passes it.
                SharedPreferencesUtil.saveData(this, IDatas.SharedPreferences.NOTICE_TIME, DateUtil.getLastTimeOfDay());
                break;
            case R.id.tv_login:
                // Request code 1: a RESULT_OK return reloads member and home data and closes the
                // drawer.
                startActivityForResult(new Intent(this, LoginActivity.class), 1);
                break;
        }
    }

    /**
     * @function 显示弹出框提示用户是否要注销
     */
    public void showDialog() {
        // Created once and reused, but both button listeners are set again on each call, replacing
        // the previous ones.
        if (dialog == null) {
            dialog = new ViewDialog(this, "", "确定退出零零网vip推广联盟？");
        }
        dialog.setLeftBtnListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout sends the token as a Cookie header. Only a code of 200 clears the stored
                // token, closes the drawer, reloads member and home data as a guest, and opens
                // login with code 1. Any other code shows the server's message.
                OkGo.<String>post(WebApi.USER_OPER_LOG_OUT).tag(this).headers("Cookie", SharedPreferencesUtil.getData(MainActivity.this, "token", "")).execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 200) {
                            SharedPreferencesUtil.saveData(MainActivity.this, "token", "");
                            drawer.closeDrawers();
                            getMemberData(true);
                            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 1);
                        } else {
                            ToastUtil.showShort(MainActivity.this, WebApiUtils.getMessage(s));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * @function MIUI上检查该操作是否未被AppOps忽略，其他系统一律返回true
     */
    public boolean checkAppops(Context context, String op) {
        // The check runs only on MIUI from Android M on. The permission is mapped to its app-op
        // and checked for this package with Binder.getCallingUid(). The result is false only for
        // MODE_IGNORED, so allowed, errored or default modes all count as true.
        if (isMIUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int result = opsManager.checkOp(AppOpsManager.permissionToOp(op), Binder.getCallingUid(), context.getPackageName());
            return result != AppOpsManager.MODE_IGNORED;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Codes 1 (login) and 2 (web page) refresh member data on RESULT_OK, and only code 1 also
        // reloads home data and closes the drawer. Code 100 is the return from the unknown-sources
        // settings: its resultCode is ignored, and the download is retried only if installs are
        // now allowed.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:" + requestCode + "resultCode:" + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    drawer.closeDrawers();
                    getMemberData(true);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    getMemberData(false);
                }
                break;
            case 100:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                    downloadAPK(model.getDownloadUrl());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 114 to 116 are handled. On grant, 115 clears the cache, 116 starts the
        // download if update info was loaded, and 114 needs nothing more. Any denial, or an empty
        // result array, shows the storage permission toast.
        if (requestCode == 114 || requestCode == 115 || requestCode == 116) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 115) {
                    appClear();
                } else if (requestCode == 116 && model != null) {
                    downloadAPK(model.getDownloadUrl());
                }
            } else {
                //没有权限
                ToastUtil.showLong(this, R.string.msg_sdcard_permission);
            }
        }
    }

    /**
     * System property keys looked up in build.prop by isMIUI; the presence of any one of them
     * marks the device as MIUI.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * The answer is cached in shared preferences as "1" or "2", so the build.prop file is read
     * only until one lookup succeeds. A read failure returns false without caching, so the next
     * call tries the file again.
     */
    public boolean isMIUI() {
        String miui = SharedPreferencesUtil.getData(this, "IS_MIUI", "");
        // An empty or unrecognised cached value falls through to reading the file.
        if (miui != null) {
            if ("1".equals(miui)) {
                return true;
            } else if ("2".equals(miui)) {
                return false;
            }
        }

        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        boolean isMIUI = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;

        SharedPreferencesUtil.saveData(this, "IS_MIUI", isMIUI ? "1" : "2");
        LogUtils.e("isMIUI:" + isMIUI);
        return isMIUI;
    }


    /**
     * 清除app缓存
     */
    private void appClear() {
        // Runs only when external storage is mounted. Each directory is deleted and recreated only
        // if it already exists, so missing ones are not created. The cache row is then set to
        // "0.0K" directly instead of being measured again.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File f = new File(IDatas.APP_PIC_STORAGE_PATH + "cache");
            if (f.exists()) {
                GetFileSizeUtil.deleteDirectory(IDatas.APP_PIC_STORAGE_PATH + "cache");
                f.mkdirs();
            }

            File f1 = new File(IDatas.APP_FILE_STORAGE_PATH);
            if (f1.exists()) {
                GetFileSizeUtil.deleteDirectory(IDatas.APP_FILE_STORAGE_PATH);
                f1.mkdirs();
            }
            Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
            myClear.setDescribeText("0.0K");
        } else {
            Toast.makeText(this, "没有找到sdcard，请检查sdcard是否插入",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only if every given permission is granted; with no arguments it returns true.
     */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Back with the drawer closed needs two presses within 2000 ms to exit. The first shows a
     * toast and records the time. A second press 1500 ms later ends the process with
     * System.exit(0), while one 2500 ms later just shows the toast again. super.onKeyDown is not
     * called in this case, so the default back handling does not start; with the drawer open the
     * key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !drawer.isDrawerOpen(GravityCompat.START)) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出零零网VIP", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showProgress(String content) {
        // Cancels any dialog still showing before creating a new one, so repeated loads never
        // stack dialogs.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, content);
        pd.show();
    }

    /**
     * Update info from the last successful check, kept so permission results and the return from
     * install settings can retry the download.
     */
    private AppUpdateModel model;
    /**
     * Fetches update info without the token and acts only on code 200 with at least one entry,
     * using the first. If AppUtils.isMustUpdate reports the installed version name is behind, a
     * red dot appears and the update row opens an UpdateDialog whose confirm button requests
     * storage and then downloads. Otherwise the dot is hidden and a latest-version toast appears.
     * The row shows the installed version either way.
     */
    private void getAppUpdate() {
        OkGo.<String>get(WebApi.VERSION_UPDATE).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e(s);
                final LzyResponse<AppUpdateModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<AppUpdateModel>>() {
                }.getType());
                if (lzyResponse.code == 200 && lzyResponse.data.size() > 0) {
                    model = lzyResponse.data.get(0);
                    if (AppUtils.isMustUpdate(AppUtils.getVersionName(MainActivity.this), model.getUpdateVersion())) {
                        ivRedTips.setVisibility(View.VISIBLE);
                        myUpdate.setOnClickListener(new BaseCompositeView.OnClickListener() {
                            @Override
                            public void OnClick(BaseCompositeView baseCompositeView) {
                                UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, model.getUpdateVersion(), model.getDescription());
                                updateDialog.setRightBtnListener("立即更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ZbPermission is given code 1 here. A system retry uses
                                        // 116, which onRequestPermissionsResult turns into a
                                        // download.
                                        ZbPermission.needPermission(MainActivity.this, 1, Permission.STORAGE, new ZbPermission.ZbPermissionCallback() {
                                            @Override
                                            public void permissionSuccess(int requestCode) {
                                                downloadAPK(model.getDownloadUrl());
                                            }

                                            @Override
                                            public void permissionFail(int requestCode) {
                                                if (checkAppops(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                                    ToastUtil.showLong(MainActivity.this, R.string.msg_sdcard_permission);
                                                } else {
                                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 116);
                                                }
                                            }
                                        });


                                    }
                                });

                                updateDialog.show();
                            }
                        });
                    } else {
                        ivRedTips.setVisibility(View.GONE);
                        ToastUtil.showShort(MainActivity.this, "已是最新版本！");
                    }
                    myUpdate.setDescribeText("V" + AppUtils.getVersionName(MainActivity.this));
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
     * 下载最新版本
     */
    private void downloadAPK(String downUrl) {
        // Creates the download directory if missing, then has AppUpdateService save the file as
        // union.apk inside it. On Android O and above the download starts only if the app may
        // request package installs. Otherwise the unknown-sources settings screen opens with code
        // 100, and onActivityResult retries once that permission is granted.
        boolean isExists = new File(IDatas.DOWNLOAD_PATH).exists();
        LogUtils.e("文件目录是否存在：" + !isExists);
        if (!isExists) {
            FileUtil.createSDDir(IDatas.DOWNLOAD_PATH);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            LogUtils.e("aaa:" + canInstall);
            LogUtils.e("aaa:" + IDatas.DOWNLOAD_PATH + "union.apk");
            LogUtils.e("aaa:" + downUrl);
            if (canInstall) {
                AppUpdateService.start(this, IDatas.DOWNLOAD_PATH + "union.apk", downUrl);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, 100);
            }
        } else {
            AppUpdateService.start(this, IDatas.DOWNLOAD_PATH + "union.apk", downUrl);
        }
    }

    /**
     * Members get the url in ZmWebViewActivity under the extra "url". Guests go to login with code
     * 1, whose success reloads member and home data.
     */
    private void startWebViewOrLogin(String url) {
        if (isLogin) {
            Intent intent = new Intent(this, ZmWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
        }
    }

    /**
     * Like startWebViewOrLogin, but the page starts with code 2, so a RESULT_OK return refreshes
     * member data.
     */
    private void startWebViewOrLoginForResult(String url) {
        if (isLogin) {
            Intent intent = new Intent(this, ZmWebViewActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, 2);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
        }
    }

    /**
     * 点击申请提现时判断状态
     */
    private void isValidate(String url) {
        // Guests are sent to login with code 1. For members, the certification state from the
        // member response decides the action. State 2 opens the given url with code 2. States 0, 1
        // and 3 show a ViewValidateDialog built from the state and validateUrl instead, and any
        // other value does nothing. The url argument is used only in state 2.
        if (isLogin) {
            ViewValidateDialog dialog;
            switch (isValidate) {
                case 0:
                case 1:
                case 3:
                    dialog = new ViewValidateDialog(this, isValidate, validateUrl);
                    dialog.show();
                    break;
                case 2:
                    Intent intent = new Intent(MainActivity.this, ZmWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 2);
                    break;
            }
        } else {
            //开启登陆界面
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 1);
        }
    }
}
