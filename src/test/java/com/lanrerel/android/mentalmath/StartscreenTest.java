/*
 * Tests the start screen as the launcher opens it, and provides the text and assertStarts helpers
 * that the other test classes import. launch asks the package manager for the app's launcher
 * activity instead of naming a class, so these tests also check that the manifest points at
 * Startscreen. Native graphics mode lets the first test draw real pixels and save a screenshot.
 */
package com.lanrerel.android.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartscreenTest {

    /** Starts the app as a launcher does, prints what its screen shows and saves a screenshot. */
    @Test
    public void startsFromTheLauncher() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(texts);
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn; the PNG
        // is written under target relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if that folder is missing.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** The activity that the manifest names MAIN/LAUNCHER, started as a launcher starts it. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage finds the MAIN/LAUNCHER intent and resolveActivity picks the
        // activity for it; if the manifest names none, a null here ends in a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // The launch intent is passed in so the activity is started with exactly what a launcher
        // sends.
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    @Test
    public void showsItsTextsAndOpensEachScreen() throws Exception {
        Activity activity = launch();
        assertEquals(Startscreen.class, activity.getClass());
        assertEquals(activity.getString(R.string.words_of_wisdom), text(activity, R.id.words_of_wisdom));
        assertEquals(activity.getString(R.string.start_help), text(activity, R.id.start_help));
        assertTrue(text(activity, R.id.mainBtn1).contains(activity.getString(R.string.challenge_title)));
        assertTrue(text(activity, R.id.mainBtn2).contains(activity.getString(R.string.training_title)));

        // The start screen's toolbar offers help but no history, challenge or training item.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.help));
        assertNull(menu.findItem(R.id.history));
        assertNull(menu.findItem(R.id.challenge));
        assertNull(menu.findItem(R.id.training));
        assertStarts(activity, () -> shadowOf(activity).clickMenuItem(R.id.help), Helplist.class);
        assertStarts(activity, () -> shadowOf(activity).clickMenuItem(R.id.settings), Preferences.class);
        assertStarts(activity, () -> shadowOf(activity).clickMenuItem(R.id.about), About.class);

        // Each assertStarts consumes one started intent, in the order the actions ran; after the
        // challenge button the start screen must be finishing.
        assertStarts(activity, () -> activity.findViewById(R.id.mainBtn2).performClick(), Training.class);
        assertStarts(activity, () -> activity.findViewById(R.id.mainBtn1).performClick(), MentalMathActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoredDesignColoursTheScreen() throws Exception {
        // A stored design of "3" must give green_background.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("prefs_list1", "3").commit();
        Activity activity = launch();
        ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.start_linearLayout).getBackground();
        assertEquals(activity.getColor(R.color.green_background), background.getColor());
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertStarts(Activity activity, Runnable action, Class<?> expected) {
        action.run();
        // getNextStartedActivity takes the oldest intent not yet read, so any earlier start left
        // unread would be compared here instead.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped along with every view inside it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; the rest are collected depth-first, one per line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
