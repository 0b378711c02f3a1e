/*
 * Builds a per-user challenge history screen that reads the user id from the launching intent,
 * loads that user's rows through the database helper, and shows them as a nested HTML bulleted
 * list in a WebView. The timetaken, formatDate and formatNumber helpers turn the raw string
 * columns into readable text. They use locale digits and right-to-left layout when the device
 * language is Arabic and the English-forcing preference is off. getPrefs copies two preferences
 * into fields that every later step reads: one that forces English and one that keeps the screen
 * on. onStart rereads them each time the activity becomes visible.
 */
package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * History Activity Class
 */
public class History extends AppCompatActivity {

    /**
     * The output buffer is reused and wiped before each build. The user id comes from the
     * launching intent.
     */
    DatabaseHelper dh;
    /**
     * Holds the whole HTML page while onCreate builds it, then is handed to the WebView as one
     * string.
     */
    StringBuilder output = new StringBuilder();
    /**
     * Size bucket from Screensize.getSize. Values 1 to 6 pick the WebView font size, and 6 also
     * picks the larger bullet image. Any other value leaves the WebView's default font size in
     * place.
     */
    int screensize = 0;
    WebView content;
    Context ctx;

    /**
     * Mirrors the prefs_checkbox3 preference. When true, English resources are applied and the
     * Arabic and Chinese formatting branches are skipped, so raw database strings are shown as
     * they are.
     */
    boolean language = false;
    /**
     * Mirrors the prefs_checkbox2 preference and is applied to the window in onStart.
     */
    boolean screen_on = false;
    /**
     * Stays 0 if the intent carried no extras, and the queries below then run with that id.
     */
    int user_id = 0;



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
     * onStart runs after onCreate and again whenever the activity returns to view. Reading
     * preferences here lets a change to the keep-screen-on setting take effect without recreating
     * the screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        getPrefs();
        //KEEP SCREEN ON IF USER PREFERENCE IS SET
        if (screen_on) {
            // Sets or clears the flag explicitly in both branches, so turning the preference off
            // also undoes a flag left by an earlier start.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate so the window is drawn edge to edge from the start.
        // applyDisplayCutouts below then pads the root layout.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        screensize = Screensize.getSize(this);

        ctx = this;

        //LOCK SCREEN ORIENTATION TO PORTRAIT (SENSOR)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // The caller is expected to put the user's database id under the key "id".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user_id = extras.getInt("id");
        } else {
            // finish() does not end onCreate. The rest still runs with user_id left at 0.
            finish();
        }

        // Preferences must be loaded before the language check below, because the language field
        // is still false until getPrefs runs.
        getPrefs();
        //GET USER LANGUAGE PREFERENCE
        if (language) {
            // Called before setContentView, so any resource change it makes comes before the
            // layout is inflated and before the getString calls that follow.
            Utils.updateResources(ctx, "en");
        }

        setContentView(R.layout.history);

        View root = findViewById(R.id.historylinearLayout);
        Utils.applyDisplayCutouts(root,this);

        //Status Bar Icons
        Window win = getWindow();
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(win, win.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
        // Set the background color of the decor view to #FFF68F
        win.getDecorView().setBackgroundColor(0xFFFFF68F);


        // Every toolbar step is guarded by null checks, so a layout without this view still shows
        // the history content.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.history_title));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (toolbar.getNavigationIcon() != null) {
                    // Tints the up arrow black with SRC_ATOP so it matches the black title on the
                    // light status bar background set above.
                    toolbar.getNavigationIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.black), BlendModeCompat.SRC_ATOP));
                    toolbar.setContentInsetStartWithNavigation(0);
                }
            }
        }

        // Rereads the same two preferences. The values are unchanged unless settings were edited
        // in between.
        getPrefs();

        //GET WEBVIEW OBJECT
        content = findViewById(R.id.input_values);
        //OVERLAY SCROLLBARS INSIDE THE CONTENT AREA
        content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //GET WEB SETTINGS TO SET DEFAULT FONT SIZE
        WebSettings webSettings = content.getSettings();
        //SET FONT SIZE (SCREEN SIZE SPECIFIC)
        switch (screensize) {
            // Cases 1 to 3 share 15, then the size grows with the bucket: 18, 23 and 30 for
            // buckets 4, 5 and 6.
            case 1:
                webSettings.setDefaultFontSize(15);
                break;
            case 2:
                webSettings.setDefaultFontSize(15);
                break;
            case 3:
                webSettings.setDefaultFontSize(15);
                break;
            case 4:
                webSettings.setDefaultFontSize(18);
                break;
            case 5:
                webSettings.setDefaultFontSize(23);
                break;
            case 6:
                webSettings.setDefaultFontSize(30);
                break;
            default:
                break;
        }

        //INITIATE A DATABASE HELPER OBJECT WITH APP CONTEXT
        dh = new DatabaseHelper(this);

        // Any exception thrown anywhere in this block is caught below. The WebView then loads
        // whatever part of the page was already appended, which may be empty or partial HTML.
        try {
            //CREATE THE DATABASE IF NEEDED
            dh.createDataBase();

            //OPEN THE DATABASE
            dh.openDataBase();

            //GET TOTAL HISTORY ENTRIES FOR CURRENT USER
            int total = dh.getCount(user_id);

            //LOAD ALL ARRAY VALUES
            String [][]val = dh.get_userhistory(user_id);

            //CLOSE THE DATABASE CONNECTION
            dh.close();

            //FILL THE TEXT
            String total_asked = "";
            // Filled per row from column 2 and used with total_asked to work out the success rate.
            String total_correct;
            String time_taken;
            String success_rate;

            //WIPE CONTENTS OF BUFFER
            output.setLength(0);

            //HANDLE RTL AND TEXT STYLING FOR ARABIC LANGUAGE
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && !language) {
                //RIGHT-TO-LEFT PAGE WITH BULLET IMAGES POSITIONED ON THE RIGHT OF EACH LIST ITEM
                output.append("<html dir=rtl><head>");
                //REMOVE DEFAULT LIST BULLETS AND RIGHT MARGIN
                output.append("<style> ul {list-style-type: none; padding: 0; margin-right: 0; text-align: right;} </style>");
                //SET LIST STYLE IMAGES
                if (screensize == 6) {
                    // Native list markers are turned off for RTL, so the bullet is drawn as a
                    // background image pinned to the right edge. Padding-right makes room for it,
                    // and the 0.4em offset lines it up with the first text line.
                    output.append("<style> li {background-image:url('file:///android_asset/circle_bullet_16.png'); background-repeat: no-repeat; background-position: 100% 0.4em; padding-right: 1.0em; } </style>");
                } else {
                    output.append("<style> li {background-image:url('file:///android_asset/circle_bullet_8.png'); background-repeat: no-repeat; background-position: 100% 0.4em; padding-right: 1.0em; } </style>");
                }
                output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F; text-align: right; font-weight:bold; line-height:150%} </style>");
            } else {
                output.append("<html><head>");
                //SET LIST STYLE IMAGES
                if (screensize == 6) {
                    // Left-to-right pages use the standard list-style-image marker instead of a
                    // background image.
                    output.append("<style> ul, li {margin-left:0.5em; padding:0; list-style-image:url('file:///android_asset/circle_bullet_16.png');} </style>");
                } else {
                    output.append("<style> ul, li {margin-left:0.5em; padding:0; list-style-image:url('file:///android_asset/circle_bullet_8.png');} </style>");
                }
                output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F; text-align: justify; font-weight:bold;} </style>");
            }

            output.append("</head><body>");
            // The page heading is made by joining three string resources with spaces.
            output.append("<center><u><h4>").append(getString(R.string.app_name_title)).append(" ").append(getString(R.string.challenge_title)).append(" ").append(getString(R.string.history_title)).append("</h4></u></center>");

            output.append("<ul>");
            // Each history row is read as five columns in a fixed order: 0 level, 1 total asked, 2
            // total correct, 3 thinking time in seconds, and 4 date. Column 0 opens an outer list
            // item and column 4 closes the nested list and that item, so a row that is cut short
            // leaves tags open. The loop relies on the count from getCount matching the number of
            // rows returned by get_userhistory.
            for (int i=0;i<total;i++) {
                for (int y=0;y<5;y++) {
                    if (y == 0) {
                        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) && !language) { //ARABIC
                            output.append("<li><u>").append(getString(R.string.level)).append(": ").append(formatNumber(val[i][y])).append("</u>");
                        } else if ((Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) && !language) { //CHINESE
                            // For Chinese, the level label is split at its first space and the
                            // number is put between the two halves. For example, a label "A B"
                            // with level 3 gives "A 3 B". The label is assumed to contain a space.
                            String temp = getString(R.string.level);
                            output.append("<li><u>").append(temp.substring(0, temp.indexOf(" "))).append(" ").append(formatNumber(val[i][y])).append(" ").append(temp.substring(temp.indexOf(" ") + 1)).append("</u>");
                        } else { //ALL OTHER LANGUAGES
                            output.append("<li><u>").append(getString(R.string.level)).append(": ").append(val[i][y]).append("</u>");
                        }
                    } else if (y == 1) {
                        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) && !language) { //ARABIC
                            output.append("<ul><li>").append(getString(R.string.total_asked)).append(": ").append(formatNumber(val[i][y])).append("</li>");
                        } else { //ALL OTHER LANGUAGES
                            output.append("<ul><li>").append(getString(R.string.total_asked)).append(": ").append(val[i][y]).append("</li>");
                        }
                        // Saved here because column 2 needs it to work out the percentage. Columns
                        // are read in order, so it is always set for the current row before use.
                        total_asked = val[i][y];
                    } else if (y == 2) {
                        total_correct = val[i][y];
                        // Both counts are parsed as doubles, so the ratio is never integer
                        // division. For example, 3 correct out of 4 asked gives 0.75 × 100 = 75.0.
                        // Math.round makes 75, and Double.toString of that value gives "75.0",
                        // which the substring below cuts to "75".
                        success_rate = Double.toString(Math.round((Double.parseDouble(total_correct)/Double.parseDouble(total_asked))*100));

                        if ((Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) && !language) { //ARABIC
                            output.append("<li>").append(getString(R.string.total_correct)).append(": ").append(formatNumber(total_correct)).append("</li>");
                            //CUTTING THE '.0' OFF THE SUCCESS_RATE STRING TO NOT SHOW THE DECIMAL PLACE
                            output.append("<li>").append(getString(R.string.success_rate)).append(" (%): ").append(formatNumber(success_rate.substring(0, success_rate.lastIndexOf(".")))).append("</li>");
                        } else { //ALL OTHER LANGUAGES
                            output.append("<li>").append(getString(R.string.total_correct)).append(": ").append(total_correct).append("</li>");
                            //CUTTING THE '.0' OFF THE SUCCESS_RATE STRING TO NOT SHOW THE DECIMAL PLACE
                            output.append("<li>").append(getString(R.string.success_rate)).append(" (%): ").append(success_rate.substring(0, success_rate.lastIndexOf("."))).append("</li>");
                        }
                    } else if (y == 3) {
                        // Stored as whole seconds, which timetaken parses with Integer.parseInt.
                        time_taken = val[i][y];
                        output.append("<li>").append(getString(R.string.total_thinking)).append(":<br />").append(timetaken(time_taken)).append("</li>");
                    } else if (y==4) {
                        // Closes the nested list opened at column 1 and the outer item opened at
                        // column 0.
                        output.append("<li>").append(getString(R.string.date_accessed)).append(":<br />").append(formatDate(val[i][y])).append("</li>");
                        output.append("</ul></li>");
                    }
                }
            }
            output.append("</ul>");
            output.append("</body></html>");

       } catch (Exception e) {
        }
        //SHOW THE STATISTICS
        content.setVisibility(View.VISIBLE);
        //LOAD THE HTML INTO THE WEBVIEW
        content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is reported with the android.R.id.home id and closes this
        // activity.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     * CONVERT TOTAL SECONDS TO INTELLIGENT TIME FORMAT WITH LANGUAGE SUPPORT
     */
    public String timetaken(String tt) {
        // The input must be a whole number of seconds, or parseInt throws. The ranges below use
        // 60, 3600 and 86400 seconds for a minute, an hour and a day.
        int total_time = Integer.parseInt(tt);

        // The Arabic branch builds the same text as the other branch but passes every number
        // through formatNumber to get locale digits. Any change to the wording must be made in
        // both branches.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && !language) { //ARABIC

            if (total_time < 60) { //SECONDS
                if (total_time == 1) {
                    return formatNumber(tt)+" "+getString(R.string.second);
                } else {
                    return formatNumber(tt)+" "+getString(R.string.seconds);
                }
            } else if (total_time >= 60 && total_time < 3600) { //MINUTES
                // For example, 125 seconds gives min = 2 and sec = 5, so the result is "2 minutes,
                // 5 seconds". 120 seconds gives sec = 0 and drops the seconds part.
                int min = total_time / 60;
                int sec = total_time % 60;
                String min_string;
                String sec_string;
                if (min == 1){
                    min_string = " "+getString(R.string.minute);
                } else {
                    min_string = " "+getString(R.string.minutes);
                }
                if (sec == 1){
                    sec_string = " "+getString(R.string.second);
                } else {
                    sec_string = " "+getString(R.string.seconds);
                }
                if (sec==0) {
                    return formatNumber(Integer.toString(min))+min_string;
                } else {
                    return formatNumber(Integer.toString(min))+min_string+", "+formatNumber(Integer.toString(sec))+sec_string;
                }
            } else if (total_time >= 3600 && total_time < 86400) { //HOURS
                // For example, 3725 seconds gives hrs = 1, min = 125/60 = 2 and sec = 125 % 60 =
                // 5. A zero part is dropped only from the tail, so 3605 gives "1 hour, 0 minutes,
                // 5 seconds".
                int hrs = total_time / 3600;
                int min = (total_time % 3600) / 60;
                int sec = (total_time % 3600) % 60;
                String hour_string;
                String min_string;
                String sec_string;
                if (hrs == 1){
                    hour_string = " "+getString(R.string.hour);
                } else {
                    hour_string = " "+getString(R.string.hours);
                }
                if (min == 1) {
                    min_string = " "+getString(R.string.minute);
                } else {
                    min_string = " "+getString(R.string.minutes);
                }
                if (sec == 1){
                    sec_string = " "+getString(R.string.second);
                } else {
                    sec_string = " "+getString(R.string.seconds);
                }
                // Trailing zero parts are dropped from the smallest unit upward. A zero minute
                // count between a nonzero hour count and a nonzero second count is still printed.
                if (sec == 0 && min == 0) {
                    return formatNumber(Integer.toString(hrs))+hour_string;
                } else if (sec == 0) {
                    return formatNumber(Integer.toString(hrs))+hour_string+", "+formatNumber(Integer.toString(min))+min_string;
                } else {
                    return formatNumber(Integer.toString(hrs))+hour_string+", "+formatNumber(Integer.toString(min))+min_string+", "+formatNumber(Integer.toString(sec))+sec_string;
                }
            } else { //DAYS
                // For example, 90061 seconds gives days = 1, with 3661 left over. That remainder
                // gives hrs = 1, min = 1 and sec = 1, so every unit takes its singular string.
                int days = total_time / 86400;
                int hrs = (total_time % 86400) / 3600;
                int min = ((total_time % 86400) % 3600) / 60;
                int sec = ((total_time % 86400) % 3600) % 60;
                String days_string;
                String hour_string;
                String min_string;
                String sec_string;
                if (days == 1) {
                    days_string = " "+getString(R.string.day);
                } else {
                    days_string = " "+getString(R.string.days);
                }
                if (hrs == 1) {
                    hour_string = " "+getString(R.string.hour);
                } else {
                    hour_string = " "+getString(R.string.hours);
                }
                if (min == 1) {
                    min_string = " "+getString(R.string.minute);
                } else {
                    min_string = " "+getString(R.string.minutes);
                }
                if (sec == 1) {
                    sec_string = " "+getString(R.string.second);
                } else {
                    sec_string = " "+getString(R.string.seconds);
                }
                // Works like the hours case, with one more level: parts are dropped only while
                // every smaller unit is zero.
                if (hrs == 0 && sec == 0 && min == 0) {
                    return formatNumber(Integer.toString(days))+days_string;
                } else if (sec == 0 && min == 0) {
                    return formatNumber(Integer.toString(days))+days_string+", "+formatNumber(Integer.toString(hrs))+hour_string;
                } else if (sec == 0){
                    return formatNumber(Integer.toString(days))+days_string+", "+formatNumber(Integer.toString(hrs))+hour_string+", "+formatNumber(Integer.toString(min))+min_string;
                } else {
                    return formatNumber(Integer.toString(days))+days_string+", "+formatNumber(Integer.toString(hrs))+hour_string+", "+formatNumber(Integer.toString(min))+min_string+", "+formatNumber(Integer.toString(sec))+sec_string;
                }
            }

        } else { //ALL OTHER LANGUAGES

            // The non-Arabic branch joins the raw integers and the input string directly, so
            // digits appear as ASCII whatever the locale.
            if (total_time < 60) { //SECONDS
                if (total_time == 1) {
                    return tt+" "+getString(R.string.second);
                } else {
                    return tt+" "+getString(R.string.seconds);
                }
            } else if (total_time >= 60 && total_time < 3600) { //MINUTES
                // Same split as the Arabic minutes case. For example, 61 seconds gives "1 minute,
                // 1 second".
                int min = total_time/60;
                int sec = total_time%60;
                String min_string;
                String sec_string;
                if (min == 1){
                    min_string = " "+getString(R.string.minute);
                } else {
                    min_string = " "+getString(R.string.minutes);
                }
                if (sec == 1){
                    sec_string = " "+getString(R.string.second);
                } else {
                    sec_string = " "+getString(R.string.seconds);
                }
                if (sec==0){
                    return min+min_string;
                } else {
                    return min+min_string+", "+sec+sec_string;
                }
            } else if (total_time >= 3600 && total_time < 86400) { //HOURS
                // Same arithmetic as the Arabic hours case, joined without locale digit
                // formatting.
                int hrs = total_time/3600;
                int min = (total_time%3600)/60;
                int sec = (total_time%3600)%60;
                String hour_string;
                String min_string;
                String sec_string;
                if (hrs ==1){
                    hour_string = " "+getString(R.string.hour);
                } else {
                    hour_string = " "+getString(R.string.hours);
                }
                if (min == 1) {
                    min_string = " "+getString(R.string.minute);
                } else {
                    min_string = " "+getString(R.string.minutes);
                }
                if (sec == 1){
                    sec_string = " "+getString(R.string.second);
                } else {
                    sec_string = " "+getString(R.string.seconds);
                }
                if (sec == 0 && min == 0) {
                    return hrs+hour_string;
                } else if (sec == 0) {
                    return hrs+hour_string+", "+min+min_string;
                } else {
                    return hrs+hour_string+", "+min+min_string+", "+sec+sec_string;
                }
            } else { //DAYS
                // Same day, hour, minute and second split as the Arabic days case.
                int days = total_time/86400;
                int hrs = (total_time%86400)/3600;
                int min = ((total_time%86400)%3600)/60;
                int sec = ((total_time%86400)%3600)%60;
                String days_string;
                String hour_string;
                String min_string;
                String sec_string;
                if (days == 1) {
                    days_string = " "+getString(R.string.day);
                } else {
                    days_string = " "+getString(R.string.days);
                }
                if (hrs == 1) {
                    hour_string = " "+getString(R.string.hour);
                } else {
                    hour_string = " "+getString(R.string.hours);
                }
                if (min == 1) {
                    min_string = " "+getString(R.string.minute);
                } else {
                    min_string = " "+getString(R.string.minutes);
                }
                if (sec == 1) {
                    sec_string = " "+getString(R.string.second);
                } else {
                    sec_string = " "+getString(R.string.seconds);
                }
                // Appending the empty string does not change the result.
                if (hrs == 0 && sec == 0 && min == 0) {
                    return days+days_string+"";
                } else if (sec == 0 && min == 0) {
                    return days+days_string+", "+hrs+hour_string;
                } else if (sec == 0){
                    return days+days_string+", "+hrs+hour_string+", "+min+min_string;
                } else {
                    return days+days_string+", "+hrs+hour_string+", "+min+min_string+", "+sec+sec_string;
                }
            }
        }
    }

    /*
     * FORMAT THE DATABASE DATE (YYYY-MM-DD) WITH THE LOCALE'S DIGITS,
     * OR RETURN IT AS IS WHEN ENGLISH IS FORCED
     */
    public String formatDate (String data) {
        //ROUND THE LONG NUMBER TO 0 DECIMAL PLACES
        DecimalFormat d = new DecimalFormat("#");
        //DROP ANY RESULTS SHORTER THAN THE NORMATIVE DIGIT LENGTH
        if (data.length() < 10) {
            //RETURN BLANK IF LESS THAN 10 CHARS (YYYY-MM-DD)
            return " ";
        }
        //CHECK VALUES STARTING WITH 20 AS THIS WOULD INDICATE
        //A DATE (YYYY-MM-DD) RETRIEVED FROM THE DATABASE
        if (data.startsWith("20")) {
            // When English is forced, a value that looks like a date is returned as it is stored.
            if ((data.startsWith("20")) && language) {
                return data;
            } else {
                // The year is the text before the first dash, the month is between the first and
                // last dash, and the day is after the last dash. Month and day go through the "#"
                // formatter, so their digits come from the default locale. A stored leading zero
                // is lost here and added back below.
                String temp_year = data.substring(0, data.indexOf("-"));
                String temp_month = d.format(Double.parseDouble(data.substring(data.indexOf("-") + 1, data.lastIndexOf("-"))));
                String temp_day = d.format(Double.parseDouble(data.substring(data.lastIndexOf("-") + 1)));

                //ENSURE LEADING ZERO IN MONTH FOR CLEANNESS
                if (temp_month.length() == 1) {
                    // The padding zero comes from the same formatter, so it matches the locale
                    // digits of the month it pads.
                    temp_month = d.format(Double.parseDouble("0")) + temp_month;
                }

                //ENSURE LEADING ZERO IN DAY FOR CLEANNESS
                if (temp_day.length() == 1) {
                    temp_day = d.format(Double.parseDouble("0")) + temp_day;
                }

                // The year is also sent through the formatter so its digits match the month and
                // day. Values that do not start with "20" skip all of this and are returned
                // unchanged.
                return d.format(Double.parseDouble(temp_year)) + "-" + temp_month + "-" + temp_day;
            }
        } else {
            return data;
        }
    }



    /*
     * CHECK FOR SCIENTIFIC NOTATION
     * FORMAT THE PREFERRED NUMBER
     * RETURN WITH APPROPRIATE NOTATION
     */
    public String formatNumber(String number) {

        //VARIABLES SETUP
        boolean sci_not = false;
        // Set only when the text contains "E", and read only on the scientific path, which also
        // needs "E".
        double number_parsed = 0;
        String ten_power="";

        //DATA STRINGS COULD INCLUDE SCIENTIFIC NOTATION
        //PARSE THE MANTISSA FIRST
        if (number.contains("E")) {
            // The mantissa is the text before "E". For example, "1.5E-7" gives 1.5 and the
            // exponent text "-7".
            number_parsed = Double.parseDouble(number.substring(0, number.indexOf("E")));
        }
        //CHECK IF SCIENTIFIC NOTATION STYLE CONTAINS A NEGATIVE EXPONENT
        if (number.contains("E-")) {
            //GET THE POWER OF TEN FOR FORMATTING (TO DISPLAY SUPERSCRIPT)
            ten_power = number.substring(number.indexOf("E")+1);
            // Any negative exponent always uses the superscript style, whatever its size.
            sci_not = true;
        } else if (number.contains("E")){ //CONTAINS "E" BUT NOT "E-"
            //ONLY USE SCIENTIFIC STYLE IF THE EXPONENT IS GREATER THAN ELEVEN
            int NumValueAfterE = Integer.parseInt(number.substring(number.indexOf("E")+1));
            // Positive exponents of 11 or less fall through to plain formatting. For example,
            // "1.2E5" is parsed whole as 120000 and shown with the locale's grouping, while
            // "1.2E13" keeps the mantissa and shows "× 10" with a superscript 13.
            if (NumValueAfterE > 11) {
                ten_power = number.substring(number.indexOf("E")+1);
                sci_not = true;
            }
        }

        //CREATE THE FORMAT METHOD TO USE TO FORMAT THE NUMBER
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());

        // Only an Arabic locale with English forced switches to the English formatter. Every other
        // combination keeps the default locale's digits and separators.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar") && language) { //ENGLISH FORCED ON ARABIC LOCALE
            formatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en"));
        }

        if (sci_not) { //FORMAT THE MANTISSA AND SHOW THE POWER OF TEN
            // The result contains HTML tags, so it is only meant for pages loaded into the
            // WebView. The exponent text is inserted as it was written in the input.
            number = formatter.format(number_parsed)+" × <small>10</small><sup><small>"+ten_power+"</small></sup>";
        } else { //FORMAT THE LOCALE BASED PREFERRED COMMA TYPE
            // Plain numbers are parsed as doubles, so integer strings such as "75" format without
            // a fractional part under the default pattern. Text that is not numeric makes
            // parseDouble throw.
            number = formatter.format(Double.parseDouble(number));
        }

        return number;

    }

    /**
     * The only place the two preference fields are written. Callers must run it before reading
     * language or screen_on, and both default to false when a key has never been saved.
     */
    public void getPrefs() {

        // Get the default shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //BOOLEANS
        language = prefs.getBoolean("prefs_checkbox3", false);
        // Kept in the screen_on field until onStart applies it to the window flags.
        screen_on = prefs.getBoolean("prefs_checkbox2", false);
    }
}
