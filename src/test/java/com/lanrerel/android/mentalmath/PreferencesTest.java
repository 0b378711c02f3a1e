/*
 * Checks that each settings dialog stores its choice and that other screens act on it: the start
 * screen's colour, the countdown of challenge and training, vibration on a key press, the
 * keep-screen-on flag, and whether an English option is offered. The helpers find the settings
 * fragment, click a preference and pick an item in the AlertDialog it opens. They idle the main
 * looper after each step so the dialog appears and the value is stored before the next screen is
 * started.
 */
package com.lanrerel.android.mentalmath;

import static com.lanrerel.android.mentalmath.MentalMathActivityTest.click;
import static com.lanrerel.android.mentalmath.MentalMathActivityTest.start;
import static com.lanrerel.android.mentalmath.StartscreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The fragment must sit in settings_container; if it is elsewhere, this returns null and the
     * next call throws a NullPointerException.
     */
    private static PreferenceFragmentCompat settings(Preferences activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Clicks a settings entry and returns the list of the dialog that it opens. */
    private static ListView open(Preferences activity, String key) {
        // The list is read from the latest dialog shown, so it only works right after the click
        // that opened it.
        settings(activity).findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(Preferences activity, String key, int entry) {
        // Position and id are both the entry index; the item click stores the value, and idling
        // lets the dialog finish.
        open(activity, key).performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDesignDialogColoursTheStartScreen() throws Exception {
        Preferences activity = start(Preferences.class);
        // Entry 0 is checked by default; the dialog is dismissed so the next open shows a fresh
        // one.
        assertEquals(0, open(activity, "button_layout").getCheckedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();
        choose(activity, "button_layout", 4);
        // The stored value is one above the entry: entry 4 stores "5".
        assertEquals("5", prefs().getString("prefs_list1", null));

        Activity startscreen = StartscreenTest.launch();
        ColorDrawable background = (ColorDrawable) startscreen.findViewById(R.id.start_linearLayout).getBackground();
        // The start screen must then show pink_background.
        assertEquals(startscreen.getColor(R.color.pink_background), background.getColor());
    }

    @Test
    public void eachThinkingTimeSetsItsOwnCountdown() {
        Preferences activity = start(Preferences.class);
        // thinking_times_1 sets the challenge's countdown and thinking_times_2 that of training:
        // entry 5 must give 10 s and entry 0 must give 60 s.
        choose(activity, "thinking_times_1", 5);
        choose(activity, "thinking_times_2", 0);
        assertEquals(5, open(activity, "thinking_times_1").getCheckedItemPosition());
        assertEquals(0, open(activity, "thinking_times_2").getCheckedItemPosition());

        MentalMathActivity challenge = start(MentalMathActivity.class);
        click(challenge, R.id.button16);
        assertEquals("Time: 10", text(challenge, R.id.text3));
        Training training = start(Training.class);
        click(training, R.id.button16);
        assertEquals("Time: 60", text(training, R.id.text3));
    }

    @Test
    public void vibrationStrengthIsStoredShownAndUsedOnlyWhileVibrationIsOn() {
        Preferences activity = start(Preferences.class);
        // The same Preference object is kept so that it can be seen to turn disabled live once
        // vibration is switched off.
        Preference strength = settings(activity).findPreference("vib_intensity");
        assertTrue(strength.isEnabled());
        choose(activity, "vib_intensity", 0);
        // Entry 0 stores "1" and gives a 150 ms vibration on a key press.
        assertEquals("1", prefs().getString("prefs_list4", null));
        assertEquals(0, open(activity, "vib_intensity").getCheckedItemPosition());
        assertEquals(150, keyPressVibration());

        // Clicking the checkbox turns vibration off; the strength entry must then be disabled both
        // in the open fragment and in a new one, and a key press must not vibrate.
        settings(activity).findPreference("prefs_checkbox1").performClick();
        assertFalse(prefs().getBoolean("prefs_checkbox1", true));
        assertFalse(strength.isEnabled());
        assertFalse(settings(start(Preferences.class)).findPreference("vib_intensity").isEnabled());
        assertEquals(0, keyPressVibration());
    }

    /** Presses a key of the challenge's keypad and returns how long it vibrated. */
    private static long keyPressVibration() {
        // Each call starts its own challenge screen, so the preferences in force right now are
        // read.
        MentalMathActivity challenge = start(MentalMathActivity.class);
        Vibrator vibrator = ((VibratorManager) challenge.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // an earlier vibration ends
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (1, 1) is enough, so the vibration has to start on touch down, not
        // on a click; if the vibrator is idle, 0 is returned.
        challenge.findViewById(R.id.button5).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return shadowOf(vibrator).isVibrating() ? shadowOf(vibrator).getMilliseconds() : 0;
    }

    @Test
    public void keepScreenOnReachesEveryScreen() {
        // With keep-screen-on set, all seven screens must carry FLAG_KEEP_SCREEN_ON.
        prefs().edit().putBoolean("prefs_checkbox1", false).putBoolean("prefs_checkbox2", true).commit();
        for (Class<? extends Activity> screen : new Class[]{Startscreen.class, MentalMathActivity.class,
                Training.class, Preferences.class, Helplist.class, TimesTables.class, About.class}) {
            int flags = start(screen).getWindow().getAttributes().flags;
            assertTrue(screen.getSimpleName(), (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
        prefs().edit().putBoolean("prefs_checkbox2", false).commit();
        // Once it is cleared, a new About screen must come up without the flag.
        int flags = start(About.class).getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void theEnglishChoiceIsOfferedOnlyWhereTheDeviceSpeaksAnotherListedLanguage() {
        // The English option must be absent under the default locale and present under French.
        assertNull(settings(start(Preferences.class)).findPreference("prefs_checkbox3"));
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            assertNotNull(settings(start(Preferences.class)).findPreference("prefs_checkbox3"));
        } finally {
            // The default locale is restored in finally so that a failure does not leave French
            // for the tests that follow.
            Locale.setDefault(before);
        }
    }
}
