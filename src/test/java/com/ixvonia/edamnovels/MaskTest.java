package com.ixvonia.edamnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Role-play (mask, charictar, question) and suggestions. */
public class MaskTest extends AppTest {

    private static ListView loadedList(final View screen) throws Exception {
        final ListView list = screen.findViewById(R.id.listView);
        waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void maskListsTheNovels_aNovelShowsItsCharacters_aCharacterOpensItsQuestions() throws Exception {
        mask novels = open(mask.class, null);
        ListView list = loadedList(novels.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(novels).getNextStartedActivity();
        assertEquals(charictar.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("novel_id"));

        charictar characters = open(charictar.class, next);
        list = loadedList(characters.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        next = shadowOf(characters).getNextStartedActivity();
        assertEquals(question.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("charictar_id"));
    }

    @Test
    public void questionShowsItsAnswers_upAndDownWrap_aSentAnswerShows_anEmptyOneIsRefused() throws Exception {
        String name = newUser();
        final question activity = open(question.class, new Intent().putExtra("charictar_id", "1"));
        waitFor("the first question", () -> !text(activity, R.id.textView_title).isEmpty());
        String first = text(activity, R.id.textView_title);
        assertEquals("1", activity.listquestion.get(0).carictar_id);
        click(activity, R.id.up);
        String second = text(activity, R.id.textView_title);
        assertNotEquals(first, second);
        click(activity, R.id.up);
        assertEquals(first, text(activity, R.id.textView_title));
        click(activity, R.id.down);
        assertEquals(second, text(activity, R.id.textView_title));
        final ListView answers = loadedList(activity.getWindow().getDecorView());
        settle();
        assertEquals(0, answers.getAdapter().getCount());

        click(activity, R.id.send);
        waitForToast("يجب كتابة جواب ...");
        type(activity, R.id.editText_a, "جوابي");
        click(activity, R.id.send);
        waitForToast("تم الارسال  ...");
        waitFor("the answer", () -> answers.getAdapter().getCount() == 1);
        assertEquals("جوابي", row(answers, 0, R.id.textView_ask));
        assertEquals(name, row(answers, 0, R.id.textView_user));

        question none = open(question.class, new Intent().putExtra("charictar_id", "2"));
        settle();
        type(none, R.id.editText_a, "جوابي");
        click(none, R.id.send);
        waitForToast("يوجد خطأ لم يتم الارسال يرجي المحاولة مرة اخري....");
    }

    @Test
    public void suggestionsListTheAsksWithAnswers_aSentAskShows_anEmptyOneIsRefused_fullScreenToggles() throws Exception {
        newUser();
        final suggestion activity = open(suggestion.class, null);
        final ListView asks = loadedList(activity.getWindow().getDecorView());
        final int before = asks.getAdapter().getCount();
        assertFalse(row(asks, 0, R.id.textView_answer).isEmpty());

        click(activity, R.id.add_ask);
        waitForToast("يجب كتابة سؤال..");
        type(activity, R.id.editText_ask, "اقتراح جديد");
        click(activity, R.id.add_ask);
        waitForToast("تم ارسال السؤال ...");
        waitFor("the new ask", () -> asks.getAdapter().getCount() == before + 1);
        assertEquals("اقتراح جديد", row(asks, before, R.id.textView_ask));

        View button = activity.findViewById(R.id.button_full_screen);
        click(activity, R.id.button_full_screen);
        assertEquals(View.GONE, activity.findViewById(R.id.editText_ask).getVisibility());
        assertEquals(R.drawable.ic_fullscreen_exit_black_24dp, shadowOf(button.getBackground()).getCreatedFromResId());
        click(activity, R.id.button_full_screen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editText_ask).getVisibility());
        assertEquals(R.drawable.ic_fullscreen_black_24dp, shadowOf(button.getBackground()).getCreatedFromResId());
    }
}
