/*
 * Previews a video from the URL passed in the "url" intent extra and lets the user save it to the
 * phone. onCreate sets up the player and its poster, onResume starts playback and onPause releases
 * every player, so playback is started again each time the screen returns. The save button asks
 * for confirmation first; save then downloads the file while a horizontal progress dialog tracks
 * it. Download callbacks are moved to the main thread before they touch the dialog.
 */
package com.weldanex.imagefix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.util.DisplayUtil;
import com.bumptech.glide.Glide;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DownloadUtil;
import com.galtefen.basemoudle.util.ToastUtil;

public class PlaySaveNetVieoActivity extends BaseActivity {
    JzvdStd myJzvdStd;
    View title_btn_back, tv_save;
    /**
     * Set once from the intent in onCreate and then used by the player, the poster load and save.
     */
    String url = "";
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_save_vieo);
        // Created once and reused by every save call, which sets its style and message again
        // before showing it.
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        title_btn_back = findViewById(R.id.title_btn_back);
        tv_save = findViewById(R.id.tv_save);

        myJzvdStd = findViewById(R.id.videoplayer);

        title_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UtilDialog.showWarningDialog(PlaySaveNetVieoActivity.this, "取消", "确定", "是否保存视频？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        save();
                    }
                });
            }
        });

        url = getIntent().getStringExtra("url");
        myJzvdStd.setUp(url
                , "预览视频");
        ImageView posterImageView = myJzvdStd.posterImageView;
        // Full width, natural height, a 10 dp top margin, and centred vertically within the
        // player's layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtil.dp2px(this, 10), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        posterImageView.setLayoutParams(layoutParams);
        posterImageView.setId(11);
        posterImageView.setAdjustViewBounds(true);
        // Glide is given the video URL itself as the poster source.
        Glide.with(this)
                .load(url)
                .into(myJzvdStd.posterImageView);


    }

    @Override
    protected void onResume() {
        super.onResume();
        myJzvdStd.startVideo();
    }

    public void save() {
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中...");
        // Touches outside the dialog do not dismiss it, so it stays up until the download succeeds
        // or fails.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DownloadUtil.get().download(getContext(),0, url, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastCenter(getContext(), "下载完成，已成功保存到手机相册");
                        // After the success toast, the dialog stays up for one more second before
                        // it is dismissed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();

                            }
                        }, 1000);

                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "下载失败 : " + url, Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every Jzvd player when the screen leaves the foreground; onResume starts
        // the video again.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        try {
            // Jzvd gets the back press first; when it returns true it has handled the press and
            // the activity stays. Any exception it throws falls back to the normal back handling.
            if (Jzvd.backPress()) {
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Returns the activity for the anonymous listeners, where this would mean the listener object
     * instead.
     */
    public Context getContext() {
        return this;
    }
}
