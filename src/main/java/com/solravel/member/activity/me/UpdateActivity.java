/*
 * Shows an update prompt for the UpdateModel passed in the intent, downloads the new APK to
 * external storage, and launches the installer if its signature matches the running app. onCreate
 * picks a cancellable or a non-cancellable prompt from force_update, and both route the upgrade
 * button to positiveListener. That listener builds a progress dialog and calls onDownLoad, which
 * streams the file and updates the ring from onProgress. A successful download is checked by
 * hasSameSignature before installApk runs. A failed download, or missing storage, closes the app.
 */
package com.solravel.member.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.models.UpdateModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.HttpManage;
import com.solravel.member.widget.DonutProgress;
import com.solravel.member.widget.IOSAlertDialog;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;

public class UpdateActivity extends BaseActivity {

    private DonutProgress mProgress;//进度条
    /**
     * Percentage from 0 to 100, recomputed in onProgress.
     */
    private int progress = 0;//当前进度
    private Dialog mDownloadDialog;//下载框
    /**
     * Every download writes to this same file name, replacing the previous one.
     */
    private static final String APK_NAME = "test.apk";
    private UpdateModel info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //更新的Info类
        info = (UpdateModel) getIntent().getSerializableExtra("info");

        //是否强制更新
        if (info.force_update == 0) {
            //普通更新
            showUpdateDialog(info.remark);
        } else {
            //强制更新
            showForceUpdateDialog(info.remark);
        }

    }

    /**
     * 普通更新
     *
     * @param msg
     */
    private void showUpdateDialog(String msg) {
        IOSAlertDialog alertDialog = new IOSAlertDialog(this);
        alertDialog.setPrompt_content_value(msg);
        alertDialog.builder().setTitle("检查更新")
                .setPositiveButton("立即升级", positiveListener)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining an optional update only closes this screen.
                        finish();
                    }
                }).show();
    }

    /**
     * 强制更新
     *
     * @param msg
     */
    private void showForceUpdateDialog(String msg) {
        IOSAlertDialog alertDialog = new IOSAlertDialog(this);
        alertDialog.setPrompt_content_value(msg);
        // With no negative button and setCancelable(false), the only way out of this prompt is to
        // upgrade.
        alertDialog.builder().setTitle("提示").setPositiveButton("立即升级", positiveListener)
                .setCancelable(false)
                .show();
    }

    /**
     * 点击是立即升级的回调函数
     */
    private View.OnClickListener positiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            //显示更新对话框
            View v = LayoutInflater.from(UpdateActivity.this).inflate(R.layout.dialog_update_layout, null);
            mProgress = (DonutProgress) v.findViewById(R.id.progress);
            mDownloadDialog = new Dialog(UpdateActivity.this, R.style.updateDialog);
            mDownloadDialog.setContentView(v);
            mDownloadDialog.setCanceledOnTouchOutside(true);
            mDownloadDialog.setCancelable(true);
            Window w = mDownloadDialog.getWindow();
            w.setGravity(Gravity.CENTER);
            w.setBackgroundDrawable(new BitmapDrawable());
            // This call comes last, so neither the back key nor an outside touch can dismiss the
            // dialog during the download.
            mDownloadDialog.setCancelable(false);
            mDownloadDialog.show();

            onDownLoad();// 下载文件
        }
    };

    /**
     * 下载ＡＰＫ
     */
    public void onDownLoad() {
        //判断存储路径和下载地址是否可用
        if (getLocalpath() != null
                && !TextUtils.isEmpty(info.version_url)) {
            LogUtils.i("下载地址", info.version_url);
            // Reached only when storage is available and a URL is set. mkdir creates only the last
            // folder level.
            File dir = new File(getLocalpath());
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, APK_NAME);
            HttpManage.get(info.version_url, new FileAsyncHttpResponseHandler(
                    file) {

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    // For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.
                    // Multiplying by 1.0 first keeps the division from truncating to 0.
                    progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                    mProgress.setProgress(progress);
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      File response) {
                    mDownloadDialog.dismiss();
                    // The screen finishes before the install starts. For a forced update, the app
                    // is also exited before the installer is launched.
                    finish();
                    if (info.force_update == 1)// 强制更新
                        appManager.AppExit(mContext);
                    // Rebuilds the download target path, which works because getLocalpath ends
                    // with a slash.
                    File apk = new File(getLocalpath() + APK_NAME);
                    // If the signatures differ, the file is deleted, failure is reported, and the
                    // app exits instead of installing.
                    if (hasSameSignature(mContext, apk)) {
                        installApk(mContext, apk.getPath());
                    } else {
                        apk.delete();
                        ToastUtils.show(mContext, "下载失败了");
                        appManager.AppExit(mContext);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, File errorResponse) {
                    mDownloadDialog.dismiss();
                    finish();
                    ToastUtils.show(mContext, "下载失败了");
                    appManager.AppExit(mContext);
                }
            });
        } else {
            mDownloadDialog.dismiss();
            ToastUtils.show(mContext, "下载失败了");
            appManager.AppExit(mContext);
        }

    }

    /**
     * 安装包的签名是否与当前应用一致
     */
    private boolean hasSameSignature(Context context, File apk) {
        // Compares the signing certificates of the downloaded archive with those of the installed
        // package. An unreadable archive, missing or empty signature arrays, or a failed package
        // lookup all return false. Arrays.equals also requires the same number of signatures in
        // the same order.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && current.signatures != null
                    && Arrays.equals(archive.signatures, current.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取apk 安装包存放的地址
     */
    private String getLocalpath() {
        // Returns the external storage root plus "/apkdownload/", or null when the SD card check
        // fails.
        return DeviceUtil.isSdcardEnable() ? Environment
                .getExternalStorageDirectory().getPath() + "/apkdownload/" : null;
    }

    /**
     * 安装APK
     */
    public void installApk(Context context, String fileName) {
        // 产生Uri
        Uri uri = Uri.fromFile(new File(fileName));
        Intent intent = new Intent();
        // NEW_TASK allows the start even when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // This MIME type routes the view intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
