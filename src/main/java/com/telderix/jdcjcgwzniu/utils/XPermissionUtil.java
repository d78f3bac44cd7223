/*
 * Wraps Android runtime permission requests for one activity: a callback runs at once if the named
 * permissions are already held, or otherwise after the system request returns. checkRun stores the
 * callback and permission array in fields that onRequestPermissionsResult, the dialog and the
 * label builder read later, so the host activity must forward its permission result to this same
 * instance. On refusal, a non-cancelable dialog names the permissions and either retries or opens
 * the app's settings page. The shortcut methods only fix which permissions are passed.
 */
package com.telderix.jdcjcgwzniu.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telderix.jdcjcgwzniu.R;

import java.util.HashMap;

/**
 * 动态权限处理的工具类
 * 使用方法：
 * <p>
 * XPermissionUtil.build(getActivity())
 * .location(new XPermissionUtil.OnNext() {
 *
 * @Override public void onNext() {
 * //方法改页面跳转
 * //Intent intent = new Intent();
 * //startActivity(intent);
 * //同样也可以在方法中处理拨打电话等逻辑
 * }
 * });
 */

public class XPermissionUtil {
    /**
     * Request code for the app details settings screen, returned to the host's onActivityResult.
     */
    public final static int APPLICATION_DETAILS_SETTINGS_RESULT = 20;
    /**
     * Passed to requestPermissions and the only code onRequestPermissionsResult acts on; other
     * codes are ignored.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 0;

    private Activity activity;
    private OnNext onNext;
    private boolean isRejectionPrompt = false;
    /**
     * Set by the most recent checkRun, together with onNext; a second call before the first result
     * arrives replaces both.
     */
    private String[] permissions;
    /**
     * Stops showSingleRationale from stacking dialogs; set after show and cleared only by the
     * positive button.
     */
    boolean isShowDialog = false;
    private DialogInterface.OnClickListener negativeButtonOnClickListener;

    public XPermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static XPermissionUtil build(Activity activity) {
        return new XPermissionUtil(activity);
    }

    public static boolean hasSelfPermissions(Activity activity, final String... permissions) {
        return PermissionUtils.hasSelfPermissions(activity, permissions);
    }

    /**
     * Arguments are stored before the check so the result handler can use them. If every
     * permission is held, onNext runs synchronously; otherwise the system request starts and the
     * callback waits for onRequestPermissionsResult.
     */
    public void checkRun(OnNext onNext, String... permissions) {
        this.onNext = onNext;
        this.permissions = permissions;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            if (onNext != null) {
                onNext.onNext();
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    void showSingleRationale(final OnNext request) {
        if (isShowDialog) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permissionApplication)
                .setCancelable(false)
                .setMessage(activity.getString(isRejectionPrompt ? R.string.permissionAppTips : R.string.permissionTips, getPermissionString(activity)))
                .setPositiveButton(R.string.goSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDialog = false;
                        // When no rationale is reported (the case the inline note calls "don't ask
                        // again"), the user is sent to this app's details page with request code
                        // 20. Otherwise checkRun repeats the request with the same permissions.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {//不再询问
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                            intent.setData(uri);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            activity.startActivityForResult(intent, APPLICATION_DETAILS_SETTINGS_RESULT);
                        } else {
                            checkRun(request, permissions);
                        }
                    }
                }).show();
        isShowDialog = true;
    }

    /**
     * Maps each stored permission to a localized label and skips repeated labels. A new label gets
     * the "、" mark, or the "and" string when it is at the last index of a multi-permission array.
     * The first character is then removed.
     */
    private String getPermissionString(Context context) {
        String permissionText = "";
        String permissionLabel = "";
        HashMap<String, String> addedLabels = new HashMap<>();

        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                // Read and write storage share one label, and fine and coarse location share
                // another, so a paired request prints one name.
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    permissionLabel = context.getString(R.string.permission_Storage);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionLabel = context.getString(R.string.permission_Location);
                    break;
                case Manifest.permission.READ_CONTACTS:
                    permissionLabel = context.getString(R.string.permission_ReadContacts);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    permissionLabel = context.getString(R.string.permission_WriteContacts);
                    break;
                case Manifest.permission.SEND_SMS:
                    permissionLabel = context.getString(R.string.permission_SendSMS);
                    break;
                case Manifest.permission.READ_SMS:
                    permissionLabel = context.getString(R.string.permission_ReadSMS);
                    break;
                case Manifest.permission.CALL_PHONE:
                    permissionLabel = context.getString(R.string.permission_CallPhone);
                    break;
                case Manifest.permission.CAMERA:
                    permissionLabel = context.getString(R.string.permission_Camera);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionLabel = context.getString(R.string.permission_Microphone);
                    break;
            }
            // Example: location() passes fine then coarse; index 0 adds the location label, index
            // 1 finds it already in the map, so only that label remains after trimming.
            if (addedLabels.get(permissionLabel) == null) {//已存在的通知则不再显示
                addedLabels.put(permissionLabel, permissionLabel);
                // Example: CAMERA then RECORD_AUDIO builds "、" plus the camera label, then "and"
                // plus the microphone label; trimming leaves camera, and, microphone.
                if (permissions.length > 1 && i == (permissions.length - 1))
                    permissionText += context.getString(R.string.and) + permissionLabel;
                else
                    permissionText += "、" + permissionLabel;
            }

        }
        // Skipped when nothing was added, so substring is not run on an empty string.
        if (!TextUtils.isEmpty(permissionText))
            permissionText = permissionText.substring(1, permissionText.length());
        return permissionText;


    }

    /**
     * 处理拨打电话
     *
     * @param phoneNum 电话号码
     */
    public void callPhone(final String phoneNum) {
        // The ACTION_CALL intent is built inside the callback, so the call starts at once if
        // CALL_PHONE is held, or after it is granted.
        checkRun(new OnNext() {
            @Override
            public void onNext() {
                Intent intent = new Intent(android.content.Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                activity.startActivity(intent);
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * 读取联系人权限
     */
    public void readContacts(final OnNext onNext) {
        checkRun(onNext, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 写入联系人权限
     */
    public void writeContacts(final OnNext onNext) {
        checkRun(onNext, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * 摄像头权限
     */
    public void camera(final OnNext onNext) {
        checkRun(onNext, Manifest.permission.CAMERA);
    }

    /**
     * 录音权限
     */
    public void recordAudio(final OnNext onNext) {
        checkRun(onNext, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 定位权限
     */
    public void location(final OnNext onNext) {
        // Both location permissions go in one request and share one label in the dialog.
        checkRun(onNext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 存储空间
     */
    public void storage(final OnNext onNext) {
        checkRun(onNext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void sendSMS(final OnNext onNext) {
    }

    /**
     * 读取短信
     */
    public void readSMS(final OnNext onNext) {
        checkRun(onNext, Manifest.permission.READ_SMS);
    }

    /**
     * 权限成功回调
     */
    public void onRequestPermissionsResult(Activity target, int requestCode, int[] grantResults) {
        // The host activity must call this with the system's result; it reuses the permissions and
        // callback stored by the last checkRun.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // For apps targeting below API 23, grantResults is not read: the live permission
                // state decides, and any missing permission shows the dialog.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, permissions)) {
                    showSingleRationale(onNext);
                    return;
                }
                // Runs the stored callback when PermissionUtils accepts the grant results;
                // otherwise explains the refusal.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (onNext != null) {
                        onNext.onNext();
                    }
                } else {
                    showSingleRationale(onNext);
                }
                break;
        }
    }

    /**
     * 设置显示内容
     */
    public void setRejectionPrompt(boolean rejectionPrompt) {
        // Picks which message resource the next refusal dialog formats.
        isRejectionPrompt = rejectionPrompt;
    }

    /**
     * 获取权限的状态
     *
     * @param permission 某权限
     * @return boolean 当前权限的状态
     */
    public boolean checkCurPermissionStatus(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 设置取消点击事件
     */
    public void setNegativeButtonOnClickListener(DialogInterface.OnClickListener negativeButtonOnClickListener) {
        this.negativeButtonOnClickListener = negativeButtonOnClickListener;
    }

    /**
     * Passed to checkRun or a shortcut; it runs on the caller's thread if permissions are already
     * held, otherwise from onRequestPermissionsResult.
     */
    public interface OnNext {
        public void onNext();
    }


}
