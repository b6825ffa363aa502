/*
 * Routes Xiaomi push callbacks. A pass-through message or a tapped notification opens
 * RideEndActivity with the message content as an extra. A shown notification only records its
 * topic or alias, and a successful registration stores the registration id in this receiver
 * instance.
 */
package com.valnoria.ugobikeapp.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valnoria.ugobikeapp.module.RideEndActivity;
import com.valnoria.ugobikeapp.util.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    /**
     * Extra key under which both launch paths put the raw message content.
     */
    public static final String CONTENT = "CONTENT";

    // 透传消息到达回调
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.log("onReceivePassThroughMessage is called. " + message.toString());
        Intent intent = new Intent(context, RideEndActivity.class);
        intent.putExtra(CONTENT, message.getContent());
        // A receiver's context is not an Activity, and starting an activity from such a context
        // needs the new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 点击消息通知回调
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.log("onNotificationMessageClicked is called. " + message.toString());
        // Same launch as the pass-through path, with the same extra and flag.
        Intent intent = new Intent(context, RideEndActivity.class);
        intent.putExtra(CONTENT, message.getContent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 消息在通知栏里显示的回调
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The screen opens when the notification is clicked, not when it is shown.
        Logger.log("onNotificationMessageArrived is called. " + message.toString());

        // Topic takes priority: with both set, only mTopic changes, and with neither set, both
        // fields keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is null or too short, so a one-argument result gives
        // cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Only a register command with result code 0 updates mRegId; a failed register leaves
            // the previous value.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else {
            message.getReason();
        }
    }
}
