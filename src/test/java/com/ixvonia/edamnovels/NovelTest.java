package com.ixvonia.edamnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;

/** Novels, their parts, likes, views and comments. */
public class NovelTest extends AppTest {

    private static Intent novel(String novel_id) {
        return new Intent().putExtra("novel_id", novel_id);
    }

    @Test
    public void novelsAreListedAndKeptForOffline_aNovelOpensItsParts() throws Exception {
        Novel online = open(Novel.class, null);
        final ListView list = online.findViewById(R.id.listView);
        waitFor("the novels", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.get_all_novel().size());
        assertEquals(db.get_all_novel().get(1).name, ((TextView) list.getAdapter().getView(1, null, list)).getText());

        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(online).getNextStartedActivity();
        assertEquals(part.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("novel_id"));

        offline();
        ListView cached = open(Novel.class, null).findViewById(R.id.listView);
        assertEquals(2, cached.getAdapter().getCount());
        assertEquals(db.get_all_novel().get(0).id, cached.getAdapter().getItem(0));
    }

    @Test
    public void partShowsTheParts_upAndDownWrap_aViewCountsOncePerUser_offlineFromTheTable() throws Exception {
        newUser();
        final part activity = open(part.class, novel("1"));
        waitFor("the first part's view", () -> "1".equals(text(activity, R.id.textView_show)));
        final ArrayList<listitme_part> parts = db.get_all_parts("1");
        assertEquals(2, parts.size());
        assertEquals(parts.get(0).Title, text(activity, R.id.textView_title));
        assertEquals(parts.get(0).part, text(activity, R.id.textView_part));
        assertEquals("0", text(activity, R.id.textView_like));

        click(activity, R.id.up);
        assertEquals(parts.get(1).Title, text(activity, R.id.textView_title));
        waitFor("the second part's view", () -> "1".equals(text(activity, R.id.textView_show)));
        click(activity, R.id.up);
        assertEquals(parts.get(0).Title, text(activity, R.id.textView_title));
        settle();
        assertEquals("1", text(activity, R.id.textView_show));
        click(activity, R.id.down);
        assertEquals(parts.get(1).Title, text(activity, R.id.textView_title));

        System.setProperty("https.proxyHost", "127.0.0.1"); // connected, but the server can't be reached
        System.setProperty("https.proxyPort", "9");
        try {
            final part failed = open(part.class, novel("1"));
            waitFor("the kept parts", () -> parts.get(0).Title.equals(text(failed, R.id.textView_title)));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(2, db.get_all_parts("1").size());

        offline();
        part cached = open(part.class, novel("1"));
        assertEquals(parts.get(0).Title, text(cached, R.id.textView_title));
        click(cached, R.id.down);
        assertEquals(parts.get(1).part, text(cached, R.id.textView_part));
    }

    @Test
    public void likeAddsTheUsersLike() throws Exception {
        newUser();
        final part activity = open(part.class, novel("2"));
        waitFor("the part", () -> !text(activity, R.id.textView_title).isEmpty());
        settle();
        assertEquals("0", text(activity, R.id.textView_like));
        assertTrue(activity.findViewById(R.id.btn_add_like).isEnabled());

        click(activity, R.id.btn_add_like);
        waitForToast("تم إضاف الاعجاب");
        waitFor("the like count", () -> "1".equals(text(activity, R.id.textView_like)));
        assertFalse(activity.findViewById(R.id.btn_add_like).isEnabled());
    }

    @Test
    public void commentsAreListedAndAdded_anEmptyOneIsRefused() throws Exception {
        final comment activity = open(comment.class, novel("2").putExtra("part_id", "4").putExtra("title", "T"));
        assertEquals("T", text(activity, R.id.textView_title));
        final ListView list = activity.findViewById(R.id.listView);
        waitFor("the comments", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        click(activity, R.id.send);
        waitForToast("يجب كتابة تعليق ...");
        type(activity, R.id.editText_comment, "تعليق جميل");
        click(activity, R.id.send);
        waitForToast("تم إضافة التعليق");
        waitFor("the new comment", () -> list.getAdapter().getCount() == 1);
        assertEquals("تعليق جميل", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView_ask)).getText());

        final part reading = open(part.class, novel("2"));
        waitFor("the part", () -> !text(reading, R.id.textView_title).isEmpty());
        click(reading, R.id.up);
        waitFor("part 4's comment count", () -> "1".equals(text(reading, R.id.textView_comment)));
        click(reading, R.id.add_comment);
        Intent next = shadowOf(reading).getNextStartedActivity();
        assertEquals(comment.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("part_id"));
    }
}
