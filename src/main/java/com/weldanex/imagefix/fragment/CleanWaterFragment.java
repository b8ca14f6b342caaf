/*
 * Lets a logged-in user paste a short-video link, fetch a result for it through
 * ShuiYinOkhttpUtil.clearWarning, and then play it in PlaySaveNetVieoActivity. Each request is
 * limited by a per-day count kept in SPUtil under WATER_NUM and OLD_TIME. getNum resets that count
 * on a new day, and every successful request lowers it by one. When the count is below one, a
 * dialog offers a rewarded ad that adds two. Whenever the page becomes visible and no clipboard
 * link has been taken yet, the clipboard is read and the user is asked whether to put its link
 * into the input field.
 */
package com.weldanex.imagefix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.activity.PlaySaveNetVieoActivity;
import com.weldanex.imagefix.bean.CleanWaterDataBeanBeiYong;
import com.weldanex.imagefix.dialog.CommonDialog;
import com.weldanex.imagefix.util.ClipboardUtil;
import com.weldanex.imagefix.util.ShuiYinOkhttpUtil;
import com.weldanex.imagefix.util.StringUtil;
import com.galtefen.basemoudle.adutil.manager.RwardManager;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 去水印
 */
public class CleanWaterFragment extends BaseFragment {
    private static final String TAG = "CleanWaterActivity";

    View clean_url;
    EditText et_path;
    TextView tv_get;

    /**
     * SPUtil key for the remaining request count. Every write in this class stores an int, which
     * the Integer cast in getNum relies on.
     */
    private String WATER_NUM = "water_num_img";
    /**
     * SPUtil key for the day, as a formatted date string, on which getNum last ran.
     */
    private String OLD_TIME = "old_time_img";

    /**
     * Text placed into the input field when the page first loads.
     */
    String test = "";
    String url = "";

    @Override
    protected void bindView(View rootView) {
        tv_get = rootView.findViewById(R.id.tv_get);
        clean_url = rootView.findViewById(R.id.clean_url);
        et_path = rootView.findViewById(R.id.et_path);
    }

    @Override
    protected void onLazyLoad() {
        et_path.setText(test);
        clean_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_path.setText("");
            }
        });
        // Handles a request in order: login is checked first, then a link must be found in the
        // field, then the daily count decides between calling the service and offering the ad.
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login nothing else runs, and the dialog's confirm button starts
                // LoginTools.wxLogin.
                if (!UserUtil.isLogin()) {
                    UtilDialog.showWarningDialog(getActivity(), "取消", "登录", "请先登录!", new OnDialogOnclikListener() {
                        @Override
                        public void confirm() {
                            LoginTools.wxLogin(getActivity());
                        }
                    });
                    return;
                }
                // StringUtil.getUrl extracts a link from the field's text. When it finds none the
                // result is empty and the user is asked to enter a link.
                String copy = StringUtil.getUrl(et_path.getText().toString());
                if (TextUtils.isEmpty(copy)) {
                    ToastUtil.toast("请输入短视频链接");
                    return;
                }
                // getNum both applies the daily reset and returns the current count.
                if (getNum() >= 1) {
                    ShuiYinOkhttpUtil.clearWarning(getActivity(), copy, new ShuiYinOkhttpUtil.OnDataBackListener<CleanWaterDataBeanBeiYong>() {
                        @Override
                        public void onDataBack(CleanWaterDataBeanBeiYong resBean) {
                            // A null response, null data or an empty url all count as failure and
                            // leave the count unchanged.
                            if (resBean == null || resBean.getData() == null || TextUtils.isEmpty(resBean.getData().getUrl())) {
                                ToastUtil.toast("去除水印失败，请输入正确的短视频链接！！！");
                                return;
                            }
                            Intent intent = new Intent(getActivity(), PlaySaveNetVieoActivity.class);
                            intent.putExtra("url", resBean.getData().getUrl());
                            startActivity(intent);
                            // The count drops only after a success. getNum is called again here,
                            // so it reads the stored value after any reset. While isApplyQuanXian
                            // is false, getNum ignores the stored value and returns 10000, so the
                            // 1 written in the else branch does not change the gate.
                            if (BaseSplashActivity.isApplyQuanXian) {
                                SPUtil.put(WATER_NUM, getNum() - 1);
                            } else {
                                SPUtil.put(WATER_NUM, 1);
                            }
                        }
                    });
                } else {
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setPositive("确定");
                    dialog.setNegtive("取消");
                    dialog.setTitle("温馨提示").setMessage("您今日去水印次数已用尽，请点击确定,观看完视频，今日即可增加2次！")
                            .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // The count rises only in onAdReward, which reads the count again
                            // through getNum at that moment.
                            RwardManager.showAD(getActivity(), new OnADRewardListener() {
                                @Override
                                public void onAdReward() {
                                    // The reward adds 2 to the current count, for example 0
                                    // becomes 2, as the dialog text above promises.
                                    SPUtil.put(WATER_NUM, getNum() + 2);
                                    ToastUtil.toastCenter(getActivity(), "恭喜您免费增加2次");
                                }
                            });
                            // The dialog closes as soon as the ad is requested, not when the
                            // reward arrives.
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // The clipboard prompt shows only while the url field is empty. The first link found on
        // the clipboard is kept in url, so it is offered once.
        if (TextUtils.isEmpty(url)) {
            // A Handler built with no arguments posts to the looper of the calling thread, and the
            // clipboard read runs 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String copy = ClipboardUtil.getText();
                    if (TextUtils.isEmpty(copy))
                        return;
                    url = StringUtil.getUrl(copy);
                    if (TextUtils.isEmpty(url))
                        return;
                    UtilDialog.showWarningDialog(getActivity(), "要去除:" + "(" + url + ")" + "的视频水印吗?", true, new OnDialogOnclikListener() {
                        @Override
                        protected void confirm() {
                            // Confirming only copies the link into the field. The request still
                            // waits for a tap on tv_get.
                            et_path.setText(url);
                        }
                    });
                }
            }, 100);


        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_water;
    }

    @Override
    public void initParmers(Bundle parms) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns today's remaining count. For example, if OLD_TIME holds yesterday and WATER_NUM
     * holds 0, the first call today writes today's date and 1, and returns 1. On the very first
     * run OLD_TIME is empty, so only the date is stored and the count defaults to 1.
     */
    private int getNum() {
        // While this flag is false, no date or count is read or written.
        if (!BaseSplashActivity.isApplyQuanXian)
            return 10000;
        // The pattern has day precision and uses the device's default time zone, so the reset
        // happens on the first call of each new calendar day.
        String time = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        String oldTime = (String) SPUtil.get(OLD_TIME, "");
        if (oldTime.equals("")) {
            SPUtil.put(OLD_TIME, time);
        } else if (!time.equals(oldTime)) {
            SPUtil.put(OLD_TIME, time);
            SPUtil.put(WATER_NUM, 1);
        }
        return (Integer) SPUtil.get(WATER_NUM, 1);
    }
}
