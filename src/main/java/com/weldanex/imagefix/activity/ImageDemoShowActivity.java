/*
 * Shows a before/after demo for one image-processing feature and lets the user pick a photo to run
 * that feature on. The integer "from" extra chooses the title, the demo images, the coin price and
 * the style options, and it is passed on with the request. Dragging the DragView resizes the
 * container of the before image so a divider reveals more or less of it over the after image. When
 * the user taps select, the code checks login, checks storage-read permission, opens a
 * single-image gallery picker and compares the coin balance with the price. It then calls
 * DealImageUtil; on success the result is cached and ImageDealAfterShowActivity opens with both
 * paths.
 */
package com.weldanex.imagefix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.util.DealImageUtil;
import com.weldanex.imagefix.util.ImageCacheUtils;
import com.weldanex.imagefix.view.DragView;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.GlideEngine;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.LuckStyle;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 各种效果展示页面
 */
public class ImageDemoShowActivity extends BaseActivity {
    /**
     * Container of the before image; its right edge is set from the drag position, so its width
     * follows the divider.
     */
    RelativeLayout rl_before;
    ImageView image_after;
    ImageView image_before;
    DragView dragview;
    View back_btn;
    TextView title;
    /**
     * Feature code read from the intent, default 0; it drives setDemoImage, the style setup at the
     * end of onCreate, DealImageUtil and the next activity's "from" extra.
     */
    int from;
    TextView btn_select;
    TagFlowLayout id_flowlayout;
    LoadingDialog loadingDialog;
    /**
     * Real path of the picked image; it is set in the picker callback before dealImage runs, and
     * it is sent on as the "before" extra.
     */
    String selectPath;
    /**
     * Set to "anime" only when from is 8; otherwise it stays empty and is passed empty to
     * DealImageUtil.
     */
    String kaTongOption = "";
    /**
     * Style key for from 4; it starts as "cartoon" and each tag click replaces it. For every other
     * code it stays empty.
     */
    String option = "";
    /**
     * Last paddingLeft reported by DragView; it is kept so the clip can be applied again after a
     * style tag changes the images.
     */
    int newLeft;
    /**
     * Coin price of the current feature, filled by setDemoImage from SPUtil; for a code with no
     * case (6, or anything outside 0–13) it stays 0.
     */
    int needJinDouNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_imge_show);
        Titlebar.initTitleBar(this);
        loadingDialog = new LoadingDialog(this);
        rl_before = findViewById(R.id.rl_before);
        image_after = findViewById(R.id.image_after);
        image_before = findViewById(R.id.image_before);
        dragview = findViewById(R.id.dragview);
        back_btn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        btn_select = findViewById(R.id.btn_select);
        id_flowlayout = findViewById(R.id.id_flowlayout);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives 0, so the page falls back to the black-and-white colourising demo.
        from = getIntent().getIntExtra("from", 0);
        // Runs after title and btn_select are found, because setDemoImage writes to both of them.
        setDemoImage();
        // Moves the right edge of rl_before to the drag position plus 13dp. For example, if
        // dp2px(13) returns 39 and paddingLeft is 300, the before image is shown over 0–339 px.
        dragview.setOnMovePaddingLeftListener(new DragView.OnMovePaddingLeftListener() {
            @Override
            public void onMove(int paddingLeft) {
                newLeft = paddingLeft;
                // Reuses the height from the layout params, so only the width of the before
                // container changes while dragging.
                int height = rl_before.getLayoutParams().height;
                rl_before.layout(0,0, (newLeft + DensityUtil.dp2px(13)),height);
            }
        });
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets a dialog whose confirm starts the WeChat login,
                // and the return keeps the gallery from opening.
                if (!UserUtil.isLogin()){
                    UtilDialog.showWarningDialog(ImageDemoShowActivity.this, "取消", "登录", "请先登录!", new OnDialogOnclikListener() {
                        @Override
                        public void confirm() {
                            LoginTools.wxLogin(ImageDemoShowActivity.this);
                        }
                    });
                    return;
                }
                // With read permission the picker opens at once; without it an explanation dialog
                // comes first and its confirm opens the same picker.
                if (PermissionChecker.isCheckReadStorage(SelectMimeType.ofImage(), ImageDemoShowActivity.this)) {
                    PictureSelector.create(ImageDemoShowActivity.this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .isDisplayCamera(false)
                            .setSelectorUIStyle(LuckStyle.getWechatStyle())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Single selection mode means only the first entry is read;
                                    // the code does not check for an empty list.
                                    selectPath = result.get(0).getRealPath();
                                    // Balance starts from the locally stored value (default 0) and
                                    // is replaced by the logged-in user's gold.
                                    int localJinDouNum = (Integer) SPUtil.get("LOCAL_JIN_DOU_NUM", 0);
                                    if (UserUtil.isLogin()) {
                                        localJinDouNum = UserUtil.getUserBean().getGold();
                                    }
                                    // When isApplyQuanXian is false the price is not checked,
                                    // which matches the "免费" label set in setDemoImage. Otherwise,
                                    // with a price of 60, a balance of 60 passes the >= test,
                                    // while a balance of 45 opens the dialog leading to
                                    // JinDouActivity.
                                    if (!BaseSplashActivity.isApplyQuanXian) {
                                        dealImage();
                                    } else if (localJinDouNum >= needJinDouNum) {
                                        dealImage();
                                    } else {
                                        UtilDialog.showWarningDialog(ImageDemoShowActivity.this, "取消", "获取", "金币不足，请前往获取金币", new OnDialogOnclikListener() {
                                            @Override
                                            public void confirm() {
                                                startActivity(new Intent(ImageDemoShowActivity.this, JinDouActivity.class));

                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    //没有读写权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageDemoShowActivity.this);
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setTitle("温馨提示");
                    builder.setMessage("使用此功能需要申请读写系统文件权限，以便您选取系统相册图片和视频");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Same picker setup and result handling as the granted branch above,
                            // so a change to one must be repeated in the other.
                            PictureSelector.create(ImageDemoShowActivity.this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setSelectionMode(SelectModeConfig.SINGLE)
                                    .isDisplayCamera(false)
                                    .setSelectorUIStyle(LuckStyle.getWechatStyle())
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            // Same single-entry read as in the granted branch.
                                            selectPath = result.get(0).getRealPath();
                                            int localJinDouNum = (Integer) SPUtil.get("LOCAL_JIN_DOU_NUM", 0);
                                            if (UserUtil.isLogin()) {
                                                localJinDouNum = UserUtil.getUserBean().getGold();
                                            }
                                            // Same free/price decision as in the granted branch:
                                            // free mode skips the check, otherwise the balance
                                            // must be at least needJinDouNum.
                                            if (!BaseSplashActivity.isApplyQuanXian) {
                                                dealImage();
                                            } else if (localJinDouNum >= needJinDouNum) {
                                                dealImage();
                                            } else {
                                                UtilDialog.showWarningDialog(ImageDemoShowActivity.this, "取消", "获取", "金币不足，请前往获取金币", new OnDialogOnclikListener() {
                                                    @Override
                                                    public void confirm() {
                                                        startActivity(new Intent(ImageDemoShowActivity.this, JinDouActivity.class));
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    });
                    // Cancel only closes the dialog; nothing is selected and no processing starts.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Style conversion shows the tag list; "cartoon" matches tag 0, which initFlow highlights,
        // and matches the style_katong_after demo image.
        if (from == 4) {               //风格转换
            id_flowlayout.setVisibility(View.VISIBLE);
            option = "cartoon";
            initFlow();
        } else if (from == 8) {      //卡通漫画脸
            // The cartoon-face feature sends "anime" as kaTongOption while option stays empty; the
            // tag list's visibility is not changed here.
            kaTongOption = "anime";
        } else {
            // All other codes send empty options and hide the style tags.
            option = "";
            kaTongOption = "";
            id_flowlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the current feature code, picked path and both option strings; the outcome comes back
     * through dealImageListener.
     */
    private void dealImage() {
        DealImageUtil.dealImage(ImageDemoShowActivity.this, from, selectPath, kaTongOption, option, loadingDialog, dealImageListener);
    }

    /**
     * Receives the result of DealImageUtil. The two failure toasts end in 1 and 2, so a caching
     * failure can be told apart from a processing error.
     */
    DealImageUtil.DealImageListener dealImageListener = new DealImageUtil.DealImageListener() {
        @Override
        public void onOk(final String resultData) {
            // getCacheFileTo4x runs on a new thread, away from the thread that delivered onOk.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File cacheFileTo4x = ImageCacheUtils.getCacheFileTo4x(ImageDemoShowActivity.this, resultData);
                    // A null file means caching failed; the user sees the first failure toast
                    // instead of the result page.
                    if (cacheFileTo4x != null) {
                        // The after page gets the original path, the feature code and the cached
                        // result path.
                        Intent intent = new Intent(ImageDemoShowActivity.this, ImageDealAfterShowActivity.class);
                        intent.putExtra("before", selectPath);
                        intent.putExtra("from", from);
                        intent.putExtra("after", cacheFileTo4x.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        // Toasts are shown on the UI thread because this code is running on the
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toastLong("图片处理失败,建议先发送到QQ或微信后，重新保存图片再进行处理1");
                            }
                        });
                    }
                }
            }).start();
        }

        @Override
        public void onError() {
            // Posted to the UI thread because the shown code does not say which thread calls
            // onError.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toastLong("图片处理失败,建议先发送到QQ或微信后，重新保存图片再进行处理2");
                }
            });
        }
    };


    /**
     * Builds the nine style tags. Each label's index must match the case of the same number in
     * onTagClick, which sets the option key and demo image.
     */
    private void initFlow() {
        final List<String> list = new ArrayList<>();
        list.add("卡通画");
        list.add("铅笔");
        list.add("彩色铅笔画风格");
        list.add("彩色糖块油画风格");
        list.add("神奈川冲浪里油画风格");
        list.add("薰衣草油画风格");
        list.add("奇异油画风格");
        list.add("呐喊油画风格");
        list.add("哥特油画风格");
        id_flowlayout.setAdapter(new TagAdapter<String>(list) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ImageDemoShowActivity.this)
                        .inflate(R.layout.flowlayout_textview, id_flowlayout, false);
                tv.setText(s);
                // Tag 0 starts highlighted to match the "cartoon" option set in onCreate.
                if (position == 0) {
                    tv.setBackgroundResource(R.drawable.show_item_bg2);
                } else {
                    tv.setBackgroundResource(R.drawable.show_item_bg);
                }

                return tv;

            }
        });
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Highlights the clicked tag and resets the rest, assuming the layout holds one
                // child per list entry at the same index.
                for (int i = 0; i < list.size(); i++) {
                    TextView flowlayout_tv = parent.getChildAt(i).findViewById(R.id.flowlayout_tv);
                    if (i == position) {
                        flowlayout_tv.setBackgroundResource(R.drawable.show_item_bg2);
                    } else {
                        flowlayout_tv.setBackgroundResource(R.drawable.show_item_bg);
                    }
                }
                // The before image is reloaded on every click, so the style demos share one source
                // picture.
                GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.fengge_before, image_before);
                // Maps the tag index to the key sent as option. For example, position 4 sends
                // "wave" and shows the style_shennai_after demo.
                switch (position) {
                    case 0:
                        option = "cartoon";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_katong_after, image_after);
                        break;
                    case 1:
                        option = "pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_qianbi_after, image_after);
                        break;
                    case 2:
                        option = "color_pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_caiqian_after, image_after);
                        break;
                    case 3:
                        option = "warm";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_caitang_after, image_after);
                        break;
                    case 4:
                        option = "wave";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_shennai_after, image_after);
                        break;
                    case 5:
                        option = "lavender";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_xunyicao_after, image_after);
                        break;
                    case 6:
                        option = "mononoke";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_qiyi_after, image_after);
                        break;
                    case 7:
                        option = "scream";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_nahan_after, image_after);
                        break;
                    case 8:
                        option = "gothic";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_gete_after, image_after);
                        break;
                }
                // After 500 ms, applies the divider width again from the stored newLeft, so the
                // new images still show only up to the current drag position. Handler() here is
                // bound to the main thread's looper.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int height = rl_before.getLayoutParams().height;
                        rl_before.layout(0,0, (newLeft + DensityUtil.dp2px(13)),height);
                    }
                },500);

                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    /**
     * Looks up the price for each feature under its own SPUtil key, with a default when nothing is
     * stored. For example, from 12 costs 300 and from 3 costs 30 unless a value is saved. The same
     * case also sets the title and the demo image pair.
     */
    private void setDemoImage() {
        switch (from) {
            case 0:
                needJinDouNum = (Integer) SPUtil.get("heibaishangse", 0);
                title.setText("黑白照片上色");
                GlideUtils.loadImageView(this, R.drawable.black_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.black_after, image_after);
                break;
            case 1:
                needJinDouNum = (Integer) SPUtil.get("zhaopianquwu", 0);
                title.setText("照片去雾");
                GlideUtils.loadImageView(this, R.drawable.quwu_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.quwu_after, image_after);
                break;
            case 2:
                needJinDouNum = (Integer) SPUtil.get("guopuxiufu", 0);
                title.setText("过曝修复");
                GlideUtils.loadImageView(this, R.drawable.guobao_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.guobao_after, image_after);
                break;
            case 3:
                needJinDouNum = (Integer) SPUtil.get("qingxiduzhengqiang", 30);
                title.setText("清晰度增强");
                GlideUtils.loadImageView(this, R.drawable.qingxi_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.qinxi_after, image_after);
                break;
            case 4:
                needJinDouNum = (Integer) SPUtil.get("fenggezhuanhuan", 60);
                title.setText("风格转换");
                GlideUtils.loadImageView(this, R.drawable.fengge_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.style_katong_after, image_after);
                break;
            case 5:
                needJinDouNum = (Integer) SPUtil.get("secaizhengqiang", 60);
                title.setText("色彩增强");
                GlideUtils.loadImageView(this, R.drawable.secai_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.secai_after, image_after);
                break;
            case 7:
                needJinDouNum = (Integer) SPUtil.get("zhinengkoutu", 0);
                title.setText("智能抠图");
                GlideUtils.loadImageView(this, R.drawable.koutu_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.koutu_after, image_after);
                break;
            case 8:
                needJinDouNum = (Integer) SPUtil.get("katongmanhualian", 60);
                title.setText("卡通漫画脸");
                GlideUtils.loadImageView(this, R.drawable.katong_manhua_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.katong_manhua_after, image_after);
                break;
            case 9:
                needJinDouNum = (Integer) SPUtil.get("lashentuxiangxiufu", 0);
                title.setText("拉伸图像修复");
                GlideUtils.loadImageView(this, R.drawable.lashen_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.lashen_after, image_after);
                break;
            case 10:
                needJinDouNum = (Integer) SPUtil.get("wushunfangda", 0);
                title.setText("无损放大");
                GlideUtils.loadImageView(this, R.drawable.fangda_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.fangda_after, image_after);
                break;
            case 11:
                needJinDouNum = (Integer) SPUtil.get("zhinengmeiyan", 60);
                title.setText("智能美颜");
                GlideUtils.loadImageView(this, R.drawable.meiyan_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.meiyan_after, image_after);
                break;
            case 12:
                needJinDouNum = (Integer) SPUtil.get("laozhaopianxiufu", 300);
                title.setText("老照片修复");
                GlideUtils.loadImageView(this, R.drawable.old_fix_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.old_fix_after, image_after);
                break;
            case 13:
                needJinDouNum = (Integer) SPUtil.get("renxiangshumiao", 60);
                title.setText("人像素描");
                GlideUtils.loadImageView(this, R.drawable.sumiao_manhua_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.sumiao_manhua_after, image_after);
                break;

        }
        // The label shows "免费" when the price check is skipped; otherwise it shows the price, e.g.
        // "选择图片 (60金币)" for style conversion with the default price.
        if (!BaseSplashActivity.isApplyQuanXian) {
            btn_select.setText("选择图片 (免费)");
        } else {
            btn_select.setText("选择图片 (" + needJinDouNum + "金币)");
        }

    }

}
