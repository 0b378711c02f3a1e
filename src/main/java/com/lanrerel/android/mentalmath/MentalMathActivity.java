/*
 * Runs a timed mental-arithmetic challenge. doNext draws a random expression whose number sizes
 * and operators depend on the level, keeps an HTML copy in output and a coded copy in calctext,
 * and starts a MyCounter countdown. Keypad clicks build the answer string x while do_submit is
 * set. doEnter, or the countdown's onFinish, works out the value with doStandardcalc, records the
 * outcome through DatabaseHelper and, on the tenth question of a round, raises, keeps or lowers
 * the level. onStart reads preferences, sizes the views once layout is done and requests a banner
 * ad, and the instance-state methods carry an open question across recreation.
 */
package com.lanrerel.android.mentalmath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.TextViewCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * All question and round state lives in plain fields shared by the click handlers, the countdown
 * and the layout code. The database keeps level and round counts between launches, and the
 * saved-instance Bundle keeps the open question across recreation.
 */
public class MentalMathActivity extends AppCompatActivity {
    private static final int HELP_ID = R.id.help;
    private static final int SET_ID = R.id.settings;
    private static final int ABOUT_ID = R.id.about;
    private static final int HISTORY_ID = R.id.history;
    private static final int TRAINING_ID = R.id.training;
    /**
     * Names the private SharedPreferences file that holds only the previous_language flag, written
     * by writeInstanceState and read by readInstanceState.
     */
    public static final String PREFERENCES_FILE = "MentalMathPrefs";
    private AdView adView;
    /**
     * From the ids bound in onStart: tv shows the expression, tv1 the typed answer or verdict, tv2
     * the title, tv3 level and score, and tv4 the countdown or the end-of-round level message.
     */
    TextView tv, tv1, tv2, tv3, tv4;
    /**
     * x holds the raw answer as typed: digits, an optional leading "-" and at most one ".", with
     * no locale formatting. The other strings cache resource texts, filled by doNext or
     * onRestoreInstanceState before the countdown or doEnter reads them.
     */
    String x = "", correct, out_of, timeheader, timeover, answer_first, start_again, up_level, down_level, stay_level, date, point, game_level;
    /**
     * output is the display form, with locale-formatted numbers and the signs −, × and ÷. calctext
     * is the form doStandardcalc parses, with plain numbers and operator codes wrapped as
     * "~code~".
     */
    StringBuilder output = new StringBuilder(), calctext = new StringBuilder();
    /**
     * do_submit is true while a question is open and gates the answer keys and Enter; do_next is
     * true when a new question may be drawn. no_finish is set only by a timeout, so doLayoutParams
     * can show the time-over text again.
     */
    boolean do_submit = false, do_next = true, no_finish = false;
    /**
     * Filled by get_userdetails; onCreate reads it as user id, level, correct count and question
     * count, in that order.
     */
    int[] my_details = new int[4];
    /**
     * calc_number counts the questions asked in the current round of ten and calc_correct the
     * right answers among them. my_correct is 1 or 0 for the last answer. level runs 1 to 12 and
     * picks the expression shape. digits is the count of tokens (numbers plus operators), and
     * timetaken is the seconds used on the current question.
     */
    int user_id = 1, calc_number = 0, calc_correct = 0, my_correct = 0, level = 1, digits = 0, timetaken = 0;
    /**
     * decimal_point blocks a second "." in x. language is true when the preference forces English
     * texts. previous_language is the value at the last pause, compared in onStart to spot a
     * change.
     */
    boolean decimal_point = false, language = false, previous_language = false;
    MyCounter timer;
    /**
     * Milliseconds allowed per question, set from interval in onStart.
     */
    long timetotake;
    String username;
    /**
     * design picks one of six colour schemes in doLayoutParams; interval picks one of six time
     * limits in onStart.
     */
    int design = 1, interval = 3;
    boolean vibration_mode = true;
    /**
     * Selects the pulse length in myOnTouchListener: 1 gives 150 ms, 2 gives 300 ms, 3 gives 500
     * ms.
     */
    int vibration = 3;
    boolean screen_on = false;
    Vibrator vibrator;
    /**
     * screensize is the bucket from Screensize.getSize that picks text sizes and heights.
     * display_size is the pixel height left for the keypad, measured in onStart after layout.
     */
    int screensize = 0, display_size = 0;
    double size = 0;
    double finalnumber;
    /**
     * The 308-digit HALF_UP context lets BigDecimal division round a quotient that never
     * terminates, such as 1 ÷ 3, rather than throw an ArithmeticException. The same context also
     * bounds the other BigDecimal operations.
     */
    MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
    Context ctx;
    DatabaseHelper dh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge drawing is switched on before super.onCreate; the root layout is passed to
        // Utils.applyDisplayCutouts once the content view exists.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        size = Screensize.getMySize(this);
        screensize = Screensize.getSize(this);
        ctx = this;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Set the screen orientation
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.main);
        Utils.applyDisplayCutouts(findViewById(R.id.linearLayout), this);
        // Set light status bar icons
        Window window = getWindow();
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Passing true asks for dark status-bar icons, which suit a light bar behind them.
        windowInsetsController.setAppearanceLightStatusBars(true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name_title));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The Up arrow is routed as android.R.id.home into getMenuItems, which opens
                // Startscreen and finishes this screen.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (toolbar.getNavigationIcon() != null) {
                    // Tints the navigation icon black to match the title colour set above.
                    toolbar.getNavigationIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.black), BlendModeCompat.SRC_ATOP));
                    toolbar.setContentInsetStartWithNavigation(0);
                }
            }
        }

        // A single fixed name, so every session reads and writes the same user row.
        username = "User";

        // get the user settings from the database
        dh = new DatabaseHelper(this);
        // Any failure here is swallowed, so the field defaults apply: user 1, level 1 and a fresh
        // round.
        try {
            dh.createDataBase();
            dh.openDataBase();
            my_details = dh.get_userdetails(username);
            user_id = my_details[0];
            level = my_details[1];
            calc_correct = my_details[2];
            calc_number = my_details[3];
            dh.close();
        } catch (Exception e) { }

        Date datenow = new Date();
        // The date is fixed when the activity is created and saved in instance state. A session
        // that runs past midnight therefore keeps recording answers under its starting date.
        date = (new SimpleDateFormat("yyyy-MM-dd")).format(datenow);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A question left open is not timed out, scored or stored once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Button ids map in reverse: button1 enters 9 and button9 enters 1, while button10 enters 0.
     * Enter (button15) and Next (button16) are gated here by do_submit and do_next. The other
     * handlers check do_submit themselves.
     */
    public void myClickHandler(View view) {
        if(view.getId() == R.id.button1) { doNumber(9); }
        if(view.getId() == R.id.button2) { doNumber(8); }
        if(view.getId() == R.id.button3) { doNumber(7); }
        if(view.getId() == R.id.button4) { doNumber(6); }
        if(view.getId() == R.id.button5) { doNumber(5); }
        if(view.getId() == R.id.button6) { doNumber(4); }
        if(view.getId() == R.id.button7) { doNumber(3); }
        if(view.getId() == R.id.button8) { doNumber(2); }
        if(view.getId() == R.id.button9) { doNumber(1); }
        if(view.getId() == R.id.button10) { doNumber(0); }
        if(view.getId() == R.id.button11) { doDecimalpoint(); }
        if(view.getId() == R.id.button12) { doMinus(); }
        if(view.getId() == R.id.button13) { doAllClear(); }
        if(view.getId() == R.id.button14) { doClear(); }
        if(view.getId() == R.id.button15) {
            if (do_submit) {
                doEnter();
            }
        }
        if(view.getId()== R.id.button16) {
            if (do_next) {
                doNext();
            }
        }
    }

    /**
     * While a question is open, tv1 shows only the typed number and uses the larger size.
     * Otherwise it holds a verdict plus the start-again line and uses the smaller size. For
     * example, bucket 5 gives 42dp while typing and 30dp afterwards; any other bucket value leaves
     * the size as it is.
     */
    public void setOutputTextSize() {
        if (do_submit) {
            switch (screensize) {
                case 1:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    break;
                case 2:
                case 3:
                case 4:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                    break;
                case 5:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    break;
                case 6:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
                    break;
                default:
                    break;
            }
        }
        else {
            switch (screensize) {
                case 1:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    break;
                case 2:
                case 3:
                case 4:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    break;
                case 5:
                case 6:
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Has no effect when no question is open or nothing has been typed. Otherwise it empties x and
     * re-enables the decimal point.
     */
    public void doAllClear() {
        if (!do_submit) return;
        if (x.isEmpty()) return;
        x = "";
        decimal_point = false;
        setOutputTextSize();
        tv1.setText(Html.fromHtml(x, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Removes the last character of x. If that character was ".", decimal_point is reset so
     * another point may be typed.
     */
    public void doClear() {
        if (!do_submit) return;
        if (x.isEmpty()) return;
        if (x.substring(x.length() - 1).equals(".")) {
            decimal_point = false;
        }
        x = x.substring(0, x.length() - 1);
        setOutputTextSize();
        // The display is rebuilt from what is left. For example, "12.5" becomes "12.", shown as
        // the formatted "12" plus the locale point. A lone "-" is shown as is, and an empty x
        // clears tv1.
        if (!x.isEmpty()) {
            if (x.substring(x.length() - 1).equals(".")) {
                // formatNumber parses the text as a double, so a dangling point would vanish; the
                // locale point is added by hand after the formatted whole part.
                tv1.setText(Html.fromHtml((formatNumber(x.substring(0, x.length() - 1)) + point), Html.FROM_HTML_MODE_LEGACY));
            }
            else if (x.substring(x.length() - 1).equals("-")) {
                tv1.setText(Html.fromHtml(x, Html.FROM_HTML_MODE_LEGACY));
            }
            else {
                tv1.setText(Html.fromHtml(formatNumber(x), Html.FROM_HTML_MODE_LEGACY));
            }
        }
        else {
            tv1.setText("");
        }
    }

    /**
     * Scores an open question. An empty answer or a lone "-" is ignored and leaves the countdown
     * running. A trailing "." is trimmed, so "5." is read as 5.
     */
    public void doEnter() {
        if (x.isEmpty()) return;
        if (x.substring(x.length() - 1).equals("-")) return;
        if (x.substring(x.length() - 1).equals(".")) {
            x = x.substring(0, x.length() - 1);
        }
        // The countdown is stopped before scoring so onFinish cannot also score this question.
        timer.cancel();
        String ans, level_text = "";
        do_next = true;
        do_submit = false;
        my_correct = 0;
        setOutputTextSize();
        // The answer is compared as a double against doStandardcalc's value. For 6 ÷ 3 + 2 the
        // value is 4.0, so "4" or "4.0" counts as right, and so does "3.75" for 1.5 + 2.25.
        Double result = doStandardcalc();
        if ((Double.parseDouble(x) == result)) {
            calc_correct++;
            my_correct = 1;
            tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.right_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.wrong_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
        }
        // For Chinese texts the level label is split at its first space and the level number goes
        // between the two parts. The score shows the wrong count instead of the total: for example
        // 4 asked with 3 correct shows 1.
        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) && (!language)) {
            level_text = game_level.substring(0, game_level.indexOf(" "));
            level_text = level_text + " " + level + " ";
            level_text = level_text + game_level.substring((game_level.indexOf(" ")+1));
            ans = Integer.toString(calc_number-calc_correct);
            tv3.setText(level_text + " (" + correct + " " + calc_correct + "   " + out_of + " " + ans + ")" );
        }
        else {
            level_text = game_level + " " + level;
            tv3.setText(level_text + " (" + correct + " " + calc_correct + " " + out_of + " " + calc_number + ")" );
        }

        // update_details stores this single answer with its correct flag, its seconds and the
        // session date. update_userdetails then saves the level and round counters, so an
        // unfinished round resumes on the next launch.
        try {
            dh.createDataBase();
            dh.openDataBase();
            dh.update_details(user_id, level, my_correct, 1, timetaken, date);
            // At the tenth question the round is judged in this order. At level 12, 9 or 10
            // correct keeps the level. Otherwise 10 correct raises it, 9 keeps it, level 1 never
            // drops, and anything else lowers it by one; for example 8 of 10 at level 5 moves to
            // level 4. Both counters then restart at 0.
            if (calc_number == 10) {
                if ((Locale.getDefault().getLanguage().equalsIgnoreCase("ru") || Locale.getDefault().getLanguage().equalsIgnoreCase("uk")) && (!language)) {
                    // For Russian or Ukrainian texts on buckets below 6, tv4 is set to 14dp before
                    // the round message. doNext sets it to 15dp when the next round begins.
                    if (screensize < 6) tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                if ((level==12) && (calc_correct > 8)) {
                    tv4.setText(stay_level);
                }
                else if (calc_correct==10) {
                    level++;
                    tv4.setText(up_level);
                }
                else if (calc_correct==9) {
                    tv4.setText(stay_level);
                }
                else if (level == 1) {
                    tv4.setText(stay_level);
                }
                else {
                    level--;
                    tv4.setText(down_level);
                }
                calc_number = 0;
                calc_correct = 0;
            }
            dh.update_userdetails(user_id, level, calc_correct, calc_number);
            dh.close();
        }
        catch (Exception e) { System.out.println("Error updating database: " + e); }
        // Reveals the value after the expression. Double.toString can give E notation, such as
        // 1.0E-4, and formatNumber turns that into a power of ten.
        output.append(" = ").append(formatNumber(Double.toString(result)));
        tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Resets the per-question state, builds a new expression in both output and calctext,
     * refreshes the labels and starts a fresh countdown. The flags switch to answering only just
     * before the timer starts.
     */
    public void doNext() {
        String level_text = "";
        String ans;
        // calc_number is 0 only at the start of a round, the point where the round-end font size
        // for Russian or Ukrainian is undone.
        if (calc_number == 0) {
            if ((Locale.getDefault().getLanguage().equalsIgnoreCase("ru") || Locale.getDefault().getLanguage().equalsIgnoreCase("uk")) && (!language)) {
                if (screensize < 6) tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }
        x = "";
        decimal_point = false;
        no_finish = false;
        my_correct = 0;
        // number is the value drawn last. first_number is the most recent number, used for the ÷
        // and prime checks. operator is the last operator code, 0 before any is drawn.
        // big_number_flag marks a two-decimal operand at levels 11 and 12.
        int number = 0, first_number = 0, operator = 0, big_number_flag = 0;
        timetaken = 0;
        int level_mod = 0;
        Random random = new Random();
        // Dividing a whole number by 100 gives two decimal places: 457 becomes 4.57, and 10
        // becomes 0.1.
        BigDecimal bignumber = new BigDecimal("100");
        output.setLength(0);
        calctext.setLength(0);
        tv2.setText(getString(R.string.app_name_title) + " " + getString(R.string.challenge_title));
        correct = getString(R.string.correct);
        game_level = getString(R.string.level);
        out_of = getString(R.string.out_of);
        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) && (!language)) {
            level_text = game_level.substring(0, game_level.indexOf(" "));
            level_text = level_text + " " + level + " ";
            level_text = level_text + game_level.substring((game_level.indexOf(" ")+1));
            ans = Integer.toString(calc_number-calc_correct);
            tv3.setText(level_text + " (" + correct + " " + calc_correct + "   " + out_of + " " + ans + ")" );
        }
        else {
            level_text = game_level + " " + level;
            tv3.setText(level_text + " (" + correct + " " + calc_correct + " " + out_of + " " + calc_number + ")" );
        }
        // digits counts tokens: 5 gives 3 numbers and 2 operators, 7 gives 4 and 3, 9 gives 5 and
        // 4, 11 gives 6 and 5, and 13 gives 7 and 6. At levels 11 and 12, level_mod is drawn once
        // per question: 1 gives whole numbers with all four operators, 2 gives two-decimal numbers
        // with + and − only.
        switch (level) {
            case 1:
                digits = 7;
                level_mod = 0;
                break;
            case 2:
                digits = 5;
                level_mod = 0;
                break;
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
                digits = 9;
                level_mod = 0;
                break;
            case 4:
            case 6:
                digits = 7;
                level_mod = 0;
                break;
            case 10:
                digits = 11;
                level_mod = 0;
                break;
            case 11:
                digits = 11;
                level_mod = (random.nextInt(2)+1);
                break;
            case 12:
                digits = 13;
                level_mod = (random.nextInt(2)+1);
                break;
            default:
                break;
        }

        // Even positions get numbers and odd positions get operators. The operator is drawn before
        // the number that follows it, so each number can depend on the operator in front of it.
        for (int digit = 0; digit < digits; digit++) {
            if ((digit %2) == 0) {
                //add a number
                switch(level) {
                    case 1:
                    case 3:
                        // A divisor is redrawn until it divides first_number exactly and is not 1,
                        // so the quotient is whole; for example, with first_number 8, 3 is
                        // rejected and 4 accepted. ÷ is offered only after 2, 4, 6, 8 or 9, the
                        // values from 1 to 9 that isPrime rejects and that are not 1, and each of
                        // these has such a divisor.
                        if (operator == 4) {
                            do {
                                number = random.nextInt(9) + 1;
                            } while ((first_number % number > 0) || (number == 1));
                        }
                        else {
                            number = random.nextInt(9) + 1;
                        }
                        // first_number becomes the number just drawn, even when it is a divisor,
                        // so the next operator choice looks at this operand rather than at a
                        // running quotient.
                        first_number = number;
                        output.append(formatNumber(Integer.toString(number)));
                        calctext.append(number);
                        break;
                    case 2:
                    case 4:
                        // Draws 1 to 999, giving decimals from 0.01 to 9.99.
                        number = random.nextInt(999) + 1;
                        BigDecimal tempamount = new BigDecimal(Integer.toString(number));
                        tempamount = tempamount.divide(bignumber, mc);
                        output.append(formatNumber(tempamount.toString()));
                        calctext.append(tempamount);
                        break;
                    case 5:
                        // number still holds the previous operand here. After a two-digit operand
                        // greater than 10, a × factor stays within 1 to 9; otherwise numbers are
                        // 10 to 99.
                        if ((operator == 3) && (number > 10) ) {
                            number = random.nextInt(9) + 1;
                        }
                        else if (operator == 4) {
                            do {
                                number = random.nextInt(9) + 1;
                            } while ((first_number % number > 0) || (number == 1));
                        }
                        else {
                            do {
                                number = random.nextInt(99) + 1;
                            } while (number < 10);
                        }
                        first_number = number;
                        output.append(formatNumber(Integer.toString(number)));
                        calctext.append(number);
                        break;
                    case 6:
                        // Draws 1 to 9999, giving 0.01 to 99.99.
                        number = random.nextInt(9999) + 1;
                        BigDecimal tempamount2 = new BigDecimal(Integer.toString(number));
                        tempamount2 = tempamount2.divide(bignumber, mc);
                        output.append(formatNumber(tempamount2.toString()));
                        calctext.append(tempamount2);
                        break;
                    case 7:
                        // After an operand above 100, a × factor is held to 1 to 99. A ÷ divisor
                        // is two-digit, from 10 to 99, and exact. Other numbers have three digits.
                        if ((operator == 3) && (number > 100) ) {
                            number = random.nextInt(99) + 1;
                        }
                        else if (operator == 4) {
                            do {
                                number = random.nextInt(99) + 1;
                            } while ((number < 10) || (first_number % number > 0));
                        }
                        else {
                            do {
                                number = random.nextInt(999) + 1;
                            } while (number < 100);
                        }
                        first_number = number;
                        output.append(formatNumber(Integer.toString(number)));
                        calctext.append(number);
                        break;
                    case 8:
                        // Draws 1 to 99999, giving 0.01 to 999.99.
                        number = random.nextInt(99999) + 1;
                        BigDecimal tempamount3 = new BigDecimal(Integer.toString(number));
                        tempamount3 = tempamount3.divide(bignumber, mc);
                        output.append(formatNumber(tempamount3.toString()));
                        calctext.append(tempamount3);
                        break;
                    case 9:
                        // A × factor or ÷ divisor has two digits (10 to 99); a ÷ divisor must
                        // divide first_number exactly. Other numbers have four digits.
                        if (operator == 3) {
                            do {
                                number = random.nextInt(99) + 1;
                            } while (number < 10);
                        }
                        else if (operator == 4) {
                            do {
                                number = random.nextInt(99) + 1;
                            } while ((number < 10) || (first_number % number > 0));
                        }
                        else {
                            do {
                                number = random.nextInt(9999) + 1;
                            } while (number < 1000);
                        }
                        first_number = number;
                        output.append(formatNumber(Integer.toString(number)));
                        calctext.append(number);
                        break;
                    case 10:
                        // Only five-digit draws are kept, giving 100.00 to 999.99.
                        do {
                            number = random.nextInt(99999) + 1;
                        } while (number < 10000);
                        BigDecimal tempamount4 = new BigDecimal(Integer.toString(number));
                        tempamount4 = tempamount4.divide(bignumber, mc);
                        output.append(formatNumber(tempamount4.toString()));
                        calctext.append(tempamount4);

                        break;
                    case 11:
                        switch (level_mod) {
                            case 1:
                                //same as level 9
                                if (operator == 3) {
                                    do {
                                        number = random.nextInt(99) + 1;
                                    } while (number < 10);
                                }
                                else if (operator == 4) {
                                    do {
                                        number = random.nextInt(99) + 1;
                                    } while ((number < 10) || (first_number % number > 0));
                                }
                                else {
                                    do {
                                        number = random.nextInt(9999) + 1;
                                    } while (number < 1000);
                                }
                                first_number = number;
                                output.append(formatNumber(Integer.toString(number)));
                                calctext.append(number);
                                // A whole operand clears the flag, so the operator that follows
                                // may be any of the four.
                                big_number_flag = 0;
                                break;
                            case 2:
                                //same as level 10
                                do {
                                    number = random.nextInt(99999) + 1;
                                } while (number < 10000);
                                BigDecimal tempamount5 = new BigDecimal(Integer.toString(number));
                                tempamount5 = tempamount5.divide(bignumber, mc);
                                output.append(formatNumber(tempamount5.toString()));
                                calctext.append(tempamount5);
                                // A decimal operand sets the flag, so the operator that follows is
                                // + or − only.
                                big_number_flag = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 12:
                        switch (level_mod) {
                            case 1:
                                //like level 9, with bigger numbers
                                if (operator == 3) {
                                    do {
                                        number = random.nextInt(99) + 1;
                                    } while (number < 10);
                                }
                                else if (operator == 4) {
                                    do {
                                        number = random.nextInt(99) + 1;
                                    } while ((number < 10) || (first_number % number > 0));
                                }
                                else {
                                    // Accepts 1000 to 99999, a wider range than the four-digit
                                    // operands of level 9.
                                    do {
                                        number = random.nextInt(99999) + 1;
                                    } while (number < 1000);
                                }
                                first_number = number;
                                output.append(formatNumber(Integer.toString(number)));
                                calctext.append(number);
                                big_number_flag = 0;
                                break;
                            case 2:
                                //same as level 10
                                do {
                                    number = random.nextInt(99999) + 1;
                                } while (number < 10000);
                                BigDecimal tempamount6 = new BigDecimal(Integer.toString(number));
                                tempamount6 = tempamount6.divide(bignumber, mc);
                                output.append(formatNumber(tempamount6.toString()));
                                calctext.append(tempamount6);
                                big_number_flag = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
            else {
                //add an operator  (+ = 1, - = 2, * = 3, / = 4)
                switch (level) {
                    case 1:
                    case 3:
                    case 5:
                        if (operator == 3) {
                            do {
                                operator = random.nextInt(3) + 1;
                            } while (operator == 3);
                        }
                        else if (!(isPrime(first_number)) && !(first_number == 1) && (operator != 4)) {
                            operator = random.nextInt(4) + 1;
                        }
                        else {
                            operator = random.nextInt(3) + 1;
                        } break;
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 10:
                        //add or subtract only
                        operator = random.nextInt(2) + 1;
                        break;
                    // Same rules as levels 1, 3 and 5, but isBigPrime decides whether the larger
                    // operand can take a two-digit divisor.
                    case 7:
                    case 9:
                        if (operator == 3) {
                            do {
                                operator = random.nextInt(3) + 1;
                            } while (operator == 3);
                        }
                        else if (!(isBigPrime(first_number)) && !(first_number == 1) && (operator != 4)) {
                            operator = random.nextInt(4) + 1;
                        }
                        else {
                            operator = random.nextInt(3) + 1;
                        }
                        break;
                    case 11:
                    case 12:
                        // big_number_flag refers to the operand just drawn, so only a decimal
                        // operand limits the following operator.
                        if (big_number_flag != 0) {
                            //add or subtract only
                            operator = random.nextInt(2) + 1;
                        }
                        else {
                            if (operator == 3) {
                                do {
                                    operator = random.nextInt(3) + 1;
                                } while (operator == 3);
                            }
                            else if (!(isBigPrime(first_number)) && !(first_number == 1) && (operator != 4)) {
                                operator = random.nextInt(4) + 1;
                            }
                            else {
                                operator = random.nextInt(3) + 1;
                            }
                        }
                        break;
                    default:
                        break;
                }
                switch (operator) {
                    case 1:
                        output.append(" + ");
                        break;
                    case 2:
                        // The display uses the Unicode minus, times and division signs; calctext
                        // gets only the code.
                        output.append(" " + "−" + " ");
                        break;
                    case 3:
                        output.append(" " + "×" + " ");
                        break;
                    case 4:
                        output.append(" " + "÷" + " ");
                        break;
                    default:
                        break;
                }
                // For example, 8 × 3 − 5 is stored as "8~3~3~2~5", which split("~") turns into 8,
                // 3, 3, 2, 5 with the codes at the odd positions.
                calctext.append("~").append(operator).append("~");
            }
        }
        // Arabic texts end the question with Arabic question marks.
        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) && (!language)) { tv.setText(Html.fromHtml(output.toString() + " = ؟؟", Html.FROM_HTML_MODE_LEGACY)); }
        else { tv.setText(Html.fromHtml(output.toString() + " = ??", Html.FROM_HTML_MODE_LEGACY)); }
        // The question is counted when it is asked, so both doEnter and the timeout see
        // calc_number already including it.
        calc_number++;
        tv1.setText(Html.fromHtml(getString(R.string.answer_second), Html.FROM_HTML_MODE_LEGACY));
        timeheader = getString(R.string.time);
        timeover = getString(R.string.time_over);
        answer_first = getString(R.string.answer_first);
        start_again = getString(R.string.start_again);
        up_level = getString(R.string.up_level);
        down_level = getString(R.string.down_level);
        stay_level = getString(R.string.stay_level);
        // A new countdown is made for every question. tv4 starts at the whole number of seconds,
        // for example 30 for 30000 ms.
        timer = new MyCounter(timetotake, 1000L);
        tv4.setText(timeheader + " " + (timetotake / 1000L));
        do_next = false;
        do_submit = true;
        timer.start();
    }

    /**
     * Any even number gives false. Otherwise odd divisors from 3 up to the square root are tried:
     * 15 gives false at 3, 7 gives true, and 1 gives true because the loop never runs.
     */
    boolean isPrime(int number) {
        if (number % 2 == 0) return false;
        for(int i = 3; i*i <= number; i+=2) {
            if(number % i == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Used to allow ÷ at the higher levels. Leading 2s and 3s are counted for removal, up to three
     * of them. A first 5 or 7 is also dropped when no 2 or 3 came before it, and it stops the
     * count. If more than one factor remains and any is below 100, it returns false and ÷ is
     * offered. For example, 360 = 2·2·2·3·3·5 leaves 3, 3, 5 and gives false, while 202 = 2·101
     * leaves only 101 and gives true.
     */
    boolean isBigPrime(int number) {
        List<Integer> factorlist = factorsOf(number);
        int removecount = 0;
        boolean has2 = false;
        boolean has3 = false;
        int i = 0;
        boolean bigish = true;

        // count the leading small factors to be dropped
        while (i < factorlist.size()) {
            // Factors arrive in ascending order, so any 2s and 3s come before larger primes and
            // the scan simply passes over the larger ones.
            if (factorlist.get(i) == 2) {
                removecount++;
                has2 = true;
            }
            if (factorlist.get(i) == 3) {
                removecount++;
                has3 = true;
            }
            if ((factorlist.get(i) == 5) || (factorlist.get(i) == 7)) {
                if (!has2 && !has3) removecount++;
                break;
            }
            if (removecount == 3) break;
            i++;
        }
        if (removecount > 0) factorlist.subList(0, removecount).clear();
        if (factorlist.size() > 1) {
            for (int y = 0; y < factorlist.size(); y++) {
                if (factorlist.get(y) < 100) bigish = false;
            }
        }
        return bigish;
    }

    /**
     * Trial division that shrinks number and steps i back after each hit, so a factor is tried
     * again until it no longer divides. The result lists prime factors ascending with repeats: 360
     * gives 2, 2, 2, 3, 3, 5. 1 and anything below 2 give an empty list.
     */
    public List<Integer> factorsOf(int number) {
        List<Integer> factors = new ArrayList<>();
        for(int i=2; i <= number; i++) {
            if(number%i == 0){
                factors.add(i);
                number /= i;
                i--;
            }
        }
        return factors;
    }

    /**
     * Appends a digit with no length limit. Leading zeros stay in x, but formatNumber shows "007"
     * as 7.
     */
    public void doNumber(int value) {
        if (!do_submit) return;
        x += value;
        setOutputTextSize();
        tv1.setText(Html.fromHtml(formatNumber(x), Html.FROM_HTML_MODE_LEGACY));
    }

    public void doDecimalpoint() {
        if (!do_submit) return;
        if (decimal_point) return;
        // An empty answer or a lone "-" gets a leading zero, so "-" becomes "-0."; its whole part
        // "-0" is then passed through formatNumber unchanged.
        if (x.isEmpty() || x.equals("-")) { x += "0."; }
        else { x += "."; }
        decimal_point = true;
        // show the formatted number followed by the locale's decimal point
        setOutputTextSize();
        tv1.setText(Html.fromHtml(formatNumber(x.substring(0, x.length() - 1)) + point, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * A minus is accepted only as the first character of the answer.
     */
    public void doMinus() {
        if (!do_submit) return;
        if (!x.isEmpty()) return;
        x += "-";
        setOutputTextSize();
        tv1.setText(Html.fromHtml(x, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Evaluates calctext with × and ÷ before + and −, each left to right, all in BigDecimal under
     * mc, and returns the value as a double. For example, "8~3~3~2~5" becomes the list 8, *, 3, -,
     * 5; the product step turns it into 24, -, 5; the final pass gives 19.
     */
    public Double doStandardcalc() {
        BigDecimal bigresult = null;
        finalnumber = 0;
        if (calctext.toString().contains("~")) {
            String[] splitNumbers = calctext.toString().split("~");
            ArrayList <String> thenewlist = new ArrayList<> ();
            String fnumber = "";
            int check = 0, p = 0;
            // Odd indices are operators, even indices are numbers
            // Do multiplication/division first, then addition/subtraction
            // So 2-3×4-5=-15
            for (p = 0; p < splitNumbers.length; p++) {
                // Odd positions hold operator codes and are swapped for symbols. The "÷" symbol
                // keeps division apart from the "-" of subtraction.
                if ((p % 2) > 0) {
                    switch (Integer.parseInt(splitNumbers[p])) {
                        case 1:
                            fnumber = "+";
                            break;
                        case 2:
                            fnumber = "-";
                            break;
                        case 3:
                            fnumber = "*";
                            break;
                        case 4:
                            fnumber = "÷";
                            break;
                        default:
                            break;
                    }
                }
                else {
                    fnumber = splitNumbers[p];
                }
                thenewlist.add(fnumber);
            }
            // Each pass reduces a number-operator-number triple into its result at the same index
            // and leaves check unchanged, so chains reduce left to right: 12 ÷ 2 × 3 becomes 6 × 3
            // and then 18. After the scan finds no × or ÷, the outer loop exits.
            do {
                if (thenewlist.contains("÷") || thenewlist.contains("*")) {
                    check = 0;
                    do {
                        if ((thenewlist.get(check+1)).equals("÷")) {
                            BigDecimal bignumber1 = new BigDecimal(thenewlist.get(check));
                            BigDecimal bignumber2 = new BigDecimal(thenewlist.get(check+2));
                            bigresult = bignumber1.divide(bignumber2, mc).stripTrailingZeros();
                            // Three removals at check take out both operands and the operator,
                            // because each removal shifts the rest of the list left.
                            for (int u = 0; u <= 2; u++) { thenewlist.remove(check); }
                            thenewlist.add(check, bigresult.toString());
                        }
                        else if ((thenewlist.get(check+1)).equals("*")) {
                            BigDecimal bignumber1 = new BigDecimal(thenewlist.get(check));
                            BigDecimal bignumber2 = new BigDecimal(thenewlist.get(check+2));
                            bigresult = bignumber1.multiply(bignumber2, mc).stripTrailingZeros();
                            for (int u = 0; u <= 2; u++) { thenewlist.remove(check); }
                            thenewlist.add(check, bigresult.toString());
                        }
                        else {
                            check++;
                        }
                    } while (check < (thenewlist.size()-1));
                } else {
                    break;
                }
            } while (true);
            // replace the operators with codes: addition is 1, subtraction is 2
            // then work through the operators at the odd indices
            if ( (thenewlist.contains("+")) || (thenewlist.contains("-")) ) {
                // + and − are turned back into codes 1 and 2 so the loop below can switch on
                // parseInt at every odd index, moving two places per step.
                String[] newlist = new String[thenewlist.size()];
                check = 0;
                do {
                    if ((thenewlist.get(check)).equals("+")) { newlist[check] = "1"; }
                    else if ((thenewlist.get(check)).equals("-")) { newlist[check] = "2"; }
                    else { newlist[check] = (thenewlist.get(check)); }
                    check++;
                } while (check < thenewlist.size());
                BigDecimal tempfinal = new BigDecimal(newlist[0]);
                for (int i = 1; i < newlist.length; ) {
                    switch (Integer.parseInt(newlist[i])) {
                        case 1:
                            tempfinal = tempfinal.add(new BigDecimal(newlist[i + 1]), mc).stripTrailingZeros();
                            break;
                        case 2:
                            tempfinal = tempfinal.subtract(new BigDecimal(newlist[i + 1]), mc).stripTrailingZeros();
                            finalnumber -= Double.parseDouble(newlist[i + 1]);
                            break;
                        default:
                            break;
                    }

                    i = i + 2;
                }
                bigresult = tempfinal;
            }
            else {
                // With no + or − left, the products and quotients have reduced the list to one
                // value.
                bigresult = new BigDecimal(thenewlist.get(0));
            }
        }
        else {
            // A calctext with no operator code is a single number and is parsed directly.
            bigresult = new BigDecimal(calctext.toString());
        }
        finalnumber = bigresult.doubleValue();
        return finalnumber;
    }

    /**
     * Turns a number string into locale text. Java E notation is rebuilt as a mantissa times a
     * power of ten in HTML: "1.2345E-4" shows as 1.2345 × 10 with superscript -4. Exponents
     * written without a sign, as Double.toString writes them, switch to that form only above 11;
     * "1.2345678E7" is shown as grouped digits.
     */
    public String formatNumber(String nStr) {
        double decimalvalue = 0;
        String exponent = "";
        if ((nStr.equals("-")) || (nStr.equals("-0"))) { return nStr; }
        boolean sciformat = false;
        if ((nStr.contains("E"))) { decimalvalue = Double.parseDouble(nStr.substring(0, nStr.indexOf("E"))); }
        else { decimalvalue = 0; }
        if (nStr.contains("E-")) {
            exponent = nStr.substring(nStr.indexOf("E") + 1);
            sciformat = true;
        }
        else if (nStr.contains("E+")) {
            // The "E+" form, as BigDecimal.toString writes it, drops the plus sign from the
            // exponent shown.
            exponent = nStr.substring(nStr.indexOf("E") + 2);
            sciformat = true;
        }
        else if (nStr.contains("E")) {
            int exp = Integer.parseInt(nStr.substring(nStr.indexOf("E") + 1));
            if (exp > 11) {
                exponent = nStr.substring(nStr.indexOf("E") + 1);
                sciformat = true;
            }
        }
        //format for locale
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(language ? new Locale("en") : Locale.getDefault());
        if (sciformat) {
            return (df.format(decimalvalue)) +  " × <small>10</small><sup><small>" + exponent + "</small></sup>";
        }
        return df.format(Double.parseDouble(nStr));
    }

    // Restart the activity without animation

    private void doMakeNewActivity() {
        // Restarts this screen with its own intent and no animation on either the closing or the
        // opening side; onStart uses it when the language preference has changed.
        Intent newintent = getIntent();
        newintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        // From Android 14 the per-activity overrideActivityTransition call replaces
        // overridePendingTransition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(0,0);
        }
        else {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,0,0);
        }
        startActivity(newintent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(0,0);
        }
        else {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,0,0);
        }
    }

    //
    // Android stuff
    //

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Records the language in effect at the moment of leaving, so onStart can compare it with
        // the preference when the screen returns.
        previous_language = language;
        writeInstanceState(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // readInstanceState returns true when the flag has never been saved; the flag then starts
        // as false.
        if (readInstanceState(this)) setInitialState();
        getPrefs();
        // A changed language preference saves the new value first, so the restarted screen sees no
        // change, then recreates the screen to reload texts.
        if (language != previous_language) {
            previous_language = language;
            writeInstanceState(this);
            doMakeNewActivity();
        }
        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (language) {
            Utils.updateResources(ctx, "en");
        }
        // Maps interval to 60, 45, 30, 20, 15 or 10 seconds. Other values leave timetotake
        // unchanged.
        switch (interval) {
            case 1:
                timetotake = 60000L;
                break;
            case 2:
                timetotake = 45000L;
                break;
            case 3:
                timetotake = 30000L;
                break;
            case 4:
                timetotake = 20000L;
                break;
            case 5:
                timetotake = 15000L;
                break;
            case 6:
                timetotake = 10000L;
                break;
            default:
                break;
        }
        // work out what the decimal point is
        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("en")) || (language)) { point = "."; }
        else { point = getString(R.string.point); }
        // set up textviews
        tv = findViewById(R.id.blackboardtext);
        tv1 = findViewById(R.id.answertext);
        tv2 = findViewById(R.id.text1);
        tv3 = findViewById(R.id.text2);
        tv4 = findViewById(R.id.text3);
        //screen size settings
        float density = getResources().getDisplayMetrics().density;
        // Heights are converted from dp to pixels with rounding: 60dp at density 2.0 gives
        // floor(120.5), which is 120.
        if (screensize == 1) {
            ViewGroup.LayoutParams tvparams = tv.getLayoutParams();
            ViewGroup.LayoutParams tv1params = tv1.getLayoutParams();
            tvparams.height = (int) Math.floor(60 * density + 0.5f);
            tv1params.height = (int) Math.floor(40 * density + 0.5f);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        if (screensize == 2) {
            ViewGroup.LayoutParams tvparams = tv.getLayoutParams();
            tvparams.height = (int) Math.floor(100 * density + 0.5f);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        else if (screensize == 5) {
            ViewGroup.LayoutParams tvparams = tv.getLayoutParams();
            ViewGroup.LayoutParams tv1params = tv1.getLayoutParams();
            tvparams.height = (int) Math.floor(240 * density + 0.5f);
            tv1params.height = (int) Math.floor(100 * density + 0.5f);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        }
        try {
            // Posting defers the measurement until the views have been laid out, so the heights
            // read are real. display_size is whatever the root height leaves after the ad area,
            // the toolbar, the five texts and the Utils padding, and doLayoutParams divides it
            // among the keypad rows.
            tv.post(() -> {
                LinearLayout linearLayout = findViewById(R.id.linearLayout);
                Toolbar thetop = findViewById(R.id.toolbar);
                int adcontainerheight = getResources().getDimensionPixelSize(R.dimen.advert_container_height);
                display_size = linearLayout.getHeight() - adcontainerheight - thetop.getHeight() - tv.getHeight() - tv1.getHeight() - tv2.getHeight() - tv3.getHeight() - tv4.getHeight() - Utils.toppadding - Utils.bottompadding;
                doLayoutParams();
            });
        }
        catch(Exception e) {
        }
        doFetchAd();
    }


    /**
     * Ads are requested only with a network. The container is emptied and re-inflated on every
     * call, so repeated onStart calls do not stack views. The previous AdView is destroyed before
     * a new one replaces it.
     */
    public void doFetchAd() {
        //If there is no network, then skip the ads
        if (Utils.isNetworkAvailable(this)) {
            ViewGroup adcontainer = findViewById(R.id.ad_container);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                adcontainer.removeAllViews();
                adcontainer.addView(inflater.inflate(R.layout.ad_container, null));
                try {
                    // The ad is built only when WebViewDatabase.getInstance returns a value; any
                    // exception while building it is swallowed and the screen carries on without
                    // an ad.
                    if (WebViewDatabase.getInstance(this) != null) {
                        LinearLayout adcontainer1 = findViewById(R.id.ad_view_container);
                        // Create a new ad view, releasing the one that it replaces.
                        if (adView != null) {
                            adView.destroy();
                        }
                        adView = new AdView(this);
                        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));

                        // Get the layout parameters so that this view can be centered in the
                        // container view.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // This will center the ad in the parent LinearContainer
                        params.weight = 1;
                        params.gravity = Gravity.CENTER;
                        params.height = getResources().getDimensionPixelSize(
                                R.dimen.advert_container_height);
                        adView.setLayoutParams(params);
                        // Compute the adaptive banner height.
                        AdSize adSize = getAdSize();
                        // Set the adaptive ad size to the ad view.
                        adView.setAdSize(adSize);
                        // Add the AdView to the view hierarchy.
                        adcontainer1.addView(adView);
                        // The banner stays hidden until onAdLoaded, and it is hidden again if
                        // loading fails, so an empty slot never shows.
                        adView.setVisibility(View.GONE);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                adView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adErr) {
                                adView.setVisibility(View.GONE);
                            }
                        });
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                }
                catch (Exception ex) {
                }
            }
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        // The width goes to the ad library in dp: 1080 pixels at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Choose the banner size based on the device orientation.
        if (widthPixels > heightPixels) {
            // Use landscape anchored adaptive banner ad size.
            return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // Use portrait anchored adaptive banner ad size.
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }

    /**
     * Drives the per-question countdown. onTick updates tv4 and timetaken each second, and
     * onFinish runs the timeout path, which scores the question as wrong. doEnter cancels it
     * before scoring; doNext and onRestoreInstanceState create new ones.
     */
    public class MyCounter extends CountDownTimer {

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Mirrors doEnter for an unanswered question: the question is recorded with 0 correct and
         * the full time limit, the round is judged the same way at ten questions, and the value is
         * revealed.
         */
        @Override
        public void onFinish() {
            String ans;
            String level_text = "";
            tv4.setText(timeover);
            if ((Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) && (!language)) {
                level_text = game_level.substring(0, game_level.indexOf(" "));
                level_text = level_text + " " + level + " ";
                level_text = level_text + game_level.substring((game_level.indexOf(" ")+1));
                ans = Integer.toString(calc_number - calc_correct);
                tv3.setText(level_text + " (" + correct + " " + calc_correct + "   " + out_of + " " + ans + ")" );
            }
            else {
                level_text = game_level + " " + level;
                tv3.setText(level_text + " (" + correct + " " + calc_correct + " " + out_of + " " + calc_number + ")" );
            }
            Double result = doStandardcalc();
            timetaken = (int) (timetotake / 1000);
            try {
                dh.createDataBase();
                dh.openDataBase();
                dh.update_details(user_id, level, 0, 1, timetaken, date);
                // Since the timed-out question adds nothing to calc_correct, a round ending here
                // is judged on the earlier answers only, following the same order of checks as
                // doEnter.
                if (calc_number == 10) {
                    if ((level==12) && (calc_correct > 8)) {
                        tv4.setText(stay_level);
                    }
                    else if (calc_correct==10) {
                        tv4.setText(up_level);
                    }
                    else if (calc_correct==9) {
                        tv4.setText(stay_level);
                    }
                    else if (level == 1) {
                        tv4.setText(stay_level);
                    }
                    else {
                        level--;
                        tv4.setText(down_level);
                    }
                    calc_number = 0;
                    calc_correct = 0;
                }
                dh.update_userdetails(user_id, level, calc_correct, calc_number);
                dh.close();
            }
            catch (Exception e) {}
            output.append(" = ").append(formatNumber(Double.toString(result)));
            tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
            tv1.setText(Html.fromHtml(start_again, Html.FROM_HTML_MODE_LEGACY));
            // no_finish lets doLayoutParams show the time-over text again after a layout refresh.
            do_submit = false;
            do_next = true;
            no_finish = true;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            int seconds = (int) (millisUntilFinished / 1000);
            // In the last ten seconds, odd seconds are drawn in red and even ones plainly, so the
            // count flashes.
            if (seconds < 11) {
                if (seconds % 2 == 1) {
                    tv4.setText(Html.fromHtml("<font color=#FF0000>" + timeheader + " " + seconds + "</font>", Html.FROM_HTML_MODE_LEGACY));
                }
                else {
                    tv4.setText(timeheader + " " + seconds);
                }
            }
            else {
                tv4.setText(timeheader + " " + seconds);
            }
            // Elapsed time is rounded up to whole seconds: with 30000 ms allowed and 27400 left,
            // 2600 / 1000 gives 2, plus 1, so 3.
            timetaken = (int) (timetotake - millisUntilFinished) / 1000 + 1;
        }
    }

    /**
     * Binds the keypad, sizes it into four rows from display_size, applies the chosen design, and
     * rewrites every label from the current state. It therefore matches the screen whether a
     * question is open, answered, timed out or not yet started.
     */
    public void doLayoutParams() {
        Button[] button = new Button[16];
        double heightofscreen, diffbetweentv;
        //Initialise the buttons
        button[0] = findViewById(R.id.button1);
        button[1] = findViewById(R.id.button2);
        button[2] = findViewById(R.id.button3);
        button[3] = findViewById(R.id.button4);
        button[4] = findViewById(R.id.button5);
        button[5] = findViewById(R.id.button6);
        button[6] = findViewById(R.id.button7);
        button[7] = findViewById(R.id.button8);
        button[8] = findViewById(R.id.button9);
        button[9] = findViewById(R.id.button10);
        button[10] = findViewById(R.id.button11);
        button[11] = findViewById(R.id.button12);
        button[12] = findViewById(R.id.button13);
        button[13] = findViewById(R.id.button14);
        button[14] = findViewById(R.id.button15);
        button[15] = findViewById(R.id.button16);
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        TableLayout tableLayout = findViewById(R.id.TableLayout01);
        tv = findViewById(R.id.blackboardtext);
        tv1 = findViewById(R.id.answertext);
        tv2 = findViewById(R.id.text1);
        tv3 = findViewById(R.id.text2);
        tv4 = findViewById(R.id.text3);
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params;
        if ((screensize == 1) || (screensize == 2)) {
            diffbetweentv = 25;
        }
        else {
            diffbetweentv = 50;
        }
        heightofscreen = display_size;
        // Row height is floor((display_size − gap) / 4), where the gap is 25dp or 50dp in pixels.
        // For example, 1200 pixels at density 2.0 with a 50dp gap gives (1200 − 100.5) / 4, which
        // floors to 274.
        double totaltable = heightofscreen-(diffbetweentv*density + 0.5f);
        int heightofbutton = (int) Math.floor((totaltable/4));
        for (int x = 0; x < 16; x++) {
            // The touch listener is attached here, after layout, so vibration starts only once the
            // keypad has been sized.
            button[x].setOnTouchListener(myOnTouchListener);
            params = button[x].getLayoutParams();
            params.height = heightofbutton;
            button[x].setLayoutParams(params);
            button[x].setMaxLines(1);
            // Button labels shrink or grow between 8dp and 60dp in 1dp steps to fill the computed
            // height on one line.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(button[x], 8, 60, 1, TypedValue.COMPLEX_UNIT_DIP);
        }
        switch (design) {
            case 1:
                // black
                for (int x = 0; x < 16; x++) {
                    button[x].setBackgroundResource(R.drawable.threed_black_selector_button);
                }
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
                tableLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_black));
                break;
            case 2:
                // deep blue
                for (int x = 0; x < 16; x++) {
                    button[x].setBackgroundResource(R.drawable.threed_deepblue_selector_button);
                }
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_background));
                tableLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_blue));
                break;
            case 3:
                // green
                for (int x = 0; x < 16; x++) {
                    button[x].setBackgroundResource(R.drawable.threed_green_selector_button);
                }
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
                tableLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_green));
                break;
            case 4:
                // gold
                for (int x = 0; x < 16; x++) {
                    button[x].setBackgroundResource(R.drawable.threed_gold_selector_button);
                }
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_background));
                tableLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_gold));
                break;
            case 5:
                // violet
                for (int x = 0; x < 16; x++) {
                    button[x].setBackgroundResource(R.drawable.threed_violet_selector_button);
                }
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_background));
                tableLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_violet));
                break;
            case 6:
                // purple
                for (int x = 0; x < 16; x++) {
                    button[x].setBackgroundResource(R.drawable.threed_purple_selector_button);
                }
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_background));
                tableLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_purple));
                break;
            default:
                break;
        }
        //restore the texts for the current state
        if (output.toString().isEmpty()) {
            tv.setText(Html.fromHtml(getString(R.string.start), Html.FROM_HTML_MODE_LEGACY));
        }
        else if (do_submit) {
            tv.setText(Html.fromHtml(output.toString() + "<br />= ??", Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
        }

        // tv1 is chosen from the flags: the answer being typed, a wrong or right verdict from
        // my_correct, the start-again text after a timeout, or the first prompt.
        if (do_submit) {
            if (x.isEmpty()) {
                tv1.setText(Html.fromHtml(getString(R.string.answer_second), Html.FROM_HTML_MODE_LEGACY));
            }
            else {
                tv1.setText(Html.fromHtml(formatNumber(x), Html.FROM_HTML_MODE_LEGACY));
            }
        }
        else if (do_next && !x.isEmpty() && my_correct == 0) {
            tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.wrong_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
        }
        else if (do_next && !x.isEmpty() && my_correct == 1) {
            tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.right_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
        }
        else if (do_next && no_finish) {
            tv1.setText(Html.fromHtml(start_again, Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            tv1.setText(Html.fromHtml(getString(R.string.answer_first), Html.FROM_HTML_MODE_LEGACY));
        }
        tv2.setText(getString(R.string.app_name_title) + " " + getString(R.string.challenge_title));
        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) && (!language)) {
            String ans;
            String textstring = getString(R.string.level);
            String level_text = textstring.substring(0, textstring.indexOf(" "));
            level_text = level_text + " " + level + " ";
            level_text = level_text + textstring.substring((textstring.indexOf(" ")+1));
            // The same Chinese label layout as doNext: the number between the two halves of the
            // level text, and the wrong count instead of the total.
            ans = Integer.toString(calc_number-calc_correct);
            tv3.setText(level_text + " (" + getString(R.string.correct) + " " + calc_correct + "   " + getString(R.string.out_of) + " " + ans + ")" );
        }
        else {
            tv3.setText(getString(R.string.level) + " " + level + " (" + getString(R.string.correct) + " " + calc_correct + " " + getString(R.string.out_of) +" "+ calc_number + ")" );
        }
        if (no_finish) {tv4.setText(timeover);}
        else if (timetaken > 0) {
            // Shows the seconds left, such as 30 − 3 = 27, when part of the time has been used.
            tv4.setText(getString(R.string.time) + " " + ((timetotake / 1000L)  - timetaken));
        }
        else {
            tv4.setText(getString(R.string.time) + " " + (timetotake / 1000L));
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        // MenuBuilder is the AppCompat menu class, and making it show optional icons puts icons
        // beside the overflow entries.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        // The challenge entry is removed from this screen's menu.
        menu.removeItem(R.id.challenge);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getMenuItems(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Help, settings, about and history open on top of this screen. Training and the Up arrow
     * finish this screen after starting their target. History gets the user id under the key "id".
     */
    public void getMenuItems (int item) {
        if (item == HELP_ID) {
            Intent myIntent = (new Intent()).setClass(this, Helplist.class);
            startActivity(myIntent);
        }
        if (item == SET_ID) {
            Intent myIntent = (new Intent()).setClass(this, Preferences.class);
            startActivity(myIntent);
        }
        if (item == ABOUT_ID) {
            Intent myIntent = (new Intent()).setClass(this, About.class);
            startActivity(myIntent);
        }
        if (item == HISTORY_ID) {
            Intent myIntent = (new Intent()).setClass(this, History.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", user_id);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }
        if (item == TRAINING_ID) {
            Intent myIntent = (new Intent()).setClass(this, Training.class);
            startActivity(myIntent);
            finish();
        }
        if (item == android.R.id.home) {
            Intent myIntent = (new Intent()).setClass(this, Startscreen.class);
            startActivity(myIntent);
            finish();
        }
    }

    public void writeInstanceState(Context context) {
        SharedPreferences.Editor settings = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        settings.putBoolean("previous_language", previous_language);
        // commit writes the flag synchronously, so it is stored before a restart started right
        // after it.
        settings.commit();
    }

    public boolean readInstanceState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        previous_language = settings.getBoolean("previous_language", previous_language);
        // Returns true when the key is missing, which onStart treats as a first run.
        return (!settings.contains("previous_language"));
    }

    public void setInitialState() {
        previous_language = false;
    }

    /**
     * The question, the typed answer, the state flags, the verdict, the time taken and the round
     * progress survive recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("x", x);
        savedInstanceState.putString("output", output.toString());
        savedInstanceState.putString("calctext", calctext.toString());
        savedInstanceState.putString("date", date);
        savedInstanceState.putBoolean("do_submit", do_submit);
        savedInstanceState.putBoolean("do_next", do_next);
        savedInstanceState.putBoolean("no_finish", no_finish);
        savedInstanceState.putInt("calc_number", calc_number);
        savedInstanceState.putInt("calc_correct", calc_correct);
        savedInstanceState.putInt("level", level);
        savedInstanceState.putInt("my_correct", my_correct);
        savedInstanceState.putInt("timetaken", timetaken);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        output.setLength(0);
        calctext.setLength(0);
        x = savedInstanceState.getString("x");
        output.append(savedInstanceState.getString("output"));
        calctext.append(savedInstanceState.getString("calctext"));
        date = savedInstanceState.getString("date");
        do_submit = savedInstanceState.getBoolean("do_submit");
        do_next = savedInstanceState.getBoolean("do_next");
        no_finish = savedInstanceState.getBoolean("no_finish");
        calc_number = savedInstanceState.getInt("calc_number");
        calc_correct = savedInstanceState.getInt("calc_correct");
        level = savedInstanceState.getInt("level");
        my_correct = savedInstanceState.getInt("my_correct");
        timetaken = savedInstanceState.getInt("timetaken");
        // The texts that doNext reads are read again, and a question still open gets a countdown
        // for the seconds that it had left.
        correct = getString(R.string.correct);
        game_level = getString(R.string.level);
        out_of = getString(R.string.out_of);
        timeheader = getString(R.string.time);
        timeover = getString(R.string.time_over);
        start_again = getString(R.string.start_again);
        up_level = getString(R.string.up_level);
        down_level = getString(R.string.down_level);
        stay_level = getString(R.string.stay_level);
        // An open question resumes with the time it had left: 30000 − 3 × 1000 gives 27000 ms.
        if (do_submit) {
            timer = new MyCounter(timetotake - timetaken * 1000L, 1000L);
            timer.start();
        }
    }

    /**
     * The list preferences are stored as strings and parsed as integers; a value that is not a
     * number would throw NumberFormatException here.
     */
    public void getPrefs() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        language = myPrefs.getBoolean("prefs_checkbox3", false);
        design = Integer.parseInt(myPrefs.getString("prefs_list1", "1"));
        interval = Integer.parseInt(myPrefs.getString("prefs_list2", "3"));
        screen_on = myPrefs.getBoolean("prefs_checkbox2", false);
        vibration_mode = myPrefs.getBoolean("prefs_checkbox1", true);
        vibration = Integer.parseInt(myPrefs.getString("prefs_list4", "3"));
    }

    /**
     * Vibrates on touch-down for the chosen length and stops it on release. It returns false, so
     * the button still gets its click and myClickHandler runs.
     */
    private final View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (vibration_mode) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (vibration) {
                        case 1:
                            Utils.vibrate(vibrator, 150, ctx);
                            break;
                        case 2:
                            Utils.vibrate(vibrator, 300, ctx);
                            break;
                        case 3:
                            Utils.vibrate(vibrator, 500, ctx);
                            break;
                        default:
                            break;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                }
            }
            return false;
        }
    };

    /** Handle "back" key events */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is only tracked on the first key-down; a held key's repeats go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Start tracking the initial event as we are not yet in the key down state.
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Acts on release only when the press was tracked from its start and not cancelled, so one
        // press leads to one navigation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
            onBackKeyPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Back returns to Startscreen and closes this screen rather than returning to whatever was
     * below it.
     */
    private void onBackKeyPressed() {
        Intent myIntent = (new Intent()).setClass(this, Startscreen.class);
        startActivity(myIntent);
        finish();
    }
}
