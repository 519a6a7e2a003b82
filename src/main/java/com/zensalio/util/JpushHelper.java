/*
 * Static wrappers that pass push-service calls straight to the JPush SDK. The debug flag is
 * private and set nowhere else in the class, so it stays false. setDebugMode therefore always
 * passes false, and the onResume and onPause hooks always forward to JPush. setAlias registers the
 * given name as the device alias with null tags and reports the result in a toast. Code 0 shows
 * success and 6002 a timeout; any other code is appended to "Failed to set" with no space, so 6003
 * shows "Failed to set6003".
 */
package com.zensalio.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelroza.android.common.util.ToastUtil;
import com.pelroza.android.common.util.UIUtil;

import java.util.Set;

/**
 * 极光推送帮助类
 */
public class JpushHelper {
    private static boolean debug = false;

    //设置开启日志
    public static void setDebugMode() {
        JPushInterface.setDebugMode(debug);
    }

    //极光推送初始化
    public static void init(Context context) {
        JPushInterface.init(context);
    }

    //获取推送状态
    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    //停止推送服务
    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    //重启推送服务
    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    //极光推送生命周期设置
    public static void onResume(Context context) {
        // Lifecycle forwarding is skipped only when debug is true.
        if (!debug) JPushInterface.onResume(context);
    }

    //极光推送生命周期设置
    public static void onPause(Context context) {
        if (!debug) JPushInterface.onPause(context);
    }

    public static void setAlias(String name) {
        // The callback takes its Context from UIUtil rather than from the caller.
        JPushInterface.setAliasAndTags(UIUtil.getContext(), name, null, new TagAliasCallback() {
            @Override public void gotResult(int code, String alias, Set<String> tags) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "set alias and tags success ";
                        ToastUtil.show(UIUtil.getContext(), logs);
                        break;
                    case 6002:
                        logs = "Time out for fail";
                        ToastUtil.show(UIUtil.getContext(), logs);
                        break;
                    default:
                        logs = "Failed to set" + code;
                        ToastUtil.show(UIUtil.getContext(), logs);
                        break;
                }
            }
        });
    }
}
