/*
 * Shared helper for the app's activities: it wraps the private SuccessMate preferences, builds
 * server and download addresses, and holds small utilities for images, ads, text formatting, files
 * and the soft keyboard. The constructor opens the preferences and derives processorUrl and
 * carouselUrl from getServerUrl, so it must run before any preference or address use. A download
 * is saved to carouselPath and extracted with unzip into getAppDirectory. The file, bitmap and
 * preference helpers mostly swallow failures and return false or null, or take no action, so
 * callers check return values instead of catching exceptions.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.welmero.software.successmate.SMConnReceiver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SuccessMateHelper {
	public Context context;
	public SharedPreferences prefs;
	/**
	 * Set before the constructor body runs. This works because getAppDirectory reads only external
	 * storage, not context or prefs.
	 */
	public String carouselPath = this.getAppDirectory() + "/Carousel.zip";
	public String adAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX"; // AdMob app ID
	public String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // AdMob ad unit ID

	public String processorUrl; // Server processing script
	public String carouselUrl;
	public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	
	public final Boolean useLocalServer = false; // Selects the local server address

	public SuccessMateHelper(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("SuccessMate", Context.MODE_PRIVATE);
		
		// Both addresses are computed once here from getServerUrl and are not recomputed later.
		processorUrl = getServerUrl() + "/SuccessMate/Processor.php";
		carouselUrl = getServerUrl() + "/SuccessMate/data/Carousel.zip";
		
		bitmapOptions.inScaled = false; // Do not scale images on decode
		bitmapOptions.inDither = false;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}
	
	/**
	 * Starts loading an interstitial at once and returns it while the load is still in progress;
	 * refreshInterstitialAd shows it later, once isLoaded is true.
	 */
	public InterstitialAd createInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		interstitialAd.loadAd(adRequest);
		
		return interstitialAd;
	}
	
	public Transformation cornerTransform(String color) {
        // Rounded corners of 30dp with a 3dp border in the given color
		RoundedTransformationBuilder sd = new RoundedTransformationBuilder();
        // applyDimension converts dp to pixels with the builder's display metrics; for example 30
        // dp is 90 px at density 3.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, sd.mDisplayMetrics); // px
        // All four corner entries get the same radius, so every corner matches.
        float[] radii = sd.mCornerRadii;
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        sd.mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, sd.mDisplayMetrics); // px
        sd.mOval = true;
        // parseColor throws IllegalArgumentException for a string it cannot parse, such as one
        // without a leading #.
        sd.mBorderColor = ColorStateList.valueOf(Color.parseColor(color));
        return sd.build();
    }
	
	/**
	 * Closes the soft keyboard if it appears open by comparing the visible window frame with the
	 * root view height; when the keyboard looks closed, nothing happens.
	 */
	public static void toggleKeyboard(Activity activity) {
		Rect r = new Rect();
		View layoutRoot = activity.findViewById(android.R.id.content);
		layoutRoot.getWindowVisibleDisplayFrame(r);

		int screenHeight = layoutRoot.getRootView().getHeight();

		// r.bottom is the position above soft keypad or device button.
		// if keypad is shown, the r.bottom is smaller than that before.
		double keypadHeight = screenHeight - r.bottom;

		// The keyboard counts as shown when more than 15% of the screen is covered. With a 2000 px
		// root view and r.bottom at 1200, 800 > 300, so toggleSoftInput is called.
		boolean keyboardShown = (keypadHeight > screenHeight * 0.15);

		if (keyboardShown){
			InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	/**
	 * Loads an image file into the view through Picasso and, when rounded is true, applies the
	 * bordered transform from cornerTransform.
	 */
	public void loadImage(ImageView imageView, String filePath, boolean rounded) {
		File imageFile = new File(filePath);
    	RequestCreator builder;
    	
    	if (rounded) {
    		builder = Picasso.get().load(imageFile);
			// Create a custom drawable corner
			builder.data.transform(this.cornerTransform("#F7473A"));
    	} else {
    		builder = Picasso.get().load(imageFile);
    	}
    	// The request is marked deferred before into(), and the null callback means the caller
    	// gets no success or failure notice.
    	builder.deferred = true;
		builder.into(imageView, null);
	}
	
	/**
	 * Compares both stored values with fixed strings, ignoring case. A missing key defaults to the
	 * empty string, which never matches.
	 */
	public boolean isRegistered() {
		return prefs.getString("RegNumber", "").toUpperCase().equals("SUCCESS")
			&& prefs.getString("PIN", "").toUpperCase().equals("DEMO");
	}
	
	/**
	 * Acts only when the EnableAdMob preference is exactly "T". A loaded ad is shown; otherwise a
	 * new load starts unless one is in progress, so repeated calls move from loading to showing.
	 * Any exception is shown as a short toast and does not propagate.
	 */
	public void refreshInterstitialAd(InterstitialAd interstitialAd) {
		if (prefs.getString("EnableAdMob", "").equals("T")) {
			try {
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder()
							.build();
						interstitialAd.loadAd(adRequest);
					}
				}
			} catch (Exception ex) {
				Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public String ordinalSuffix(int number) {
	    // Indexed by the last digit: 1 takes st, 2 nd, 3 rd, and 0 and 4 to 9 take th.
	    String suffixes[] = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", };
	    // The teens 11 to 13 are caught by the last two digits, so 112 gives 112th, while 23 gives
	    // 23rd through 23 % 10 = 3. The number is expected to be non-negative, because the
	    // remainder is used as an array index.
	    switch (number % 100) {
	    case 11:
	    case 12:
	    case 13:
	        return number + "th";
	    default:
	        return number + suffixes[number % 10];
	    }
	}

	public String shortenName(String name) {
		// Keep the first two name parts and only the initial of the third
		String result;
		// Splits on runs of spaces, so "Alpha Beta Gamma Delta" becomes "Alpha Beta G.", and a
		// name with two parts or fewer comes back unchanged.
		String[] nameParts = name.split(" +");
		if (nameParts.length > 2) {
			result = nameParts[0] + " " + nameParts[1] + " " + nameParts[2].charAt(0) + ".";
		}
		else {
			result = name;
		}
		return result;
	}
	
	/**
	 * Pads on the left or the right up to length. A null source is returned as is, and a string
	 * already at or over length is never shortened; for example, padString("7", 3, '0', true)
	 * gives "007".
	 */
	public String padString(String source, int length, char padChar, boolean leftPad) {
		  if(source == null) {
		    return source;
		  }

		  int padLength = length - source.length();
		  if(padLength <= 0) {
		    return source;
		  }

		  StringBuffer str = new StringBuffer(source);
		  char[] padding = new char[padLength];
		  Arrays.fill(padding, padChar);
		  
		  if (leftPad) {
			  str.insert(0, padding);
		  } else {
			  str.append(padding);
		  }

		  return str.toString();
	}
	
	public void savePref(String key, String value) {
		// Saves a preference value to the shared preferences
		try {
	        // The key is removed before it is written, and a failed removal is ignored. Both
	        // commits write synchronously, so the value is stored when the method returns.
	        prefs.edit().remove(key).commit();
	    } catch (Exception ignore) {}
	    prefs.edit().putString(key, value).commit();
	}
	
	public boolean checkNetwork(boolean showConnectionResult) {
		// Checks for device network availability
		boolean result = SMConnReceiver.isConnected();
		String resultState;
		if (!result)
			resultState = "Device network not detected!";
		else
			resultState = "Device network detected!";
		
		// Show network check result
		if (showConnectionResult)
		{
			Toast.makeText(context, resultState, Toast.LENGTH_LONG).show();
		}
		
		return result;
	}
	
	/**
	 * apply writes in the background, unlike the commit calls in savePref.
	 */
	public void clearPrefs() {
		// Clears all application preferences
		prefs.edit().clear().apply();
	}
	
	/**
	 * Creates one directory directly under external storage. mkdir does not create missing parents
	 * and failures are ignored, so the directory may still not exist afterwards.
	 */
	public void createDirectory(String name) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File result = new File(path + "/" + name);
	    try {
	    	if (!result.exists()) {
	    		result.mkdir();
	    	}
	    } catch(Exception ignore) {}
	}

	/**
	 * Extracts every entry of the archive at zipPath under storageDir. It returns true only if all
	 * entries were written; a missing archive, a read or write error, or an entry outside the
	 * target makes it return false.
	 */
	public boolean unzip(String storageDir, String zipPath){
	    try (FileInputStream fin = new FileInputStream(zipPath);
	         ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin))) {
	        // Canonical base path, used to reject entries whose names resolve outside storageDir,
	        // such as a name containing ../.
	        String baseDir = new File(storageDir).getCanonicalPath();
	        ZipEntry ze = null;
	        while ((ze = zin.getNextEntry()) != null) {
        		ByteArrayOutputStream dest = new ByteArrayOutputStream();

        		int BUFFER = 1024;
	            byte[] buffer = new byte[BUFFER];

	            // write the current file to disk
	            File outFile = new File(storageDir + "/" + ze.getName());
	            // Appending File.separator stops a sibling folder such as SuccessMateX from
	            // passing the prefix test for SuccessMate.
	            if (!outFile.getCanonicalPath().startsWith(baseDir + File.separator)) {
	            	zin.close();
	            	throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
	            }
	            // Directory entries only create folders. File entries first create their parent
	            // folders, because an archive need not list its directories.
	            if (ze.isDirectory()) {
	            	outFile.mkdirs();
	            	continue;
	            }
	            outFile.getParentFile().mkdirs();
	            try (FileOutputStream fos = new FileOutputStream(outFile)) {
	            	// read and write until last byte is encountered
	            	int bytesRead;
	            	// zin.read returns -1 at the end of the current entry, not of the whole
	            	// archive, so each pass of this loop copies a single file.
	            	while ((bytesRead = zin.read(buffer)) != -1) {
	            		dest.write(buffer, 0, bytesRead);
	            		fos.write(dest.toByteArray());
	            		dest.reset();
	            	}
	            }
	            zin.closeEntry();
	        }
	        zin.close();
	    }  catch (IOException e) {
	    	e.printStackTrace();
	    	return false;
	   }
	   return true;
   }

	/**
	 * Returns null when the file is missing or cannot be decoded, and also when decoding throws,
	 * including out-of-memory errors, because Throwable is caught.
	 */
	public Bitmap decodeBitmap(String filePath) {
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(filePath);
		}
		catch (Throwable t) {/* Fail gracefully */}
		return bm;
	}

	public String getAppDirectory() {
		// Gets external storage path and concatenates app directory
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SuccessMate";
	}

	/**
	 * Chooses the base address from useLocalServer; every address this class builds is this string
	 * plus a path.
	 */
	public String getServerUrl() {
		String serverUrl;
		if (useLocalServer) {
			serverUrl = "127.0.0.1"; // Local server
		} else {
			serverUrl = "http://app-server.example"; // Remote server
		}
		return serverUrl;
	}
	
	/**
	 * For example, getDataUrl("Carousel") gives the same address as carouselUrl.
	 */
	public String getDataUrl(String type) {
		return getServerUrl() + "/SuccessMate/data/" + type + ".zip";
	}

	/**
	 * True only for an existing file of at least one byte; an empty or missing file, or any
	 * exception, gives false.
	 */
	public Boolean fileExists(String filePath) {
		Boolean result = false;
        File file = new File(filePath);
        try {
			if (file.exists() && file.length() > 0) result = true;
		} catch (Exception ignore) {}
        return result;
    }
}
