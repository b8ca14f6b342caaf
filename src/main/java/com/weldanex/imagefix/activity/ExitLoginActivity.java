/*
 * Account screen for a signed-in user: it shows the nickname and user id of the stored user,
 * copies the id to the clipboard, signs out, and deletes the account on the server. Sign-out and
 * deletion both end by storing an empty user under USER_INFO_NEW, posting UPDATE_USER_INFO_NEW on
 * the bus and closing the screen. Deletion needs two confirmations. It then shows the loading
 * dialog, posts the request and closes that dialog from whichever OkHttp callback answers.
 */
package com.weldanex.imagefix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.weldanex.imagefix.R;
import com.weldanex.imagefix.util.ClipboardUtil;
import com.galtefen.basemoudle.base.BaseActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.loginVip.BaseNoReturnBean;
import com.galtefen.basemoudle.loginVip.OkhttpInfoUtil;
import com.galtefen.basemoudle.loginVip.UserBean;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.rxbus.RxCodeConstants;
import com.galtefen.basemoudle.util.JsonUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ExitLoginActivity extends BaseActivity {
    View back_btn;
    View copy_id;
    /**
     * Created in onCreate; shown before a deletion request and closed on the UI thread in both the
     * failure and the response callback.
     */
    LoadingDialog loadingDialog;
    TextView tv_nick_name;
    TextView tv_uid;
    TextView tv_zhuxiao;

    /**
     * Posts the user id and an app id to the delete endpoint with the shared client and returns at
     * once. The outcome arrives in a callback on OkHttp's own thread, so all view work is moved
     * back with runOnUiThread.
     */
    private void deleteAccount() {
        OkHttpClient okHttpClient = OkhttpInfoUtil.getOkHttpClient();
        HashMap hashMap = new HashMap();
        hashMap.put("uId", UserUtil.getUserId());
        hashMap.put("appId", "YOUR_WECHAT_APP_ID");
        okHttpClient.newCall(OkhttpInfoUtil.postRequest("https://msc.example/basic-api/app.api.wechat.user.delete", hashMap)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only closes the loading dialog; no message is shown and the
                // screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.close();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed here on the callback thread, before switching to the
                // UI thread, because the response body can be read only once. An answer that is no
                // such JSON (an error page, an empty body) gives null.
                final BaseNoReturnBean baseNoReturnBean = JsonUtil.parseJsonToBean(response.body().string(), BaseNoReturnBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.close();
                        // A null bean and an isSuccess of false both count as failure: the dialog
                        // closes, a failure toast shows and the stored user is kept.
                        if (baseNoReturnBean != null && baseNoReturnBean.isSuccess) {
                            Toast.makeText(ExitLoginActivity.this, "注销账号成功", Toast.LENGTH_SHORT).show();
                            // These are the same sign-out steps as in exit(): the empty user
                            // replaces the stored one before the event is posted, so the stored
                            // user is already empty when the event goes out.
                            SPUtil.put("USER_INFO_NEW", JsonUtil.toJson(new UserBean()));
                            RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "");
                            finish();
                            return;
                        }
                        Toast.makeText(ExitLoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit_login);
        loadingDialog = new LoadingDialog(this);
        Titlebar.initTitleBar(this);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_uid = findViewById(R.id.tv_uid);
        tv_zhuxiao = findViewById(R.id.tv_zhuxiao);
        back_btn = findViewById(R.id.back_btn);
        copy_id = findViewById(R.id.copy_id);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both labels read the stored user at this moment; nothing in this screen updates them
        // later.
        tv_nick_name.setText("用户昵称：" + UserUtil.getUserBean().getNickName());
        tv_uid.setText("用户ID：" + UserUtil.getUserBean().getUId());
        copy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read again at click time rather than taken from the label text.
                ClipboardUtil.copyText(ExitLoginActivity.this, UserUtil.getUserBean().getUId());
                ToastUtil.toast("用户ID已复制到剪切板");
            }
        });
        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First confirmation; only its confirm branch opens the second dialog, which lists
                // what deletion removes.
                UtilDialog.showWarningDialog(ExitLoginActivity.this, "取消", "确定", "你确定要注销账号吗？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExitLoginActivity.this);
                        builder.setIcon(android.R.drawable.alert_dark_frame);
                        builder.setTitle("温馨提示");
                        builder.setMessage("1、注销后将直接删除您的所有信息\n2、如已开通VIP将会终止正在享受的特权服务\n3、账户中的金豆将会被清空且无法找回\n4、账号注销后无法恢复");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The loading dialog is shown on the UI thread before the request
                                // starts, so it is already visible when either callback closes it.
                                loadingDialog.setLoadingText("加载中...").show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        deleteAccount();
                                    }
                                }.start();
                            }
                        });
                        // The empty listener just lets the button dismiss the dialog with no
                        // further action.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        });
    }

    /**
     * Signs out locally after one confirmation, with no server call; its View parameter is not
     * used.
     */
    public void exit(View view) {
        UtilDialog.showWarningDialog(this, "取消", "确定", "您确定要退出吗？", new OnDialogOnclikListener() {
            @Override
            public void confirm() {
                SPUtil.put("USER_INFO_NEW", JsonUtil.toJson(new UserBean()));
                RxBus.getDefault().post(RxCodeConstants.UPDATE_USER_INFO_NEW, "");
                finish();
            }
        });
    }
}
