/*
 * Profile page that switches between a signed-in view (nickname, ID, gold, account entry) and a
 * sign-in button, reading everything from UserUtil each time refreshUser runs. It refreshes
 * whenever the page becomes visible and whenever a 10070 user-info event arrives on the RxBus; the
 * fragment subscribes in onLazyLoad and disposes in onDestroy. Tapping sign-in starts WeChat
 * login; the other rows open their activities.
 */
package com.weldanex.imagefix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.activity.ExitLoginActivity;
import com.weldanex.imagefix.activity.JinDouActivity;
import com.weldanex.imagefix.activity.SettingActivity;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.loginVip.UserBean;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.UiUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我的：登录后显示昵称、ID 和金币，未登录显示微信登录按钮；入口有金币、设置和(登录后)账号管理。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views are looked up in bindView and stay null until then.
     */
    View ll_user_info, tv_login, rl_jindou, rl_setting, rl_account;
    TextView tv_nick_name, tv_uid, tv_gold;

    Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void bindView(View rootView) {
        ll_user_info = rootView.findViewById(R.id.ll_user_info);
        tv_nick_name = rootView.findViewById(R.id.tv_nick_name);
        tv_uid = rootView.findViewById(R.id.tv_uid);
        tv_gold = rootView.findViewById(R.id.tv_gold);
        tv_login = rootView.findViewById(R.id.tv_login);
        rl_jindou = rootView.findViewById(R.id.rl_jindou);
        rl_setting = rootView.findViewById(R.id.rl_setting);
        rl_account = rootView.findViewById(R.id.rl_account);
    }

    @Override
    public void initParmers(Bundle parms) {

    }

    /**
     * Click listeners and the event subscription start only when lazy loading runs, not when the
     * views are bound.
     */
    @Override
    protected void onLazyLoad() {
        tv_login.setOnClickListener(this);
        rl_jindou.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_account.setOnClickListener(this);
        // 10070：用户信息(登录、金币、退出)变了，刷新
        disposable = RxBus.getDefault().toObservable(RxCodeConstants.UPDATE_USER_INFO_NEW, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        refreshUser();
                    }
                });
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Reloading on each visible page picks up changes made while the page was hidden.
        refreshUser();
    }

    private void refreshUser() {
        boolean isLogin = UserUtil.isLogin();
        UiUtil.setVisible(ll_user_info, isLogin);
        UiUtil.setVisible(rl_account, isLogin);
        UiUtil.setVisible(tv_login, !isLogin);
        if (isLogin) {
            // Read only when signed in; the signed-out branch leaves the old texts in the now
            // hidden views.
            UserBean userBean = UserUtil.getUserBean();
            tv_nick_name.setText(userBean.getNickName());
            tv_uid.setText("ID：" + userBean.getUId());
            tv_gold.setText("金币：" + userBean.getGold());
        }
    }

    @Override
    public void onClick(View v) {
        // rl_account is only visible when signed in, so ExitLoginActivity opens only for a
        // signed-in user.
        switch (v.getId()) {
            case R.id.tv_login:
                LoginTools.wxLogin(getActivity());
                break;
            case R.id.rl_jindou:
                startActivity(new Intent(getContext(), JinDouActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.rl_account:
                startActivity(new Intent(getContext(), ExitLoginActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable is null if onLazyLoad never ran; disposing stops further refreshes after the
        // fragment is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
