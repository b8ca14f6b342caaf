/*
 * Shows the home screen as a grid of feature tiles and routes every tap through one onClick. Most
 * tiles open ImageDemoShowActivity with an int extra "from" that differs per tile, while the
 * qushuiyin tile starts another installed app instead. bindView must run before onLazyLoad,
 * because the listeners and visibility changes there use the views that bindView finds. The two
 * hot markers are always shown on EMUI devices and otherwise follow
 * BaseSplashActivity.isApplyQuanXian.
 */
package com.weldanex.imagefix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.activity.ImageDemoShowActivity;
import com.weldanex.imagefix.util.LaunchAppUtil;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UiUtil;

/**
 * The fragment itself is the click listener for every tile, so one switch on the view id handles
 * all taps.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    View rl_heibai;

    View ll_quwu;
    //过曝
    View ll_guobao;
    //去水印
    View qushuiyin;

    /**
     * Feature tiles. onLazyLoad sets this fragment as the listener for each of them.
     */
    View qingxi_plus,color_plus,old_fix, rl_banner,rl_koutu,rl_dongman,rl_lashen,rl_fangda,rl_meiyan,rl_sumiao;

    View rl_style_change;

    /**
     * Markers whose visibility depends on the ROM and on BaseSplashActivity.isApplyQuanXian.
     */
    View hot1,hot2;
    
    

    /**
     * Label for the sign-up bonus text. It is filled and then hidden in onLazyLoad.
     */
    TextView tv_text;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void bindView(View rootView) {
        rl_heibai = rootView.findViewById(R.id.rl_heibai);
        ll_quwu = rootView.findViewById(R.id.ll_quwu);
        ll_guobao = rootView.findViewById(R.id.ll_guobao);
        qingxi_plus = rootView.findViewById(R.id.qingxi_plus);
        rl_style_change = rootView.findViewById(R.id.rl_style_change);
        color_plus = rootView.findViewById(R.id.color_plus);


        rl_dongman = rootView.findViewById(R.id.rl_dongman);

        old_fix = rootView.findViewById(R.id.old_fix);
        rl_banner = rootView.findViewById(R.id.rl_banner);
        rl_koutu = rootView.findViewById(R.id.rl_koutu);
        qushuiyin = rootView.findViewById(R.id.qushuiyin);
        rl_lashen = rootView.findViewById(R.id.rl_lashen);
        rl_fangda = rootView.findViewById(R.id.rl_fangda);
        rl_meiyan = rootView.findViewById(R.id.rl_meiyan);
        rl_sumiao = rootView.findViewById(R.id.rl_sumiao);


        tv_text = rootView.findViewById(R.id.tv_text);
        hot1=rootView.findViewById(R.id.hot1);
        hot2=rootView.findViewById(R.id.hot2);
    }

    @Override
    public void initParmers(Bundle parms) {

    }

    @Override
    protected void onLazyLoad() {
        rl_heibai.setOnClickListener(this);
        ll_quwu.setOnClickListener(this);
        ll_guobao.setOnClickListener(this);
        qingxi_plus.setOnClickListener(this);
        rl_style_change.setOnClickListener(this);
        color_plus.setOnClickListener(this);
        old_fix.setOnClickListener(this);
        rl_banner.setOnClickListener(this);
        rl_koutu.setOnClickListener(this);
        rl_dongman.setOnClickListener(this);
        qushuiyin.setOnClickListener(this);
        rl_lashen.setOnClickListener(this);
        rl_fangda.setOnClickListener(this);
        rl_meiyan.setOnClickListener(this);
        rl_sumiao.setOnClickListener(this);

        // On EMUI both markers are shown regardless of the flag. On other ROMs they are visible
        // only when isApplyQuanXian is true and are otherwise hidden.
        if(Rom.isEmui()){
            UiUtil.visible(hot1);
            UiUtil.visible(hot2);
        }else{
            UiUtil.setVisible(hot1,BaseSplashActivity.isApplyQuanXian);
            UiUtil.setVisible(hot2,BaseSplashActivity.isApplyQuanXian);
        }
        // The amount comes from SPUtil, with 10 used when nothing is stored. The view is hidden on
        // the next line, so the text stays unseen unless tv_text is made visible again.
        tv_text.setText("首次登录免费赠送" + SPUtil.get("SP_UserRegisterDonateGold",10) + "金豆");
        UiUtil.gone(tv_text);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every tap and reused by each case that opens
        // ImageDemoShowActivity. The qushuiyin case, and any id with no case, leave it unused and
        // start nothing from it.
        Intent intent = new Intent(getContext(), ImageDemoShowActivity.class);
        switch (v.getId()) {
            case R.id.qushuiyin:
                // Opens the separate package "com.weldanex.videoedit" instead of
                // CleanWaterFragment. What happens when that package is absent depends on
                // LaunchAppUtil.
                LaunchAppUtil.launchapp(getContext(),"com.weldanex.videoedit");
                break;
            // The "from" value is the only thing that differs between these launches. For example,
            // a tap on rl_koutu sends 7.
            case R.id.rl_koutu:
                intent.putExtra("from", 7);
                startActivity(intent);
                break;
            case R.id.rl_fangda:
                intent.putExtra("from", 10);
                startActivity(intent);
                break;
            case R.id.rl_sumiao:
                intent.putExtra("from", 13);
                startActivity(intent);
                break;
            case R.id.rl_dongman:
                intent.putExtra("from", 8);
                startActivity(intent);
                break;
            case R.id.qingxi_plus:
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
            case R.id.color_plus:
                intent.putExtra("from", 5);
                startActivity(intent);
                break;
            // old_fix falls through to rl_banner, so both tiles send the same value, 12, and open
            // the same screen.
            case R.id.old_fix:
            case R.id.rl_banner:
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            case R.id.rl_heibai:
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            case R.id.ll_quwu:
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.ll_guobao:
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.rl_style_change:
                intent.putExtra("from", 4);
                startActivity(intent);
                break;
            case R.id.rl_lashen:
                intent.putExtra("from", 9);
                startActivity(intent);
                break;
            case R.id.rl_meiyan:
                intent.putExtra("from", 11);
                startActivity(intent);
                break;
        }
    }
}
