/*
 * Static helpers shared by screens: forcing a locale on a context's resources, checking for an
 * active network with a known transport, a one-shot vibration that uses the API matching the
 * running Android version, and turning system bar and cutout insets into view padding. The inset
 * helper also records the latest top and bottom insets in static fields.
 */
package com.lanrerel.android.mentalmath;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Locale;

public class Utils {
    /**
     * The last top and bottom insets, in pixels, seen by the listener in applyDisplayCutouts. Both
     * are 0 until insets are first dispatched, and as statics they are shared by all screens.
     */
    static int toppadding = 0;
    static int bottompadding = 0;

    /**
     * Also sets the JVM default locale, so later Locale.getDefault checks, such as TimesTables'
     * Arabic test, see the new language.
     */
    static void updateResources(Context ctx, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = ctx.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Layout direction follows the locale, for example left to right for "en".
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * True only when an active network exists and reports a Wi-Fi, cellular, Ethernet or VPN
     * transport. It checks the transport, not whether the internet is reachable.
     */
    static boolean isNetworkAvailable(Activity ctx) {
        ConnectivityManager connMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network currnetwork = connMgr.getActiveNetwork();
        if (currnetwork == null)
            return false;
        NetworkCapabilities connection = connMgr.getNetworkCapabilities(currnetwork);
        if (connection != null) {
            return connection.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    connection.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    connection.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    connection.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        return false;
    }

    /**
     * A null vibrator is fetched from the system service matching the running API level. On a
     * device without a vibrator nothing happens. duration is in milliseconds.
     */
    static void vibrate(@Nullable Vibrator vibrator, int duration, Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (vibrator == null)
                vibrator = ((VibratorManager) ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator == null)
                vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else { // deprecated in API 26
            if (vibrator == null)
                vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(duration);
            }
        }
    }

    static void applyDisplayCutouts(View root, Activity ctx) {
        // The listener runs on each inset dispatch. Returning CONSUMED stops the insets from
        // reaching child views, so only root gets the padding.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            toppadding = bars.top;
            bottompadding = bars.bottom;
            return WindowInsetsCompat.CONSUMED;
        });
        // From Android 10 on, this turns off the system's contrast scrim behind the navigation bar
        // so content shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ctx.getWindow().setNavigationBarContrastEnforced(false);
    }
}
