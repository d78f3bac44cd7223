/*
 * Fetches an update APK and hands it to the system installer. It uses the platform DownloadManager
 * when the downloads provider package is enabled, and otherwise streams the URL on a background
 * thread. The constructor registers a completion receiver and builds the file name from the
 * package name and target version. startDownload then installs a finished file, resumes polling a
 * running request, or enqueues a new one whose id is saved in ConfigStore for isApkDownloaded and
 * isDownloading. Results go to the UpdateManager.DownloadListener, and unregister releases the
 * receiver.
 */
package com.milefen.gaming.toolbox.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.config.ConfigStore;
import com.milefen.gaming.utils.AppInfo;
import com.milefen.gaming.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * 下载更新apk：系统DownloadManager可用时用它下载，否则直接开线程下载，下载完成后安装
 */
public class ApkDownloader {

    String apkUrl;
    DownloadManager downloadManager;
    UpdateManager.DownloadListener listener;

    /**
     * Id of the request last enqueued or reported complete on this instance; isDownloading and
     * isApkDownloaded read the copy kept in ConfigStore instead.
     */
    private long downloadId;
    private Uri downloadedUri;
    private Context context;
    /**
     * Set only by the direct-download thread once every byte has arrived; a later downloadDirect
     * call on this instance then installs the saved file instead of downloading again.
     */
    private boolean downloadFinished;
    /**
     * Built in the constructor as package name, a dash, the version and ".apk", e.g. package a.b
     * with version 1.2 gives a.b-1.2.apk.
     */
    private String fileName;
    private String version;

    private static Logger logger = new Logger("YolooSDK");

    /**
     * Receives every DownloadManager completion broadcast; the id extra (0 when absent) is passed
     * on, and onDownloadFinished looks up that id's status itself.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    onDownloadFinished(completedId);
                    break;
            }
        }
    };

    /**
     * The receiver is registered right away, so each instance needs a matching unregister; version
     * is used only to form the file name.
     */
    public ApkDownloader(Context context, String version, String apkUrl, UpdateManager.DownloadListener listener) {
        this.apkUrl = apkUrl;
        this.context = context;
        this.listener = listener;

        // 注册下载监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, filter);

        String packageName = AppInfo.getPackageName(context);
        this.version = version;
        fileName = packageName + "-" + this.version + ".apk";

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    private void startInstall(final Uri apkUri) {

        YolooEvents.onVersionUpdate("start_install");

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = apkUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(apkUri.getPath()));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);

                logger.infoLog("开始安装");
            }
        }, 1000);

    }

    /**
     * Queries the request by id; SUCCESSFUL parses its local Uri, schedules the install and then
     * reports completion, FAILED reports failure, and any other status or an empty cursor does
     * nothing.
     */
    private void onDownloadFinished(long completedId) {
        downloadId = completedId;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            logger.infoLog("status: " + status);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:

                    //下载的文件保存名称
                    int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String fileUri = cursor.getString(fileUriIdx);
                    downloadedUri = Uri.parse(fileUri);

                    YolooEvents.onVersionUpdate("download_apk_complete");
                    startInstall(downloadedUri);

                    //回调
                    if (listener != null) {
                        listener.downloadComplete();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    if (listener != null) {
                        listener.downloadFailed();
                    }
                    break;
            }
        }
        cursor.close();
    }

    // download manager是否可用
    private boolean isDownloadManagerEnabled() {
        PackageManager pm = context.getPackageManager();
        String downloadPackageName = "com.android.providers.downloads";
        // 获取当前的状态
        int status = pm.getApplicationEnabledSetting(downloadPackageName);

        if (status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                && status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            return true;
        }
        return false;
    }

    /**
     * Averages the percent of each row; filtering by one id gives at most one row, so the result
     * is that row's bytes so far times 100 over its total size, e.g. 2,500,000 of 10,000,000 bytes
     * gives 25. Returns -1 when no row matches, the first row's status is FAILED, or the query
     * throws. Synchronized so concurrent pollers query one at a time.
     */
    public synchronized int getDownloadProgress(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        try {
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED) {
                int count = cursor.getCount() ;
                float sum = 0;
                do {
                    long progress = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long max = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    sum += progress * 100.0f / max;
                }
                while (cursor.moveToNext());
                cursor.close();
                // The cast truncates, so 99.9 reads as 99 and only a fully counted download
                // reaches 100.
                return (int) (sum / count);
            }
            cursor.close();
        }
        catch (Exception err) {
            logger.errorLog(err.getMessage());
        }
        // 下载失败、已被移除或查询出错
        return -1;
    }

    /**
     * A null or empty URL fails at once. With DownloadManager available, the download folder under
     * app-specific external storage is created first. Then a completed earlier request reports
     * start and completion and installs; a running one only restarts polling of the stored id;
     * otherwise a new request is enqueued. Without DownloadManager the whole job goes to
     * downloadDirect.
     */
    public void startDownload() {
        if (apkUrl == null || apkUrl.isEmpty()) {
            logger.infoLog("download url is null");
            if (listener != null) {
                listener.downloadFailed();
            }
        } else {
            if (isDownloadManagerEnabled()) {
                String dirPath = context.getExternalFilesDir(null).toString() + "/download/";
                File directory = new File(dirPath);
                if (!directory.exists()) {
                    if (!directory.mkdirs()) {
                        logger.infoLog("路径不存在: " + directory);
                        if (listener != null) {
                            listener.downloadFailed();
                        }
                        return;
                    }
                }
                logger.infoLog("download: " + directory);
                String apkPath = directory.getAbsolutePath() + "/" + fileName;
                File apkFile = new File(apkPath);
                if (isApkDownloaded()) {
                    if (listener != null) {
                        listener.downloadStarted();
                    }
                    // Installs from the path this class would have written under the current file
                    // name, not from the local Uri that DownloadManager recorded.
                    downloadedUri = Uri.fromFile(apkFile);
                    if (listener != null) {
                        listener.downloadComplete();
                    }
                    startInstall(downloadedUri);
                } else if (isDownloading()) {
                    pollProgress(ConfigStore.getInstance().getDownloadId());
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI); // 设置下载触发网络类型
                    request.setAllowedOverRoaming(false);   // 设置是否允许漫游网络下载
                    request.setDestinationUri(Uri.fromFile(apkFile)); // 下载保存路径
                    request.setTitle(GameSDK.getAppName()); // 通知栏标题
                    request.setDescription(""); // 通知栏描述
                    // Polling starts before the id is saved; the poller keeps its own copy, while
                    // isDownloading reads the saved one.
                    downloadId = downloadManager.enqueue(request);
                    pollProgress(downloadId);
                    ConfigStore.getInstance().setDownloadId(downloadId);
                    if (listener != null) {
                        listener.downloadStarted();
                    }
                }
            } else {
                downloadDirect();
            }
        }
    }

    /**
     * Streams the URL to the download folder on a new thread in 1024-byte chunks, reporting a
     * percent after each chunk. A response without a positive Content-Length fails before any file
     * is opened. Any exception reports failure, and every listener call happens on that worker
     * thread.
     */
    public void downloadDirect() {
        String dirPath = context.getExternalFilesDir(null).toString() + "/download/";
        String filePath = dirPath + fileName;
        File apkFile = new File(filePath);
        if (!downloadFinished) {
            apkFile.deleteOnExit();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logger.infoLog("download: " + dirPath);
                        URL url = new URL(apkUrl);
                        URLConnection conn = url.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        int contentLength = conn.getContentLength();
                        logger.infoLog("DOWNLOAD 总大小=" + contentLength);
                        if (contentLength <= 0) {
                            throw new RuntimeException("无法获知文件大小 ");
                        }
                        if (is == null) {
                            throw new RuntimeException("stream is null");
                        }
                        File saveDir = new File(dirPath);
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }

                        // 输出的文件流保存到本地文件
                        FileOutputStream fos = new FileOutputStream(filePath);
                        // 读取缓冲区
                        byte[] buf = new byte[1024];

                        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
                        int read = 0;
                        if (listener != null) {
                            listener.downloadStarted();
                        }
                        // 当前读取的总大小
                        int loadSize = 0;
                        // 开始读取
                        while ((read = is.read(buf)) != -1) {
                            fos.write(buf, 0, read);
                            // 计算总和
                            loadSize += read;

                            // E.g. 51,200 of 204,800 bytes gives 25.
                            int percent = (int) (loadSize * 100.0f / contentLength);

                            if (listener != null) {
                                // 计算下载的百分比
                                listener.downloadProgress(percent);
                            }
                        }
                        fos.close();

                        // A stream that ends before the announced length leaves downloadFinished
                        // false and reports failure.
                        if (loadSize == contentLength) {
                            downloadFinished = true;
                            downloadedUri = Uri.fromFile(apkFile);
                            if (listener != null) {
                                listener.downloadComplete();
                            }
                            YolooEvents.onVersionUpdate("download_apk_complete");
                            startInstall(downloadedUri);
                        } else if (listener != null) {
                            listener.downloadFailed();
                        }
                        is.close();
                    } catch (Exception e) {
                        logger.infoLog("DOWNLOAD error: " + e.getMessage());
                        if (listener != null) {
                            listener.downloadFailed();
                        }
                    }
                }
            }).start();
        } else {
            // Reached only after this instance finished a direct download; the install is
            // scheduled before downloadComplete is reported.
            if (listener != null) {
                listener.downloadStarted();
            }
            downloadedUri = Uri.fromFile(apkFile);
            startInstall(downloadedUri);
            if (listener != null) {
                listener.downloadComplete();
            }
        }
    }

    /**
     * Ids of 0 or below start nothing. The thread queries again with no delay between calls,
     * forwarding each percent until it reaches 100 or getDownloadProgress returns -1.
     */
    public void pollProgress(long downloadId) {
        if (downloadId > 0) {
            final long id = downloadId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        int now = getDownloadProgress(id);

                        // 下载失败、取消或被移除时跳出循环
                        if (now < 0) {
                            break;
                        }

                        if (listener != null) {
                            listener.downloadProgress(now);
                        }

                        // 下载完成跳出循环
                        if (now >= 100) {
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * With DownloadManager available, the answer comes only from the saved request: true when its
     * status is SUCCESSFUL. It is false when no id is saved, the row is gone or the folder can't
     * be made, because filePath stays empty on that branch. Without DownloadManager it is whether
     * the file under the current name exists.
     */
    public boolean isApkDownloaded() {
        String filePath = "";
        if (isDownloadManagerEnabled()) {
            String dirPath = context.getExternalFilesDir(null).toString() + "/download/";
            File directory = new File(dirPath);
            if (directory.exists() || directory.mkdirs()) {
                if (ConfigStore.getInstance().getDownloadId() != 0) {
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(ConfigStore.getInstance().getDownloadId());
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        cursor.close();
                        return status == DownloadManager.STATUS_SUCCESSFUL;
                    }
                    cursor.close();
                }
            }
        }
        else {
            String dirPath = context.getExternalFilesDir(null).toString() + "/download/";
            filePath = dirPath + fileName;
        }
        if (!filePath.isEmpty()) {
            return new File(filePath).exists();
        }
        else {
            return false;
        }
    }

    /**
     * True only when the saved request still exists with status RUNNING; PENDING and PAUSED count
     * as not downloading.
     */
    public boolean isDownloading() {
        if (ConfigStore.getInstance().getDownloadId() != 0) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(ConfigStore.getInstance().getDownloadId());
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                return status == DownloadManager.STATUS_RUNNING;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Removes only the file under the current name; the DownloadManager entry and the saved id are
     * left to the caller.
     */
    public void deleteApk() {
        String dirPath = context.getExternalFilesDir(null).toString() + "/download/";
        String filePath = dirPath + fileName;
        File apkFile = new File(filePath);
        if (apkFile.exists()) {
            apkFile.delete();
        }

    }

    /**
     * Nulling the receiver makes a second call do nothing, since unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    protected void unregister() {
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }
}
