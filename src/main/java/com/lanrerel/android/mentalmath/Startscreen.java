/*
 * Shows the start screen, from which the user opens the challenge or training activity, or the
 * help, settings and about screens through the options menu. onCreate reads the preferences,
 * records the screen size class, sets up the toolbar and, when a network is reachable, asks for ad
 * consent. onStart then rereads the preferences and rebuilds the texts, sizes, colours and banner
 * ad, so changes made in the settings screen appear on return. The preference fields are shared by
 * getPrefs, onStart and the touch listener, which vibrates while a main button is held. The banner
 * in adView is created by doFetchAd and is paused, resumed and destroyed along with the activity.
 */
package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;

public class Startscreen extends AppCompatActivity
{
    /**
     * Menu ids kept as constants so getMenuItems can compare the selected item id against them.
     */
    private static final int HELP_ID = R.id.help; // menu items for options menu
    private static final int SET_ID = R.id.settings;
    private static final int ABOUT_ID = R.id.about;
    TextView header;
    TextView selection;
    TextView footer;
    Toolbar toolbar;
    Context ctx;
    ImageView image;
    Vibrator vibrator;
    private AdView adView;
    /**
     * Screen size class from Screensize.getSize, read in onCreate; onStart treats 6 and 5
     * specially, and values below 6 on short screens get the compact layout.
     */
    int screensize = 0;
    double size = 0;
    boolean language = false;
    /**
     * Colour scheme chosen in settings; onStart maps 1 to 6 onto background and button drawables,
     * and any other value leaves the layout's own backgrounds.
     */
    int design = 1;
    boolean vibration_mode = true;
    /**
     * Vibration strength from settings: 1, 2 or 3 give 150, 300 or 500 ms pulses; any other value
     * gives no pulse.
     */
    int vibration = 3;
    boolean screen_on = false;
    /**
     * Shared by both main buttons so that pressing either one vibrates for as long as the finger
     * is down.
     */
    private final View.OnTouchListener myOnTouchListener = new View.OnTouchListener()
    {
        public boolean onTouch(View v, MotionEvent event)
        {
            if (vibration_mode)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    switch (vibration)
                    {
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
                // Lifting the finger stops a pulse early, so a quick tap does not run the full 500
                // ms.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (vibrator != null)
                    {
                        vibrator.cancel();
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the button's normal press and click
            // handling still runs after the vibration starts.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Edge-to-edge is enabled before super.onCreate; applyDisplayCutouts below is given the
        // root layout for its insets.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Preferences are read before the layout is built; onStart reads them again on every
        // return to the screen.
        getPrefs();
        size = Screensize.getMySize(this);
        screensize = Screensize.getSize(this);
        // ctx is assigned here so onStart and the touch listener can use it; onStart always runs
        // after onCreate, so ctx is set by then.
        ctx = Startscreen.this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.start);
        Utils.applyDisplayCutouts(findViewById(R.id.start_linearLayout), this);
        Window window = this.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(true);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            toolbar.setTitle(getString(R.string.app_name_title));
            toolbar.setTitleTextColor(ContextCompat.getColor(Startscreen.this, R.color.black));
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
        }
        // The consent request is only made when a network is reachable; offline, no consent form
        // is shown and doFetchAd also skips the ad.
        if (Utils.isNetworkAvailable(this))
        {
            RequestConsentForm();
        }
    }

    /**
     * Asks the User Messaging Platform for the current consent status, and once that update
     * succeeds shows the consent form only if one is required. Errors from either step are logged
     * under the tag MyTag with their code and message, and the screen carries on without a form.
     */
    private void RequestConsentForm()
    {
        //Get consent info
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        //Handle consent info update
        consentInformation.requestConsentInfoUpdate(this,//current Activity
                params,//above specified params
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError ->
                {
                    if (loadAndShowError != null)
                        Log.w("MyTag", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                }),//show the consent form if required, logging any error
                requestConsentError -> Log.w("MyTag", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage())));
    }

    @Override
    public void onDestroy()
    {
        // adView is null when no ad was ever created (for example offline), hence the check before
        // destroying it.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Click target of the two main buttons. Each starts its mode's activity and then finishes this
     * one, so the start screen is not left on the back stack beneath it; any other view id does
     * nothing.
     */
    public void myClickHandler(View target)
    {
        if (target.getId() == R.id.mainBtn1)
        {
            startActivity((new Intent()).setClass(this, MentalMathActivity.class));
            finish();
        }
        else if (target.getId() == R.id.mainBtn2)
        {
            startActivity((new Intent()).setClass(this, Training.class));
            finish();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        // The ad is paused before the activity itself pauses, and resumed below only after
        // super.onResume, mirroring the lifecycle order.
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }

    /**
     * Rebuilds the whole screen each time it becomes visible, so settings changed in the
     * Preferences activity (language, design, keep-screen-on, vibration) apply as soon as the user
     * comes back.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        getPrefs();
        // When the English option is set, the resources are switched to "en" before any string
        // below is read, so titles and button texts come out in English.
        if (language)
        {
            Utils.updateResources(ctx, "en");
        }
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            toolbar.setTitle(getString(R.string.app_name_title));
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
        }
        // The keep-screen-on flag is both added and cleared here so that turning the option off in
        // settings takes effect on return.
        if (screen_on)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        header = findViewById(R.id.start_header);
        selection = findViewById(R.id.words_of_wisdom);
        footer = findViewById(R.id.start_help);
        image = findViewById(R.id.start_image);
        // With a Ukrainian system language, not forced to English, on size classes below 6, the
        // words-of-wisdom text is reduced to 13 dip.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("uk"))
        {
            if (!language)
            {
                if (screensize < 6)
                {
                    selection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }
        }

        header.setText(R.string.app_name_title);
        selection.setText(R.string.words_of_wisdom);
        footer.setText(R.string.start_help);
        final LinearLayout myBackground = findViewById(R.id.start_linearLayout);
        final Button mainButton1 = findViewById(R.id.mainBtn1);
        mainButton1.setOnTouchListener(myOnTouchListener);
        final Button mainButton2 = findViewById(R.id.mainBtn2);
        mainButton2.setOnTouchListener(myOnTouchListener);

        String fullAppName = getString(R.string.app_name_title);

        // Size class 6 always shows the full app title on one line above the mode name.
        if (screensize == 6)
        {
            mainButton1.setText(Html.fromHtml(fullAppName + "<br />" + getString(R.string.challenge_title), Html.FROM_HTML_MODE_LEGACY)); // text for mainbutton1: challenge mode
            mainButton2.setText(Html.fromHtml(fullAppName + "<br />" + getString(R.string.training_title), Html.FROM_HTML_MODE_LEGACY)); // text for mainbutton2: training mode
        }
        else
        {
            // For these languages the app title is broken at its first space into two lines above
            // the mode name. The title string must contain a space, since substring is called with
            // the result of indexOf(" "). Example: a title "Mental Math" yields "Mental", then "
            // Math", then the challenge or training title.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("es") || Locale.getDefault().getLanguage().equalsIgnoreCase("in") || Locale.getDefault().getLanguage().equalsIgnoreCase("it") || Locale.getDefault().getLanguage().equalsIgnoreCase("pt") && !language)
            {
                mainButton1.setText(Html.fromHtml(fullAppName.substring(0, fullAppName.indexOf(" ")) + "<br />" + fullAppName.substring(fullAppName.indexOf(" ")) + "<br />" + getString(R.string.challenge_title), Html.FROM_HTML_MODE_LEGACY));
                mainButton2.setText(Html.fromHtml(fullAppName.substring(0, fullAppName.indexOf(" ")) + "<br />" + fullAppName.substring(fullAppName.indexOf(" ")) + "<br />" + getString(R.string.training_title), Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                mainButton1.setText(Html.fromHtml(fullAppName + "<br />" + getString(R.string.challenge_title), Html.FROM_HTML_MODE_LEGACY)); // text for mainbutton1: challenge mode
                mainButton2.setText(Html.fromHtml(fullAppName + "<br />" + getString(R.string.training_title), Html.FROM_HTML_MODE_LEGACY)); // text for mainbutton2: training mode
            }
        }

        // Density in pixels per dp, used below to turn dp sizes into pixel layout sizes.
        final float scale = getResources().getDisplayMetrics().density;
        boolean screen_height = true;
        // A screen counts as tall enough only when its size class is at least 3 and its height is
        // at least 450 pixels; classes 1 and 2 therefore always take the compact branch.
        if (screensize >= 3 && getResources().getDisplayMetrics().heightPixels >= 450)
        {
            screen_height = true;
        }
        else
        {
            screen_height = false;
        }
        // Short screens below size class 6 get the icon image and smaller fixed sizes; the layout
        // params objects are changed in place.
        if (screensize < 6 & screen_height == false)
        {
            ViewGroup.LayoutParams layoutParams_image = image.getLayoutParams();
            ViewGroup.LayoutParams layoutParams_button1 = mainButton1.getLayoutParams();
            ViewGroup.LayoutParams layoutParams_button2 = mainButton2.getLayoutParams();
            image.setBackgroundResource(R.drawable.mathmind_icon);
            switch (screensize)
            {
                case 1:
                    // dp is converted to pixels with an added 0.5 and floored, which rounds to the
                    // nearest pixel. Example: at density 2.0, 96 dp gives 192.5, floored to 192
                    // pixels; at 1.5 it gives 144.5, floored to 144.
                    double pixels1 = (96 * scale + 0.5f);
                    layoutParams_image.height = (int) Math.floor(pixels1);
                    layoutParams_image.width = (int) Math.floor(pixels1);

                    pixels1 = (60 * scale + 0.5f);
                    layoutParams_button1.height = (int) Math.floor(pixels1);
                    layoutParams_button2.height = (int) Math.floor(pixels1);

                    mainButton1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                    mainButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                    break;
                // Class 2 only enlarges the image to 160 dp; button heights and text sizes keep
                // the layout values.
                case 2:
                    double pixels2 = (160 * scale + 0.5f);
                    layoutParams_image.height = (int) Math.floor(pixels2);
                    layoutParams_image.width = (int) Math.floor(pixels2);
                    break;
                // Classes 3 and 4 reach this branch only when the height is under 450 pixels, and
                // get a 164 dp image.
                default:
                    double pixels3 = (164 * scale + 0.5f);
                    layoutParams_image.height = (int) Math.floor(pixels3);
                    layoutParams_image.width = (int) Math.floor(pixels3);
                    break;
            }
        }
        // Class 5 scales up every element: a 256 dp image, 100 dp buttons and larger text; with
        // density 2.0 the image becomes 512 pixels.
        if (screensize == 5)
        {
            ViewGroup.LayoutParams layoutParams_image = image.getLayoutParams();
            ViewGroup.LayoutParams layoutParams_button1 = mainButton1.getLayoutParams();
            ViewGroup.LayoutParams layoutParams_button2 = mainButton2.getLayoutParams();

            double pixels = (256 * scale + 0.5f);
            layoutParams_image.height = (int) Math.floor(pixels);
            layoutParams_image.width = (int) Math.floor(pixels);
            pixels = (100 * scale + 0.5f);
            layoutParams_button1.height = (int) Math.floor(pixels);
            layoutParams_button2.height = (int) Math.floor(pixels);

            mainButton1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            mainButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            selection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            footer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        // Each design sets the same six views: the page background colour, a rounded background
        // for the three text panels and a 3D selector background for both buttons.
        switch (design)
        {
            case 1:
                myBackground.setBackgroundColor(ContextCompat.getColor(Startscreen.this, R.color.gray_background));
                header.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_black));
                selection.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_black));
                footer.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_black));
                mainButton1.setBackgroundResource(R.drawable.threed_black_selector_button);
                mainButton2.setBackgroundResource(R.drawable.threed_black_selector_button);
                break;
            case 2:
                myBackground.setBackgroundColor(ContextCompat.getColor(Startscreen.this, R.color.blue_background));
                header.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_blue));
                selection.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_blue));
                footer.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_blue));
                mainButton1.setBackgroundResource(R.drawable.threed_deepblue_selector_button);
                mainButton2.setBackgroundResource(R.drawable.threed_deepblue_selector_button);
                break;
            case 3:
                myBackground.setBackgroundColor(ContextCompat.getColor(Startscreen.this, R.color.green_background));
                header.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_green));
                selection.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_green));
                footer.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_green));
                mainButton1.setBackgroundResource(R.drawable.threed_green_selector_button);
                mainButton2.setBackgroundResource(R.drawable.threed_green_selector_button);
                break;
            case 4:
                myBackground.setBackgroundColor(ContextCompat.getColor(Startscreen.this, R.color.yellow_background));
                header.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_gold));
                selection.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_gold));
                footer.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_gold));
                mainButton1.setBackgroundResource(R.drawable.threed_gold_selector_button);
                mainButton2.setBackgroundResource(R.drawable.threed_gold_selector_button);
                break;
            case 5:
                myBackground.setBackgroundColor(ContextCompat.getColor(Startscreen.this, R.color.pink_background));
                header.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_violet));
                selection.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_violet));
                footer.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_violet));
                mainButton1.setBackgroundResource(R.drawable.threed_violet_selector_button);
                mainButton2.setBackgroundResource(R.drawable.threed_violet_selector_button);
                break;
            case 6:
                myBackground.setBackgroundColor(ContextCompat.getColor(Startscreen.this, R.color.purple_background));
                header.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_purple));
                selection.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_purple));
                footer.setBackground(ContextCompat.getDrawable(Startscreen.this, R.drawable.rounded_view_purple));
                mainButton1.setBackgroundResource(R.drawable.threed_purple_selector_button);
                mainButton2.setBackgroundResource(R.drawable.threed_purple_selector_button);
                break;
        }
        // The ad is rebuilt on every onStart, after the layout has been styled.
        doFetchAd();

    }

    //==========ads============
    public void doFetchAd()
    {
        // Loads a fresh adaptive banner into the ad container, only when a network is reachable.
        // The container is emptied and reinflated first, so repeated calls from onStart never
        // stack banners.
        if (Utils.isNetworkAvailable(this))
        {
            ViewGroup adContainer = findViewById(R.id.ad_container);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null)
            {
                adContainer.removeAllViews();
                adContainer.addView(inflater.inflate(R.layout.ad_container, null));
                try
                {
                    // Any exception while creating or loading the ad, including from this WebView
                    // database lookup, is caught below and leaves the screen without an ad.
                    if (WebViewDatabase.getInstance(this) != null)
                    {
                        LinearLayout adViewContainer = findViewById(R.id.ad_view_container);
                        // The ad view that this one replaces is released first.
                        if (adView != null)
                        {
                            adView.destroy();
                        }
                        adView = new AdView(this);
                        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = 1;
                        params.gravity = Gravity.CENTER;
                        // The height from the dimension resource replaces the MATCH_PARENT set in
                        // the constructor.
                        params.height = getResources().getDimensionPixelSize(R.dimen.advert_container_height);
                        adView.setLayoutParams(params);
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adViewContainer.addView(adView);
                        // The banner stays hidden until an ad has loaded, so a failed load leaves
                        // no empty space.
                        adView.setVisibility(View.GONE);
                        adView.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdLoaded()
                            {
                                adView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError error)
                            {
                                adView.setVisibility(View.GONE);
                            }
                        });
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                }
                catch (Exception e)
                {
                    // WebView not available: no ad is shown
                }
            }
        }
    }

    /**
     * Builds an anchored adaptive banner size across the full screen width in dp, choosing the
     * landscape or portrait variant by comparing width and height. Example: 1080 pixels wide at
     * density 2.75 gives an ad width of 392 dp, since the cast truncates 392.7.
     */
    private AdSize getAdSize()
    {
        // Use the full screen width for the ad width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        int adWidth = (int) (widthPixels / density);
        AdSize adSize;
        // Get adaptive ad size and return for setting on the ad view.
        if (widthPixels > heightPixels)
        {
            adSize = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        else
        {
            adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        return adSize;
    }

    //==========Remove menu items that exist in menu.xml and are not needed in this screen========
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        // The shared menu resource also lists history, challenge and training items; they are
        // removed here so this screen's menu offers only help, settings and about.
        menu.removeItem(R.id.history);
        menu.removeItem(R.id.challenge);
        menu.removeItem(R.id.training);
        return true;
    }

    //==========apply user selection============
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The id is handled by getMenuItems, and the item is still passed to the superclass so
        // default handling, such as for the home button, keeps working.
        int index = item.getItemId();
        getMenuItems(index);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the help, settings or about screen for a matching menu id. This activity is not
     * finished, so Back returns here and onStart rebuilds the screen; other ids do nothing.
     */
    public void getMenuItems(int index)
    {
        if (index == HELP_ID)
        {
            startActivity((new Intent()).setClass(this, Helplist.class));
        }
        else if (index == SET_ID)
        {
            startActivity((new Intent()).setClass(this, Preferences.class));
        }
        else if (index == ABOUT_ID)
        {
            startActivity((new Intent()).setClass(this, About.class));
        }
    }

    /**
     * Reads the settings into the fields used by onStart and the touch listener; the defaults
     * apply when a key was never saved: no English override, design 1, screen may sleep, vibration
     * on at strength 3.
     */
    public void getPrefs() // fetch setting options from the Preferences screen
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        language = prefs.getBoolean("prefs_checkbox3", false);
        // The list preferences are saved as strings and parsed as integers, so a stored value that
        // is not a number makes parseInt throw NumberFormatException.
        design = Integer.parseInt(prefs.getString("prefs_list1", "1"));
        screen_on = prefs.getBoolean("prefs_checkbox2", false);
        vibration_mode = prefs.getBoolean("prefs_checkbox1", true);
        vibration = Integer.parseInt(prefs.getString("prefs_list4", "3"));
    }
}
