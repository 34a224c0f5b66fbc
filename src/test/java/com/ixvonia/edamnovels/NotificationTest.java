package com.ixvonia.edamnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Settings, the service, new parts, chat, broadcasts and boot. */
public class NotificationTest extends AppTest {

    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private Notification waitForNotification(final int id) throws Exception {
        waitFor("notification " + id, () -> posted(id) != null);
        return posted(id);
    }

    private static void assertShows(Notification notification, String title, String text, String extra) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        if (extra != null) {
            assertEquals(extra, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        }
    }

    private String nextStartedService() {
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsShowAndStoreTheTwoChoicesAndRestartTheService() {
        db.updateData_surec(0);
        sitting activity = open(sitting.class, null);
        Switch notifications = activity.findViewById(R.id.switch1);
        Switch chat = activity.findViewById(R.id.switch2);
        assertTrue(notifications.isChecked());
        assertFalse(chat.isChecked());

        notifications.performClick();
        assertEquals(0, db.get_sure());
        assertEquals(MyService.class.getName(), nextStartedService());
        chat.performClick();
        assertEquals(1, db.get_surec());
        assertEquals(MyService.class.getName(), nextStartedService());
    }

    @Test
    public void theServiceRunsTheChecksWhileNotificationsAreOn_theChatCheckAsItsSwitchSays() {
        db.updateData_surec(0);
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertEquals(MyIntentService.class.getName(), nextStartedService());
        assertTrue(MyIntentService.ServiceIsRun);
        assertFalse(MyIntentService.ChatIsRun);

        db.updateData_sure(0);
        db.updateData_surec(1);
        Robolectric.buildService(MyService.class).create().startCommand(0, 2);
        assertNull(nextStartedService());
        assertFalse(MyIntentService.ServiceIsRun);
        assertTrue(MyIntentService.ChatIsRun);
    }

    @Test
    public void aNewPartOnTheServerIsNotified() throws Exception {
        MyIntentService.LastPartID = 2;
        Robolectric.buildIntentService(MyIntentService.class).create().get().part();
        assertShows(waitForNotification(124), "تم اضافة بارت جديد", "الكوكب الأزرق", null);
        assertEquals(4, MyIntentService.LastPartID);
    }

    @Test
    public void aNewChatMessageIsNotifiedWithItsSender() throws Exception {
        MyIntentService.chat_size = 0;
        MyIntentService.ServiceIsRun = MyIntentService.ChatIsRun = true;
        Robolectric.buildIntentService(MyIntentService.class).create().get().chat();
        DatabaseReference room = FirebaseDatabase.getInstance().getReference().child("MainChatRoom2").child("room1");
        Map<String, Object> messages = new HashMap<>();
        messages.put("1", "مرحبا");
        messages.put("2", "سارة");
        room.setValue(messages);
        assertShows(waitForNotification(125), "هناك رسالة جديدة", "مرحبا", "سارة");

        messages.put("3", "أهلا بك");
        messages.put("4", "أحمد");
        room.setValue(messages);
        waitFor("the second message", () -> "أهلا بك".equals(
                String.valueOf(posted(125).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals("أحمد", String.valueOf(posted(125).extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));

        MyIntentService.ChatIsRun = false;
        messages.put("5", "هل من أحد؟");
        messages.put("6", "سارة");
        room.setValue(messages);
        settle();
        assertEquals("أهلا بك", String.valueOf(posted(125).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void whatIfAndCharacterQuestionBroadcastsAreNotified() throws Exception {
        app.sendBroadcast(new Intent("com.example.Broadcast.edam.What.if").putExtra("question", "ماذا لو طار البيت؟"));
        app.sendBroadcast(new Intent("com.example.Broadcast.edam.question")
                .putExtra("question", "ماذا تفعل الآن؟").putExtra("carictar_id", "3"));
        assertShows(waitForNotification(126), "ماذا لو! . تم اضافة سؤال جديد", "ماذا لو طار البيت؟", "");
        assertShows(waitForNotification(127), "تقمص شخصيتك ! . تم اضافة سؤال جديد", "ماذا تفعل الآن؟", "3");
    }

    @Test
    public void afterBootTheServiceStarts() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor("the service", () -> MyService.class.getName().equals(nextStartedService()));
    }
}
