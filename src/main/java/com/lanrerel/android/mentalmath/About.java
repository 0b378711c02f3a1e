/*
 * Shows the app's About screen. onCreate inflates the layout and sets a drawable window
 * background, then builds a toolbar with a white title and a white up arrow. onStart does the work
 * that is redone each time the screen becomes visible: it reloads two boolean preferences through
 * getPrefs, applies the keep-screen-on flag and the optional English resource switch, and fills
 * the detail view from an HTML string resource with the current year inserted and its links made
 * tappable. Pressing the up arrow closes the activity.
 */
package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import java.util.Calendar;

public class About extends AppCompatActivity {

    Context ctx;
    TextView selection;

    /**
     * Both flags stay false until getPrefs fills them from the default shared preferences in
     * onStart, so nothing in onCreate may rely on them.
     */
    boolean language=false;
    boolean screen_on=false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window is set up to draw behind the
        // system bars before any content is attached.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        ctx = this;

        setContentView(R.layout.about);

        Window window = getWindow();
        window.getDecorView().setBackgroundResource(R.drawable.roaming_squirrel);
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Passing false asks for light status bar icons, which are meant to be drawn over a dark
        // background.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false);

        Utils.applyDisplayCutouts(findViewById(R.id.about_layout), this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.about_calc));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // Enabling home-as-up is what gives the toolbar its navigation icon, so the icon
                // is fetched only after this call and may still be null.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                Drawable icon = toolbar.getNavigationIcon();
                if (icon != null) {
                    // SRC_ATOP tints the up arrow's opaque pixels with the same white as the title
                    // text.
                    icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP));
                    toolbar.setContentInsetStartWithNavigation(0);
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity but still falls through to super, so the item is
        // also reported as handled there.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop(){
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

    @Override
    protected void onStart() {
        super.onStart();

        // Preferences are read on every start rather than once in onCreate, so a setting changed
        // on another screen takes effect when the user comes back here.
        getPrefs();

        if(screen_on) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This runs before the about string is read below, so any change it makes to the resources
        // applies to that text.
        if(language) Utils.updateResources(ctx, "en");

        selection = findViewById(R.id.about_detail);

        Calendar now = Calendar.getInstance();
        String datestr = Integer.toString(now.get(Calendar.YEAR));
        // The resource text holds the literal placeholder XXXX, and each occurrence is replaced
        // with the current year as four digits.
        String details = getString(R.string.about).replace("XXXX", datestr);
        // Flag value 0 selects the legacy HTML parsing mode.
        selection.setText(Html.fromHtml(details, 0));
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
        // it they would show as plain styled text.
        selection.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void getPrefs() {
        // Get the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The same preference keys are read by Help and Helplist, so these keys must stay in step
        // across the three screens.
        language = prefs.getBoolean("prefs_checkbox3", false);
        screen_on = prefs.getBoolean("prefs_checkbox2", false);
    }

}
