/*
 * Presents the help menu as a portrait RecyclerView list. Its entries come from a string array
 * resource and are rendered as HTML. Preferences are read before the layout is built: one decides
 * keep-screen-on, one the English resource switch, and one whether rows use a cycling set of
 * colours or alternating greys. Tapping a row starts Help with the row index as the string extra
 * "position", so the order of the array decides which help page or screen each entry opens.
 */
package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Helplist extends AppCompatActivity {
	
	Context ctx;

	String[] items;
	TextView selection;

	/**
	 * When true, rows cycle through the colours array; when false, they alternate between the two
	 * greys. onBindViewHolder reads it at bind time.
	 */
	boolean helplist = false;
	boolean language=false;
	boolean screen_on=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);

		ctx = this;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		// Preferences must be loaded before the window flag, the language switch and the adapter
		// binding below, since all three read these fields.
		getPrefs();

		if(screen_on) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Called before setContentView and before the string array is read, so any resource change
		// it makes applies to the list text and the title.
		if(language) Utils.updateResources(ctx, "en");

		setContentView(R.layout.helplist);

		Utils.applyDisplayCutouts(findViewById(R.id.linearLayout), this);

		Window window = getWindow();
		WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, window.getDecorView());
		windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
		window.getDecorView().setBackgroundColor(0xfffff68f);

		// Add menu
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(getString(R.string.help_title));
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

		selection = findViewById(R.id.help_assist);
		// The array length sets the row count, and each row's index is what Help receives, so
		// reordering the array changes which page each row opens.
		items = getResources().getStringArray(R.array.helplist);

		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Fixed size is declared because the row set comes from a resource and does not change
		// while the screen is open.
		recyclerView.setHasFixedSize(true);
		RecyclerAdapter adapter = new RecyclerAdapter(items);
		recyclerView.setAdapter(adapter);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The index is sent as a string because Help reads it with getString and parses it back. For
	 * example, row 3 sends "3", which Help shows as the challenge help page.
	 */
	private void onClickEvent(final int index) {
		Intent intent = new Intent().setClass(Helplist.this, Help.class);
		Bundle positionBundle = new Bundle();
		positionBundle.putString("position", Integer.toString(index));
		intent.putExtras(positionBundle);
		startActivity(intent);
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
	}

	public void getPrefs() {
		// Get the preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		helplist = prefs.getBoolean("prefs_checkbox4", false);
		language = prefs.getBoolean("prefs_checkbox3", false);
		screen_on = prefs.getBoolean("prefs_checkbox2", false);
	}

	private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

		private final String[] texts;
		/**
		 * Seven colours are used in turn, so row 9 takes entry 9 % 7 = 2 and the sequence repeats
		 * every seven rows.
		 */
		private final int[] colors = {0xffff0000, 0xffff8000, 0xff0000ff, 0xff006400, 0xffff00ff, 0xff800080, 0xff8b4513};
		/**
		 * Two greys give striped rows: even positions get the first entry and odd positions the
		 * second.
		 */
		private final int[] greys = {0xdd000000, 0xdd4e4e4e};

		RecyclerAdapter(String[] texts) {
			this.texts = texts;
		}

		@Override
		public int getItemCount() {
			return texts.length;
		}

		@NonNull
		@Override
		public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
			// The row text view is looked up on every bind rather than cached in the holder.
			TextView textView = holder.myview.findViewById(R.id.text1);
			if(helplist) {
				textView.setBackgroundColor(colors[position % colors.length]);
			}else{
				textView.setBackgroundColor(greys[position % greys.length]);
			}
			// Flag 0 is the legacy HTML mode, which lets entries in the array carry inline markup.
			textView.setText(Html.fromHtml(texts[position], 0));
		}

		public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			View myview;

			MyViewHolder(View v) {
				super(v);
				myview = v;
				// The holder is its own click listener, so each inflated row view gets exactly one
				// listener, however often it is rebound.
				myview.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// The position is taken when the row is clicked, not when it was bound, so it
				// reflects the row's current place in the adapter.
				onClickEvent(getBindingAdapterPosition());
			}
		}
	}
}
