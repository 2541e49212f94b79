/*
 * Shows a leader board built from scores JSON cached in the "jsonRequestData" preference. onCreate
 * copies each entry of its "Scores" array into six parallel string arrays, and ScoreAdapter builds
 * one profile row per entry by reading those arrays at the row's position. Photos load through
 * Picasso, and long presses on a row go to a separate listener. Banner and interstitial ads are
 * set up only when EnableAdMob is "T", and the looping sound follows the isSound preference in
 * onPause and onResume.
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import app.listeners.LeadBoardItemLongClickListener;
import app.listeners.SuccessMateHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMLeadBoard extends Activity
{
	public SuccessMateHelper storage;
	
	public ScoreAdapter adapter;
	
	public ListView listView;
	
	public AdView adView; // AdMob

	public InterstitialAd interstitialAd; // AdMob interstitialAds
	
    public MediaPlayer mediaPlayer;
	
    /**
     * Parallel arrays: index i in each holds one field of score entry i. All six are created
     * together with the same length.
     */
    public String[] names, cosNames, images, regNumbers, testCounts, averages;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_leadboard_view);
        
		storage = new SuccessMateHelper(getApplicationContext());
  	    
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
      	mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.abc);
      	mediaPlayer.setLooping(true);  
  		
  		findViewById(R.id.info).setVisibility(View.INVISIBLE);
  		
  		((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Leader Board");
  		((TextView) findViewById(R.id.footer)).setText(" Performance Ranking on top 5 test scores...");
      	
        if(storage.prefs.getString("EnableAdMob", "").equals("T"))
		{
      		adView = (AdView) findViewById(R.id.adView); // AdMob
  			
	      	adView.setVisibility(View.VISIBLE);
      		AdRequest adRequest = new AdRequest.Builder().build(); // AdMob
	        adView.loadAd(adRequest); 

      		// The interstitial is created and refreshed only inside the ads-enabled branch, so
      		// interstitialAd stays null otherwise.
      		interstitialAd = storage.createInterstitialAd();  // AdMob Interstitial
            storage.refreshInterstitialAd(interstitialAd); // AdMob Interstitial
      	}
        
    	String jObj = storage.prefs.getString("jsonRequestData", ""); 
    	JSONArray scoresArray = null;
    	
	    try
	    {
		    JSONObject jsonObj = new JSONObject(jObj);

			scoresArray = jsonObj.getJSONArray("Scores");
			
			// With no scores, with unparsable JSON or with a key missing, regNumbers is null and
			// the adapter gets an empty list.
			if(scoresArray.length() > 0)
			{
				regNumbers = new String[scoresArray.length()];
				names = new String[scoresArray.length()];
				cosNames = new String[scoresArray.length()];
				images = new String[scoresArray.length()];
				testCounts = new String[scoresArray.length()];
				averages = new String[scoresArray.length()];
				
		        for (int i = 0; i < scoresArray.length(); i++)
		        {
		            JSONObject scoresItem = scoresArray.getJSONObject(i);
		            
		            // getString converts numeric JSON values to strings, so Tests and Avgs may
		            // arrive as numbers.
		            regNumbers[i] = scoresItem.getString("RegNumber");
		            names[i] = scoresItem.getString("Names");
		            cosNames[i] = scoresItem.getString("CosName");
		            images[i] = scoresItem.getString("Image");
		            testCounts[i] = scoresItem.getString("Tests");
		            averages[i] = scoresItem.getString("Avgs");
		    	}

			}
		 
	    }catch(JSONException e){ regNumbers = null; }

		listView = (ListView) findViewById(R.id.TheList);

		// Created after parsing, because the constructor reads regNumbers to decide the row count.
		adapter = new ScoreAdapter(this);
		
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new LeadBoardItemLongClickListener(this));
 	    
    }

	@Override
	public void onPause()
	{
  		super.onPause();
      	if(adView != null) adView.pause();  // AdMob

  		if(storage.prefs.getString("isSound", "").equals("T")) mediaPlayer.pause();
		
	}
  
	@Override
	public void onResume()
	{
  		super.onResume();
        if(adView != null) adView.resume(); // AdMob
        
        if(storage.prefs.getString("isSound", "").equals("T")) mediaPlayer.start();
		
	}
  
    @Override
    public void onBackPressed()
    {
        // Back always returns to the student menu and finishes this screen, rather than going to
        // whatever activity was before it.
        Intent intent = new Intent(this, SMStudentMenu.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        
       finish();
    }
  
    @Override
    public void onDestroy()
    {
        if (adView != null) { // AdMob
            adView.destroy();
        }
        mediaPlayer.release();

      super.onDestroy();
    }

    /**
     * The adapter's items are the registration numbers. getView reads the other five arrays at the
     * same position, so they must stay as long as regNumbers.
     */
    private class ScoreAdapter extends ArrayAdapter<String>
	{
        public final Activity activity;

        public ScoreAdapter(Activity activity) 
        {
          // No scores loaded leaves the list empty
          super(activity, R.layout.sm_short_profile, regNumbers != null ? regNumbers : new String[0]);
          this.activity = activity;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	View rowView = activity.getLayoutInflater().inflate(R.layout.sm_short_profile, null, true);
        	RequestCreator picasso;

        	TextView names = (TextView) rowView.findViewById(R.id.FullNames);
        	TextView cosName = (TextView) rowView.findViewById(R.id.CosName);
        	ImageView photo = (ImageView) rowView.findViewById(R.id.Photo);
        	TextView tests = (TextView) rowView.findViewById(R.id.txtTests);
        	TextView scores = (TextView) rowView.findViewById(R.id.txtScores);
         	 
        	
			// An empty image name falls back to the bundled profile drawable. Otherwise the name
			// is used as it is for the local server, or appended to the portal's base path.
			if(images[position].isEmpty())
			{
				picasso = Picasso.get().load(R.drawable.profile);
			}else{
				String imageLink = (storage.useLocalServer ? "" : "http://portal.example/passportForm/") + images[position];
				picasso = Picasso.get().load(imageLink);
			}

			// The transformation from cornerTransform is attached to the request before the image
			// is loaded into photo with no callback.
			Transformation transform = storage.cornerTransform("#F7473A");
			picasso.data.transform(transform);
			picasso.deferred = true;
			picasso.into(photo, null);
			
			// The local TextView called names hides the outer field, so the outer activity's array
			// has to be qualified here.
			names.setText(storage.shortenName(SMLeadBoard.this.names[position]));
			cosName.setText(cosNames[position]);
			// The count and the average each get a label on a second line.
			tests.setText(testCounts[position] + "\nTests");
			scores.setText(averages[position] + "\nAverage Score");
				

            return rowView;
        }
	}
}
