package com.briroza.tjk.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroza.tjk.main.service.MyService;

/**
 * The alarm that MyService arms: starts the notification task again.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent task = new Intent(context, MyService.class);
        task.setAction("notification_task");
        context.startService(task);
    }
}
