/*
 * Runs a timed practice round of multiple-choice questions. onCreate reads the question count and
 * the minutes from preferences, fetches that many random questions for the drill subject from the
 * database, shuffles them and starts the countdown. The list `questions`, `currentIndex` and
 * `progress` are shared state: the Prev and Next handlers step through the list and wrap around at
 * either end, then call showQuestion, which renders the entry at currentIndex. Tapping an option,
 * either its radio button or its math view, calls checkAnswer for instant feedback. The floating
 * button highlights the correct option, and showQuestion clears that highlight on the next move.
 */
package com.welmero.software.successmate;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.listeners.DatabaseHelper;
import app.listeners.FontSizeListener;
import app.listeners.ImageTransformer;
import app.listeners.PracticeTimer;
import app.listeners.Question;
import app.listeners.SuccessMateHelper;
import app.listeners.TransformTouchListener;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SMCBTPractice extends AppCompatActivity
{
	/**
	 * Gives access to the shared preferences (prefs) read throughout, and to the file, unzip and
	 * bitmap helpers used for question images.
	 */
	public SuccessMateHelper storage;

	/**
	 * The decor view's root, used as the anchor for every Snackbar that checkAnswer shows.
	 */
	public View rootView;

	public Question currentQuestion;
	
	/**
	 * progress is the 1-based position shown in the bar and is kept equal to currentIndex + 1 by
	 * the navigation handlers. selectedLayoutId holds the id of the option layout the floating
	 * button last highlighted, and is 0 until the first highlight.
	 */
	public int questionCount, progress, selectedLayoutId;
	
	public Button prevButton, nextButton;
	
	public SeekBar progressSlider;

	public ProgressBar progressBar;

	public TextView txtTimer, qstnCategory, qstnText, questionNumber;
	
	public LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
	
	public MathView question, optionAMathView, optionBMathView, optionCMathView, optionDMathView;

	public RadioButton radioA, radioB, radioC, radioD;

	public RadioGroupPlus radioGroup;

	public ImageView questionImage;
	
	/**
	 * 0-based index into questions; each navigation step wraps it back into the range 0 to
	 * questionCount - 1.
	 */
	public int currentIndex = 0;

	public PracticeTimer timer;
	
  	public AdView adView; // AdMob
	
    public MediaPlayer mediaPlayer;

	/**
	 * Replaced by the query result in onCreate, so its initial list only matters before that.
	 */
	public List<Question> questions = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_cbt_practice);

		storage = new SuccessMateHelper(getApplicationContext());
		rootView = this.getWindow().getDecorView().getRootView();

  		((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Practice");
		((TextView) findViewById(R.id.footer)).setText(" Attempt and provide answers to all questions.");

		AnimationUtils.loadAnimation(this, R.anim.milkshake);
      	// The looping sound is created here but only started in onResume, and only when the
      	// isSound preference is "T".
      	mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.abc);
      	mediaPlayer.setLooping(true);

		// Both limits are stored as strings. The minutes become milliseconds for the timer, so
		// "20" gives 20 * 60 * 1000 = 1,200,000 ms.
		questionCount = Integer.valueOf(storage.prefs.getString("MaxQuestions", ""));
		int minutes = Integer.valueOf(storage.prefs.getString("MaxMinutes", "")) * 60 * 1000;
		
		progress = 1;

		// Extraction into the app directory is skipped once dummy.png exists, so that file serves
		// as the marker that the question archive was already unpacked.
		if(!storage.fileExists("dummy.png")) storage.unzip(storage.getAppDirectory(), storage.prefs.getString("QuestionFile", ""));

		// The banner is only shown and loaded when EnableAdMob is "T"; otherwise adView stays
		// null, which onPause, onResume and onDestroy check.
		if(storage.prefs.getString("EnableAdMob", "").equals("T"))
		{
  			adView = (AdView) findViewById(R.id.adView); // AdMob
  			
  			adView.setVisibility(View.VISIBLE);
      		AdRequest adRequest = new AdRequest.Builder().build(); // AdMob
            adView.loadAd(adRequest);
  		}
		
		
		progressSlider = (SeekBar) findViewById(R.id.slider);
		// The slider range 0 to 30 feeds FontSizeListener, which is attached further down.
		progressSlider.setMax(30);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar's maximum is the requested count until the query runs, then the fetched count.
		progressBar.setMax(questionCount);
		progressBar.setProgress(1);
		
  	    txtTimer = (TextView) findViewById(R.id.txtTimer);
  	    
	  	DatabaseHelper db = new DatabaseHelper(this);
	  	// Single quotes in the subject are doubled so it stays inside the SQL string literal, e.g.
	  	// Men's becomes 'Men''s'. The database picks random rows, capped at questionCount.
	  	String sqlCmd = "SELECT * FROM QuestionsBank WHERE Subject = '" + storage.prefs.getString("DrillSubject", "").replace("'", "''") + "' Order By RANDOM() Limit " + questionCount;

        questions.clear();
        questions = db.queryQuestions(sqlCmd);
        
        questionCount = questions.size(); //In case of a shortfall on the questions
        progressBar.setMax(questionCount);
        
        // The rows are shuffled once more in memory, and the round starts at index 0 of this
        // order.
        Collections.shuffle(questions);
        currentQuestion = questions.get(currentIndex);

        questionNumber = (TextView) findViewById(R.id.qstnNo);
        qstnCategory = (TextView) findViewById(R.id.qstnCategory);
        qstnText = (TextView) findViewById(R.id.qstnText);
        question = (MathView) findViewById(R.id.question);
        radioA = (RadioButton) findViewById(R.id.rdoA);
        radioB = (RadioButton) findViewById(R.id.rdoB);
        radioC = (RadioButton) findViewById(R.id.rdoC);
        radioD = (RadioButton) findViewById(R.id.rdoD);
        optionALayout =(LinearLayout) findViewById(R.id.rdoAlo);
        optionBLayout =(LinearLayout) findViewById(R.id.rdoBlo);
        optionCLayout =(LinearLayout) findViewById(R.id.rdoClo);
        optionDLayout =(LinearLayout) findViewById(R.id.rdoDlo);
        optionAMathView = (MathView) findViewById(R.id.rdoA_MathView);
        optionBMathView = (MathView) findViewById(R.id.rdoB_MathView);
        optionCMathView = (MathView) findViewById(R.id.rdoC_MathView);
        optionDMathView = (MathView) findViewById(R.id.rdoD_MathView);
        ImageView infoImg = (ImageView) findViewById(R.id.info);
        questionImage = (ImageView) findViewById(R.id.qstImage);
        
        ImageTransformer imageTransformer = new ImageTransformer();
        // Touch gestures on the question image go through the transformer, so the image can be
        // moved or scaled independently of the rest of the screen.
        TransformTouchListener transformTouchListener = new TransformTouchListener(this, imageTransformer);

 	    questionImage.setOnTouchListener(transformTouchListener);

        radioGroup = (RadioGroupPlus) findViewById(R.id.rgp);
  	    prevButton = (Button) findViewById(R.id.btnPrev);
		nextButton = (Button) findViewById(R.id.btnNext);

        progressSlider.setOnSeekBarChangeListener(new FontSizeListener(this));
  	
		FloatingActionButton fab = findViewById(R.id.fab);
		
		// Then Instantiates a timer object
  	    timer = new PracticeTimer(this, minutes, 1000);
  	    timer.start();
  	    
  	    // A RadioButton updates its checked state before its click listener runs, so checkAnswer
  	    // already sees the option that was just tapped.
  	    radioA.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	checkAnswer();
            }
        });
  	    
  	    radioB.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	checkAnswer();
            }
        });
  	    
  	    radioC.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	checkAnswer();
            }
        });
  	    
  	    radioD.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	checkAnswer();
            }
        });
	    
	    // performClick runs the radio's own toggle and listener, so tapping the rendered option
	    // text behaves exactly like tapping its button.
	    optionAMathView.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	radioA.performClick();
            	// radioButtonA Event relays answer check... 
            }
        });
	    
	    optionBMathView.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	radioB.performClick();
            	// radioButtonB Event relays answer check... 
            }
        });
	    
	    optionCMathView.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	radioC.performClick();
            	// radioButtonC Event relays answer check... 
            }
        });
	    
	    optionDMathView.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	radioD.performClick();
            	// radioButtonD Event relays answer check... 
            }
        });

        // Builds the instructions as HTML from the raw preference strings and hands them to SMInfo
        // in the "Message" extra, which that screen loads into a WebView.
        infoImg.setOnClickListener(v -> {

            String msg = "<html><body><p>" + "<p><b><i>Instruction</i></b></p>" +

                    "<p style='text-align:justify;'>Every round of tests consisting of " + storage.prefs.getString("MaxQuestions", "") + " Multiple Choice Questions (MCQ) is scheduled for " +

                        "a duration of  " + storage.prefs.getString("MaxMinutes", "") + " minutes.</p><p style='text-align:justify;'>The average of all your test scores would be used to rank " +

                        "your performance at the Scoreboard.<br><br>Wishing you a favorable performance!</p></p></body></html>";

            Intent intent = new Intent(getApplicationContext(), SMInfo.class);
            intent.putExtra("Message", msg);

            startActivity(intent);

        });
  	    
  	    // Maps the stored answer letter to its option layout and colours it pink. The id is kept
  	    // in selectedLayoutId so that showQuestion can restore the normal background after the
  	    // next move.
  	    fab.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
            	String correctAnswer = currentQuestion.answer;
            	
            	if(correctAnswer.equals("A"))
            	{
            		selectedLayoutId = optionALayout.getId();
            	}else{
            		if(correctAnswer.equals("B")) 
            		{
            			selectedLayoutId = optionBLayout.getId();
            		}else{
	            		if(correctAnswer.equals("C")) 
	            		{
	            			selectedLayoutId = optionCLayout.getId();
	            		}else{
	            			if(correctAnswer.equals("D")) 
	                		{
	            				selectedLayoutId = optionDLayout.getId();
	                		}
	                	}
            		}
            	}
            				
           		findViewById(selectedLayoutId).setBackground(getDrawable(R.drawable.rect_background_pink));
            	
            }
        });
		
	    // Going back from the first question wraps to the last. With 20 questions, index 0 becomes
	    // -1 and then 19, and progress becomes 20, so the screen shows 20/20.
	    prevButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
			
		    	currentIndex --; // Jump to previous question as maintained in the List

		    	progress --;
		    	
		    	if(currentIndex < 0) 
		    	{
		    		currentIndex = questionCount - 1;
		    		progress = questionCount;
		    	}
				
				progressBar.setProgress(progress);
		    	
		    	showQuestion();

			}
		});

		// Going forward from the last question wraps to the first. With 20 questions, index 19
		// becomes 20, which equals questionCount, so both values reset to index 0 and progress 1.
		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{

		    	// Jump to next question as maintained in the List
		    	currentIndex ++;

		    	progress ++;
		    	
				if(currentIndex == questionCount) 
		    	{
		    		currentIndex = 0;
		    		progress = 1;
		    	}
				
				progressBar.setProgress(progress);
		    	
		    	showQuestion();
			}
		});

		// The first question is rendered only after every view is looked up and every listener is
		// attached.
		showQuestion ();

	}

	/**
	 * Works out which option is checked and shows a short Snackbar.
	 */
	public final void checkAnswer()
	{
	    // Buttons are tested in A to D order and the group allows one checked button, so at most
	    // one letter is chosen.
	    String useranswer="";
  	    
	    if (radioA.isChecked()) {
            useranswer = "A";
          } else if (radioB.isChecked()) {
            useranswer = "B";
          } else if (radioC.isChecked()) {
            useranswer = "C";
          } else if (radioD.isChecked()) {
            useranswer = "D";
          }

        // An empty letter means nothing is checked, for instance right after showQuestion cleared
        // the group, and then no message appears.
        if (!useranswer.isEmpty())
        {

          // An exact, case-sensitive comparison with the stored answer letter.
          if(!currentQuestion.answer.equals(useranswer)){
            Snackbar.make(rootView, " Sorry! Incorrect Answer..."	, Snackbar.LENGTH_SHORT).show();
          }else{
        	  Snackbar.make(rootView, " Yeah! Correct Answer..."	, Snackbar.LENGTH_SHORT).show();
          }

        }
	}

    /**
     * Renders the question at currentIndex. It resets the selection, the image and any highlight,
     * fills the category, question and four option views, shows the image if its file exists, and
     * updates the "NN/total" counter.
     */
    public final void showQuestion(){

    // Cleared first, so the choice made on the previous question does not carry over to this one.
    radioGroup.clearCheck();

     // Hidden by default and shown again only when this question has an image file on disk.
     questionImage.setVisibility(View.GONE);

    try
    {
         // Before the first highlight selectedLayoutId is 0 and no view is found, so the exception
         // this raises is swallowed and rendering goes on.
         findViewById(selectedLayoutId).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.appback));
    }catch(Exception xLi){}

    currentQuestion = questions.get(currentIndex);

    String title = "Question Category - " + currentQuestion.subject;
    qstnCategory.setText(title);
    question.setDisplayText(currentQuestion.question);
      optionAMathView.setDisplayText(currentQuestion.optionA);
      optionBMathView.setDisplayText(currentQuestion.optionB);
      optionCMathView.setDisplayText(currentQuestion.optionC);
      optionDMathView.setDisplayText(currentQuestion.optionD);

    // The image field holds a file name relative to the app directory. When the file is absent a
    // toast is shown and the image stays hidden.
    if(!currentQuestion.image.isEmpty())
    {

        String qstImage = storage.getAppDirectory() + "/" + currentQuestion.image;

        if(!storage.fileExists(qstImage))
        {
            Toast.makeText(this, "Missing image for this question!", Toast.LENGTH_LONG).show();
        }else{
            questionImage.setImageBitmap(storage.decodeBitmap(qstImage));
            questionImage.setVisibility(View.VISIBLE);
        }

    }
    // Numbers 1 to 9 get a leading zero, so index 4 of 20 shows "05/20" and index 11 shows
    // "12/20".
    questionNumber.setText(((currentIndex+1) < 10 ? "0" : "") + (currentIndex+1) + "/" + questionCount);

    }

	@Override
	public void onPause()
	{
  		super.onPause();
      	if(adView != null) adView.pause();  // AdMob

  		// Sound is paused only under the same isSound check that onResume uses to start it.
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
        // Back always leads to the student menu and finishes this activity, so the current round
        // is discarded and its timer stopped.
        timer.cancel();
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
        // Cancelling here as well stops the countdown when the activity ends without going through
        // onBackPressed.
        timer.cancel();
        mediaPlayer.release();

        super.onDestroy();
    }

}
