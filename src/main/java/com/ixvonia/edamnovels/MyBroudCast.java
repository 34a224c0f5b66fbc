/*
 * Turns the app's broadcasts into notifications and starts the background service after boot. Each
 * branch compares the whole action with equalsIgnoreCase, so ".edam" never also matches
 * ".edam.chat". On a match it passes two extras, a fixed text and a per-kind id (124 part, 125
 * chat, 126 What.if, 127 question) to NewMessageNotification.notify.
 */
package com.ixvonia.edamnovels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyBroudCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle datapassed = intent.getExtras();
        // Part broadcasts from MyIntentService carry only title, so novel_id is read as null for
        // them.
        if (intent.getAction().equalsIgnoreCase("com.example.Broadcast.edam")) {
            NewMessageNotification noti2 = new NewMessageNotification();
            noti2.notify(context,datapassed.getString("title"),datapassed.getString("novel_id"),"تم اضافة بارت جديد", 124);
        }
        if (intent.getAction().equalsIgnoreCase("com.example.Broadcast.edam.chat")) {
            NewMessageNotification noti1 = new NewMessageNotification();
            noti1.notify(context,datapassed.getString("chat_msg"),datapassed.getString("chat_user_name"),
                    "هناك رسالة جديدة", 125);
        }

        if (intent.getAction().equalsIgnoreCase("com.example.Broadcast.edam.What.if")) {
            NewMessageNotification noti3 = new NewMessageNotification();
            noti3.notify(context,datapassed.getString("question"),"",
                    "ماذا لو! . تم اضافة سؤال جديد", 126);
        }

        if (intent.getAction().equalsIgnoreCase("com.example.Broadcast.edam.question")) {
            NewMessageNotification noti4 = new NewMessageNotification();
            noti4.notify(context,datapassed.getString("question"),datapassed.getString("carictar_id"),
                    "تقمص شخصيتك ! . تم اضافة سؤال جديد", 127);
        }
        // The extras are not used in this branch, so a boot intent without extras still starts
        // MyService.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            Intent serviceIntent = new Intent(context, MyService.class);
            context.startService(serviceIntent);
        }
    }


}
