/*
 * Shows a before/after demo for one image-editing feature, picked by the integer "from" extra, and
 * lets a logged-in user choose a gallery photo to run through that feature. onCreate reads "from"
 * first, then setDemoImage sets the title, demo pictures and gold price. The DragView reports a
 * horizontal position that clips the "before" layer over the "after" image. After a photo is
 * chosen, the gold balance is checked against the price, and dealImage hands the photo to
 * AliImageUtil. The result is cached on a worker thread and opened in ImageDealAfterShowActivity.
 * For the style-transfer entry (from == 4), a tag row swaps the demo images and the style key.
 */
package com.weldanex.imagefix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.util.AliImageUtil;
import com.weldanex.imagefix.util.ImageCacheUtils;
import com.weldanex.imagefix.view.DragView;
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
 * Keeps its state in package-private fields that the listeners, the image pipeline and
 * setDemoImage all share.
 */
public class ImageDemoShowActivity1 extends FragmentActivity {

    RelativeLayout rl_before;
    ImageView image_after, image_before;
    /**
     * Draggable handle whose reported left position drives the clip width of rl_before.
     */
    DragView dragview;
    View back_btn;
    TextView title, btn_select;
    /**
     * selectPath holds the real path of the last picked photo and is read later by the processing
     * callback; option holds the style key set from the tag row, and is empty for other entries.
     */
    String selectPath, option = "";
    LoadingDialog loadingDialog;
    /**
     * from is the entry code (0 when the extra is absent), needJinDouNum the gold price set by
     * setDemoImage, and newLeft the last drag position, kept so a tag click can reapply the same
     * clip.
     */
    int from, needJinDouNum = 0, newLeft;
    TagFlowLayout id_flowlayout;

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
        // Must be read before setDemoImage and the from == 4 check below, because both branch on
        // it.
        from = getIntent().getIntExtra("from", 0);
        setDemoImage();
        // Every move stores newLeft, so the delayed re-clip in initFlow uses the latest handle
        // position.
        dragview.setOnMovePaddingLeftListener(new DragView.OnMovePaddingLeftListener() {
            @Override
            public void onMove(int newLeft) {
                ImageDemoShowActivity1.this.newLeft = newLeft;
                // Clips the "before" layer to the drag position plus 13dp, so the "after" image
                // shows to the right of it. For example, newLeft 200px with dp2px(13) = 39px at
                // density 3 gives a right edge of 239px. Before any drag, DragView reports its
                // handle's starting place at the right edge.
                rl_before.layout(0, 0, newLeft + DensityUtil.dp2px(13), rl_before.getLayoutParams().height);
            }
        });
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is refused outright when not logged in, so neither the permission
                // check nor the picker is reached.
                if (!UserUtil.isLogin()) {
                    ToastUtil.toast("请先登录");
                    return;
                }
                // With read permission already granted, the single-image picker opens at once;
                // otherwise an explanatory dialog comes first and its positive button opens the
                // same picker setup.
                if (PermissionChecker.isCheckReadStorage(SelectMimeType.ofImage(), ImageDemoShowActivity1.this)) {
                    PictureSelector.create(ImageDemoShowActivity1.this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .isDisplayCamera(false)
                            .setSelectorUIStyle(LuckStyle.getWechatStyle())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Only the first entry is read, matching the SINGLE selection
                                    // mode set above.
                                    selectPath = result.get(0).getRealPath();
                                    // Starts from the locally stored gold count (0 if none is
                                    // stored) and switches to the account's gold when a user is
                                    // logged in.
                                    int goldNumber = (int) SPUtil.get("LOCAL_JIN_DOU_NUM", 0);
                                    if (UserUtil.isLogin()) {
                                        goldNumber = UserUtil.getUserBean().getGold();
                                    }
                                    // The comparison is inclusive: with a price of 60, a balance
                                    // of 60 proceeds to processing while 59 shows the shortage
                                    // dialog.
                                    if (goldNumber >= needJinDouNum) {
                                        dealImage();
                                    } else {
                                        // The confirm button opens JinDouActivity; cancelling
                                        // leaves the picked path stored but starts no processing.
                                        UtilDialog.showWarningDialog(ImageDemoShowActivity1.this, "取消", "获取", "金币不足，请前往获取金币", new OnDialogOnclikListener() {
                                            @Override
                                            public void confirm() {
                                                startActivity(new Intent(ImageDemoShowActivity1.this, JinDouActivity.class));
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    // Shown only when the read-storage check fails; the explanation is given
                    // before the picker is launched.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageDemoShowActivity1.this);
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setTitle("温馨提示");
                    builder.setMessage("使用此功能需要申请读写系统文件权限，以便您选取系统相册图片和视频");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same picker configuration and gold check as the already-granted
                            // branch above, so changes to one should be mirrored in the other.
                            PictureSelector.create(ImageDemoShowActivity1.this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setSelectionMode(SelectModeConfig.SINGLE)
                                    .isDisplayCamera(false)
                                    .setSelectorUIStyle(LuckStyle.getWechatStyle())
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            selectPath = result.get(0).getRealPath();
                                            int goldNumber = (int) SPUtil.get("LOCAL_JIN_DOU_NUM", 0);
                                            if (UserUtil.isLogin()) {
                                                goldNumber = UserUtil.getUserBean().getGold();
                                            }
                                            if (goldNumber >= needJinDouNum) {
                                                dealImage();
                                            } else {
                                                UtilDialog.showWarningDialog(ImageDemoShowActivity1.this, "取消", "获取", "金币不足，请前往获取金币", new OnDialogOnclikListener() {
                                                    @Override
                                                    public void confirm() {
                                                        startActivity(new Intent(ImageDemoShowActivity1.this, JinDouActivity.class));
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
                    // The negative button just dismisses the dialog without opening the picker.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Only the style-transfer entry shows the tag row; "cartoon" matches the first tag, which
        // initFlow highlights and whose after-image setDemoImage already loaded.
        if (from == 4) {
            id_flowlayout.setVisibility(View.VISIBLE);
            option = "cartoon";
            initFlow();
        } else {
            option = "";
            id_flowlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the entry code to an AliImageUtil processing type: 7 to 0, 8 to 3, 11 to 1 and 13 to 4.
     * For any other value of from, the call returns without starting any work, even after the gold
     * check has passed.
     */
    private void dealImage() {
        if (from == 7) {//智能抠图
            toAliImageDeal(0);
        } else if (from == 8) {//卡通漫画脸
            toAliImageDeal(3);
        } else if (from == 11) {//智能美颜
            toAliImageDeal(1);
        } else if (from == 13) {//人像素描
            toAliImageDeal(4);
        }
    }

    /**
     * Sends selectPath with the given type and waits for AliImageUtil to return a local result
     * path through its callback.
     */
    private void toAliImageDeal(int type) {
        // The output name carries the current time in milliseconds, so each request gets its own
        // file name, for example editImage1700000000000.jpg.
        AliImageUtil.dealImage(ImageDemoShowActivity1.this, "editImage" + System.currentTimeMillis() + ".jpg", selectPath, type, new AliImageUtil.OnDataBackListener() {
            @Override
            public void onDataBack(String imagePath) {
                // An empty or null path from the callback counts as a failure, and the method
                // stops with a toast.
                if (TextUtils.isEmpty(imagePath)) {
                    ToastUtil.toast("图片处理失败");
                    return;
                }
                // The caching step runs on a new thread, so ImageCacheUtils does not run on the
                // caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null file means caching failed; the else branch then shows a retry
                        // toast and opens nothing.
                        File file = ImageCacheUtils.getCacheFileTo4x(ImageDemoShowActivity1.this, imagePath);
                        if (file != null) {
                            // The result screen receives the original path as "before", the cached
                            // file's absolute path as "after", and the same entry code.
                            Intent intent = new Intent(ImageDemoShowActivity1.this, ImageDealAfterShowActivity.class);
                            intent.putExtra("before", selectPath);
                            intent.putExtra("from", from);
                            intent.putExtra("after", file.getAbsolutePath());
                            startActivity(intent);
                            // The local gold count is updated through the main thread once the
                            // result screen has been started.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {//处理完成后
                                    // Only the local count is reduced when no user is logged in,
                                    // for example 100 minus a price of 60 leaves 40 in
                                    // LOCAL_JIN_DOU_NUM; a logged-in user's gold is not changed
                                    // here.
                                    if (!UserUtil.isLogin()) {
                                        int oldNum = (int) SPUtil.get("LOCAL_JIN_DOU_NUM", 0);
                                        SPUtil.put("LOCAL_JIN_DOU_NUM", oldNum - needJinDouNum);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.toast("图片处理失败,请重试");
                        }
                    }
                }).start();
            }
        });
    }

    private void initFlow() {
        // The order of these labels sets the tag positions that the click switch below maps to
        // style keys and demo images.
        final List<String> list = new ArrayList<String>();
        list.add("卡通画");
        list.add("铅笔");
        list.add("彩色铅笔画风格");
        list.add("彩色糖块油画风格");
        list.add("神奈川冲浪里油画风格");
        list.add("薰衣草油画风格");
        list.add("奇异油画风格");
        list.add("呐喊油画风格");
        list.add("哥特油画风格");
        // Each tag is inflated from flowlayout_textview without being attached, and the flow
        // layout adds it itself.
        TagAdapter<String> mAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ImageDemoShowActivity1.this).inflate(
                        R.layout.flowlayout_textview, id_flowlayout, false);
                tv.setText(s);
                // Position 0 starts with the selected background, matching the initial option
                // "cartoon".
                if (position == 0) {
                    tv.setBackgroundResource(R.drawable.show_item_bg2);
                } else {
                    tv.setBackgroundResource(R.drawable.show_item_bg);
                }
                return tv;
            }
        };
        id_flowlayout.setAdapter(mAdapter);
        // Returning true from the click handler consumes the click after the highlight, images and
        // option have been updated.
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Repaints every tag so only the clicked one keeps the selected background; each
                // child is searched for flowlayout_tv rather than used directly as the TextView.
                for (int i = 0; i < list.size(); i++) {
                    TextView tv = parent.getChildAt(i).findViewById(R.id.flowlayout_tv);
                    if (i == position) {
                        tv.setBackgroundResource(R.drawable.show_item_bg2);
                    } else {
                        tv.setBackgroundResource(R.drawable.show_item_bg);
                    }
                }
                // The before-image is the same for every style, and only the after-image changes
                // per position.
                GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.fengge_before, image_before);
                // Position to key: 0 cartoon, 1 pencil, 2 color_pencil, 3 warm, 4 wave, 5
                // lavender, 6 mononoke, 7 scream, 8 gothic, in the same order as the labels above.
                switch (position) {
                    case 0:
                        option = "cartoon";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_katong_after, image_after);
                        break;
                    case 1:
                        option = "pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_qianbi_after, image_after);
                        break;
                    case 2:
                        option = "color_pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_caiqian_after, image_after);
                        break;
                    case 3:
                        option = "warm";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_caitang_after, image_after);
                        break;
                    case 4:
                        option = "wave";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_shennai_after, image_after);
                        break;
                    case 5:
                        option = "lavender";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_xunyicao_after, image_after);
                        break;
                    case 6:
                        option = "mononoke";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_qiyi_after, image_after);
                        break;
                    case 7:
                        option = "scream";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_nahan_after, image_after);
                        break;
                    case 8:
                        option = "gothic";
                        GlideUtils.loadImageView(ImageDemoShowActivity1.this, R.drawable.style_gete_after, image_after);
                        break;
                }
                // layout() sets bounds only until the next layout pass, so the clip at newLeft
                // plus 13dp is reapplied 500 ms later, after the new images have been set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_before.layout(0, 0, newLeft + DensityUtil.dp2px(13), rl_before.getLayoutParams().height);
                    }
                }, 500);
                return true;
            }
        });
    }

    /**
     * Sets the per-entry price, title and demo image pair from the entry code. The price is read
     * from SPUtil under a feature key, falling back to a built-in default, for example 30 for case
     * 3 and 300 for case 12. Codes with no case, such as 6 or anything above 13, leave the title
     * and images as the layout has them and the price at its initial 0.
     */
    private void setDemoImage() {
        switch (from) {
            case 0://黑白照片上色
                needJinDouNum = (int) SPUtil.get("heibaishangse", 0);
                title.setText("黑白照片上色");
                GlideUtils.loadImageView(this, R.drawable.black_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.black_after, image_after);
                break;
            case 1://照片去雾
                needJinDouNum = (int) SPUtil.get("zhaopianquwu", 0);
                title.setText("照片去雾");
                GlideUtils.loadImageView(this, R.drawable.quwu_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.quwu_after, image_after);
                break;
            case 2://过曝修复
                needJinDouNum = (int) SPUtil.get("guopuxiufu", 0);
                title.setText("过曝修复");
                GlideUtils.loadImageView(this, R.drawable.guobao_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.guobao_after, image_after);
                break;
            case 3://清晰度增强
                needJinDouNum = (int) SPUtil.get("qingxiduzhengqiang", 30);
                title.setText("清晰度增强");
                GlideUtils.loadImageView(this, R.drawable.qingxi_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.qinxi_after, image_after);
                break;
            case 4://风格转换
                needJinDouNum = (int) SPUtil.get("fenggezhuanhuan", 60);
                title.setText("风格转换");
                GlideUtils.loadImageView(this, R.drawable.fengge_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.style_katong_after, image_after);
                break;
            case 5://色彩增强
                needJinDouNum = (int) SPUtil.get("secaizhengqiang", 60);
                title.setText("色彩增强");
                GlideUtils.loadImageView(this, R.drawable.secai_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.secai_after, image_after);
                break;
            case 7://智能抠图
                needJinDouNum = (int) SPUtil.get("zhinengkoutu", 0);
                title.setText("智能抠图");
                GlideUtils.loadImageView(this, R.drawable.koutu_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.koutu_after, image_after);
                break;
            case 8://卡通漫画脸
                needJinDouNum = (int) SPUtil.get("katongmanhualian", 60);
                title.setText("卡通漫画脸");
                GlideUtils.loadImageView(this, R.drawable.katong_manhua_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.katong_manhua_after, image_after);
                break;
            case 9://拉伸图像修复
                needJinDouNum = (int) SPUtil.get("lashentuxiangxiufu", 0);
                title.setText("拉伸图像修复");
                GlideUtils.loadImageView(this, R.drawable.lashen_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.lashen_after, image_after);
                break;
            case 10://无损放大
                needJinDouNum = (int) SPUtil.get("wushunfangda", 0);
                title.setText("无损放大");
                GlideUtils.loadImageView(this, R.drawable.fangda_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.fangda_after, image_after);
                break;
            case 11://智能美颜
                needJinDouNum = (int) SPUtil.get("zhinengmeiyan", 60);
                title.setText("智能美颜");
                GlideUtils.loadImageView(this, R.drawable.meiyan_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.meiyan_after, image_after);
                break;
            case 12://老照片修复
                needJinDouNum = (int) SPUtil.get("laozhaopianxiufu", 300);
                title.setText("老照片修复");
                GlideUtils.loadImageView(this, R.drawable.old_fix_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.old_fix_after, image_after);
                break;
            case 13://人像素描
                needJinDouNum = (int) SPUtil.get("renxiangshumiao", 60);
                title.setText("人像素描");
                GlideUtils.loadImageView(this, R.drawable.sumiao_manhua_before, image_before);
                GlideUtils.loadImageView(this, R.drawable.sumiao_manhua_after, image_after);
                break;
        }
        //未申请权限时免费
        if (!BaseSplashActivity.isApplyQuanXian) {
            needJinDouNum = 0;
        }
        // A price of 0, whether stored, defaulted or forced by the flag above, labels the button
        // as free; otherwise the label shows the amount, for example 60 gives a 60-gold label.
        if (needJinDouNum == 0) {
            btn_select.setText("选择图片 (免费)");
        } else {
            btn_select.setText("选择图片 (" + needJinDouNum + "金币)");
        }
    }
}
