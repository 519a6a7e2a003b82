/*
 * Receives JPush broadcasts and branches on the intent action; each listed action is only logged
 * except a tapped notification. For that case the JSON in the notification's extra field picks one
 * destination: a drug record by pmpid, a web page by weburl, or a list by list, each opened
 * through Utility with 1 as its last argument. The two final action branches are empty.
 */
package com.zensalio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pelroza.android.api.action.DrugBeanAction;
import com.pelroza.android.common.util.LogUtil;
import com.zensalio.util.Utility;

import org.json.JSONObject;

public class JPushBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        LogUtil.d("action: " + intent.getAction());

        // Each branch compares the constant to the action, so a null action matches none of them
        // and nothing beyond the first log happens.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtil.d("Jpush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.d("Jpush接收推送下来的自定义消息：");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.d("接收到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.d("用户点击打开了通知");
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // A null or empty extra skips parsing, so tapping such a notification only logs.
            if (extra != null && extra.length() > 0) {
                try {
                    // Extra text that is not valid JSON is logged by the catch below, and the tap
                    // does nothing.
                    JSONObject jsonObject = new JSONObject(extra);

                    // Keys are checked in the order pmpid, weburl, list and only the first one
                    // present is used, even when its value is empty: {"pmpid":"","list":"7"} takes
                    // this branch, fails the isEmpty check and opens nothing, never reaching list.
                    if (jsonObject.has("pmpid")) {
                        String pmpid = jsonObject.getString("pmpid");
                        if (!TextUtils.isEmpty(pmpid)) {
                            // The drug record is fetched first and each emitted result goes to
                            // Utility.toDetail; errors are logged.
                            DrugBeanAction.INSTANCE.drugbean(pmpid)
                                    .subscribe(drugModel -> Utility.toDetail(context, drugModel, 1),
                                            throwable -> {
                                                LogUtil.e(throwable.toString());
                                            });
                        }
                    } else if (jsonObject.has("weburl")) {
                        String weburl = jsonObject.getString("weburl");
                        if (!TextUtils.isEmpty(weburl)) {
                            Utility.toWebUrl(context, weburl, 1);
                        }
                    } else if (jsonObject.has("list")) {
                        String listId = jsonObject.getString("list");
                        if (!TextUtils.isEmpty(listId)) {
                            Utility.toList(context, listId, 1);
                        }
                    }

                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

        }
    }
}
