/*
 * Shows the user's gold balance, a rewarded-video task and a list of gold packages to buy, and
 * starts a WeChat payment for the chosen package. onCreate binds the views, wires the clicks,
 * subscribes to two RxBus events and calls initTaoCan, which fetches the package list and installs
 * the adapter. A tap on a package either starts WeChat login or runs createOrder on a worker
 * thread. Network callbacks run on OkHttp's threads, so every view change is passed to
 * runOnUiThread. The gold label is redrawn in onResume and whenever the user-info event arrives.
 */
package com.weldanex.imagefix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanex.imagefix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.adutil.manager.RwardManager;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.loginVip.OrderInfoBean;
import com.galtefen.basemoudle.loginVip.VipMoneyListBean;
import com.galtefen.basemoudle.privacy.VipXieYiActivity;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.JsonUtil;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UiUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JinDouActivity extends BaseActivity {
    View back_btn, ll_chongzhi0, ll_chongzhi1,ll_task;
    TextView tv_num, tv_look, tv_video_num, tv_add_num, tv_xieyi, tv_max_num;
    LoadingDialog loadingDialog;
    /**
     * Preferences key for the gold count shown when no user is logged in; onResume reads it with 0
     * as the fallback.
     */
    public static final String LOCAL_JIN_DOU_NUM = "LOCAL_JIN_DOU_NUM";
    RecyclerView rcView;
    /**
     * Holds both RxBus subscriptions made in onCreate so that onDestroy can drop them together and
     * they stop reaching this activity's views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jindou);
        loadingDialog = new LoadingDialog(this);
        tv_num = findViewById(R.id.tv_num);
        tv_look = findViewById(R.id.tv_look);
        tv_video_num = findViewById(R.id.tv_video_num);
        rcView = findViewById(R.id.rcView);
        ll_chongzhi0 = findViewById(R.id.ll_chongzhi0);
        ll_chongzhi1 = findViewById(R.id.ll_chongzhi1);
        tv_add_num = findViewById(R.id.tv_add_num);
        tv_max_num = findViewById(R.id.tv_max_num);
        ll_task = findViewById(R.id.ll_task);

        back_btn = findViewById(R.id.back_btn);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        // Both labels come from stored preference values, with 20 daily views and 30 gold per view
        // passed as the fallbacks.
        tv_max_num.setText("每日最多" + SPUtil.get("MaxWatchVideoTimes", 20) + "次");
        tv_add_num.setText("金币+" + SPUtil.get("OnceWatchVideoGold", 30));
        Titlebar.initTitleBar(this);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getNum returns the stored count of task views left today; at zero or below no ad
                // is shown and a toast says the daily count is used up.
                int num = getNum();
                if (num <= 0) {
                    ToastUtil.toast("当日任务次数已用完,请明天再来哦~");
                    return;
                }
                RwardManager.showAD(JinDouActivity.this, new OnADRewardListener() {
                    @Override
                    public void onAdReward() {
                        // Runs when the ad reports a reward and passes it to MyUtil.addADNum; the
                        // remaining-count label is redrawn whenever UPDATE_AD_NUM is posted.
                        MyUtil.addADNum(JinDouActivity.this);
                    }
                });

            }
        });

        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JinDouActivity.this, VipXieYiActivity.class);
                startActivity(intent);
            }
        });
        UiUtil.setVisible(ll_task, BaseSplashActivity.isApplyQuanXian);

        // Event 10070 fires after user info is saved, and the gold label is refreshed from the
        // stored user. Both observers are disposed in onDestroy.
        disposables.add(RxBus.getDefault().toObservable(RxCodeConstants.UPDATE_USER_INFO_NEW, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        tv_num.setText(UserUtil.getUserBean().getGold() + "");
                    }
                }));

        // Re-reads the remaining task count on each UPDATE_AD_NUM post, on the main thread because
        // it writes to a view.
        disposables.add(RxBus.getDefault().toObservable(RxCodeConstants.UPDATE_AD_NUM, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        tv_video_num.setText(getNum() + "");
                    }
                }));


        initTaoCan();
        // The recharge panel stays hidden unless the SP_OPEN_VIP preference is true; a missing
        // value counts as false.
        boolean openVip = (boolean) SPUtil.get("SP_OPEN_VIP", false);
        UiUtil.setVisible(ll_chongzhi0, openVip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription, so events posted after the activity is gone no longer
        // write to its views.
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the screen, not just once in onCreate, so the task count is
        // requested again after the user comes back from an ad or from login.
        MyUtil.getADNum(this);
        // A logged-in user's gold comes from the stored user bean; otherwise the local
        // LOCAL_JIN_DOU_NUM count is shown.
        if (UserUtil.isLogin()) {
            tv_num.setText(UserUtil.getUserBean().getGold() + "");
        } else {
            tv_num.setText(SPUtil.get(LOCAL_JIN_DOU_NUM, 0) + "");
        }
    }

    /**
     * Loads the gold packages on sale and builds the list adapter from them. The request is
     * enqueued, so its callbacks run on an OkHttp thread and the adapter work is posted to the
     * main thread. A null parse result returns early and leaves the list empty.
     */
    private void initTaoCan() {

        new Thread() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = OkhttpInfoUtil.getOkHttpClient();
                Request request = OkhttpInfoUtil.getRequest("https://api.example/basic-api/btz.api.app.vip.price.byappid.get?appId=YOUR_WX_APP_ID");
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        loadingDialog.close();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body at once, and it can be called only once
                        // per response.
                        final String responseData = response.body().string();
                        // null for an answer that is no such JSON (an error page, an empty body)
                        VipMoneyListBean vipMoneyListBean = JsonUtil.parseJsonToBean(responseData, VipMoneyListBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.close();
                                if (vipMoneyListBean == null) {
                                    return;
                                }
                                // Each row shows the package's gold, its price and its crossed-out
                                // list price, with both prices passed through moneyFormat.
                                BaseQuickAdapter<VipMoneyListBean.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<VipMoneyListBean.DataBean, BaseViewHolder>(R.layout.item_jindou1, vipMoneyListBean.getData()) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, VipMoneyListBean.DataBean item) {
                                        helper.setText(R.id.tv_name, item.getGold() + "金币");
                                        helper.setText(R.id.tv_price_yongjiu, "\u00A5" + moneyFormat(item.getPrice()));
                                        helper.setText(R.id.tv_price_gray_yongjiu, "\u00A5" + moneyFormat(item.getLinePrice()));
                                        TextView tv_price_gray_yongjiu = helper.getView(R.id.tv_price_gray_yongjiu);
                                        // ORs in the strike-through flag so that the paint's
                                        // existing flags are kept.
                                        tv_price_gray_yongjiu.getPaint().setFlags(tv_price_gray_yongjiu.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    }
                                };
                                rcView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Paying needs a user id, so a tap while logged out starts
                                        // WeChat login and creates no order; the user must tap the
                                        // package again after logging in.
                                        if (!UserUtil.isLogin()) {
                                            LoginTools.wxLogin(JinDouActivity.this);
                                        } else {
                                            loadingDialog.setLoadingText("加载中...").show();

                                            // createOrder runs on its own thread, and its
                                            // callbacks close the dialog shown just above.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // position indexes the same list that was given to
                                                    // the adapter, so it picks the package the user
                                                    // tapped.
                                                    createOrder(vipMoneyListBean.getData().get(position));
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }.start();

    }

    /**
     * Drops a zero fraction from a price: 12.0 passes the money % 1 test and gives "12", while
     * 12.5 fails it and gives "12.5".
     */
    private String moneyFormat(double money) {
        boolean isIntJindu = money % 1 == 0;
        if (isIntJindu) {
            return (int) money + "";
        } else {
            return money + "";
        }
    }

    /**
     * Posts an order for the chosen package, keyed by the package id and the user id, and on a
     * successful answer hands the returned payment fields to the WeChat SDK. It runs on a worker
     * thread. Both callbacks close the loading dialog on the main thread, and a null or
     * unsuccessful answer shows a recharge-failed toast.
     */
    private void createOrder(VipMoneyListBean.DataBean dataBean) {
        OkHttpClient okHttpClient = OkhttpInfoUtil.getOkHttpClient();
        HashMap formBody = new HashMap<>();
        formBody.put("appId", "YOUR_WX_APP_ID");
        formBody.put("sourceId", dataBean.getId());
        formBody.put("uId", UserUtil.getUserId());

        Request request = OkhttpInfoUtil.postRequest("https://api.example/basic-api/btz.api.wechat.order.create", formBody);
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
                OrderInfoBean orderInfoBean = JsonUtil.parseJsonToBean(responseData, OrderInfoBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.close();
                        if (orderInfoBean != null && orderInfoBean.getIsSuccess()) {
                            PayReq req = new PayReq();
                            // extData carries the user id as a small JSON object; for user 42 it
                            // is {"user_id":"42"}.
                            String extData = "{\"user_id\":\"" + UserUtil.getUserId() + "\"}";

                            req.appId = orderInfoBean.getData().getAppid();
                            req.partnerId = orderInfoBean.getData().getPartnerid();
                            req.prepayId = orderInfoBean.getData().getPrepayid();
                            req.nonceStr = orderInfoBean.getData().getNoncestr();
                            req.timeStamp = orderInfoBean.getData().getTimestamp();
                            req.packageValue = orderInfoBean.getData().getPackageX();
                            req.sign = orderInfoBean.getData().getSign();
                            req.extData = extData;

                            // sendReq hands the request to WeChat; MainActivity fetches the user
                            // record again when WX_PAY_SUCCESS is posted.
                            BaseApplication.getWxApi().sendReq(req);


                        } else {
                            ToastUtil.toast("充值失败");
                        }
                    }
                });
            }
        });

    }

    /**
     * Fallback for getNum when no remaining count has been stored.
     */
    int defalNum = 20;

    private int getNum() {
        return (int) SPUtil.get("WATER_NUM_NEM", defalNum);
    }

}
