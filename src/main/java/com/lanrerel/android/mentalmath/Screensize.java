/*
 * Estimates the physical screen of the running Android device and reduces it either to a diagonal
 * in inches or to a small whole-number size class. Both static methods follow the same path. They
 * read the display metrics, replace the reported x and y dots per inch with a density-derived
 * value when both look implausible, and then override them with fixed values for particular
 * manufacturer and model strings. Finally they divide the pixel counts by dpi to get width and
 * height in inches and combine them with Pythagoras. getSize maps that diagonal and the pixel
 * count to classes 1 through 6, while getMySize returns the diagonal itself; neither keeps state
 * between calls, so they can be called in any order.
 */
package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Has no fields and only static methods, so callers use it without creating an instance.
 */
public class Screensize {

	/**
	 * Returns a size class from 1 to 6 that rises with the screen diagonal. One listed device
	 * model skips the measurement and gets a fixed class.
	 */
	public static int getSize(Context applicationContext){
        // widthPixels and heightPixels in these metrics follow the current orientation, but the
        // diagonal formula below is symmetric in width and height, so rotation does not change the
        // computed size.
        final DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
		
        // DENSITY_DEFAULT is 160, and multiplying it by the density scale gives the dpi that the
        // system density implies; a density of 2.0 gives 320.
        final float standard_density = DisplayMetrics.DENSITY_DEFAULT * metrics.density;
        float xdpi = metrics.xdpi; 
        float ydpi = metrics.ydpi; 
        // Relative deviation of each reported dpi from that expectation: a reported xdpi of 400
        // against 320 gives |1.25 - 1| = 0.25, which is over the 0.2 limit checked next.
        final float xdpi_diff = Math.abs((xdpi / standard_density) - 1);
        final float ydpi_diff = Math.abs((ydpi / standard_density) - 1);
        
        // fall back to the density based dpi when both reported values are far off
        if(xdpi_diff > 0.2 && ydpi_diff > 0.2) {
                // Both axes are replaced only when both deviate by more than 20 percent; if either
                // one is within range, both reported values are kept. With 400 and 390 against 320
                // (0.25 and about 0.22), each becomes 320.
                xdpi = standard_density;
                ydpi = standard_density;
        }
    
        // Any exception raised while reading or comparing the build strings is swallowed. A dpi
        // pair is assigned only after its condition has been evaluated, so a throwing comparison
        // leaves the values from the density step in place and the calculation below still runs.
        try {//catching if not found  
        	// Locale.ENGLISH makes the lowercasing independent of the device language. The
        	// manufacturer tests use contains, so any manufacturer name that includes the word
        	// matches.
        	String manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH); //so we could handle differently. 
        	String model = android.os.Build.MODEL;
                // Motorola and HTC models are matched by exact, case-insensitive equality, so a
                // model string with any extra text falls through every branch and keeps the
                // metrics-based dpi.
                if(manufacturer.contains("motorola") ){
                        if(model.equalsIgnoreCase("DROID Mini")){
                                // Each branch writes the same value to both axes, so these models
                                // are treated as having square pixels.
                                xdpi = 342; 
                                ydpi = 342;
                        } else if(     model.equalsIgnoreCase("Moto G") || 
                                        model.equalsIgnoreCase("Moto G Dual SIM")|| 
                                        model.equalsIgnoreCase("ATRIX HD MB886")||
                                        model.equalsIgnoreCase("XT1032")) {
                                xdpi = 326;
                                ydpi = 326;
                        } else if(     model.equalsIgnoreCase("Moto X") || 
                                        model.equalsIgnoreCase("DROID RAZR MAXX HD") || 
                                        model.equalsIgnoreCase("RAZR HD XT925")|| 
                                        model.equalsIgnoreCase("DROID RAZR HD")) {
                                xdpi = 312;
                                ydpi = 312;
                        } else if( model.equalsIgnoreCase("Droid Ultra") ||
                                        model.equalsIgnoreCase("DROID Maxx")) {
                                xdpi = 294;
                                ydpi = 294;
                        } else if( model.equalsIgnoreCase("ATRIX 4G")) {
                        	xdpi = 275;
                        	ydpi = 275;
                        } else if( model.equalsIgnoreCase("DEFY")) {
                                xdpi = 265;
                                ydpi = 265;
                        } else if(     model.equalsIgnoreCase("RAZR XT910")|| 
                                        model.equalsIgnoreCase("DROID RAZR XT912")|| 
                                        model.equalsIgnoreCase("RAZR i XT890")|| 
                                        model.equalsIgnoreCase("DROID RAZR M")|| 
                                        model.equalsIgnoreCase("ATRIX 2 MB865")|| 
                                        model.equalsIgnoreCase("RAZR MAXX")|| 
                                        model.equalsIgnoreCase("Photon 4G MB855")) {
                                xdpi = 256;
                                ydpi = 256;
                        } else if(     model.equalsIgnoreCase("RAZR D3 XT919")) {
                                xdpi = 233;
                                ydpi = 233;
                        }
                } else if(manufacturer.contains("htc") ){ 
                        // Because matching is exact, the order of this chain does not affect which
                        // branch is taken: "HTC One" does not equal "HTC One dual sim", "HTC One
                        // X" or "HTC One mini".
                        if(model.equalsIgnoreCase("HTC One dual sim")) {
                                xdpi = 471;
                                ydpi = 471;
                        } else if(model.equalsIgnoreCase("HTC One")) {
                                xdpi = 469;
                                ydpi = 469;
                        } else if(model.equalsIgnoreCase("HTC Butterfly S")) {
                                xdpi = 441;
                                ydpi = 441;
                        } else if(model.equalsIgnoreCase("HTC One Max")) {
                                xdpi = 373;
                                ydpi = 373;
                        } else if(model.equalsIgnoreCase("HTC One mini")) {
                                xdpi = 342;
                                ydpi = 342;
                        } else if(model.equalsIgnoreCase("HTC One X")) {
                                xdpi = 312;
                                ydpi = 312;
                        } else if(model.equalsIgnoreCase("HTC Desire 816")) {
                                xdpi = 267;
                                ydpi = 267;
                        } else if(model.equalsIgnoreCase("HTC One S")) {
                                xdpi = 256;
                                ydpi = 256;
                        } else if( model.equalsIgnoreCase("HTC One V") || 
                                        model.equalsIgnoreCase("HTC Desire") || 
                                        model.equalsIgnoreCase("HTC Bravo")||
                                        model.equalsIgnoreCase("HTC Desire A8181")) {
                                xdpi = 252;
                                ydpi = 252;
                        } else if( model.equalsIgnoreCase("HTC Desire 601") || 
                                        model.equalsIgnoreCase("HTC Desire 601 dual sim") || 
                                        model.equalsIgnoreCase("HTC Desire 600 dual sim") || 
                                        model.equalsIgnoreCase("HTC Desire 600c dual sim")) {
                                xdpi = 245;
                                ydpi = 245;
                        } else if( model.equalsIgnoreCase("HTC Desire 610")) {
                                xdpi = 234;
                                ydpi = 234;
                        } else if( model.equalsIgnoreCase("HTC Desire X") ||
                        				model.equalsIgnoreCase("HTC Desire V")) {
                                xdpi = 233;
                                ydpi = 233;
                        } else if( model.equalsIgnoreCase("HTC Desire 700") ||
                                        model.equalsIgnoreCase("HTC Desire 700 dual sim")) {
                                xdpi = 220;
                                ydpi = 220;
                        } else if( model.equalsIgnoreCase("HTC Desire 310")) {          
                                xdpi = 218;                                                     
                                ydpi = 218;
                        } else if( model.equalsIgnoreCase("HTC Desire 500") || 
                                        model.equalsIgnoreCase("HTC Desire 501") || 
                                        model.equalsIgnoreCase("HTC Desire 501 dual sim") || 
                                        model.equalsIgnoreCase("HTC Desire 300")) {
                                xdpi = 217;
                                ydpi = 217;
                        }
                } else if(manufacturer.contains("lg") ){ 
                        // LG and Sony models use case-sensitive substring matching, so order
                        // matters. "G2 mini" has to be tested before "G2"; otherwise a model such
                        // as "LG G2 mini" would take the G2 value of 424 instead of 234.
                        if(model.contains("Nexus 5")) {
                                xdpi = 445;
                                ydpi = 445;
                        } else if(model.contains("G2 mini")) {
                                xdpi = 234;
                                ydpi = 234;
                        } else if(model.contains("G2")) {
                                xdpi = 424;
                                ydpi = 424;
                        } else if(model.contains("Optimus G Pro")) {
                                xdpi = 401;
                                ydpi = 401;
                        } else if(model.contains("G Pro 2")) {
                                xdpi = 373;
                                ydpi = 373;
                        }       
                        // This is a separate if, not part of the chain above. It runs after any
                        // earlier match, so for a model containing one of these strings its 318
                        // replaces whatever the chain set.
                        if(model.contains("Nexus 4") || model.contains("Mako") || 
                                        model.contains("Optimus G E") ||
                                        model.contains("F180")) 
                        {
                         xdpi = 318;
                         ydpi = 318;
                        }
                } else if(manufacturer.contains("sony") ) {
                        // "Xperia Z2", "Xperia Z1 Compact", "Xperia Z Ultra" and "Xperia ZR" all
                        // contain "Xperia Z", and "Xperia T2" contains "Xperia T", so the longer
                        // names are checked first. Moving the "Xperia Z" branch above them would
                        // give them all 441.
                        if(model.contains("Xperia Z2")) {
                                xdpi = 424;
                                ydpi = 424;
                        } else if(model.contains("Xperia Z1 Compact")) {
                                xdpi = 342;
                                ydpi = 342;
                        } else if(model.contains("Xperia Z Ultra")) {
                                xdpi = 344;
                                ydpi = 344;
                        } else if(model.contains("Xperia T2")) 
                        {
                                xdpi = 245;
                                ydpi = 245;
                        } else if(model.contains("Xperia tipo")) 
                        {
                                xdpi = 180;
                                ydpi = 180;
                        } else if(model.contains("Xperia ZR") ||
                                        model.contains("Xperia T") ||
                                        model.contains("LT29i") ||
                                        model.contains("LT30p")) 
                        {
                                xdpi = 323;
                                ydpi = 323;
                        } else if(model.contains("Xperia Z") ||
                                        model.contains("Xperia C660") ||
                                        model.contains("Xperia C650")) 
                        {
                                xdpi = 441;
                                ydpi = 441;
                        } else if(model.contains("Xperia SP")) 
                        {
                                xdpi = 319;
                                ydpi = 319;
                        }
                } 
                else if(manufacturer.contains("samsung") && model.contains("SM-G360V"))
                {
                        // This is the only Samsung model handled; any other Samsung device keeps
                        // the metrics-based dpi.
                        xdpi = 207;
                        ydpi = 207;
                        // Returns class 3 at once, so for this model the result does not depend on
                        // the pixel counts or the diagonal tests below.
                        return 3;
                }
        } catch (Exception e) {
        }

        // Dividing pixels by dots per inch gives inches. widthPixels is an int and xdpi a float,
        // so this is float division widened to double. For 1080 x 1920 pixels at 445 dpi, width is
        // about 2.43 and height about 4.31.
        double width = (metrics.widthPixels/xdpi);
        double height = (metrics.heightPixels/ydpi);
        // For the example the diagonal is sqrt(2.43² + 4.31²) ≈ 4.95, which lies between 4.7 and
        // 6.5, so the chain below returns 4. The first true test wins, so values between 6.4 and
        // 6.5 get 4 and values between 8.0 and 8.1 get 5. Diagonals up to 4.5 with at least 200000
        // pixels, and any diagonal above 4.5 up to and including 4.7, fall through to the final
        // pixel test: 480 x 800 = 384000 gives 3, and 720 x 1280 = 921600 gives 4.
        double size = Math.sqrt(Math.pow(width,2)+Math.pow(height,2)); 

        // size class from the diagonal in inches and the pixel count
        if((size <= 3.5) && (metrics.widthPixels*metrics.heightPixels < 150000))
                return 1;
        else if((size <= 3.5) && (metrics.widthPixels*metrics.heightPixels < 200000))
                return 2;
        else if((size > 3.5) && (size <= 4.5) && (metrics.widthPixels*metrics.heightPixels < 200000)) 
                return 2;
        else if(                (size > 4.7) &&
                                        (size < 6.5))
                return 4;
        else if(                (size > 6.4) &&
                                        (size < 8.1))
                return 5;
        else if((size > 8.0))
                return 6;
        else if(metrics.widthPixels*metrics.heightPixels <= 520000)
                return 3;
        else    
        	return 4;
	}

	// diagonal screen size in inches, with the same device corrections as getSize
	public static double getMySize(Context context) {
        // The correction steps are repeated here rather than shared with getSize, so the two
        // methods agree only while both copies of the thresholds and model lists match.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                
        final float standard_density = DisplayMetrics.DENSITY_DEFAULT * metrics.density;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        final float xdpi_diff = Math.abs((xdpi / standard_density) - 1); 
        final float ydpi_diff = Math.abs((ydpi / standard_density) - 1); 
        // Same 20 percent rule as in getSize: both axes must deviate before either one is replaced
        // by the density-derived value.
        if(xdpi_diff > 0.2 && ydpi_diff > 0.2) {
                xdpi = standard_density;
                ydpi = standard_density;
        }
        // Set only in the Samsung SM-G360V branch. getSize returns early for that model, but this
        // method finishes the calculation and then substitutes a fixed result.
        boolean galaxy7inch = false;
        
        // An exception from the build lookups leaves the dpi at its density-checked value and this
        // flag false, so the method still returns a computed diagonal.
        try {//catching if not found
                String manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);       
                String model = android.os.Build.MODEL;
                
                // Matching rules and branch order are the same as in getSize: exact
                // case-insensitive equality for Motorola and HTC, and case-sensitive substring
                // matching for LG and Sony.
                if(manufacturer.contains("motorola") ){
                        if(model.equalsIgnoreCase("DROID Mini")){
                                xdpi = 342; 
                                ydpi = 342;
                        } else if(     model.equalsIgnoreCase("Moto G") || 
                                        model.equalsIgnoreCase("Moto G Dual SIM")|| 
                                        model.equalsIgnoreCase("ATRIX HD MB886")||
                                        model.equalsIgnoreCase("XT1032")) {
                                xdpi = 326;
                                ydpi = 326;
                        } else if(     model.equalsIgnoreCase("Moto X") || 
                                        model.equalsIgnoreCase("DROID RAZR MAXX HD") || 
                                        model.equalsIgnoreCase("RAZR HD XT925")|| 
                                        model.equalsIgnoreCase("DROID RAZR HD")) {
                                xdpi = 312;
                                ydpi = 312;
                        } else if( model.equalsIgnoreCase("Droid Ultra") ||
                                        model.equalsIgnoreCase("DROID Maxx")) {
                                xdpi = 294;
                                ydpi = 294;
                        } else if( model.equalsIgnoreCase("ATRIX 4G")) {
                                xdpi = 275;
                                ydpi = 275;
                        } else if( model.equalsIgnoreCase("DEFY")) {
                                xdpi = 265;
                                ydpi = 265;
                        } else if(     model.equalsIgnoreCase("RAZR XT910")|| 
                                        model.equalsIgnoreCase("DROID RAZR XT912")|| 
                                        model.equalsIgnoreCase("RAZR i XT890")|| 
                                        model.equalsIgnoreCase("DROID RAZR M")|| 
                                        model.equalsIgnoreCase("ATRIX 2 MB865")|| 
                                        model.equalsIgnoreCase("RAZR MAXX")|| 
                                        model.equalsIgnoreCase("Photon 4G MB855")) {
                                xdpi = 256;
                                ydpi = 256;
                        } else if(     model.equalsIgnoreCase("RAZR D3 XT919")) {
                                xdpi = 233;
                                ydpi = 233;
                        }
                } else if(manufacturer.contains("htc") ){ 
                        if(model.equalsIgnoreCase("HTC One dual sim")) {
                                xdpi = 471;
                                ydpi = 471;
                        } else if(model.equalsIgnoreCase("HTC One")) {
                                xdpi = 469;
                                ydpi = 469;
                        } else if(model.equalsIgnoreCase("HTC Butterfly S")) {
                                xdpi = 441;
                                ydpi = 441;
                        } else if(model.equalsIgnoreCase("HTC One Max")) {
                                xdpi = 373;
                                ydpi = 373;
                        } else if(model.equalsIgnoreCase("HTC One mini")) {
                                xdpi = 342;
                                ydpi = 342;
                        } else if(model.equalsIgnoreCase("HTC One X")) {
                                xdpi = 312;
                                ydpi = 312;
                        } else if(model.equalsIgnoreCase("HTC Desire 816")) {
                                xdpi = 267;
                                ydpi = 267;
                        } else if(model.equalsIgnoreCase("HTC One S")) {
                                xdpi = 256;
                                ydpi = 256;
                        } else if( model.equalsIgnoreCase("HTC One V") || 
                                        model.equalsIgnoreCase("HTC Desire") || 
                                        model.equalsIgnoreCase("HTC Bravo")||
                                        model.equalsIgnoreCase("HTC Desire A8181")) {
                                xdpi = 252;
                                ydpi = 252;
                        } else if( model.equalsIgnoreCase("HTC Desire 601") || 
                                        model.equalsIgnoreCase("HTC Desire 601 dual sim") || 
                                        model.equalsIgnoreCase("HTC Desire 600 dual sim") || 
                                        model.equalsIgnoreCase("HTC Desire 600c dual sim")) {
                                xdpi = 245;
                                ydpi = 245;
                        } else if( model.equalsIgnoreCase("HTC Desire 610")) {
                                xdpi = 234;
                                ydpi = 234;
                        } else if( model.equalsIgnoreCase("HTC Desire X") || 
                        				model.equalsIgnoreCase("HTC Desire V")) {
                                xdpi = 233;
                                ydpi = 233;
                        } else if( model.equalsIgnoreCase("HTC Desire 700") ||
                                        model.equalsIgnoreCase("HTC Desire 700 dual sim")) {
                                xdpi = 220;
                                ydpi = 220;
                        } else if( model.equalsIgnoreCase("HTC Desire 310")) {          
                                xdpi = 218;                                                     
                                ydpi = 218;
                        } else if( model.equalsIgnoreCase("HTC Desire 500") || 
                                        model.equalsIgnoreCase("HTC Desire 501") || 
                                        model.equalsIgnoreCase("HTC Desire 501 dual sim") || 
                                        model.equalsIgnoreCase("HTC Desire 300")) {
                                xdpi = 217;
                                ydpi = 217;
                        }
                } else if(manufacturer.contains("lg") ){ 
                        // As in getSize, "G2 mini" must precede "G2", and the Nexus 4 group below
                        // is tested independently of this chain, so it overrides any match here.
                        if(model.contains("Nexus 5")) {
                                xdpi = 445;
                                ydpi = 445;
                        } else if(model.contains("G2 mini")) {
                                xdpi = 234;
                                ydpi = 234;
                        } else if(model.contains("G2")) {
                                xdpi = 424;
                                ydpi = 424;
                        } else if(model.contains("Optimus G Pro")) {
                                xdpi = 401;
                                ydpi = 401;
                        } else if(model.contains("G Pro 2")) {
                                xdpi = 373;
                                ydpi = 373;
                        }       
                        if(model.contains("Nexus 4") || model.contains("Mako") || 
                                        model.contains("Optimus G E") ||
                                        model.contains("F180")) 
                        {
                         xdpi = 318;
                         ydpi = 318;
                        }
                } else if(manufacturer.contains("sony") ) {
                        // The longer Xperia names are tested before "Xperia Z" and "Xperia T" for
                        // the same substring reason as in getSize.
                        if(model.contains("Xperia Z2")) {
                                xdpi = 424;
                                ydpi = 424;
                        } else if(model.contains("Xperia Z1 Compact")) {
                                xdpi = 342;
                                ydpi = 342;
                        } else if(model.contains("Xperia Z Ultra")) {
                                xdpi = 344;
                                ydpi = 344;
                        } else if(model.contains("Xperia T2")) 
                        {
                                xdpi = 245;
                                ydpi = 245;
                        } else if(model.contains("Xperia tipo")) 
                        {
                                xdpi = 180;
                                ydpi = 180;
                        } else if(model.contains("Xperia ZR") ||
                                        model.contains("Xperia T") ||
                                        model.contains("LT29i") ||
                                        model.contains("LT30p")) 
                        {
                                xdpi = 323;
                                ydpi = 323;
                        } else if(model.contains("Xperia Z") ||
                                        model.contains("Xperia C660") ||
                                        model.contains("Xperia C650")) 
                        {
                                xdpi = 441;
                                ydpi = 441;
                        } else if(model.contains("Xperia SP")) 
                        {
                                xdpi = 319;
                                ydpi = 319;
                        }
                } 
                else if(manufacturer.contains("samsung") && model.contains("SM-G360V"))
                {
                        xdpi = 207;
                        ydpi = 207;
                        galaxy7inch = true;
                }
        } catch (Exception e) {
        }
        
        // Width and height in inches, as in getSize; the pixel counts follow the orientation, but
        // the resulting diagonal does not.
        double width =  (metrics.widthPixels/xdpi);
        double height = (metrics.heightPixels/ydpi);

        double size = Math.sqrt(Math.pow(width,2)+Math.pow(height,2));
        // For the flagged model the computed diagonal is discarded and 4.5 is returned. Every
        // other device gets the unrounded diagonal, for example about 4.95 for 1080 x 1920 at 445
        // dpi.
        if(galaxy7inch) return 4.5;
        return size;
        
	}
}
