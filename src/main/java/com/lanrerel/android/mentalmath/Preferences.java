/*
 * Builds the settings screen: the activity reads two boolean preferences (forced English, keep
 * screen on), sets up an edge-to-edge window and a toolbar, then hosts a preference fragment. The
 * fragment removes four list preferences from their category and opens a single-choice dialog for
 * each instead, keyed by an int type from 1 to 4. Static helpers map that type to the dialog
 * title, the visible labels and the stored codes. getEntryvalues also sets the shared static index
 * that the dialog shows as already chosen, so it must run before the dialog is built. A tap writes
 * the chosen code to the matching prefs_listN key.
 */
package com.lanrerel.android.mentalmath;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.Locale;
import java.util.Objects;

public class Preferences extends AppCompatActivity {

	Context context;

	/**
	 * Static so the static showLangCheckbox can read it; getPrefs fills it from "prefs_checkbox3",
	 * and true means the app is forced to English.
	 */
	static boolean language = false;
	
	/**
	 * Position of the stored code within the codes array of the current dialog type; only
	 * getEntryvalues writes it, so the latest call decides which item the next dialog shows as
	 * checked.
	 */
	static int mClickedDialogEntryIndex = 0;
	
	/**
	 * Filled from "prefs_checkbox2" by getPrefs.
	 */
	boolean screen_on = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is turned on before super.onCreate, so the window is set up before the
        // content is laid out.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_main);

		// get preferences
		getPrefs();

		// change the language if necessary
		if(language){
			// Swaps this activity's resources to English before any localized string is read
			// below.
			Utils.updateResources(this, "en");
		}

        Window window = getWindow();
        WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, window.getDecorView());
        // False asks for light status-bar icons rather than dark ones.
        wic.setAppearanceLightStatusBars(false);

        Utils.applyDisplayCutouts(findViewById(R.id.linearLayout), this);

		Toolbar mToolbar = findViewById(R.id.toolbar);

		if (mToolbar != null) {
			mToolbar.setTitle(getString(R.string.settings));
			if(language){
				// The fixed English title replaces the localized one when English is forced.
				mToolbar.setTitle("Settings");
			}
			mToolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
			setSupportActionBar(mToolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				if (mToolbar.getNavigationIcon() != null) {
					// Tints the up arrow with the same white as the title; SRC_ATOP keeps the
					// arrow's shape and replaces its colour.
					mToolbar.getNavigationIcon().setColorFilter(BlendModeColorFilterCompat
							.createBlendModeColorFilterCompat(
									ContextCompat.getColor(this,R.color.white),
									BlendModeCompat.SRC_ATOP));
					// A zero inset puts the title right next to the navigation icon.
					mToolbar.setContentInsetStartWithNavigation(0);
				}
			}
		}

		// set the context
		context = this;

		// get preferences
		getPrefs();

		// keep screen on when the app is active
		if (screen_on) {
			// The flag holds only while this window is shown, and clearing it undoes an earlier
			// setting.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// attach the settings fragment
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.settings_container, new MySettingsFragment())
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow closes the screen; super is still called, and its result is
		// returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Type 1 is the design list, 2 and 3 share the thinking-time title, and 4 is vibration; any
	 * other type gives null.
	 */
	public static String getAlertDialogTitle(int type, Context context) {
        switch (type) {
            case 1 -> {
                return context.getString(R.string.design_choose);
            }
            case 2, 3 -> {
                return context.getString(R.string.think_choose);
            }
            // vibration
            case 4 -> {
                return context.getString(R.string.intensity_status);
            }
        }
		return null;
	}

	/**
	 * Labels must line up index by index with the codes from getEntryvalues, because the dialog
	 * looks up a code by the index of the tapped label.
	 */
	public static String[] getEntries(int type, Context context) {
        switch (type) {
            case 1 -> {
                return context.getResources().getStringArray(R.array.design);
            }
            case 2, 3 -> {
                return context.getResources().getStringArray(R.array.interval);
            }
            // vibration
            case 4 -> {
                return context.getResources().getStringArray(R.array.vibration);
            }
        }
		return null;
	}

	/**
	 * Resets the index to 0, reads the stored code (defaults "1", "4" and "3"), then scans for it.
	 * For example, if the codes were {"2","4","8"} and "4" were stored, the index becomes 1. A
	 * stored value that is not in the array, or an unknown type, leaves the index at 0.
	 */
	public static String[] getEntryvalues(int type, Context context) {
		String[] codes = null;
		String preference = null;
		mClickedDialogEntryIndex = 0;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        switch (type) {
            case 1 -> {
                codes = context.getResources().getStringArray(R.array.design_codes);
                preference = prefs.getString("prefs_list1", "1");
            }
            case 2, 3 -> {
                codes = context.getResources().getStringArray(R.array.interval_codes);
                // Types 2 and 3 share one codes array but keep their values under separate keys.
                preference = prefs.getString(type == 2 ? "prefs_list2" : "prefs_list3", "4");
            }
            // vibration
            case 4 -> {
                codes = context.getResources().getStringArray(R.array.vibration_codes);
                preference = prefs.getString("prefs_list4", "3");
            }
        }

		if (codes != null) {
			for (int j = 0; j < codes.length; j++) {
				if (codes[j].equals(preference)) {
					mClickedDialogEntryIndex = j;
					break;
				}
			}
		}

		return codes;
	}

	public static class SingleChoiceDialogFragment extends DialogFragment {

		/**
		 * Dialog type from the "type" argument; it stays 0 when there are no arguments.
		 */
		int type = 0;

		static SingleChoiceDialogFragment newInstance() {
			return new SingleChoiceDialogFragment();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			Bundle bundle = getArguments();
			if (bundle != null)
				type = bundle.getInt("type");
						
			String[] entries = Preferences.getEntries(type,getActivity());
			// Must run before setSingleChoiceItems below, which reads the index this call sets.
			final String[] entryvalues = Preferences.getEntryvalues(type,getActivity());
			
			// The theme wrapper gives the dialog the AlertDialogStyle look.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
					R.style.AlertDialogStyle));
			
			builder.setTitle(Preferences.getAlertDialogTitle(type,getActivity()));

			
			builder.setSingleChoiceItems(entries,
                        mClickedDialogEntryIndex,
                        (dialog, whichButton) -> {
                        // whichButton is the tapped row, so the same index picks the matching
                        // code.
                        doSingleChoiceResults(type,entryvalues[whichButton]);
                        dialog.dismiss();
                        if (getActivity() != null) {
                            // Removes this dialog by the tag that showDialog used, once the choice
                            // is saved.
                            Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag(
                                    "SingleChoiceDialogFragment");
                            if (frag != null) {
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .remove(frag).commit();
                            }
                        }
                    }
                    );
			
			// There is no confirm button: a tap on a row saves it and closes the dialog at once.
			builder.setPositiveButton(null, null);
			builder.setNegativeButton(requireActivity().getString(R.string.cancel),
					(dialog, whichButton) -> {
                        dialog.dismiss();
                        Fragment frag = requireActivity().getSupportFragmentManager().findFragmentByTag(
                                "SingleChoiceDialogFragment");
                        if (frag != null) {
                            requireActivity().getSupportFragmentManager().beginTransaction()
                                    .remove(frag).commit();
                        }
                    }
                    );
			
            return builder.create();
		}

		 void doSingleChoiceResults(int type, String value) {
	    		// commit() writes synchronously, so the new value is stored before the dialog goes
	    		// away.
	    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
					
	    		if(prefs != null) {
					switch (type) {
						case 1 ->
								// design
								prefs.edit().putString("prefs_list1", value).commit();
						case 2 ->
								// challenge
								prefs.edit().putString("prefs_list2", value).commit();
						case 3 ->
								// training
								prefs.edit().putString("prefs_list3", value).commit();
						// vibration
						case 4 ->
								prefs.edit().putString("prefs_list4", value).commit();
					}
				}
	    }
		
	}

	/**
	 * Keeps the language checkbox when English is already forced or the device language is in the
	 * list below; otherwise it removes the checkbox from the category.
	 */
	public static void showLangCheckbox(PreferenceCategory cat, CheckBoxPreference language_checkbox) {

		String currentLang = Locale.getDefault().getLanguage();

		if (Preferences.language || currentLang.equalsIgnoreCase("ar") || currentLang.equalsIgnoreCase("zh")
				|| currentLang.equalsIgnoreCase("fr") || currentLang.equalsIgnoreCase("de")
				|| currentLang.equalsIgnoreCase("in") || currentLang.equalsIgnoreCase("it")
				|| currentLang.equalsIgnoreCase("ja") || currentLang.equalsIgnoreCase("ko")
				|| currentLang.equalsIgnoreCase("pl") || currentLang.equalsIgnoreCase("pt")
				|| currentLang.equalsIgnoreCase("ru") || currentLang.equalsIgnoreCase("es")
				|| currentLang.equalsIgnoreCase("th") || currentLang.equalsIgnoreCase("tr")
				|| currentLang.equalsIgnoreCase("uk") || currentLang.equalsIgnoreCase("vi")) {
			// The empty statement leaves the checkbox in place.
			;
		} else {

			cat.removePreference(language_checkbox);

		}

	}
    
    // get preferences
    private void getPrefs() {
        // get the shared preferences and our keys
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        language = prefs.getBoolean("prefs_checkbox3", false);
        screen_on = prefs.getBoolean("prefs_checkbox2", false);
    }

	public static class MySettingsFragment extends PreferenceFragmentCompat {

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// Builds the hierarchy from R.xml.preferences; every lookup below depends on keys
			// defined there.
			setPreferencesFromResource(R.xml.preferences, rootKey);

			CheckBoxPreference vibration_checkbox;

			PreferenceScreen buttonLayoutPref = findPreference("button_layout");
			PreferenceScreen challengePref = findPreference("thinking_times_1");
			PreferenceScreen trainingPref = findPreference("thinking_times_2");
			PreferenceScreen vibIntenPref = findPreference("vib_intensity");

			PreferenceCategory cat = findPreference("prefs_cat1");

			vibration_checkbox = findPreference("prefs_checkbox1");

			CheckBoxPreference language_checkbox = findPreference("prefs_checkbox3");

			if(challengePref != null) {
				// Titles join the mode name and the timer label with " - ".
				String challenge = requireActivity().getString(R.string.challenge_title) + " - " +
						requireActivity().getString(R.string.timer);
				challengePref.setTitle(challenge);
			}
			
			if(trainingPref != null) {
				String training = requireActivity().getString(R.string.training_title) + " - " +
						requireActivity().getString(R.string.timer);
				trainingPref.setTitle(training);
			}

			// requireNonNull fails fast if a key is missing from the XML. The intensity entry is
			// enabled only while vibration is checked.
			Objects.requireNonNull(vibIntenPref).setEnabled(Objects.requireNonNull(vibration_checkbox).isChecked());
			vibration_checkbox.setOnPreferenceChangeListener((preference, newValue) -> {
				// The listener runs before the new value is stored, so isChecked still gives the
				// old state and its negation is the new one. Returning true accepts the change.
				vibIntenPref.setEnabled(!vibration_checkbox.isChecked());
				return true;
			});

			if (language_checkbox != null) {

				language_checkbox.setOnPreferenceChangeListener((preference, newValue) -> {

					// Not checked yet means it is being turned on, so English is applied; turning
					// it off restores the first system locale's language.
					if(!language_checkbox.isChecked()) {

						Utils.updateResources(requireActivity(), "en");

					} else {

						Utils.updateResources(requireActivity(), Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage());

					}
		
					// Restarts the activity with its own intent and no animation, so every view is
					// rebuilt with the new resources.
					Intent refreshIntent = requireActivity().getIntent();
					refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					requireActivity().finish();
					startActivity(refreshIntent);
					// override default transitions between activities
					requireActivity().overridePendingTransition(0, 0);
			
					return true;

				});

			}


			// The dialog is shown even though false is returned, so the click is not reported as
			// handled.
			Objects.requireNonNull(buttonLayoutPref).setOnPreferenceClickListener(preference -> {
				showDialog(1);
				return false;
			});
			
			Objects.requireNonNull(challengePref).setOnPreferenceClickListener(preference -> {
				showDialog(2);
				return false;
			});

			Objects.requireNonNull(trainingPref).setOnPreferenceClickListener(preference -> {
				showDialog(3);
				return false;
			});

			Objects.requireNonNull(vibIntenPref).setOnPreferenceClickListener(preference -> {
				showDialog(4);
				return false;
			});

			// The four list preferences are removed from the category, but their values stay in
			// SharedPreferences, where the dialog reads and writes them.
			Objects.requireNonNull(cat).removePreference(
					Objects.requireNonNull(findPreference("prefs_list1")));

			Objects.requireNonNull(cat).removePreference(
					Objects.requireNonNull(findPreference("prefs_list2")));

			Objects.requireNonNull(cat).removePreference(
					Objects.requireNonNull(findPreference("prefs_list3")));

			Objects.requireNonNull(cat).removePreference(
					Objects.requireNonNull(findPreference("prefs_list4")));

			// Runs last, after the list entries are gone, and may also remove the language
			// checkbox.
			showLangCheckbox(cat, language_checkbox);

		}
		
		/**
		 * The type travels in the arguments so a recreated dialog keeps it. The tag is what the
		 * dialog's listeners use to find and remove it, and nothing is shown without an activity.
		 */
		void showDialog(int type) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			SingleChoiceDialogFragment newFragment = SingleChoiceDialogFragment.newInstance();
			newFragment.setArguments(bundle);
			if(getActivity() != null)
				newFragment.show(getActivity().getSupportFragmentManager(), "SingleChoiceDialogFragment");
		}

	}

}
