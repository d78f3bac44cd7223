/*
 * Decides from the remote config in ConfigStore whether a newer version exists, and drives the
 * update prompts around one ApkDownloader. One instance is kept. getInstance swaps in the caller's
 * Context on each call, so dialogs attach to the latest caller, while the downloader keeps the
 * application context, URL and target version read at first construction. checkUpdate shows a
 * forced or optional prompt, or clears the saved download id and APK. The prompt's button starts
 * the download, and the listener closes the progress dialog and brings the forced prompt back once
 * the file is ready.
 */
package com.milefen.gaming.toolbox.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.config.ConfigStore;
import com.milefen.gaming.utils.AppInfo;
import com.milefen.gaming.utils.Logger;

import java.util.Map;

public class UpdateManager {

    static Logger logger = new Logger("YolooSDK");

    static UpdateManager instance;

    private Context context;
    private ApkDownloader downloader;
    private ProgressDialog progressDialog;
    /**
     * Stops repeated button taps from enqueueing twice; the listener clears it on completion or
     * failure.
     */
    private boolean downloadStarted;
    /**
     * Keeps showDialog from stacking a second alert while one is open; the button handlers and the
     * listener reset it.
     */
    private boolean dialogShowing;

    private UpdateManager(Context context) {
        this.context = context;

        if (downloader == null) {
            downloader = new ApkDownloader(context.getApplicationContext(), getTargetVersion(),getUrl(), new DownloadListener() {

                @Override
                public void downloadStarted() {

                }

                @Override
                public void downloadProgress(int percent) {
                    if (progressDialog != null) {
                        progressDialog.setProgress(percent);
                    }
                }

                @Override
                public void downloadComplete() {
                    downloadStarted = false;

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    dialogShowing = false;
                    // dialogShowing is cleared first so the forced prompt, with no cancel button,
                    // can appear again 500 ms after the progress dialog closes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(true);
                        }
                    }, 500);
                }

                @Override
                public void downloadFailed() {
                    downloadStarted = false;

                    // 在主线程关闭进度条，失败可能早于进度条弹出
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            dialogShowing = false;
                        }
                    });
                }
            });

            //若本地缓存了apk直接安装
            if (downloader.isApkDownloaded()) {
                // startDownload takes its already-downloaded path here, so an APK left complete by
                // an earlier run is installed without a prompt.
                downloadApk();
            }
        }
    }

    private int compareVersion(String server) {
        String[] serverVersions = server.split("\\.");
        String[] currentVersions = AppInfo.getVersionName(context).split("\\.");

        int minLength = Math.min(currentVersions.length, serverVersions.length);

        logger.infoLog("serverversion: " + serverVersions +" currentversion: " + currentVersions.toString());

        int result = 0;
        for (int i=0; i<minLength; i++) {
            if (versionPart(currentVersions[i]) != versionPart(serverVersions[i])) {
                result = versionPart(serverVersions[i]) - versionPart(currentVersions[i]);
                break;
            }

            // 10.4.1.3 和 10.4.1
            if (i == minLength - 1) {
                result = serverVersions.length - currentVersions.length;
            }
        }

        return result;
    }

    // 无法解析的版本号部分按0比较
    private static int versionPart(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String getTargetVersion() {
        Map<String, Object> map = ConfigStore.getInstance().getConfig();
        if (map != null && map.containsKey("target_version")) {
            return (String)map.get("target_version");
        }
        return "";
    }

    private String getMessage() {
        Map<String, Object> map = ConfigStore.getInstance().getConfig();
        if (map != null && map.containsKey("message")) {
            return (String)map.get("message");
        }
        return "";
    }

    private String getTitle() {
        Map<String, Object> map = ConfigStore.getInstance().getConfig();
        if (map != null && map.containsKey("title")) {
            return (String)map.get("title");
        }
        return "";
    }


    private String getUrl() {
        Map<String, Object> map = ConfigStore.getInstance().getConfig();
        if (map != null && map.containsKey("url")) {
            return (String)map.get("url");
        }
        return "";
    }

    /**
     * The value must be a Boolean, since any other type fails the cast; a missing key means the
     * update is optional.
     */
    private boolean isMust() {
        Map<String, Object> map = ConfigStore.getInstance().getConfig();
        if (map != null && map.containsKey("must")) {
            return (Boolean)map.get("must");
        }
        return false;
    }

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        instance.context = context;
        return instance;
    }
    /**
     * 检测更新
     */
    public void checkUpdate() {
        // A null config clears the saved id and the APK and unregisters the downloader's receiver,
        // so completion broadcasts no longer reach this downloader.
        if (ConfigStore.getInstance().getConfig() != null) {

            if (compareVersion(getTargetVersion()) > 0) {
                //强制更新
                if (isMust()) {
                    showDialog(true);
                    YolooEvents.onVersionUpdate("show_force_update_dialog");
                }
                //普通更新
                else {
                    if (System.currentTimeMillis() - ConfigStore.getInstance().getLastCheckTime() > 1L) {
                        showDialog(false);
                        YolooEvents.onVersionUpdate("show_udpate_dialog");
                        ConfigStore.getInstance().setLastCheckTime(System.currentTimeMillis());
                    }
                }
            }
            else {
                // When the target is not newer, the saved id and cached APK are dropped, so a
                // later constructor call does not find and install them.
                ConfigStore.getInstance().setDownloadId(0L);
                downloader.deleteApk();
            }
        }
        else {
            logger.infoLog("don't need udpate");
            ConfigStore.getInstance().setDownloadId(0L);
            downloader.deleteApk();
            downloader.unregister();
        }
    }

    public void downloadApk() {
        downloader.startDownload();
    }

    /**
     * While the saved request is RUNNING only the progress dialog is shown. Otherwise one alert is
     * built: OK starts the download once. On a forced prompt, OK then re-shows the prompt if the
     * file is already complete, or opens the progress dialog. An optional prompt also gets a
     * cancel button.
     */
    public void showDialog(boolean force) {
        //正在下载，展示进度条
        if (downloader.isDownloading()) {
            showProgressDialog();
        }
        else {
            if (!dialogShowing) {
                dialogShowing = true;
                String dialogTitle = getTitle().isEmpty() ? "更新提醒" : getTitle();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(dialogTitle)
                        .setCancelable(false)
                        .setMessage(getMessage())
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!downloadStarted) {
                                    downloadStarted = true;
                                    YolooEvents.onVersionUpdate("click_download");
                                    downloadApk();
                                }

                                // 强制更新
                                if (force){
                                    // Here startDownload has just scheduled the install, and the
                                    // prompt is shown again so the forced update stays on screen.
                                    if (downloader.isApkDownloaded()) {
                                        dialogShowing = false;
                                        showDialog(true);
                                    }
                                    else {
                                        showProgressDialog();
                                    }
                                }
                                else {
                                    dialogShowing = false;
                                }
                            }
                        });

                // 取消按钮
                if (!force) {
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogShowing = false;
                            YolooEvents.onVersionUpdate("click_cancel");
                        }
                    });
                }
                builder.create().show();
            }
        }
    }

    /**
     * A new dialog is created, and polling started, only when none is showing, so calls while one
     * is open do nothing. This poller runs alongside any that startDownload began, and a saved id
     * of 0 starts none.
     */
    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("更新进度");

            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // 轮询下载进度
            downloader.pollProgress(ConfigStore.getInstance().getDownloadId());
        }
    }

    /**
     * ApkDownloader reports through these from its worker threads as well, since the direct
     * download and the progress poller both call them there.
     */
    public interface DownloadListener {

        // 开始下载
        void downloadStarted();

        // 下载进度
        void downloadProgress(int percent);

        // 下载完成
        void downloadComplete();

        // 下载失败
        void downloadFailed();
    }

}
