/*
 * Shows one help entry, chosen by an integer passed as the string extra "position". Values 1 to 4
 * inflate a WebView layout, build an HTML page with a head that depends on whether the device
 * language is Arabic, append one help string resource, and load it. Value 0 opens the store
 * listing of another app, and 5 and 6 start the times-tables and tips screens; all three finish
 * this activity straight away. Preferences and the screen size are read first, because the
 * keep-screen-on flag, the language switch, the text zoom and the bullet size all depend on them.
 */
package com.lanrerel.android.mentalmath;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import java.util.Locale;
import java.util.Objects;

public class Help extends AppCompatActivity {
	
	Context ctx;
	WebView content;
	/**
	 * The page is assembled here across onCreate: a head and body opening for positions 1 to 4,
	 * then the page text and closing tags in the matching switch case.
	 */
	StringBuilder output = new StringBuilder();

	/** Workout the screen size */
	int screensize=0;

	boolean language=false;
	int design=1;
	boolean screen_on=false;

    /**
     * Default 7 matches no page and no switch case, so if the intent carries no extras, nothing is
     * shown and the finish call below ends the screen.
     */
    int position=7;
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);

		// Preferences are loaded before anything else because the window flag and the language
		// update a few lines down read them.
		getPrefs();

		// Workout the screen size
		screensize = Screensize.getSize(this);

		ctx = this;

		if(screen_on) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if(language) Utils.updateResources(ctx, "en");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		// Get the information passed by the calling activity
		Bundle extras = getIntent().getExtras();

		// Check what we got
		if(extras != null){
		    // Read values from the intent
		    position = Integer.parseInt(Objects.requireNonNull(extras.getString("position")));
		}else{
		    // Error calling intent
			finish();
		}
		
	    // Help pages shown in this screen
		if(position>0 && position<5){
			// Only positions 1 to 4 get a content view. For positions 0, 5 and 6, content stays
			// null, which is fine because those switch cases never touch it.
			setContentView(R.layout.history);

			Utils.applyDisplayCutouts(findViewById(R.id.historylinearLayout), this);

			Window window = getWindow();
			WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, window.getDecorView());
			// Passing true asks for dark status bar icons, and the window background below is the
			// same colour the HTML body uses, so the page and the bars match.
			windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
			window.getDecorView().setBackgroundColor(0xfffff68f);

			// Add menu
			Toolbar toolbar = findViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setTitle(getString(R.string.help_detail));
				toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
				toolbar.showOverflowMenu();
				setSupportActionBar(toolbar);
				if (getSupportActionBar() != null) {
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);

					Drawable icon = toolbar.getNavigationIcon();
					if (icon != null) {
						icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
								ContextCompat.getColor(this, R.color.black), BlendModeCompat.SRC_ATOP));
						toolbar.setContentInsetStartWithNavigation(0);
					}
				}
			}

			content = findViewById(R.id.input_values);
			content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Larger text on the largest screen size
			if(screensize == 6)	content.getSettings().setTextZoom(150);

			// The builder is a field, so it is cleared before the head is written to keep the page
			// from starting with any earlier text.
			output.setLength(0);
            // Get the devices current language
            Locale current = Locale.getDefault();
            // Check if the current language is either Arabic or one of its dialects (mainly written right to left)
            if (current.getLanguage().equalsIgnoreCase("ar")) {
                // For Arabic the list is laid out right to left: default markers are removed and a
                // bullet image is placed at the right edge of each item, with the 16-pixel image
                // on screen size 6 and the 8-pixel one otherwise.
                output.append("<html dir=rtl><head>");
                output.append("<style> ul {list-style-type: none; padding: 0; margin-right: 0; text-align: right;} </style>");
                // Larger bullets on the largest screen size
                if (screensize == 6)
                    output.append("<style> li {background-image:url('file:///android_asset/circle_bullet_16.png'); background-repeat: no-repeat; background-position: 100% 0.4em; padding-right: 1.0em; } </style>");
                else output.append("<style> li {background-image:url('file:///android_asset/circle_bullet_8.png'); background-repeat: no-repeat; background-position: 100% 0.4em; padding-right: 1.0em; } </style>");
                output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F; text-align: right; font-weight:bold; line-height:150%} </style>");
            } else {
                // Must be some left to right language just justify the text
                output.append("<html><head>");
                // The left-to-right branch keeps native circle markers and justifies the body text
                // instead of aligning it right.
                output.append("<style> ul, li {margin-left:0.5em; padding:0; list-style-type:circle;} </style>");
                output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F; text-align: justify; font-weight:bold;} </style>");
            }

			output.append("</head><body>");
		}

		// Cases 1 to 4 depend on the header built above, and cases 0, 5 and 6 leave this screen,
		// so a new help page number must be added to both the range test and this switch.
		switch (position) {
			case 0:
				// The store is opened first and finish follows, so this screen never appears for
				// position 0.
				doGetAdFreeVersion();
				finish();
				break;

			case 1:
				// Each page case closes the body and html tags that the header block left open.
				output.append(getString(R.string.get_started)).append("</body></html>");

				content.setVisibility(View.VISIBLE);
				// With a null base URL the string is loaded as an inline document, and utf-8 is
				// declared so localised text decodes correctly.
				content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
				break;

			case 2:
				output.append(getString(R.string.app_settings)).append("</body></html>");

				content.setVisibility(View.VISIBLE);
				content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
				break;

			case 3:
				output.append(getString(R.string.challenge_help)).append("</body></html>");

				content.setVisibility(View.VISIBLE);
				content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
				break;

			case 4:
				output.append(getString(R.string.exercises_help)).append("</body></html>");

				content.setVisibility(View.VISIBLE);
				content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
				break;

			case 5:
				// The target screen is started before this one finishes, so pressing back from it
				// returns to whatever started Help.
				startActivity(new Intent().setClass(this, TimesTables.class));
				finish();
				break;

			case 6:
				startActivity(new Intent().setClass(this, MathMindTips.class));
				finish();
				break;

			default:
				break;
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A market-scheme store URI is tried first. If no app can handle it, the web store page is
	 * tried instead, and if that fails too the error is ignored and nothing opens.
	 */
	public void doGetAdFreeVersion() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.lanrerel.android.mentalmath_plus")));
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id=com.lanrerel.android.mentalmath_plus")));
			} catch (ActivityNotFoundException e2) {
			}
		}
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

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void getPrefs() {
		// Get the preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		language = prefs.getBoolean("prefs_checkbox3", false);
		// The list preference is stored as a string, so it is parsed here; a non-numeric stored
		// value makes parseInt throw while the activity is being created.
		design = Integer.parseInt(prefs.getString("prefs_list1", "1"));
		screen_on = prefs.getBoolean("prefs_checkbox2", false);
	}

}
