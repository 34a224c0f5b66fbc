/*
 * Builds one notification and posts it through the system NotificationManager; posting again with
 * the same id replaces the earlier notification, and setAutoCancel removes it when tapped.
 */
package com.ixvonia.edamnovels;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NewMessageNotification {

    /** Posts a notification with this title and text under this id; extra (a sender or an id) shows beneath them. */
    public void notify(Context context, String text, String extra, String title, int id) {
        // Every notification uses the channel id "CHANNEL_ID"; on Android 8 and later a
        // notification shows only if a channel with that id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_ID")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(extra)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
