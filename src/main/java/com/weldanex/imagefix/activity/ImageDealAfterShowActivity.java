/*
 * Result screen for a processed photo. It takes a mode number and the before and after image paths
 * from the launching Intent, titles the page by mode, and loads both images. A drag handle reveals
 * the before image over the after one. Saving copies the after file into the shared gallery, or
 * has it scanned in place on older systems, and falls back to the older MediaStore insert if that
 * throws. Viewing opens the after image in a dialog.
 */
package com.weldanex.imagefix.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.dialog.ImgDialog;
import com.weldanex.imagefix.view.DragView;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

public class ImageDealAfterShowActivity extends BaseActivity {
    /**
     * File path of the processed image; used for display, viewing and saving.
     */
    String after;
    View back_btn;
    String before;
    View btn_look;
    View btn_save;
    DragView dragview;
    /**
     * Mode number from the Intent extra "from", 0 when absent; it selects the title.
     */
    int from;
    ImageView image_after;
    ImageView image_before;
    int newLeft;
    RelativeLayout rl_before;
    TextView title;

    /**
     * Maps the mode to a page title; 6 and any value outside 0 to 13 set nothing, so the title
     * keeps the layout's text.
     */
    private void setDemoImage() {
        if (from == 0) {
            title.setText("黑白照片上色");
        } else if (from == 1) {
            title.setText("照片去雾");
        } else if (from == 2) {
            title.setText("过曝修复");
        } else if (from == 3) {
            title.setText("清晰度增强");
        } else if (from == 4) {
            title.setText("风格转换");
        } else if (from == 5) {
            title.setText("色彩增强");
        } else if (from == 7) {
            title.setText("智能抠图");
        } else if (from == 8) {
            title.setText("卡通漫画脸");
        } else if (from == 9) {
            title.setText("拉伸图像修复");
        } else if (from == 10) {
            title.setText("无损放大");
        } else if (from == 11) {
            title.setText("智能美颜");
        } else if (from == 12) {
            title.setText("老照片修复");
        } else if (from == 13) {
            title.setText("人像素描");
        }
    }

    /**
     * Guesses the type from the file name's extension only; for example, out.jpg gives image/jpeg,
     * and an unknown extension gives null.
     */
    public static String getMimeType(File file) {
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_imge_show_deal_after);
        Titlebar.initTitleBar(this);
        rl_before = findViewById(R.id.rl_before);
        image_after = findViewById(R.id.image_after);
        image_before = findViewById(R.id.image_before);
        dragview = findViewById(R.id.dragview);
        back_btn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        btn_save = findViewById(R.id.btn_save);
        btn_look = findViewById(R.id.btn_look);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilDialog.showWarningDialog(ImageDealAfterShowActivity.this, "取消", "确定", "是否要保存图片？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        // Exceptions that escape showInPicture, of any kind, lead to the fallback
                        // below.
                        try {
                            showInPicture();
                        } catch (Exception e) {
                            LOG.e(Log.getStackTraceString(e));
                            // Fall back to the legacy MediaStore insert
                            try {
                                // The third argument is only the title, built from a prefix and
                                // the current milliseconds, so repeated saves get different
                                // titles.
                                MediaStore.Images.Media.insertImage(getContentResolver(), after, "btzfix" + System.currentTimeMillis() + ".jpeg", null);
                                ToastUtil.toastCenter(ImageDealAfterShowActivity.this, "已成功保存至手机相册");
                            } catch (FileNotFoundException e2) {
                                // If the file cannot be opened, the failure is only logged and the
                                // user sees no message.
                                LOG.e(Log.getStackTraceString(e2));
                            }
                        }
                    }
                });
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilDialog.showWarningDialog(ImageDealAfterShowActivity.this, "取消", "确定", "确定查看图片吗？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        ImgDialog.show(ImageDealAfterShowActivity.this, after);
                    }
                });
            }
        });
        // The extras are read after the listeners are set but before the title and the images are
        // loaded, because both need them.
        from = getIntent().getIntExtra("from", 0);
        before = getIntent().getStringExtra("before");
        after = getIntent().getStringExtra("after");
        setDemoImage();
        dragview.setOnMovePaddingLeftListener(new DragView.OnMovePaddingLeftListener() {
            @Override
            public void onMove(int paddingLeft) {
                newLeft = paddingLeft;
                // Sets the right edge of the before-image container to the handle position plus
                // 13dp, so only the part left of the handle shows. For example, a paddingLeft of
                // 200 at 3 px per dp gives a right edge of 239.
                rl_before.layout(0, 0, newLeft + DensityUtil.dp2px(13.0f), rl_before.getLayoutParams().height);
            }
        });
        GlideUtils.loadImageView(this, before, image_before);
        GlideUtils.loadImageView(this, after, image_after);
    }

    /**
     * From Android 10 on, copies the after file into a new MediaStore row under DCIM, keeping its
     * own name and type. Earlier versions do not copy the file; they ask the media scanner and a
     * scan broadcast to index it where it is.
     */
    public void showInPicture() {
        File file = new File(after);
        String mimeType = getMimeType(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = file.getName();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver contentResolver = getContentResolver();
            // A null uri means no row was created; the user gets a failure toast and nothing is
            // copied.
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri == null) {
                ToastUtil.toast("图片保存失败");
                return;
            }
            // Both streams close when the block ends, before the delete in the catch runs.
            try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                 FileInputStream fileInputStream = new FileInputStream(file)) {
                FileUtils.copy(fileInputStream, outputStream);
                ToastUtil.toastCenter(this, "已成功保存至手机相册");
                // Returns here so the scan path below runs only on older versions.
                return;
            } catch (IOException e) {
                // The empty row is removed, so no broken picture stays in the gallery.
                e.printStackTrace();
                contentResolver.delete(uri, null, null);
                ToastUtil.toast("图片保存失败");
                return;
            }
        }
        // On this path the success toast comes from the scan callback, after the file is indexed.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                ToastUtil.toastCenter(ImageDealAfterShowActivity.this, "已成功保存至手机相册");
            }
        });
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }
}
