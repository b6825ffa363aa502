/*
 * Stand-in for the Xiaomi MiPush SDK (a push service, not served by any registry): setting an alias
 * (the name the back end pushes to) is answered, as the push service does, by a command result
 * broadcast to the app's receiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    public static void setAlias(Context context, String alias, String category) {
        Intent intent = new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("command", new MiPushCommandMessage(COMMAND_SET_ALIAS,
                Collections.singletonList(alias), 0, null));
        context.sendBroadcast(intent);
    }
}
