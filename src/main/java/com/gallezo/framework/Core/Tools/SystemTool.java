/*
 * Groups static device helpers: toast and dialog display, clipboard, keep-screen-on, vibration,
 * runtime permissions, process name, version code, MD5 hashing and the Google Play in-app review
 * flow. Each helper reaches the platform through the context or activity that ToolBase exposes.
 * Toasts and dialogs are posted to the main thread, because they must be created there. The other
 * helpers do their own work on the caller's thread.
 */
package com.gallezo.framework.Core.Tools;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SystemTool extends ToolBase {

    public static void debugLog(String content) {
        Log.d("Cocos log", "Cocos debug log: " +content);
    }

    public static void showToast(final String message, final boolean long_show) {
        // Posting to a Handler on the main looper lets any thread call this. long_show chooses
        // LENGTH_LONG over LENGTH_SHORT.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), message, long_show?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show());
    }

    public static void showDialog(final String title, final String content, final boolean showCancel, final String okText, final String cancelText) {
        // The dialog is built inside runOnUiThread so it is created on the activity's UI thread.
        // Both buttons only dismiss it, and the caller never learns which one was pressed.
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(okText, (dialog, which) -> dialog.dismiss());
            if (showCancel) {
                // Without showCancel only the positive button appears, and cancelText is ignored.
                builder.setNegativeButton(cancelText, (dialog, which) -> dialog.dismiss());
            }
            builder.create().show();
        });

    }

    public static void onSetClipboardData(String data) {
        Log.d("ContentValues", "复制'" + data + "'到剪切板");
        // 获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", data);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    public static void onPhoneWakeLock() {
        // The flag stays on the window until it is cleared, and nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void onPhoneVibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // This is the duration-only vibrate call, so no amplitude or pattern is set.
        vibrator.vibrate(milliseconds);//设置震动时长
    }

    public static void requestPermissions(String permission) {
        // Before API 23, permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (checkPermission(permission)) {
            return;
        }

        String[] permissions = {
                permission
        };
        // 123 is the request code that the activity's permission result callback receives.
        getActivity().requestPermissions(permissions, 123);
    }

    /**
     * 申请一个或多个权限
     * @param permissions 需要申请的权限
     */
    public static void requestPermissions(String [] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Unlike the single-permission overload, this one does not skip permissions that are
        // already granted.
        getActivity().requestPermissions(permissions, 123);
    }

    /**
     * 检查给定的权限是否已授予
     * @param permission 需要检查的权限
     * @return 指定权限已授予时返回true, 否则返回false
     */
    public static boolean checkPermission(String permission) {
        // Below API 23 permissions are granted at install, and this method is not there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        int status = getActivity().checkSelfPermission(permission);
        if (status == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 获取系统进程信息
     * @return 当前进程名
     */
    public static String getAppProcessName() {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        // If no running process has this pid, an empty string is returned.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {//得到当前应用
                return info.processName;//返回进程名
            }
        }
        return "";
    }

    /**
     * 获取当前应用的版本号
     * @return 版本号
     */
    public static int versionCode() {
        PackageManager manager = getContext().getPackageManager();
        // Stays 0 if the package lookup fails, so callers cannot tell a failure from a real code
        // of 0.
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取MD5
     * @param string 字符串
     * @return MD5
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // The string is encoded as UTF-8 before hashing, so the digest depends on those bytes.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF turns a signed byte into 0 to 255, so -1 prints as "ff". Values under 0x10
            // get a leading zero, so 0x0A gives "0a" and not "a", and the result is always 32 hex
            // characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    // 调用 Google Play 应用内评价
    public static void appInEvaluate() {
        final ReviewManager manager = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // requestReviewFlow is asynchronous, and this listener runs when the request finishes.
        request.addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                // 给应用评分
                ReviewInfo reviewInfo = task.getResult();
                // launchReviewFlow needs the ReviewInfo from the first task, so the two tasks must
                // run in this order.
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener((task2) ->{
                    // This runs whenever the flow completes. The task is Void, so there is no
                    // review outcome to read.
                    Log.e("review", "Successful");
                });

            } else {
                Log.e("review", "Connection failed");
            }
        });
    }


}
