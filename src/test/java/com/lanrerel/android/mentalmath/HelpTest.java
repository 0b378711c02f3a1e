/*
 * Drives the help screens under Robolectric: the help list, the page or action that each entry
 * leads to, the times-table and tips pickers, and the about screen. The private helpers start the
 * real list, click an entry and read back either the HTML a screen loaded into its WebView or the
 * colour of a list row. The tests then compare that output with string resources and check which
 * activity each click starts.
 */
package com.lanrerel.android.mentalmath;

import static com.lanrerel.android.mentalmath.MentalMathActivityTest.start;
import static com.lanrerel.android.mentalmath.StartscreenTest.assertStarts;
import static com.lanrerel.android.mentalmath.StartscreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Opens the help entry at position through the list, the way a user would, and builds Help
     * from the very intent the click produced, so Help sees whatever that intent carries.
     */
    private static Help help(int position) {
        Helplist list = start(Helplist.class);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        recycler.scrollToPosition(position);
        // A second of idling lets the RecyclerView lay out and bind the scrolled-to row; without
        // it findViewHolderForAdapterPosition can return null and the click below would throw a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Help.class, intent).setup().get();
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL on the input_values WebView; Help and
     * MathMindTips both use that view id, so one helper serves both.
     */
    private static String page(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.input_values)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The cast assumes the row's text1 has a plain ColorDrawable as its background; any other
     * drawable fails here with a ClassCastException.
     */
    private static int background(RecyclerView recycler, int position) {
        TextView item = recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text1);
        return ((ColorDrawable) item.getBackground()).getColor();
    }

    @Test
    public void theHelpListShowsItsEntriesInGreysOrColours() {
        Helplist list = start(Helplist.class);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        String[] entries = list.getResources().getStringArray(R.array.helplist);
        // The adapter must hold exactly seven rows, and row 1 must show the second string of the
        // helplist array.
        assertEquals(7, recycler.getAdapter().getItemCount());
        assertEquals(entries[1], ((TextView) recycler.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertEquals(0xdd000000, background(recycler, 0));
        assertEquals(0xdd4e4e4e, background(recycler, 1));

        // With prefs_checkbox4 set, the rows switch to the other colour set; a fresh list is
        // started because the first one has already bound its rows with the old colours.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("prefs_checkbox4", true).commit();
        recycler = start(Helplist.class).findViewById(R.id.recycler_view);
        assertEquals(0xffff0000, background(recycler, 0));
        assertEquals(0xffff8000, background(recycler, 1));
    }

    @Test
    public void eachHelpEntryOpensItsPage() {
        // Entry 3's page must end with the challenge help right before the closing tags, and entry
        // 1's page must contain the get-started text.
        Help challenge = help(3);
        assertTrue(page(challenge).contains(challenge.getString(R.string.challenge_help) + "</body></html>"));
        assertTrue(page(help(1)).contains(challenge.getString(R.string.get_started)));

        // Entry 5 shows no page: it starts TimesTables and finishes itself.
        Help tables = help(5);
        assertStarts(tables, () -> { }, TimesTables.class);
        assertTrue(tables.isFinishing());

        // Entry 0 also finishes at once, after sending an ACTION_VIEW intent for the store page of
        // the plus app.
        Help paid = help(0);
        Intent store = shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanrerel.android.mentalmath_plus", store.getDataString());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void aChosenTimesTableShowsItsTwelveRows() {
        TimesTables tables = start(TimesTables.class);
        assertEquals(tables.getString(R.string.back_press), text(tables, R.id.times_tables_detail).trim());
        ((Spinner) tables.findViewById(R.id.times_tables_spinner1)).setSelection(6);
        // Idling lets the spinner's selection listener run; position 6 is expected to show the
        // table of 7.
        shadowOf(Looper.getMainLooper()).idle();
        // The rows are padded with U+2000 and U+2001 spaces, so runs of them are collapsed to one
        // space before comparing; for example row 12 must read "7 × 12 = 84", and the last line is
        // the back hint.
        String[] rows = text(tables, R.id.times_tables_detail).replaceAll("[\u2000\u2001]+", " ").trim().split("\n");
        for (int i = 1; i <= 12; i++) {
            assertEquals("7 × " + i + " = " + 7 * i, rows[i - 1].trim());
        }
        assertEquals(tables.getString(R.string.back_press_tables), rows[rows.length - 1].trim());
    }

    @Test
    public void aChosenTipIsShown() {
        MathMindTips tips = start(MathMindTips.class);
        assertTrue(page(tips).contains(tips.getString(R.string.back_press)));
        ((Spinner) tips.findViewById(R.id.tips_spinner1)).setSelection(4);
        // Idling lets the tips spinner's listener load the page for position 4, which must contain
        // tip_4.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(tips).contains(tips.getString(R.string.tip_4)));
    }

    @Test
    public void aboutShowsThisYearAndALink() {
        About about = start(About.class);
        TextView detail = about.findViewById(R.id.about_detail);
        // The year is taken from the device calendar when the test runs, so the about text must be
        // built at run time.
        assertTrue(detail.getText().toString().contains(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(detail.getText().toString().contains("1.0.5"));
        // Exactly one URLSpan means the about text holds a single link.
        assertEquals(1, ((Spanned) detail.getText()).getSpans(0, detail.length(), URLSpan.class).length);
    }
}
