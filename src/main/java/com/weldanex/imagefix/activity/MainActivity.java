/*
 * Hosts the app's three-tab home screen and keeps the stored user record current. onCreate builds
 * the navigation bar from title, icon and fragment lists that match by index. It subscribes to the
 * payment-success and login-success RxBus events, fetches user info again when a user is already
 * logged in, and shows an interstitial ad. Both network methods save the returned user data under
 * USER_INFO_NEW and then post UPDATE_USER_INFO_NEW, so screens such as JinDouActivity redraw the
 * gold count. Back presses open an exit dialog instead of closing the activity.
 */
package com.weldanex.imagefix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.fragment.CleanWaterFragment;
import com.weldanex.imagefix.fragment.HomeFragment;
import com.weldanex.imagefix.fragment.MineFragment;
import com.galtefen.basemoudle.adutil.manager.ChaPingManager;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.loginVip.LoginInfoBean;
import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.JsonUtil;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.immersive.LightStatusBarUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity {

    EasyNavigationBar navigationBar;
    LoadingDialog loadingDialog;
    /**
     * Tab titles. Position i here pairs with selectIcon[i], normalIcon[i] and fragments.get(i), so
     * all four must keep the same length and order.
     */
    private String[] tabText = {"图片工具", "短视频去水印", "我的"};
    //选中时icon
    private int[] selectIcon = {R.drawable.icon_main_home,
            R.drawable.icon_main,
            R.drawable.icon_main_mine};
    //未选中icon
    private int[] normalIcon = {R.drawable.icon_main_unselect_no,
            R.drawable.icon_main_unselect_no2,
            R.drawable.icon_main_mine_no};

    /**
     * Filled in onCreate in tab order before it is handed to the navigation bar.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Titlebar.initTitleBar(this);
        LightStatusBarUtils.setLightStatusBar(this,false,false,true,true);
        loadingDialog = new LoadingDialog(this);
        navigationBar = findViewById(R.id.navigationBar);
        //添加fragment
        fragments.add(new HomeFragment());
        fragments.add(new CleanWaterFragment());
        fragments.add(new MineFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();

        // Event 10066 means WeChat payment finished, so user info (including gold) is fetched
        // again. Both observers are disposed in onDestroy.
        disposables.add(RxBus.getDefault().toObservable(RxCodeConstants.WX_PAY_SUCCESS, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        ToastUtil.shortShow(MainActivity.this, "支付成功");
                        // Fetches the user record again so the saved data, including gold,
                        // reflects the payment.
                        getNewUserInfo();
                    }
                }));
        disposables.add(RxBus.getDefault().toObservable(RxCodeConstants.WX_LOGIN_SUCCESS, String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        // Skips the dialog when the activity is closing, because showing a dialog
                        // on a finishing activity can fail; the login call still runs either way.
                        if (!isFinishing()) {
                            loadingDialog.setLoadingText("加载中...").show();
                        }
                        // The event's payload is used as the WeChat login code that getLoginInfo
                        // exchanges for user data.
                        getLoginInfo(message);
                    }
                }));

        // A logged-in user gets fresh user data and task count at launch; a logged-out user has
        // nothing fetched until WX_LOGIN_SUCCESS arrives.
        if (UserUtil.isLogin()) {
            getNewUserInfo();
            // 广告次数
            MyUtil.getADNum(this);
        }
        ChaPingManager.showAD(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes both subscriptions so a late payment or login event does not call into a
        // destroyed activity.
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while BaseSplashActivity.isApplyQuanXian is false; the listener
        // ignores the value it receives.
        if (!BaseSplashActivity.isApplyQuanXian) {
            PrivacyDialog.getADWeight(this, 0, new PrivacyDialog.OnLoadSplashADListener() {
                @Override
                public void load(int i) {

                }
            });

        }
    }

    /**
     * Fetches the current user by id and saves the result. The enqueue callbacks run off the main
     * thread, so dialog and bus work is posted with runOnUiThread. A failed call or an
     * unsuccessful answer only closes the loading dialog and keeps the old saved data.
     */
    public void getNewUserInfo() {
        new Thread() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = OkhttpInfoUtil.getOkHttpClient();
                HashMap formBody = new HashMap<>();
                formBody.put("uId", UserUtil.getUserId());
                formBody.put("appId", "YOUR_WX_APP_ID");
                Request request = OkhttpInfoUtil.postRequest("https://api.example/basic-api/btz.api.app.user.get", formBody);
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.close();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseData = response.body().string();
                        // null for an answer that is no such JSON (an error page, an empty body)
                        LoginInfoBean loginInfoBean = JsonUtil.parseJsonToBean(responseData, LoginInfoBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.close();
                                if (loginInfoBean != null && loginInfoBean.getIsSuccess()) {
                                    // The save comes before the post because subscribers read the
                                    // stored user when the event arrives.
                                    SPUtil.put("USER_INFO_NEW", JsonUtil.toJson(loginInfoBean.getData()));
                                    RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "");
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Exchanges a WeChat login code for the user record, using a request without a user id because
     * no user is known yet. On success it stores the data the same way getNewUserInfo does, so the
     * same UPDATE_USER_INFO_NEW subscribers refresh.
     */
    public void getLoginInfo(String code) {
        new Thread() {
            @Override
            public void run() {
                Request request = OkhttpInfoUtil.getNoUidRequest("https://api.example/basic-api/btz.api.wechat.login?appId=YOUR_WX_APP_ID&code=" + code);
                OkHttpClient okHttpClient = OkhttpInfoUtil.getOkHttpClient();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.close();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read here on the network thread, as in getNewUserInfo; the
                        // main thread may do no network I/O. The try/catch keeps a bad answer
                        // from crashing the app.
                        final String responseData = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.close();
                                try {
                                    LOG.e(">>>>>>>>>>>>>> responseData received");
                                    Gson gson = new Gson();
                                    LoginInfoBean loginInfoBean = gson.fromJson(responseData, LoginInfoBean.class);
                                    // Gson returns null for an empty body, which makes this call
                                    // throw; the catch below only logs the exception.
                                    if (loginInfoBean.getIsSuccess()) {
                                        SPUtil.put("USER_INFO_NEW", JsonUtil.toJson(loginInfoBean.getData()));
                                        RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "");
                                    }
                                } catch (Exception e) {
                                    LOG.exception(e);
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the exit dialog handles it.
        UtilDialog.showExitAppDialog(this);
    }

}
