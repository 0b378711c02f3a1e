/*
 * Shows a multiplication table for a factor picked from a spinner. onStart reads preferences,
 * optionally switches resources to English, inflates the layout, sizes the text by the screensize
 * bucket and fills the spinner from a string array. Each selection stores the entry and its index
 * in type and type_position, then calls doTables. doTables builds an HTML string of twelve rows,
 * using the index plus one as the factor. getNumber turns each integer into localized digit
 * strings, padded so the columns line up. Entry 0 shows only a prompt instead of a table.
 */
package com.lanrerel.android.mentalmath;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import java.util.Locale;

@SuppressLint("DefaultLocale")
public class TimesTables extends AppCompatActivity {
    /**
     * Size bucket from Screensize.getSize. The switches in this class handle 1 to 6 and leave text
     * at its layout size for any other value, including the initial 0.
     */
    int screensize = 0;
    /**
     * Index of the selected spinner entry. 0 means no table is chosen, and entry n shows the table
     * of n + 1.
     */
    int type_position = 0;
    /**
     * Text of the selected entry, looked up again in onStart so the spinner returns to it after
     * the layout is rebuilt.
     */
    String type = "";
    Context ctx;
    protected ArrayAdapter<CharSequence> mAdapter1;
    TextView header;
    TextView tv;
    Spinner spin1;
    String[] types;
    /**
     * Reused buffer for the table HTML; doTables clears it before each build.
     */
    StringBuilder output = new StringBuilder();
    /**
     * True when the English-language preference is on. It also turns off the Arabic-specific
     * branches for the spinner background and the number padding.
     */
    boolean language = false;
    int design = 1;
    boolean screen_on = false;


    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        screensize = Screensize.getSize(this);
        ctx = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The screen is built here rather than in onCreate, so the layout, language and keep-screen-on
     * flag are applied again each time the activity becomes visible, picking up preferences
     * changed meanwhile.
     */
    protected void onStart() {
        super.onStart();
        getPrefs();
        if (language) {
            // Must run before setContentView so the layout and strings inflated below come from
            // English resources.
            Utils.updateResources(ctx, "en");
        }
        setContentView(R.layout.times_tables);
        final LinearLayout rootScreen = findViewById(R.id.tables_linearLayout);
        // Pads the root by the system bar and cutout insets, since EdgeToEdge in onCreate lets
        // content draw behind them.
        Utils.applyDisplayCutouts(rootScreen, this);
        Window window = getWindow();
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(window, window.getDecorView());
        // Asks for dark status bar icons, matching the black toolbar title set below.
        windowInsetsController.setAppearanceLightStatusBars(true);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name_title));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (toolbar.getNavigationIcon() != null) {
                    // Tints the up arrow black to match the title color.
                    toolbar.getNavigationIcon().setColorFilter(
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.black),
                                    BlendModeCompat.SRC_ATOP));
                    toolbar.setContentInsetStartWithNavigation(0);
                }
            }
        }
        getPrefs();
        // The flag is set or cleared on every start, so turning the preference off takes effect
        // the next time the screen is shown.
        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        final TableLayout table = findViewById(R.id.TableLayout01);
        ViewGroup.LayoutParams params = table.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is in raw pixels, not dp: a 1080-pixel-wide screen gives 1060.
        params.width = dm.widthPixels - 20;
        header = findViewById(R.id.times_tables_header);
        tv = findViewById(R.id.times_tables_detail);
        // Same bucket-to-size mapping as the adapter's getView: 30, 25 and 20 dp for buckets 6, 5
        // and 4, and 15 dp for 1 to 3.
        switch (screensize) {
            case 6:
                header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                break;
            case 5:
                header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                break;
            case 4:
                header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;
            case 1:
            case 2:
            case 3:
                header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                break;
        }
        spin1 = findViewById(R.id.times_tables_spinner1);
        types = getResources().getStringArray(R.array.times_tables);
        // The custom adapter renders entries as black, bold, centered text sized by screensize.
        mAdapter1 = new CustomArrayAdapter<>(this, types);
        spin1.setAdapter(mAdapter1);
        // getPosition returns -1 when type is not in the array, as a name chosen before the
        // language setting changed is not; then, as when type is empty and nothing was chosen,
        // the spinner stays on entry 0.
        int stored_position = mAdapter1.getPosition(type);
        if (!type.isEmpty() && stored_position >= 0) {
            spin1.setSelection(stored_position);
        }
        // Android also calls onItemSelected for the initial selection once the spinner is laid
        // out, so the table or prompt appears without a tap.
        spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                type = types[position];
                type_position = position;
                // Entry 0 gets the _left drawable when the default language is Arabic and English
                // is not forced, and the _right drawable otherwise. All other entries use the
                // plain drawable.
                if (position == 0) {
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && !language)
                        spin1.setBackgroundResource(R.drawable.drop_down_list_left);
                    else
                        spin1.setBackgroundResource(R.drawable.drop_down_list_right);
                } else {
                    spin1.setBackgroundResource(R.drawable.drop_down_list);
                }
                doTables();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * An inner class, so both overrides can read the activity's screensize. Both style the
     * spinnerTarget TextView inside spinnerlayout.
     */
    class CustomArrayAdapter<T> extends ArrayAdapter<T> {
        public CustomArrayAdapter(Context ctx, T[] txt) {
            super(ctx, R.layout.spinnerlayout, txt);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(R.id.spinnerTarget);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            switch (screensize) {
                case 6:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    break;
                case 5:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                    break;
                case 4:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    break;
                case 1:
                case 2:
                case 3:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    break;
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows are built through getView's path, reusing the collapsed row layout,
            // then given a white background and a minimum height per bucket.
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(R.id.spinnerTarget);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            // Converts dp to pixels, rounding to nearest: at density 2.0, 40 dp gives (int) 80.5 =
            // 80 pixels.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels;
            switch (screensize) {
                case 6:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    pixels = (int) (60 * scale + 0.5f);
                    textView.setMinHeight(pixels);
                    break;
                case 5:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                    pixels = (int) (50 * scale + 0.5f);
                    textView.setMinHeight(pixels);
                    break;
                case 4:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    pixels = (int) (40 * scale + 0.5f);
                    textView.setMinHeight(pixels);
                    break;
                case 3:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    pixels = (int) (40 * scale + 0.5f);
                    textView.setMinHeight(pixels);
                    break;
                case 2:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    pixels = (int) (30 * scale + 0.5f);
                    textView.setMinHeight(pixels);
                    break;
                case 1:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    pixels = (int) (20 * scale + 0.5f);
                    textView.setMinHeight(pixels);
                    break;
            }
            return view;
        }
    }

    /**
     * The toolbar's up arrow simply finishes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void doTables() { // actual method that builds all the strings to display the times tables
        // Entry 0 shows only the prompt string and leaves output untouched.
        if (type_position == 0) {
            tv.setText(Html.fromHtml("<br />" + getString(R.string.back_press), Html.FROM_HTML_MODE_LEGACY));
            return;
        }
        // The spinner index maps to the factor: index 1 gives the 2 times table and index 5 the 6
        // times table.
        int type_position_plus = type_position + 1;
        int max = 13;
        int count;
        output.setLength(0);
        // Rows cycle through these four font tags by (i - 1) % 4, so rows 1, 5 and 9 share the
        // first color.
        String[] colors = {"<font color=#FF0000>", "<font color=#0000FF>", "<font color=#FF00FF>", "<font color=#00CC30>"};
        String color;
        output.append("<br />");
        // Twelve rows, with i running from 1 to 12 because max is exclusive. With factor 3, the
        // last row is 3, times sign, 12, equals sign, 36.
        for (int i = 1; i < max; i += 1) {
            count = i - 1;
            color = colors[count % 4];
            // Em quads separate the fields. Only the multiplier and product use pad 2; the factor
            // uses pad 1 and is never padded.
            output.append(color)
                    .append(getNumber(type_position_plus, 1))
                    .append("\u2001\u2001").append("<small>").append(getString(R.string.times_sign)).append("</small>").append("\u2001\u2001")
                    .append(getNumber(i, 2))
                    .append("\u2001\u2001").append(getString(R.string.equals_sign)).append("\u2001\u2001")
                    .append(getNumber(type_position_plus * i, 2)).append("</font>").append("<br />");
        }
        output.append("<p>").append(getString(R.string.back_press_tables)).append("</p>");
        tv.setText(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Handles non-negative numbers only: for a negative x, Integer.parseInt fails on the "-"
     * character with a NumberFormatException.
     */
    public String getNumber(int x, int pad) { // converts each digit of an int to its localized digit string; pad == 2 adds alignment padding
        StringBuilder newnumber = new StringBuilder();
        String sx = Integer.toString(x);
        String currentdigit;
        for (int i = 0; i < sx.length(); i += 1) {
            currentdigit = sx.substring(i, i + 1);

            // Each digit character maps to a string resource, so a locale can supply its own
            // numerals. For example, 36 becomes the three resource followed by the six resource.
            switch (Integer.parseInt(currentdigit)) {
                case 0:
                    newnumber.append(getString(R.string.zero));
                    break;
                case 1:
                    newnumber.append(getString(R.string.one));
                    break;
                case 2:
                    newnumber.append(getString(R.string.two));
                    break;
                case 3:
                    newnumber.append(getString(R.string.three));
                    break;
                case 4:
                    newnumber.append(getString(R.string.four));
                    break;
                case 5:
                    newnumber.append(getString(R.string.five));
                    break;
                case 6:
                    newnumber.append(getString(R.string.six));
                    break;
                case 7:
                    newnumber.append(getString(R.string.seven));
                    break;
                case 8:
                    newnumber.append(getString(R.string.eight));
                    break;
                case 9:
                    newnumber.append(getString(R.string.nine));
                    break;
            }
        }
        // Padding counts the characters of the built string, which equals the digit count only
        // when each digit resource is one character. 7 gets two en quads, 12 gets one, and 108
        // gets none. For Arabic without forced English the quads are appended, otherwise they are
        // inserted in front.
        if (pad == 2) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && !language) {
                if (newnumber.length() == 1) {
                    newnumber.append("\u2000\u2000"); // add a padding if only one digit
                } else if (newnumber.length() == 2) {
                    newnumber.append("\u2000"); // add a smaller padding if 2 digits
                }
            } else {
                if (newnumber.length() == 1) {
                    newnumber.insert(0, "\u2000\u2000"); // add a padding if only one digit
                } else if (newnumber.length() == 2) {
                    newnumber.insert(0, "\u2000"); // add a smaller padding if 2 digits
                }
            }
        }
        return newnumber.toString();
    }

    /**
     * Copies three preferences into fields. prefs_list1 is stored as a string and parsed, so a
     * non-numeric value throws NumberFormatException.
     */
    public void getPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        language = prefs.getBoolean("prefs_checkbox3", false); // get language preference
        design = Integer.parseInt(prefs.getString("prefs_list1", "1")); // get design preference
        screen_on = prefs.getBoolean("prefs_checkbox2", false); // get screen always on preference
    }

}
