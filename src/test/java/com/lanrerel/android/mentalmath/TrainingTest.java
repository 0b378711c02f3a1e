/*
 * Checks the training screen: each spinner entry must ask its own kind of question and accept the
 * right answer, and wrong answers, time-outs, recreation and the menu must behave. QUESTIONS holds
 * one pattern per entry, in spinner order, and the first test compares the spinner's count with
 * its length, so adding an entry fails until a pattern is added. Right answers come from solve,
 * shared with the challenge tests.
 */
package com.lanrerel.android.mentalmath;

import static com.lanrerel.android.mentalmath.MentalMathActivityTest.answerInRecreatedScreen;
import static com.lanrerel.android.mentalmath.MentalMathActivityTest.click;
import static com.lanrerel.android.mentalmath.MentalMathActivityTest.solve;
import static com.lanrerel.android.mentalmath.MentalMathActivityTest.start;
import static com.lanrerel.android.mentalmath.MentalMathActivityTest.type;
import static com.lanrerel.android.mentalmath.MentalMathActivityTest.waitSeconds;
import static com.lanrerel.android.mentalmath.StartscreenTest.assertStarts;
import static com.lanrerel.android.mentalmath.StartscreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * A single digit with an optional one- or two-digit decimal part, matching "7", "7.5" or
     * "7.25"; DD is the same with two whole digits.
     */
    private static final String D = "\\d(\\.\\d\\d?)?";
    private static final String DD = "\\d\\d(\\.\\d\\d?)?";
    /** The question that each entry of training_types asks, in the spinner's order. */
    private static final String[] QUESTIONS = {
            "\\d \\+ \\d", "\\d\\d \\+ \\d\\d", "\\d{3} \\+ \\d{3}", "\\d,\\d{3} \\+ \\d,\\d{3}",
            D + " \\+ " + D, DD + " \\+ " + DD,
            "\\d − \\d", "\\d\\d − \\d\\d", "\\d{3} − \\d{3}", "\\d,\\d{3} − \\d,\\d{3}",
            D + " − " + D, DD + " − " + DD,
            "\\d × \\d", "\\d\\d × \\d\\d", "\\d{3} × \\d\\d", "[\\d,]{3,5} × 1\\d",
            "\\d\\d ÷ \\d\\d?", "\\d{3} ÷ \\d\\d?",
    };

    /**
     * Starts training with the entry at position chosen; idling lets the spinner's listener apply
     * it.
     */
    private static Training choose(int position) {
        Training training = start(Training.class);
        Spinner spinner = training.findViewById(R.id.training_spinner1);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return training;
    }

    @Test
    public void eachTypeAsksItsKindOfQuestion() {
        Training training = start(Training.class);
        Spinner spinner = training.findViewById(R.id.training_spinner1);
        // One pattern per entry, so both lists must have the same length.
        assertEquals(QUESTIONS.length, spinner.getCount());
        for (int position = 0; position < QUESTIONS.length; position++) {
            spinner.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            click(training, R.id.button16);
            // The question must match its pattern in full, followed by " = ??".
            String question = text(training, R.id.blackboardtext);
            assertTrue(spinner.getItemAtPosition(position) + ": " + question,
                    question.matches(QUESTIONS[position] + " = \\?\\?"));
            // Enter with nothing typed leaves the question open, so the right answer can still be
            // entered.
            click(training, R.id.button15); // no answer typed: still open
            type(training, solve(training));
            click(training, R.id.button15);
            assertTrue(question, text(training, R.id.answertext).contains(training.getString(R.string.right_answer)));
        }
    }

    @Test
    public void aWrongAnswerAndATimeOutAreShown() {
        // Entry 17 asks a three-digit number divided by one or two digits; before any question,
        // text2 shows choose_list.
        Training training = choose(17);
        assertEquals(training.getString(R.string.choose_list), text(training, R.id.text2));
        click(training, R.id.button16);
        assertEquals("Time: 30", text(training, R.id.text3));
        // The dividend has three digits, so the result is never zero, and negating it always gives
        // a wrong answer.
        type(training, new BigDecimal(solve(training)).negate().toPlainString());
        click(training, R.id.button15);
        assertTrue(text(training, R.id.answertext).contains(training.getString(R.string.wrong_answer)));

        click(training, R.id.button16);
        waitSeconds(31);
        assertEquals(training.getString(R.string.time_over), text(training, R.id.text3));
        assertEquals(training.getString(R.string.start_again), text(training, R.id.answertext));
        // After the time-out the blackboard must show the solved result in place of "??".
        assertTrue(text(training, R.id.blackboardtext).endsWith(" = " + solve(training)));
    }

    @Test
    public void anOpenQuestionGoesOnInTheRecreatedScreenAndItsOldCountdownStops() {
        ActivityController<Training> controller = Robolectric.buildActivity(Training.class).setup();
        Training before = controller.get();
        // The old instance is kept to see that its countdown is still at "Time: 30" 31 s later, so
        // only the new screen's countdown runs.
        answerInRecreatedScreen(controller);
        waitSeconds(31);
        assertEquals("Time: 30", text(before, R.id.text3));
    }

    @Test
    public void theMenuOpensTheChallenge() {
        Training training = start(Training.class);
        // The challenge menu item must start MentalMathActivity and finish training.
        assertStarts(training, () -> shadowOf(training).clickMenuItem(R.id.challenge), MentalMathActivity.class);
        assertTrue(training.isFinishing());
    }
}
