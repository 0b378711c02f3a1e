/*
 * Exercises the challenge screen through its keypad, its countdown and its database, and holds the
 * helpers that the other test classes import to start screens, press keys, wait and answer. A
 * question is read from the blackboard and solved here, independently of the app, so a test can
 * type a right answer or a deliberately wrong one. Time only passes when waitSeconds advances the
 * main looper, which is what drives the 30 s countdown. Results are checked in the screen texts
 * and in the history row that the database keeps for user 1.
 */
package com.lanrerel.android.mentalmath;

import static com.lanrerel.android.mentalmath.StartscreenTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MentalMathActivityTest {

    /** The keypad: DIGITS[d] types d. */
    static final int[] DIGITS = {R.id.button10, R.id.button9, R.id.button8, R.id.button7, R.id.button6,
            R.id.button5, R.id.button4, R.id.button3, R.id.button2, R.id.button1};

    /**
     * Runs create, start and resume, then idles the main looper once so posted work has run before
     * any assertion; no clock time passes, so no countdown ticks here.
     */
    static <T extends Activity> T start(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * A '-' presses button12, a '.' presses button11 and a digit d presses DIGITS[d]; any other
     * character, such as a comma, gives a negative or too large index and throws
     * ArrayIndexOutOfBoundsException, which is why solve strips commas.
     */
    static void type(Activity activity, String answer) {
        for (char c : answer.toCharArray()) {
            click(activity, c == '-' ? R.id.button12 : c == '.' ? R.id.button11 : DIGITS[c - '0']);
        }
    }

    /**
     * idleFor advances the looper clock and runs every task due within that span, so a countdown
     * that ticks once a second ticks seconds times.
     */
    static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Works out the question that the blackboard shows: × and ÷ first, then + and −. */
    static String solve(Activity activity) {
        String question = text(activity, R.id.blackboardtext);
        // The question ends at its first "=", whether "??" or its result follows.
        String[] t = question.substring(0, question.indexOf("=")).trim().replace(",", "").split(" ");
        List<BigDecimal> terms = new ArrayList<>();
        List<String> signs = new ArrayList<>();
        // The tokens alternate number and operator, for example "2 × 3 + 4" gives [2, ×, 3, +, 4];
        // thousands commas were removed first so a number such as "1,234" parses.
        BigDecimal term = new BigDecimal(t[0]);
        // × and ÷ fold straight into the current term, while + and − close it and record the sign;
        // "2 + 3 × 4" ends with terms [2, 12], signs [+] and a sum of 14. BigDecimal.divide
        // without a scale throws ArithmeticException when the quotient does not terminate, so a
        // question such as 1 ÷ 3 could not be solved here.
        for (int i = 1; i < t.length; i += 2) {
            BigDecimal n = new BigDecimal(t[i + 1]);
            if (t[i].equals("×")) term = term.multiply(n);
            else if (t[i].equals("÷")) term = term.divide(n);
            else {
                terms.add(term);
                signs.add(t[i]);
                term = n;
            }
        }
        terms.add(term);
        BigDecimal sum = terms.get(0);
        // Any sign other than "+" is taken as minus, which covers the "−" that the blackboard
        // shows.
        for (int i = 0; i < signs.size(); i++) {
            sum = signs.get(i).equals("+") ? sum.add(terms.get(i + 1)) : sum.subtract(terms.get(i + 1));
        }
        // stripTrailingZeros turns 14.00 into 14 and toPlainString avoids exponent forms such as
        // 1E+1, so the result is a string the keypad can type.
        return sum.stripTrailingZeros().toPlainString();
    }

    /** Asks the next question and lets its 30 s run out. */
    static void timeOut(Activity activity) {
        // button16 asks the next question; 31 s is one second past the limit, so the time-out has
        // fired.
        click(activity, R.id.button16);
        waitSeconds(31);
    }

    /**
     * Asks a question, types the value from solve and presses button15 to enter it.
     */
    static void answerRight(Activity activity) {
        click(activity, R.id.button16);
        type(activity, solve(activity));
        click(activity, R.id.button15);
    }

    /** Asks a question, recreates the screen and answers it right there; returns the new screen. */
    static <T extends Activity> T answerInRecreatedScreen(ActivityController<T> controller) {
        // The question is asked before recreate so the new instance has to carry it over; idling
        // afterwards lets the restored blackboard show before it is solved.
        click(controller.get(), R.id.button16);
        controller.recreate();
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, solve(activity));
        click(activity, R.id.button15);
        assertTrue(text(activity, R.id.answertext).contains(activity.getString(R.string.right_answer)));
        return activity;
    }

    static String[][] history(Activity activity) {
        // Opens the app's own database directly and reads the history of user 1, one row per
        // level.
        DatabaseHelper dh = new DatabaseHelper(activity);
        dh.openDataBase();
        String[][] rows = dh.get_userhistory(1);
        dh.close();
        return rows;
    }

    @Test
    public void answersAreScoredAndStored() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        assertEquals(activity.getString(R.string.start), text(activity, R.id.blackboardtext));

        click(activity, R.id.button16);
        assertTrue(text(activity, R.id.blackboardtext).endsWith(" = ??"));
        assertEquals("Time: 30", text(activity, R.id.text3));
        waitSeconds(3);
        assertEquals("Time: 27", text(activity, R.id.text3));
        String right = solve(activity);
        type(activity, right);
        click(activity, R.id.button15);
        assertTrue(text(activity, R.id.answertext).contains(activity.getString(R.string.right_answer)));
        assertTrue(text(activity, R.id.blackboardtext).endsWith(" = " + right));
        assertEquals("Level 1 (correct 1 out of 1)", text(activity, R.id.text2));

        click(activity, R.id.button16);
        // Adding one makes the typed answer wrong whatever the question was.
        type(activity, new BigDecimal(solve(activity)).add(BigDecimal.ONE).toPlainString());
        click(activity, R.id.button15);
        assertTrue(text(activity, R.id.answertext).contains(activity.getString(R.string.wrong_answer)));

        // One round of two questions at level 1 must give a single history row.
        String[][] rows = history(activity);
        assertEquals(1, rows.length);
        // level, asked, right, thinking seconds, date
        assertArrayEquals(new String[]{"1", "2", "1", rows[0][3], today()}, rows[0]);
        // The thinking seconds are taken from the row itself and only checked to be at least the 3
        // s waited, since the exact value depends on when each step ran.
        assertTrue(Integer.parseInt(rows[0][3]) >= 3);
    }

    @Test
    public void aTimedOutQuestionCountsAsWrong() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        click(activity, R.id.button16);
        waitSeconds(31);
        // After the time runs out, the result is written to the blackboard and the question counts
        // as asked with none right and all 30 s of thinking time.
        assertEquals(activity.getString(R.string.time_over), text(activity, R.id.text3));
        assertEquals(activity.getString(R.string.start_again), text(activity, R.id.answertext));
        assertTrue(text(activity, R.id.blackboardtext).endsWith(" = " + solve(activity)));
        // Enter does nothing now; Next asks again.
        type(activity, "1");
        // Enter after a time-out leaves the answer text unchanged.
        click(activity, R.id.button15);
        assertEquals(activity.getString(R.string.start_again), text(activity, R.id.answertext));
        assertArrayEquals(new String[]{"1", "1", "0", "30", today()}, history(activity)[0]);
    }

    @Test
    public void anOpenQuestionGoesOnInTheRecreatedScreenAndEndsWithIt() {
        ActivityController<MentalMathActivity> controller = Robolectric.buildActivity(MentalMathActivity.class).setup();
        // First round: one question answered in a recreated screen, so asked 1 and right 1.
        MentalMathActivity activity = answerInRecreatedScreen(controller);

        click(activity, R.id.button16);
        waitSeconds(5);
        controller.recreate();
        activity = controller.get();
        // The second question had 5 s gone before recreate, so 25 more seconds must end it in the
        // new screen.
        waitSeconds(25); // what was left of the 30 s
        assertEquals(activity.getString(R.string.time_over), text(activity, R.id.text3));

        click(activity, R.id.button16);
        // A question still open when the screen is destroyed is not counted, even after 60 s:
        // asked stays 2 and right stays 1.
        controller.pause().stop().destroy();
        waitSeconds(60);
        assertArrayEquals(new String[]{"1", "2", "1"}, Arrays.copyOf(history(activity)[0], 3));
    }

    @Test
    public void tenRightMoveUpALevelThatIsKeptAndAPoorRoundMovesDown() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        // Ten right answers in a round raise the level; a fresh instance must read level 2 from
        // storage, and its questions must contain decimal points.
        for (int i = 0; i < 10; i++) answerRight(activity);
        assertEquals(activity.getString(R.string.up_level), text(activity, R.id.text3));

        MentalMathActivity again = start(MentalMathActivity.class);
        click(again, R.id.button16);
        assertEquals("Level 2 (correct 0 out of 0)", text(again, R.id.text2));
        assertTrue(text(again, R.id.blackboardtext).contains("."));
        // The first wait times out the question already open, and nine more time-outs complete a
        // round of ten with none right, which lowers the level back to 1.
        waitSeconds(31);
        for (int i = 1; i < 10; i++) timeOut(again);
        assertEquals(activity.getString(R.string.down_level), text(again, R.id.text3));
        assertEquals(1, start(MentalMathActivity.class).level);
    }

    @Test
    public void nineRightKeepTheLevelAndLevelOneNeverGoesDown() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        // Nine right and one time-out make a round of ten that keeps level 1; ten more time-outs
        // also keep it, since level 1 is not lowered.
        for (int i = 0; i < 9; i++) answerRight(activity);
        timeOut(activity);
        assertEquals(activity.getString(R.string.stay_level), text(activity, R.id.text3));
        for (int i = 0; i < 10; i++) timeOut(activity);
        assertEquals(activity.getString(R.string.stay_level), text(activity, R.id.text3));
        assertEquals(1, start(MentalMathActivity.class).level);
    }

    @Test
    public void timesAndDivisionsComeBeforePlusAndMinusFromLeftToRight() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        // Each case is a calctext string of numbers and operator codes separated by '~', with the
        // value that doStandardcalc must return.
        String[][] cases = {
                {"2~2~3~3~4~2~5", "-15.0"},
                {"8~4~2~4~2", "2.0"},
                {"6~4~3~3~5~1~1", "11.0"},
                {"0.1~1~0.2", "0.3"},
                {"7", "7.0"},
        };
        for (String[] c : cases) {
            // calctext is shared and reused, so it is emptied before each case.
            activity.calctext.setLength(0);
            activity.calctext.append(c[0]);
            // Double.toString gives "7.0" for whole values; the case of 0.1 and 0.2 requires
            // exactly "0.3", not the raw double sum 0.30000000000000004.
            assertEquals(c[0], c[1], Double.toString(activity.doStandardcalc()));
        }
    }

    @Test
    public void theKeypadTakesOnePointAndALeadingMinusOnly() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        // Keys are ignored until a question is open, so x stays empty.
        click(activity, R.id.button1); // no question yet: ignored
        assertEquals("", activity.x);
        click(activity, R.id.button16);
        // A point on an empty answer gives "0.".
        click(activity, R.id.button11);
        assertEquals("0.", activity.x);
        // A minus after the first character and a second point are both ignored, so x ends at
        // "0.5".
        click(activity, R.id.button12);
        type(activity, "5.");
        assertEquals("0.5", activity.x);
        // Two deletes take "0.5" back to "0", and the point can then be typed again.
        click(activity, R.id.button14);
        click(activity, R.id.button14);
        assertEquals("0", activity.x);
        type(activity, ".25");
        assertEquals("0.25", activity.x);
        assertEquals("0.25", text(activity, R.id.answertext));
        // button13 empties the answer.
        click(activity, R.id.button13);
        assertEquals("", activity.x);
        type(activity, "-");
        // Enter with only a minus typed keeps the question open, and a second minus is ignored, so
        // typing "-3" gives "-3".
        click(activity, R.id.button15); // a lone minus is not an answer
        assertEquals("-", text(activity, R.id.answertext));
        type(activity, "-3");
        assertEquals("-3", activity.x);
    }

    @Test
    public void historyShowsEachLevelFromTheDatabase() {
        MentalMathActivity activity = start(MentalMathActivity.class);
        // Two time-outs and one right answer after 5 s: asked 3, right 1, a success rate of 33 and
        // about 65 s of thinking, shown as 1 minute and one digit of seconds.
        timeOut(activity);
        timeOut(activity);
        click(activity, R.id.button16);
        waitSeconds(5);
        type(activity, solve(activity));
        click(activity, R.id.button15);

        // The history menu item must start History, which is built from that intent so it reads
        // the same database.
        shadowOf(activity).clickMenuItem(R.id.history);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(History.class.getName(), intent.getComponent().getClassName());
        History history = Robolectric.buildActivity(History.class, intent).setup().get();
        String html = shadowOf((WebView) history.findViewById(R.id.input_values)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<li><u>Level: 1</u><ul><li>Asked: 3</li><li>Correct: 1</li>"
                + "<li>Success rate (%): 33</li><li>Thinking time:<br />1 minute, "));
        assertTrue(html, html.matches(".*1 minute, \\d seconds</li><li>Last played:<br />" + today() + "</li></ul></li>.*"));
    }

    static String today() {
        // The same yyyy-MM-dd form as the date column of the history rows.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
