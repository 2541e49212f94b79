/*
 * Shows an HTML message passed in the "Message" extra inside a WebView. An optional "Title" extra
 * replaces the layout's title. The exit button and the back key both close the screen, and the
 * same looping sound plays when isSound is "T".
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.BackClickListener;
import app.listeners.SuccessMateHelper;

public class SMInfo extends Activity
{
	public SuccessMateHelper storage;
	
	public MediaPlayer mediaPlayer;
	
	@Override
	public void onPause()
	{
  		super.onPause();
  		
  		if(storage.prefs.getString("isSound", "").equals("T")) mediaPlayer.pause();
	}
  
	@Override
	public void onResume()
	{
  		super.onResume();
  		
  		if(storage.prefs.getString("isSound", "").equals("T")) mediaPlayer.start();
	}
  
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    
	@Override
	public void onCreate(Bundle icicle)
	{	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		storage = new SuccessMateHelper(getApplicationContext());
		
		setContentView(R.layout.sm_info);
	    
      	mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.abc);
      	mediaPlayer.setLooping(true);  

  		// The info icon is hidden, since this screen is itself the info view.
  		findViewById(R.id.info).setVisibility(View.INVISIBLE);

  		TextView title = (TextView) findViewById(R.id.title);
		WebView  contents = (WebView) findViewById(R.id.message);
		
		String message = getIntent().getStringExtra("Message");
  		
		// When no Title extra is present, getStringExtra returns null and the exception is
		// swallowed. An empty title is ignored too, so in both cases the layout's default title
		// stays.
		try{
			
			String sTitle = getIntent().getStringExtra("Title");
			
			if(!sTitle.isEmpty()) title.setText(sTitle);
			
		}catch(Exception xLi){}
		
          	    // The message is loaded as UTF-8 HTML data.
          	    contents.loadData(message, "text/html", "utf-8");
  			    
        Button exit = (Button) findViewById(R.id.btnExit);

        exit.setOnClickListener(new BackClickListener(this));
		
	}

	@Override
	public void onDestroy()
	{
		mediaPlayer.release();
		super.onDestroy();
	}

}
