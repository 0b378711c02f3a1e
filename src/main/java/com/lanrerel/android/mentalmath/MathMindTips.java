/*
 * Shows a list of numbered tips in a spinner and renders the chosen tip as styled HTML in a
 * WebView. onCreate only records the screen-size class and locks portrait orientation; onStart
 * reads preferences and rebuilds the whole UI each time the activity becomes visible. onStart
 * fills the spinner from two parallel string arrays, and each selection stores its index in
 * type_position and calls doTips. doTips builds the page in the shared output buffer from the
 * device language, screensize and that index, so it relies on content having been set up in
 * onStart first.
 */
package com.lanrerel.android.mentalmath;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MathMindTips extends AppCompatActivity {
	/**
	 * Screen-size class set once in onCreate; values 1 to 6 select text sizes throughout, and any
	 * other value leaves the layout's own sizes in place.
	 */
	int screensize = 0;
	WebView content;
	TextView header;
	Spinner spin1;
	/**
	 * Keys that pair each spinner row's number with its title inside one map, read back by
	 * TipsSpinnerAdapter.getView.
	 */
	public static final String FIRST_COLUMN="First";
	public static final String SECOND_COLUMN="Second";
	String [] types;
	String [] type_numbers;
	/**
	 * Index of the selected spinner row; 0 is the title row, which shows the back_press text
	 * instead of a tip.
	 */
	int type_position = 0;
	String type = "";
	/**
	 * Reused buffer for the HTML page; doTips clears it before each build.
	 */
	StringBuilder output = new StringBuilder();
	Context ctx;
	/**
	 * True when preference prefs_checkbox3 forces English; it also affects which background the
	 * spinner's title row gets.
	 */
	boolean language = false;
	int design = 1;
	boolean screen_on = false;
	
	/**
	 * Builds no views; the layout is inflated in onStart, so everything that depends on
	 * preferences is redone whenever the activity returns to view.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Enable edge-to-edge display
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);
		if(savedInstanceState !=null) {
        	onRestoreInstanceState(savedInstanceState);
        }
		// Computed after any saved state is restored and before onStart, which reads it for every
		// size choice.
		this.screensize = Screensize.getSize(this);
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
	 * Preferences are read first because the language flag decides whether resources are switched
	 * before the layout is inflated.
	 */
	protected void onStart() {
		super.onStart();
		getPrefs();
		// force English if selected in the preferences
		if (language) {
			Utils.updateResources(ctx, "en");
		}
        	// Inflated after the optional resource update, so the layout's strings come from
        	// whatever resources that call left in place.
        	setContentView(R.layout.tip);
		
		// Apply display cutout support
		View mainLayout = findViewById(R.id.tips_linearLayout);
		Utils.applyDisplayCutouts(mainLayout, this);
		
		// Set status bar content color to dark for light background
		Window window = getWindow();
		WindowInsetsControllerCompat windowInsetsController = 
			new WindowInsetsControllerCompat(window, window.getDecorView());
		windowInsetsController.setAppearanceLightStatusBars(true);
		
		// Set up toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(getString(R.string.app_name_title));
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
			toolbar.showOverflowMenu(); // This will make the three-dot menu visible
			setSupportActionBar(toolbar);
			
			// Enable back button
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				
				// Set navigation icon color to black
				if (toolbar.getNavigationIcon() != null) {
					toolbar.getNavigationIcon().setColorFilter(
						BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
							ContextCompat.getColor(this, R.color.black),
							BlendModeCompat.SRC_ATOP
						)
					);
					// Removes the extra gap between the back arrow and the title.
					toolbar.setContentInsetStartWithNavigation(0);
				}
			}
		}
		// The flag is cleared explicitly in the else branch, so turning prefs_checkbox2 off takes
		// effect on the next onStart.
		if (screen_on) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }   
      
			//get the Display Metrics
			TableLayout tl = findViewById(R.id.TableLayout01);
      		DisplayMetrics metrics = getResources().getDisplayMetrics();

			//get the width
			int screenWidth = metrics.widthPixels;
			// Raw pixels, not dp: a 1080-pixel-wide screen gives a table 1060 pixels wide.
			tl.getLayoutParams().width = screenWidth - 20;
			
			header = findViewById(R.id.tips_header);
      		// Classes 1 to 3 share 15 dp; 4, 5 and 6 get 20, 25 and 30 dp.
      		switch (screensize) {
		
      		case 4:
      			header.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
      			break;
      		case 5:
      			header.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
      			break;
      		case 6:
      			header.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
      			break;
      		case 1:
      		case 2:
      		case 3:
      			header.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
      			break;
      		default:
      			break;
      		}
      		
      		content = findViewById(R.id.input_values);
      		content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			
			//font size for the tip text
      		WebSettings webSettings = content.getSettings();
      		// WebView default font size follows the same ladder with 15, 18, 23 and 30 as the
      		// values.
      		switch (screensize) {
			
      		case 4:
      			webSettings.setDefaultFontSize(18);
      			break;
      		case 5:
    	  		webSettings.setDefaultFontSize(23);
      			break;
      		case 6:
      			webSettings.setDefaultFontSize(30);
      			break;
      		case 1:
      		case 2:
      		case 3:
    	  		webSettings.setDefaultFontSize(15);
      			break;
      		default:
      			break;
      		}
      		
      		
      		// The two arrays are read by the same index, and the loop runs to types.length, so
      		// tips_number needs at least as many entries as tips or the loop throws.
      		type_numbers = getResources().getStringArray(R.array.tips_number);
			types = getResources().getStringArray(R.array.tips);
			
			//Create a List of maps to pass the 
			//Result set data to the String Array
			ArrayList<HashMap<String,String>> list1 = new ArrayList<HashMap<String,String>>();
			
	        for(int i=0;i<types.length;i++){
	             
	            HashMap<String, String> map = new HashMap<String, String>();
	             
	            map.put(FIRST_COLUMN,type_numbers[i]);
	            map.put(SECOND_COLUMN, types[i]);
	            list1.add(map);
	        }
	        
	       	spin1 = findViewById(R.id.tips_spinner1);
	        //Create the adapter for the Spinner and set it
	        spin1.setAdapter(new TipsSpinnerAdapter(this, list1));
			// A Spinner normally reports its initial selection, so row 0 is rendered without any
			// user action.
			spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int spin1Position, long spin1Id) {
					type = types[spin1Position]; // Title = position zero
					type_position = spin1Position;
					// Only the title row gets a directional drawable: left when the device
					// language is Arabic and English is not forced, right otherwise. Tip rows use
					// the plain drawable.
					if (spin1Position == 0) {
						Locale current = Locale.getDefault();
						String lang = current.getLanguage();
						if (lang.equalsIgnoreCase("ar") && !language) {
							spin1.setBackgroundResource(R.drawable.drop_down_list_left);
						}
						else {
							spin1.setBackgroundResource(R.drawable.drop_down_list_right);
						}
					}
					else {
						spin1.setBackgroundResource(R.drawable.drop_down_list);
					}
					doTips();
				}
				public void onNothingSelected(AdapterView<?> arg0) {}
			});   	
      	}
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId())
    {
      case android.R.id.home:
        
      		this.finish();
      break;       
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Fetches the back text and all eleven tip strings, wraps the one chosen by type_position in a
   * full HTML page and loads it into the WebView.
   */
  public void doTips() {
		String back_press = getString(R.string.back_press);
		String tip1 = getString(R.string.tip_1);
		String tip2 = getString(R.string.tip_2);
		String tip3 = getString(R.string.tip_3);
		String tip4 = getString(R.string.tip_4);
		String tip5 = getString(R.string.tip_5);
		String tip6 = getString(R.string.tip_6);
		String tip7 = getString(R.string.tip_7);
		String tip8 = getString(R.string.tip_8);
		String tip9 = getString(R.string.tip_9);
		String tip10 = getString(R.string.tip_10);
		String tip11 = getString(R.string.tip_11);
		
		output.setLength(0);
		Locale current = Locale.getDefault();
		String lang = current.getLanguage();
		// Uses the device's default locale rather than the language preference. Arabic gets
		// right-to-left layout and image bullets placed at the right edge of each item.
		if (lang.equalsIgnoreCase("ar")) {
			output.append("<html dir=rtl><head>");
			output.append("<style> ul {list-style-type: none; padding: 0; margin-right: 0; text-align: right;} </style>");
			// Size class 6 uses the 16-pixel bullet image; all other classes use the 8-pixel one.
			if (this.screensize != 6) {
				output.append("<style> li {background-image:url('file:///android_asset/circle_bullet_8.png'); background-repeat: no-repeat; background-position: 100% 0.4em; padding-right: 1.0em; } </style>");
			}
			else {
				output.append("<style> li {background-image:url('file:///android_asset/circle_bullet_16.png'); background-repeat: no-repeat; background-position: 100% 0.4em; padding-right: 1.0em; } </style>");
			}
			output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F; text-align: right; font-weight:bold; line-height:150%} </style>");
		}
		else {
			output.append("<html><head>");
			output.append("<style> ul, li {margin-left:0.5em; padding:0; list-style-type:circle;} </style>");
			output.append("<style> ol, li {margin-left:0.5em; padding:0; list-style-type:decimal; list-style-position: outside;} </style>");
			output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F; text-align: justify; font-weight:bold;} </style>");
		}
		output.append("</head><body>");
		// Position 0 shows back_press and positions 1 to 11 show tip_1 to tip_11. Any higher
		// position leaves the body empty.
		switch (type_position) {	
		case 0:
			output.append(back_press);
			break;
		case 1:
			output.append(tip1);
			break;
		case 2:
			output.append(tip2);
			break;
		case 3:
			output.append(tip3);
			break;
		case 4:
			output.append(tip4);
			break;
		case 5:
			output.append(tip5);
			break;
		case 6:
			output.append(tip6);
			break;
		case 7:
			output.append(tip7);
			break;
		case 8:
			output.append(tip8);
			break;
		case 9:
			output.append(tip9);
			break;
		case 10:
			output.append(tip10);
			break;
		case 11:
			output.append(tip11);
			break;
		default:
			break;
		}
		output.append("</body></html>");
		content.setVisibility(View.VISIBLE);
		content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
	}
  
  /**
   * Runs on every onStart so changes made in the settings screen are picked up. design is stored
   * as a string list value and parsed here, so a non-numeric value would throw
   * NumberFormatException.
   */
  public void getPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		language = prefs.getBoolean("prefs_checkbox3", false);
    	//Get all the user preferences
		design = Integer.parseInt(prefs.getString("prefs_list1", "1"));
		screen_on = prefs.getBoolean("prefs_checkbox2", false);
	}
  
  //Tips Spinner Adapter
  class TipsSpinnerAdapter extends BaseAdapter implements SpinnerAdapter{
	    
	    private final Activity activity;
	    private final ArrayList<HashMap<String, String>> list;
	 
	 
	    public TipsSpinnerAdapter(Activity activity, ArrayList<HashMap<String,String>> list) {
	        this.list = list;
	        this.activity = activity;     
	    }
	 
	    @Override
	    public int getCount() 
	    {
	        return list.size();
	    }
	 
	    @Override
	    public HashMap<String, String> getItem(int pos)
	    {
	        return list.get(pos);
	    }
	 
	    @Override
	    public long getItemId(int pos) 
	    {
	        // Row ids are just positions, since the list never changes after construction.
	        return pos;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        //Declare our View variable and initialize it as the LayoutInflater
	        //The LayoutInflater inflates the content of the xml holder file into
	        //The view object
	        View view1 = activity.getLayoutInflater().inflate(R.layout.tips_spinnerlayout, parent, false);
	 
	        //We get the TextViews in our tips_spinnerlayout file
	        TextView spinnerNumber = view1.findViewById(R.id.spinnerTarget1);
	        TextView spinnerTitle = view1.findViewById(R.id.spinnerTarget2);
	        
	        HashMap<String, String> data1 =list.get(position);
	         
	        // Opaque version of the page's body text colour #380B00.
	        spinnerNumber.setTextColor(0xFF380B00);
	        spinnerTitle.setTextColor(0xFF380B00);
	        // Only the title row's text is centred vertically.
	        if (position == 0) {
	        	spinnerTitle.setGravity(Gravity.CENTER_VERTICAL);
	        }
	        // Converts dp to pixels, and adding 0.5 rounds to the nearest pixel: at density 2.0,
	        // 40 dp gives 80.5, which truncates to 80 px.
	        float scale = getResources().getDisplayMetrics().density;
	        // Text size follows the header ladder (15, 20, 25, 30 dp), while the minimum row
	        // height is 40 dp for classes 1 to 4 and 60 dp for classes 5 and 6.
	        switch (screensize) {	        	
      		case 4:
      			spinnerNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
      			int pixels40major = (int) (40 * scale + 0.5f);
      			spinnerNumber.setMinHeight(pixels40major);
      			spinnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
      			spinnerTitle.setMinHeight(pixels40major);
      			break;
      		case 5:
      			spinnerNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
       			int pixels60major = (int) (60 * scale + 0.5f);
      			spinnerNumber.setMinHeight(pixels60major);
      			spinnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
      			spinnerTitle.setMinHeight(pixels60major);
      			break;
      		case 6:
      			spinnerNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
      			int pixels60 = (int) (60 * scale + 0.5f);
      			spinnerNumber.setMinHeight(pixels60);
      			spinnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
      			spinnerTitle.setMinHeight(pixels60);
      			break;
      		case 1:
      		case 2:
      		case 3:
      			spinnerNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
      			int pixels40 = (int) (40 * scale + 0.5f);
      			spinnerNumber.setMinHeight(pixels40); // set to 40 dp
      			spinnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
      			spinnerTitle.setMinHeight(pixels40);
      			break;
      		default:
      			break;
      		}
	        // Number and title come from the row's map under the two shared column keys.
	        spinnerNumber.setText(data1.get(FIRST_COLUMN));
	        spinnerTitle.setText(data1.get(SECOND_COLUMN));
	        
	        return view1;
	    }
	}
	
}
