/*
 * Runs a timed mental-arithmetic drill: the user picks a drill type in the spinner, presses Next
 * for a random two-operand question, types an answer on a 16-key pad, and Enter compares it with
 * the computed result while a countdown runs. doNext builds two parallel strings, output for
 * display and calctext with "~n~" operator codes, and doStandardcalc parses calctext back and
 * evaluates it with BigDecimal. The flags do_submit and do_next decide which keys act: a new
 * question sets do_submit, and Enter or the end of the MyCounter countdown hands control back to
 * Next. onStart reads preferences, sizes the views and builds the spinner, then after layout
 * doLayoutParams sizes the keypad rows from the space left over. The answer, question and flags
 * survive recreation through the saved-instance Bundle.
 */
package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewDatabase;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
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
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Training extends AppCompatActivity {
	/**
	 * The typed answer as raw characters: an optional leading "-", digits and at most one "."; it
	 * is formatted only when shown.
	 */
	String x = "";
	/**
	 * HTML display text of the current question, such as "12 + 34", which gets " = 46" appended
	 * once the question ends.
	 */
	StringBuilder output = new StringBuilder();
	/**
	 * Machine form of the same question, such as "12~1~34", with the operator as a code between
	 * tildes; doStandardcalc evaluates it.
	 */
	StringBuilder calctext = new StringBuilder();
	/**
	 * Decimal separator shown while the answer ends in ".", chosen in onStart from the locale and
	 * the English setting.
	 */
	String point = "";
	String timeheader;
	String timeover;
	String answer_first;
	String start_again;
	String correct;
	/**
	 * True while a question is open: digit, sign, clear and Enter keys act only then.
	 */
	boolean do_submit = false;
	/**
	 * True when Next may start a new question; doNext clears it and Enter or the timeout sets it
	 * again.
	 */
	boolean do_next = true;
	/**
	 * Set when the countdown ran out, so a redraw in doLayoutParams shows the time-over text
	 * instead of the time setting.
	 */
	boolean no_finish = false;
	/**
	 * calc_number counts questions asked and calc_correct counts right answers; my_correct is 1
	 * when the last submitted answer was right, which doLayoutParams reads when it redraws.
	 */
	int calc_number = 0;
	int calc_correct = 0;
	int my_correct = 0;
    /**
     * Size class from Screensize.getSize; the switches in this class handle values 1 to 6 and
     * leave sizes unchanged for others.
     */
    int screensize = 0;
    /**
     * Pixel height left for the four keypad rows, computed in onStart after layout.
     */
    int display_size = 0;
    double size = 0;
    String[] types;
    protected ArrayAdapter<CharSequence> mAdapter1;
    Spinner spin1;
	/**
	 * Spinner index of the chosen drill, which picks the case in doNext; type keeps its name so
	 * onStart can reselect it.
	 */
	int type_position = 0;
	String type = "";
	public static final String PREFERENCES_FILE = "TrainingPrefs";
	/**
	 * Set once the answer contains ".", so a second decimal press is ignored.
	 */
	boolean decimal_point = false;
	/**
	 * language is the preference forcing English; previous_language is the value seen on the last
	 * visit, kept in PREFERENCES_FILE so onStart can detect a change.
	 */
	boolean language = false;
	boolean previous_language = false;
	int design = 1;
	/**
	 * Preference value 1 to 6 that onStart maps to the question time in timetotake.
	 */
	int interval = 3;
	boolean vibration_mode = true;
	int vibration = 3;
	boolean screen_on = false;
	long timetotake;
	/**
	 * 308 significant digits with half-up rounding, used for the divisions by 100 in doNext and
	 * all arithmetic in doStandardcalc.
	 */
	MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
	double finalnumber;
	Context ctx;
	TextView tv, tv1, tv2, tv3, tv4;
	Vibrator vibrator;
	MyCounter timer;
	private AdView adView;
	
	private final static int HELP_ID = R.id.help;
	private final static int SET_ID = R.id.settings;
	private final static int ABOUT_ID = R.id.about;
	private final static int MMC_ID = R.id.challenge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the window is set to draw edge to edge from the start.
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);
        size = Screensize.getMySize(this);
        screensize = Screensize.getSize(this);
        ctx = this;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The keypad layout is built for portrait, so rotation is limited to the two portrait
		// directions.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.training);
        Utils.applyDisplayCutouts(findViewById(R.id.linearLayout), this);

        Window window = getWindow();
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Dark status-bar icons, to stay visible on the light background behind the toolbar.
        windowInsetsController.setAppearanceLightStatusBars(true);

		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(getString(R.string.app_name_title));
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
			toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				if (toolbar.getNavigationIcon() != null) {
					// The up arrow is tinted black to match the black title text.
					toolbar.getNavigationIcon().setColorFilter(BlendModeColorFilterCompat
							.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.black),
									BlendModeCompat.SRC_ATOP));
					toolbar.setContentInsetStartWithNavigation(0);
				}
			}
		}
    }
    
    @Override
    public void onDestroy() {
		// The banner holds resources until destroyed.
		if(adView!=null) {
			adView.destroy();
		}
		// A question left open stops counting down once the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
        super.onDestroy();
    }
    
	/**
	 * Maps each keypad button to its action; the digit keys run from 9 on button1 down to 0 on
	 * button10. Enter acts only while a question is open and Next only when allowed; the other
	 * handlers check do_submit themselves.
	 */
	public void myClickHandler(View v) {
		if (v.getId() == R.id.button1) {
			doNumber(9);
		}
		if (v.getId() == R.id.button2) {
			doNumber(8);
		}
		if (v.getId() == R.id.button3) {
			doNumber(7);
		}
		if (v.getId() == R.id.button4) {
			doNumber(6);
		}
		if (v.getId() == R.id.button5) {
			doNumber(5);
		}
		if (v.getId() == R.id.button6) {
			doNumber(4);
		}
		if (v.getId() == R.id.button7) {
			doNumber(3);
		}
		if (v.getId() == R.id.button8) {
			doNumber(2);
		}
		if (v.getId() == R.id.button9) {
			doNumber(1);
		}
		if (v.getId() == R.id.button10) {
			doNumber(0);
		}
		if (v.getId() == R.id.button11) {
			doDecimalpoint();
		}
		if (v.getId() == R.id.button12) {
			doMinus();
		}
		if (v.getId() == R.id.button13) {
			doAllClear();
		}
		if (v.getId() == R.id.button14) {
			doClear();
		}
		if (v.getId() == R.id.button15 && do_submit) {
			doEnter();
		}
		if (v.getId() == R.id.button16 && do_next) {
			doNext();
		}
	}

	/**
	 * Digits typed during a question use the larger sizes; after a question the field holds longer
	 * result or prompt text, so smaller sizes are used.
	 */
	public void setOutputTextSize() {
		if (do_submit) {
			switch (screensize) {
			case 1:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
				break;
			case 2:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
				break;
			case 3:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
				break;
			case 4:
 				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
				break;
			case 5:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				break;
			case 6:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
				break;
			}
		} else {
			switch (screensize) {
			case 1:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				break;
			case 2:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				break;
			case 3:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				break;
			case 4:
 				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				break;
			case 5:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
				break;
			case 6:
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
				break;
			}
		}
	}

	/**
	 * Does nothing when no question is open or nothing is typed; otherwise empties the answer and
	 * allows a decimal point again.
	 */
	public void doAllClear() {
		if (!do_submit) {
			return;
		}
		if (x.isEmpty()) {
			return;
		}
		x = "";
		decimal_point = false;
		setOutputTextSize();
		tv1.setText(Html.fromHtml(x, Html.FROM_HTML_MODE_LEGACY));
	}

	/**
	 * Removes the last typed character, and re-allows the decimal point when that character was
	 * the "." itself.
	 */
	public void doClear() {
		if (!do_submit) {
			return;
		}
		if (x.isEmpty()) {
			return;
		}
		if (x.substring(x.length() - 1).equals(".")) {
			decimal_point = false;
		}
		x = x.substring(0, x.length() - 1);
		setOutputTextSize();
		// The redraw depends on the new last character: for "12." the number part is formatted and
		// the locale point appended, since formatting "12." would drop the point; a lone "-" is
		// shown as typed.
		if (!x.isEmpty()) {
			if (x.substring(x.length() - 1).equals(".")) {
				tv1.setText(Html.fromHtml(formatNumber(x.substring(0, x.length() - 1)) + point, Html.FROM_HTML_MODE_LEGACY));
			} else {
				if (x.substring(x.length() - 1).equals("-")) {
					tv1.setText(Html.fromHtml(x, Html.FROM_HTML_MODE_LEGACY));
				} else {
					tv1.setText(Html.fromHtml(formatNumber(x), Html.FROM_HTML_MODE_LEGACY));
				}
			}
		} else {
			tv1.setText("");
		}
	}

	/**
	 * An empty answer or a lone "-" is not submitted.
	 */
	public void doEnter() {
		if (x.isEmpty()) {
			return;
		}
		if (x.substring(x.length() - 1).equals("-")) {
			return;
		}
		// A trailing point is dropped, so "12." is judged as 12.
		if (x.substring(x.length() - 1).equals(".")) {
			x = x.substring(0, x.length() - 1);
		}
		// The countdown is stopped so its onFinish cannot overwrite the result shown below.
		timer.cancel();
		do_next = true;
		do_submit = false;
		my_correct = 0;
		setOutputTextSize();
		Double result = doStandardcalc();
		// The boxed result is unboxed, so this compares numeric values; "0.5" typed against a
		// result of 0.5 counts as right.
		if ((Double.parseDouble(x)) == result) {
			calc_correct++;
			my_correct = 1;
			tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.right_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
		} else {
			tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.wrong_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
		}
		// The question line gets its answer, turning "7 + 5" into "7 + 5 = 12".
		output.append(" = ").append(formatNumber(Double.toString(result)));
		tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
	}

	/**
	 * Starts a new question: clears the previous answer, draws two operands for the chosen drill,
	 * shows the question with "??" and starts a fresh countdown.
	 */
	public void doNext() {
		x = "";
		decimal_point = false;
		no_finish = false;
		my_correct = 0;
		Random rand = new Random();
		BigDecimal d1;
		BigDecimal d2;
		BigDecimal n = new BigDecimal("100");
		output.setLength(0);
		calctext.setLength(0);
		correct = getString(R.string.correct);
		switch (type_position) {
		// Cases 0 to 5 are additions. Case 0: two different single digits from 1 to 9.
		case 0:
			int one = 0;
			int two = 0;
			one = rand.nextInt(9) + 1;
			output.append(formatNumber(Integer.toString(one))).append(" + ");
			calctext.append(one).append("~1~");
			do {
				two = rand.nextInt(9) + 1;
			} while (one == two);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Two-digit operands: draws of 1 to 99 are retried until they reach 10, and the second
		// must differ from the first.
		case 1:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(99) + 1;
			} while (one < 10);
			output.append(formatNumber(Integer.toString(one))).append(" + ");
			calctext.append(one).append("~1~");
			do {
				two = rand.nextInt(99) + 1;
			} while (one == two || two < 10);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Cases 2 and 3 repeat the pattern for three-digit and four-digit operands.
		case 2:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(999) + 1;
			} while (one < 100);
			output.append(formatNumber(Integer.toString(one))).append(" + ");
			calctext.append(one).append("~1~");
			do {
				two = rand.nextInt(999) + 1;
			} while (one == two || two < 100);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		case 3:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(9999) + 1;
			} while (one < 1000);
			output.append(formatNumber(Integer.toString(one))).append(" + ");
			calctext.append(one).append("~1~");
			do {
				two = rand.nextInt(9999) + 1;
			} while (one == two || two < 1000);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Decimal operands: 1 to 999 divided by 100 gives 0.01 to 9.99, for example 250 becomes
		// 2.5.
		case 4:
			one = 0;
			two = 0;
			one = rand.nextInt(999) + 1;
			d1 = new BigDecimal(Integer.toString(one));
			d1 = d1.divide(n, mc);
			output.append(formatNumber(d1.toString())).append(" + ");
			calctext.append(d1).append("~1~");
			do {
				two = rand.nextInt(999) + 1;
			} while (one == two);
			d2 = new BigDecimal(Integer.toString(two));
			d2 = d2.divide(n, mc);
			output.append(formatNumber(d2.toString()));
			calctext.append(d2);
			break;
		// Four-digit draws divided by 100 give 10.00 to 99.99, for example 4321 becomes 43.21.
		case 5:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(9999) + 1;
			} while (one < 1000);
			d1 = new BigDecimal(Integer.toString(one));
			d1 = d1.divide(n, mc);
			output.append(formatNumber(d1.toString())).append(" + ");
			calctext.append(d1).append("~1~");
			do {
				two = rand.nextInt(9999) + 1;
			} while (one == two || two < 1000);
			d2 = new BigDecimal(Integer.toString(two));
			d2 = d2.divide(n, mc);
			output.append(formatNumber(d2.toString()));
			calctext.append(d2);
			break;
		// Cases 6 to 11 mirror cases 0 to 5 with subtraction; the operands are not ordered, so the
		// answer may be negative, for example 3 − 8 = -5, which the minus key is there for.
		case 6:
			one = 0;
			two = 0;
			one = rand.nextInt(9) + 1;
			output.append(formatNumber(Integer.toString(one))).append(" \u2212 ");
			calctext.append(one).append("~2~");
			do {
				two = rand.nextInt(9) + 1;
			} while (one == two);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		case 7:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(99) + 1;
			} while (one < 10);
			output.append(formatNumber(Integer.toString(one))).append(" \u2212 ");
			calctext.append(one).append("~2~");
			do {
				two = rand.nextInt(99) + 1;
			} while (one == two || two < 10);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		case 8:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(999) + 1;
			} while (one < 100);
			output.append(formatNumber(Integer.toString(one))).append(" \u2212 ");
			calctext.append(one).append("~2~");
			do {
				two = rand.nextInt(999) + 1;
			} while (one == two || two < 100);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		case 9:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(9999) + 1;
			} while (one < 1000);
			output.append(formatNumber(Integer.toString(one))).append(" \u2212 ");
			calctext.append(one).append("~2~");
			do {
				two = rand.nextInt(9999) + 1;
			} while (one == two || two < 1000);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		case 10:
			one = 0;
			two = 0;
			one = rand.nextInt(999) + 1;
			d1 = new BigDecimal(Integer.toString(one));
			d1 = d1.divide(n, mc);
			output.append(formatNumber(d1.toString())).append(" \u2212 ");
			calctext.append(d1).append("~2~");
			do {
				two = rand.nextInt(999) + 1;
			} while (one == two);
			d2 = new BigDecimal(Integer.toString(two));
			d2 = d2.divide(n, mc);
			output.append(formatNumber(d2.toString()));
			calctext.append(d2);
			break;
		case 11:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(9999) + 1;
			} while (one < 1000);
			d1 = new BigDecimal(Integer.toString(one));
			d1 = d1.divide(n, mc);
			output.append(formatNumber(d1.toString())).append(" \u2212 ");
			calctext.append(d1).append("~2~");
			do {
				two = rand.nextInt(9999) + 1;
			} while (one == two || two < 1000);
			d2 = new BigDecimal(Integer.toString(two));
			d2 = d2.divide(n, mc);
			output.append(formatNumber(d2.toString()));
			calctext.append(d2);
			break;
		// Cases 12 to 15 are multiplications. Case 12: two digits from 1 to 9, which may be equal.
		case 12:
			one = 0;
			two = 0;
			one = rand.nextInt(9) + 1;
			output.append(formatNumber(Integer.toString(one))).append(" \u00D7 ");
			calctext.append(one).append("~3~");
			two = rand.nextInt(9) + 1;
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Two-digit by two-digit; unlike the other drills the operands may be equal.
		case 13:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(99) + 1;
			} while (one < 10);
			output.append(formatNumber(Integer.toString(one))).append(" \u00D7 ");
			calctext.append(one).append("~3~");
			do {
				two = rand.nextInt(99) + 1;
			} while (two < 10);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Three-digit by two-digit.
		case 14:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(999) + 1;
			} while (one < 100);
			output.append(formatNumber(Integer.toString(one))).append(" \u00D7 ");
			calctext.append(one).append("~3~");
			do {
				two = rand.nextInt(99) + 1;
			} while (two < 10);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// A number from 100 to 9999 times a number from 11 to 19.
		case 15:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(9999) + 1;
			} while (one < 100);
			output.append(formatNumber(Integer.toString(one))).append(" \u00D7 ");
			calctext.append(one).append("~3~");
			do {
				two = rand.nextInt(99) + 1;
			} while (two < 11 || two > 19);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Cases 16 and 17 are divisions with whole quotients. The dividend is a two-digit
		// non-prime, and the divisor is redrawn until it divides it evenly and is neither 1 nor
		// the dividend; a composite of 10 to 99 has such a divisor, so the loop ends. Example: 84
		// ÷ 12 = 7.
		case 16:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(99) + 1;
			} while (isPrime(one) || one < 10);
			output.append(formatNumber(Integer.toString(one))).append(" \u00F7 ");
			calctext.append(one).append("~4~");
			do {
				two = rand.nextInt(99) + 1;
			} while ((one % two) > 0 || two == 1 || one == two);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		// Three-digit composite dividend; its smallest prime factor is at most 31, below the
		// square root of 999, so a divisor from 2 to 99 exists. The divisor is at most 99, so it
		// cannot equal the dividend.
		case 17:
			one = 0;
			two = 0;
			do {
				one = rand.nextInt(999) + 1;
			} while (isPrime(one) || one < 100);
			output.append(formatNumber(Integer.toString(one))).append(" \u00F7 ");
			calctext.append(one).append("~4~");
			do {
				two = rand.nextInt(99) + 1;
			} while ((one % two) > 0 || two == 1);
			output.append(formatNumber(Integer.toString(two)));
			calctext.append(two);
			break;
		}
		// Arabic question marks replace "??" in an Arabic locale unless English is forced.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && !language) {
			tv.setText(Html.fromHtml(output.toString() + " = \u061F\u061F", Html.FROM_HTML_MODE_LEGACY));
		} else {
			tv.setText(Html.fromHtml(output.toString() + " = ??", Html.FROM_HTML_MODE_LEGACY));
		}
		calc_number++;
		String answer = getString(R.string.answer_second);
		// In a Portuguese locale the prompt is split at its first comma onto two lines, skipping
		// the comma and the character after it.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt") && !language) {
			answer = answer.substring(0, answer.indexOf(",")) + "<br />"
					+ answer.substring((answer.indexOf(",") + 2));
		}
		tv1.setText(Html.fromHtml(answer, Html.FROM_HTML_MODE_LEGACY));
		timeheader = getString(R.string.time);
		timeover = getString(R.string.time_over);
		answer_first = getString(R.string.answer_first);
		start_again = getString(R.string.start_again);
		// One countdown per question with a one-second tick; timetotake was set in onStart.
		timer = new MyCounter(timetotake, 1000);
		tv4.setText(timeheader + " " + (timetotake / 1000));
		do_next = false;
		do_submit = true;
		timer.start();
	}

	/**
	 * Trial division by odd numbers up to the square root; any even number returns false at once.
	 * Example: 91 is tested by 3, 5 and 7, and 91 % 7 == 0 makes it not prime.
	 */
	boolean isPrime(int x) {
		boolean result = true;
		if(x % 2 == 0)
			return false;
		for (int i=3; i*i<=x;i+=2) {
			if(x % i == 0) {
				result = false;
				break;
			}
		}
		return  result;
	}

	public void doNumber(int i) {
		if (!do_submit) {
			return;
		}
		// The int is appended as its decimal digit; the display is grouped by locale, so "1234"
		// shows as "1,234" in English.
		x += i;
		setOutputTextSize();
		tv1.setText(Html.fromHtml(formatNumber(x), Html.FROM_HTML_MODE_LEGACY));
	}

	public void doDecimalpoint() {
			if (!do_submit) {
				return;
			}
			if (decimal_point) {
				return;
			}
			// A point typed first, or right after "-", gets a leading zero, giving "0." or "-0.".
			if ((!x.isEmpty()) && (!x.equals("-"))) {
				x += ".";
			} else {
				x += "0.";
			}
			decimal_point = true;
			setOutputTextSize();
			// The trailing "." is cut before formatting and the locale point added back; "-0"
			// passes through formatNumber as typed.
			tv1.setText(Html.fromHtml(formatNumber(x.substring(0, x.length() - 1)) + point, Html.FROM_HTML_MODE_LEGACY));
	}

	/**
	 * The minus sign is accepted only as the first character of the answer.
	 */
	public void doMinus() {
		if (!do_submit) {
			return;
		}
		if (!x.isEmpty()) {
			return;
		}
		x += "-";
		setOutputTextSize();
		tv1.setText(Html.fromHtml(x, Html.FROM_HTML_MODE_LEGACY));
	}

	/**
	 * Evaluates calctext with BigDecimal and returns the result as a double. Multiplications and
	 * divisions are folded first, then additions and subtractions left to right; a text without
	 * "~" is read as a single number.
	 */
	public Double doStandardcalc() {
		ArrayList<String> tokens;
		finalnumber = 0;
		BigDecimal d1 = new BigDecimal("0");
		if (calctext.toString().contains("~")) {
			// Splitting on "~" puts operands at even indexes and operator codes at odd indexes. tokens
			// receives them alternately, with each code turned back into its sign.
			String[] mystring = calctext.toString().split("~");
			String buff = "";
			tokens = new ArrayList<>();
			for (int i = 0; i < mystring.length; i++) {
				if (!((i % 2) > 0)) {
					buff = mystring[i];
				} else {
					switch (Integer.parseInt(mystring[i])) {
					case 1:
						buff = "+";
						break;
					case 2:
						buff = "-";
						break;
					case 3:
						buff = "*";
						break;
					case 4:
						buff = "\u00F7";
						break;
					}
				}
				tokens.add(buff);
			}
			// calculate multiplications and divisons
			if ((tokens.contains("\u00F7")) || tokens.contains("*")) {
				int i = 0;
				do {
					if (tokens.get(i + 1).equals("\u00F7")) {
						d1 = new BigDecimal(tokens.get(i));
						d1 = d1.divide(
								new BigDecimal(tokens.get(i + 2)),
								mc).stripTrailingZeros();
						for (int j = 0; j <= 2; j++) {
							tokens.remove(i);
						}
						tokens.add(i, d1.toString());
					} else {
						if (tokens.get(i + 1).equals("*")) {
							d1 = new BigDecimal(tokens.get(i));
							d1 = d1.multiply(
									new BigDecimal(tokens.get(i + 2)),
									mc).stripTrailingZeros();
							for (int k = 0; k <= 2; k++) {
								tokens.remove(i);
							}
							tokens.add(i, d1.toString());
						} else {
							i++;
						}
					}
				} while (i < (tokens.size() - 1));
			}
			// calculate additions and subtractions
			if (tokens.contains("+") || tokens.contains("-")) {
				// The remaining + and − are turned back into codes 1 and 2, and the operands are
				// folded left to right: "3", "2", "8" gives 3 − 8 = -5.
				String[] mynumbers = new String[(tokens.size())];
				for (int i = 0; i < (tokens.size()); i++) {
					mynumbers[i] = (tokens.get(i)).equals("+") ? "1"
							: (tokens.get(i)).equals("-") ? "2" : tokens.get(i);
				}
				d1 = new BigDecimal(mynumbers[0]);
				for (int i = 1; i < mynumbers.length; i += 2) {
					switch (Integer.parseInt(mynumbers[i])) {
					case 1:
						d1 = d1.add(
								new BigDecimal(mynumbers[i + 1]),
								mc).stripTrailingZeros();
						break;
					case 2:
						d1 = d1.subtract(
								new BigDecimal(mynumbers[i + 1]),
								mc).stripTrailingZeros();
						finalnumber -= (Double.parseDouble(mynumbers[i + 1]));
						break;
					}
				}
			} else {
				d1 = new BigDecimal(tokens.get(0));
			}
		} else {
			d1 = new BigDecimal(calctext.toString());
		}
		// The result goes through doubleValue, so doEnter compares doubles.
		finalnumber = d1.doubleValue();
		return finalnumber;
	}

	/**
	 * Formats a number string for display with locale grouping. E-notation of the kind
	 * Double.toString gives for large or small values is expanded when the exponent is 11 or less:
	 * "1.2345678E7" shows as "12,345,678". Larger exponents and any negative exponent show as the
	 * mantissa × 10 with a superscript exponent: "5.0E-4" shows as "5 × 10⁻⁴".
	 */
	public String formatNumber(String myresult) {
		String sci_result;
		// A lone "-" would not parse as a number and "-0" is the partial entry built from "-", so
		// both are returned as typed.
		if (!(myresult.equals("-")) && !(myresult.equals("-0"))) {
			double sci_number = 0;
			String exponent = "";
			boolean sci_display = false;
			if (myresult.contains("E")) {
				sci_number = Double.parseDouble(myresult.substring(0, myresult.indexOf("E")));
			}
			if ((!myresult.contains("E")) || (Integer.parseInt(myresult.substring(myresult.indexOf("E") + 1)) <= 11)) {
				;
			} else {
				exponent = myresult.substring(myresult.indexOf("E") + 1);
				sci_display = true;
			}
			if (myresult.contains("E-")) {
				exponent = myresult.substring(myresult.indexOf("E") + 1);
				sci_display = true;
			}
			// For "E+" the plus sign is skipped, so only the digits are shown in the superscript.
			if (myresult.contains("E+")) {
				exponent = myresult.substring(myresult.indexOf("E") + 2);
				sci_display = true;
			}
			Locale myLocale = (language) ? new Locale("en") : Locale.getDefault();
			// The default number instance keeps at most three fraction digits, so longer fractions
			// are rounded for display.
			NumberFormat nf = DecimalFormat.getNumberInstance(myLocale);
			DecimalFormat df = (DecimalFormat) nf;
			if (sci_display) {
				sci_result = df.format(sci_number) + " \u00D7 "
						+ "<small>10</small><sup><small>" + exponent
						+ "</small></sup>";
			} else {
				sci_result = df.format(Double.parseDouble(myresult));
			}
		} else {
			sci_result = myresult;
		}
		return sci_result;
	}

	/**
	 * Restarts this screen with its own Intent and no transition animation, so it is rebuilt with
	 * the current language resources; the transition is suppressed both for finishing and for
	 * starting.
	 */
	private void doMakeNewActivity() {
		Intent i = getIntent();
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0);
		} else {
			overridePendingTransition(0, 0);
		}
		startActivity(i);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		if(adView!=null) {
			adView.pause();
		}
		super.onPause();
		// The language in effect now is saved, so the next onStart can tell whether the setting
		// changed while another screen was open.
		previous_language = language;
		writeInstanceState(Training.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// readInstanceState returns true only when nothing is stored yet; the stored flag then
		// starts as false.
		if (readInstanceState(Training.this)) {
			setInitialState();
		}
		getPrefs();
		// A changed language setting is saved before the restart, so the new instance does not see
		// a change again and restart once more.
		if (language != previous_language) {
			previous_language = language;
			writeInstanceState(Training.this);
			doMakeNewActivity();
		}
		if (screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (language) {
			Utils.updateResources(ctx, "en");
		}
		// Maps the interval setting to milliseconds: 1 is 60 s, 2 is 45 s, 3 is 30 s, 4 is 20 s, 5
		// is 15 s and 6 is 10 s; any other value leaves timetotake as it was.
		switch (interval) {
		case 1:
			timetotake = 60000;
			break;
		case 2:
			timetotake = 45000;
			break;
		case 3:
			timetotake = 30000;
			break;
		case 4:
			timetotake = 20000;
			break;
		case 5:
			timetotake = 15000;
			break;
		case 6:
			timetotake = 10000;
			break;
		}
		// Outside English locales the separator comes from a string resource unless English is
		// forced; otherwise it is ".".
		point = (((!Locale.getDefault().getLanguage().equalsIgnoreCase("en")) && !language)) ? getString(R.string.point)
				: ".";
		tv = findViewById(R.id.blackboardtext);
		tv1 = findViewById(R.id.answertext);
		tv2 = findViewById(R.id.text1);
		tv3 = findViewById(R.id.text2);
		tv4 = findViewById(R.id.text3);
		DisplayMetrics d1 = getResources().getDisplayMetrics();
		float scale = d1.density;
		// Size classes 1 and 2 get smaller texts and boxes, and class 5 larger ones. Heights are
		// dp converted to pixels with rounding: 40 dp at density 2 gives floor(80.5) = 80 px.
		if(screensize<3) {
			if (screensize == 1) {
				ViewGroup.LayoutParams params_tv = tv.getLayoutParams();
				ViewGroup.LayoutParams params_tv1 = tv1.getLayoutParams();
				params_tv.height = (int) Math.floor((40 * scale + 0.5f));
				params_tv1.height = (int) Math.floor((40 * scale + 0.5f));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}
			if (screensize == 2) {
				ViewGroup.LayoutParams params_tv = tv.getLayoutParams();
				params_tv.height = (int) Math.floor((60 * scale + 0.5f));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
		}
		else {
			if (screensize == 5) {
				ViewGroup.LayoutParams params_tv = tv.getLayoutParams();
				ViewGroup.LayoutParams params_tv1 = tv1.getLayoutParams();
				params_tv.height = (int) Math.floor((120 * scale + 0.5f));
				params_tv1.height = (int) Math.floor((100 * scale + 0.5f));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

			}
		}
		spin1 = findViewById(R.id.training_spinner1);
		types = getResources().getStringArray(R.array.training_types);
		mAdapter1 = new CustomArrayAdapter<>(this, types);
		spin1.setAdapter(mAdapter1);
		// type holds the drill name chosen earlier in this instance, so returning to the screen
		// reselects it; an empty name leaves the default selection.
		int pos = mAdapter1.getPosition(type);
		if(!(type.isEmpty())) {
			spin1.setSelection(pos);
		}
		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Both the name and the index are kept; doNext switches on the index.
				type = types[position];
				type_position = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		try {
			// View heights are only known after layout, so the space for the keypad is measured in
			// a posted task: the layout height minus the ad area, toolbar, spinner, the five text
			// views and the cutout paddings.
			tv.post(() -> {
				LinearLayout linearlayout1 = findViewById(R.id.linearLayout);
				int layoutHeight = linearlayout1.getHeight();
				Toolbar toolbar = findViewById(R.id.toolbar);
				int toolbarHeight = toolbar.getHeight();
				int adHeight = getResources().getDimensionPixelSize(R.dimen.advert_container_height);
				display_size = layoutHeight - adHeight - toolbarHeight - spin1.getHeight() - tv.getHeight()
						- tv1.getHeight() - tv2.getHeight() - tv3.getHeight()
						- tv4.getHeight() - Utils.toppadding - Utils.bottompadding;
				doLayoutParams();
			});
		} catch (Exception e) {
		}
		doFetchAd();
	}

	/**
	 * Runs on each onStart while a network is available: the ad container is inflated fresh and
	 * any earlier banner replaced.
	 */
	public void doFetchAd() {
		if (Utils.isNetworkAvailable(this)) {
			ViewGroup adContainer = findViewById(R.id.ad_container);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				adContainer.removeAllViews();
				adContainer.addView(inflater.inflate(R.layout.ad_container, null));
			} else {
				return;
			}
			try {
				if (WebViewDatabase.getInstance(this) != null) {
					LinearLayout adContainer2 = findViewById(R.id.ad_view_container);
					// The ad view that this one replaces is released first.
					if (adView != null) {
						adView.destroy();
					}
					adView = new AdView(this);
					adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					params.height = getResources().getDimensionPixelSize(R.dimen.advert_container_height);
					adView.setLayoutParams(params);
					AdSize adSize = getAdSize();
					adView.setAdSize(adSize);
					adContainer2.addView(adView);
					// The banner stays hidden until an ad has loaded, and hidden again if loading
					// fails.
					adView.setVisibility(View.GONE);
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							adView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAdFailedToLoad(LoadAdError adError) {
							adView.setVisibility(View.GONE);
						}
					});
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			} catch (Exception ignored) {

			}
		}
	}

	private AdSize getAdSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float screenWidthPixels = displayMetrics.widthPixels;
		float screenHeightPixels = displayMetrics.heightPixels;
		float screenDensity = displayMetrics.density;
		// Banner width in dp is the pixel width divided by density, for example 1080 / 2.625 gives
		// 411.
		int adWidth = (int) (screenWidthPixels / screenDensity);
		if (screenWidthPixels > screenHeightPixels) {
			return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, adWidth);
		} else {
			return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
		}
	}

	/**
	 * Sizes the sixteen keys to fill the measured space in four rows, applies the colour theme and
	 * redraws every text from the current state. Called from onStart's posted task, so a recreated
	 * screen shows the restored question and result.
	 */
	public void doLayoutParams() {
		Button[] buttons = new Button[16];
		buttons[0] = findViewById(R.id.button1);
		buttons[1] = findViewById(R.id.button2);
		buttons[2] = findViewById(R.id.button3);
		buttons[3] = findViewById(R.id.button4);
		buttons[4] = findViewById(R.id.button5);
		buttons[5] = findViewById(R.id.button6);
		buttons[6] = findViewById(R.id.button7);
		buttons[7] = findViewById(R.id.button8);
		buttons[8] = findViewById(R.id.button9);
		buttons[9] = findViewById(R.id.button10);
		buttons[10] = findViewById(R.id.button11);
		buttons[11] = findViewById(R.id.button12);
		buttons[12] = findViewById(R.id.button13);
		buttons[13] = findViewById(R.id.button14);
		buttons[14] = findViewById(R.id.button15);
		buttons[15] = findViewById(R.id.button16);
		LinearLayout linearlayout1 = findViewById(R.id.linearLayout);
		TableLayout tablelayout1 = findViewById(R.id.TableLayout01);
		tv = findViewById(R.id.blackboardtext);
		tv1 = findViewById(R.id.answertext);
		tv2 = findViewById(R.id.text1);
		tv3 = findViewById(R.id.text2);
		tv4 = findViewById(R.id.text3);
		DisplayMetrics d1 = getResources().getDisplayMetrics();
		float scale = d1.density;
		// A margin of 25 dp on size classes 1 and 2, 50 dp otherwise, is removed before splitting
		// the height into four rows. Example: 1000 px at density 2 on class 3 gives (1000 − 100.5)
		// / 4 = 224.875, so 224 px per key.
		float diff = (screensize == 1 || screensize == 2 ? 25
				: 50);
		diff = 0.5f + (diff * scale);
		float myheight = display_size;
		float newheight = (myheight - diff);
		newheight = (newheight / 4);
		int newheight1 = (int) Math.floor(newheight);
		for (Button mybutton : buttons) {
			mybutton.setOnTouchListener(myOnTouchListener);
			ViewGroup.LayoutParams params_button = mybutton
					.getLayoutParams();
			params_button.height = newheight1;
			mybutton.setLayoutParams(params_button);
			mybutton.setMaxLines(1);
				// Single-line text that auto-sizes between 8 and 60 dp, so key labels fit the
				// computed height.
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
				mybutton, 8, 60, 1, TypedValue.COMPLEX_UNIT_DIP);
		}
		// Theme values 1 to 6 each set the key drawable, page background and keypad frame; other
		// values keep the layout's own look.
		switch (design) {
		case 1:
			for (int i = 0; i < 16; i++) {
				buttons[i].setBackgroundResource(R.drawable.threed_black_selector_button);
			}
			linearlayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
			tablelayout1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_black));
			break;
		case 2:
			for (int i = 0; i < 16; i++) {
				buttons[i].setBackgroundResource(R.drawable.threed_deepblue_selector_button);
			}
			linearlayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_background));
			tablelayout1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_blue));
			break;
		case 3:
			for (int i = 0; i < 16; i++) {
				buttons[i].setBackgroundResource(R.drawable.threed_green_selector_button);
			}
			linearlayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
			tablelayout1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_green));
			break;
		case 4:
			for (int i = 0; i < 16; i++) {
				buttons[i].setBackgroundResource(R.drawable.threed_gold_selector_button);
			}
			linearlayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_background));
			tablelayout1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_gold));
			break;
		case 5:
			for (int i = 0; i < 16; i++) {
				buttons[i].setBackgroundResource(R.drawable.threed_violet_selector_button);
			}
			linearlayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_background));
			tablelayout1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_violet));
			break;
		case 6:
			for (int i = 0; i < 16; i++) {
				buttons[i].setBackgroundResource(R.drawable.threed_purple_selector_button);
			}
			linearlayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_background));
			tablelayout1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_view_purple));
			break;
		}
		if (output.toString().isEmpty()) {
			tv.setText(Html.fromHtml(getString(R.string.start), Html.FROM_HTML_MODE_LEGACY));
		} else {
			// An open question is redrawn with "= ??" on a new line.
			if (do_submit) {
				tv.setText(Html.fromHtml(output.toString() + "<br />= ??", Html.FROM_HTML_MODE_LEGACY));
			} else {
				tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
			}
		}
		if (do_submit) {
			if (x.isEmpty()) {
				tv1.setText(Html.fromHtml(getString(R.string.answer_second), Html.FROM_HTML_MODE_LEGACY));
			} else {
				tv1.setText(Html.fromHtml(formatNumber(x), Html.FROM_HTML_MODE_LEGACY));
			}
		} else {
			// After a question the prompt is chosen in order: a typed answer judged wrong, one
			// judged right, then the time-over prompt, and otherwise the request to press Next.
			if (do_next && !x.isEmpty() && my_correct == 0) {
				tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.wrong_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
			} else {
				if (do_next && !x.isEmpty() && my_correct == 1) {
					tv1.setText(Html.fromHtml(formatNumber(x) + " " + getString(R.string.right_answer) + "<br />" + start_again, Html.FROM_HTML_MODE_LEGACY));
				} else {
					if (do_next && no_finish) {
						tv1.setText(Html.fromHtml(start_again, Html.FROM_HTML_MODE_LEGACY));
					} else {
						tv1.setText(Html.fromHtml(getString(R.string.answer_first), Html.FROM_HTML_MODE_LEGACY));
					}
				}
			}
		}
		tv2.setText(getString(R.string.app_name_title) + " " + getString(R.string.training_title));
		tv3.setText(getString(R.string.choose_list));
		if(no_finish) {
			tv4.setText(timeover);
		}
		else {
			tv4.setText(getString(R.string.time) + " " + (timetotake / 1000));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		if (menu instanceof MenuBuilder) {
			MenuBuilder m = (MenuBuilder) menu;
			// Makes icons show in the overflow menu as well as the action bar.
			m.setOptionalIconsVisible(true);
		}
		// Two shared menu entries are removed from this screen.
		menu.removeItem(R.id.history);
		menu.removeItem(R.id.training);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		getMenuItems(item.getItemId());
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Help, settings and about open on top of this screen; the challenge screen and the up button
	 * replace it by finishing it. Returning from settings runs onStart, which applies changed
	 * preferences.
	 */
	public void getMenuItems(int id) {
		if (id == HELP_ID) {
			startActivity(new Intent().setClass(this, Helplist.class));
		}
		if (id == SET_ID) {
			startActivity(new Intent().setClass(this, Preferences.class));
		}
		if (id == ABOUT_ID) {
			startActivity(new Intent().setClass(this, About.class));
		}
		if (id == MMC_ID) {
			startActivity(new Intent().setClass(this, MentalMathActivity.class));
			finish();
		}
		if (id == android.R.id.home) {
			startActivity(new Intent().setClass(this, Startscreen.class));
			finish();
		}
	}

	public void writeInstanceState(Context context) {
        final SharedPreferences.Editor myEditor = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        myEditor.putBoolean("previous_language", previous_language);
        // commit writes synchronously, so the value is stored before doMakeNewActivity starts the
        // new instance that reads it.
        myEditor.commit();
    }

	public boolean readInstanceState(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		previous_language = prefs.getBoolean("previous_language", previous_language);
		// True when the key has never been written, which onStart treats as the first run.
		return (!prefs.contains("previous_language"));
	}
    
    public void setInitialState() {
        previous_language = false;
    }

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		savedInstanceState.putString("x", x);
		savedInstanceState.putString("output", output.toString());
		savedInstanceState.putString("calctext", calctext.toString());
		// The flags and counters are saved so a recreated screen resumes the same question; the
		// countdown's remaining time is not saved.
		savedInstanceState.putBoolean("do_submit", do_submit);
		savedInstanceState.putBoolean("do_next", do_next);
		savedInstanceState.putBoolean("no_finish", no_finish);
		savedInstanceState.putInt("calc_number", calc_number);
		savedInstanceState.putInt("calc_correct", calc_correct);
		savedInstanceState.putInt("my_correct", my_correct);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		output.setLength(0);
		calctext.setLength(0);
		x = savedInstanceState.getString("x");
		output.append(savedInstanceState.getString("output"));
		calctext.append(savedInstanceState.getString("calctext"));
		do_submit = savedInstanceState.getBoolean("do_submit");
		do_next = savedInstanceState.getBoolean("do_next");
		no_finish = savedInstanceState.getBoolean("no_finish");
		calc_number = savedInstanceState.getInt("calc_number");
		calc_correct = savedInstanceState.getInt("calc_correct");
		my_correct = savedInstanceState.getInt("my_correct");
		// The texts that doNext reads are read again, and a question still open gets a new
		// countdown.
		timeheader = getString(R.string.time);
		timeover = getString(R.string.time_over);
		start_again = getString(R.string.start_again);
		// onRestoreInstanceState runs after onStart, so timetotake is already set and the restored
		// question starts over with the full time.
		if (do_submit) {
			timer = new MyCounter(timetotake, 1000);
			timer.start();
		}
	}

	/**
	 * The list preferences are stored as strings and parsed to ints; the defaults apply when a key
	 * is absent.
	 */
	public void getPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		language = prefs.getBoolean("prefs_checkbox3", false);
		design = Integer.parseInt(prefs.getString("prefs_list1", "1"));
		interval = Integer.parseInt(prefs.getString("prefs_list3", "3"));
		screen_on = prefs.getBoolean("prefs_checkbox2", false);
		vibration_mode = prefs.getBoolean("prefs_checkbox1", true);
		vibration = Integer.parseInt(prefs.getString("prefs_list4", "3"));
	}

	/**
	 * One instance per question, created in doNext, or again for a question that a recreated
	 * screen restores, with a one-second tick.
	 */
	public class MyCounter extends CountDownTimer {
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Time ran out: the correct answer is appended to the question and Next is enabled;
			// calc_correct is not changed.
			tv4.setText(timeover);
			Double result = doStandardcalc();
			output.append(" = ").append(formatNumber(Double.toString(result)));
			tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
			tv1.setText(Html.fromHtml(start_again, Html.FROM_HTML_MODE_LEGACY));
			do_submit = false;
			do_next = true;
			no_finish = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated: 9999 ms shows 9.
			long second = millisUntilFinished / 1000;
			// In the last ten seconds the time shows red on odd seconds and plain on even ones, so
			// it blinks once per tick.
			if (second < 11) {
				if (second % 2 == 1) {
					tv4.setText(Html.fromHtml("<font color=#FF0000>" + timeheader + " " + second + "</font>", Html.FROM_HTML_MODE_LEGACY));
				} else {
					tv4.setText(timeheader + " " + second);
				}
			} else {
				tv4.setText(timeheader + " " + second);
			}
		}
	}

	/**
	 * Spinner adapter using the spinnerlayout row, with bold, centred black text sized by screen
	 * class.
	 */
	class CustomArrayAdapter<T> extends ArrayAdapter<T> {

		public CustomArrayAdapter(Context context, T[] objects) {
			super(context, R.layout.spinnerlayout, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView tv = view.findViewById(R.id.spinnerTarget);
			tv.setTextColor(Color.BLACK);
			tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			tv.setGravity(Gravity.CENTER);
			switch (screensize) {
			case 1:
			case 2:
			case 3:
			case 4:
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				break;
			case 5:
			case 6:
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				break;
			}
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// The drop-down rows reuse the same row view as the closed spinner, with a minimum
			// height of 20 to 50 dp by screen class.
			View view = super.getView(position, convertView, parent);
			TextView tv = view.findViewById(R.id.spinnerTarget);
			tv.setTextColor(Color.BLACK);
			tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			tv.setGravity(Gravity.CENTER);
			float density = Training.this.getResources()
					.getDisplayMetrics().density;
			switch (screensize) {
			case 1:
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setMinHeight((int) (20 * density + 0.5f));
				break;
			case 2:
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setMinHeight((int) (30 * density + 0.5f));
				break;
			case 3:
			case 4:
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setMinHeight((int) (40 * density + 0.5f));
				break;
			case 5:
			case 6:
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				tv.setMinHeight((int) (50 * density + 0.5f));
				break;
			}
			return view;
		}
	}

	/**
	 * Vibrates while a key is held, for 150, 300 or 500 ms by setting, and stops on release.
	 * Returning false leaves the event unconsumed, so the click still reaches myClickHandler.
	 */
	private final OnTouchListener myOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is tracked; repeats from holding the key fall through.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back acts on release of a tracked, uncancelled press, going to the start screen instead
		// of the default back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking()
				&& !event.isCanceled()) {
			onBackKeyPressed();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void onBackKeyPressed() {
		startActivity(new Intent().setClass(this, Startscreen.class));
		finish();
	}
}
