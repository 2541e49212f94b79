/*
 * Screen for reviewing stored exam questions with their answers marked. onCreate reads the chosen
 * exam type, year, subject and time limit from preferences, and unpacks the question archive when
 * its marker image is absent. It then loads the matching rows from the local database into qstns,
 * binds the views, starts a QuestionsTimer and shows the first question. SetQuestion renders the
 * entry at cnt, and refreshView lets other classes trigger that. Background music follows the
 * isSound preference across pause and resume.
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

import app.listeners.DatabaseHelper;
import app.listeners.ImageTransformer;
import app.listeners.NextQuestionListener;
import app.listeners.PreviousQuestionListener;
import app.listeners.Question;
import app.listeners.QuestionsTimer;
import app.listeners.SuccessMateHelper;
import app.listeners.ViewQuestionsFontListener;
import app.listeners.ViewQuestionsTouchListener;

import java.util.ArrayList;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SMViewQuestions extends AppCompatActivity {


    public MathView question,optionA,optionB,optionC,optionD;
    public ImageView questionImage;
    public MediaPlayer player;
    public Question qstn;
    public TextView questionNumber,category,questionText,txtTimer;
    public String examType,examYear,subjectName;
    public Button prev,next;
    public LinearLayout optA,optB,optC,optD;
    public RadioGroupPlus rgp;
    public SeekBar slider;
    /**
     * selectedLayoutId holds the id of the option layout last highlighted as the answer;
     * SetQuestion resets that layout before marking the new one.
     */
    public int selectedLayoutId,questionCount;
    public ProgressBar progressBar;
    public SuccessMateHelper session;

    public List<Question> qstns = new ArrayList<Question>();
    public int cnt = 0,position=1;


    /**
     * Clears the radio selection, hides the image and resets the old highlight, then fills the
     * question and its four options from the entry at cnt. cnt must be inside the list, or get
     * throws IndexOutOfBoundsException.
     */
    public final void SetQuestion(){
        rgp.clearCheck();
        questionImage.setVisibility(View.GONE);
        // On the first call selectedLayoutId is still 0, which may match no view; the exception is
        // swallowed so the first question still renders.
        try {

            (findViewById(selectedLayoutId)).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.appback));

        }catch(Exception e){}
        qstn=qstns.get(cnt);
        category.setText(subjectName+" ("+examType+" "+examYear+")");

        question.setDisplayText(qstn.question);
        optionA.setDisplayText(qstn.optionA);
        optionB.setDisplayText(qstn.optionB);
        optionC.setDisplayText(qstn.optionC);
        optionD.setDisplayText(qstn.optionD);


        String Optn=qstn.answer;
        if (Optn.equals("A")){
            selectedLayoutId=optA.getId();
        }else if (Optn.equals("B")){
            selectedLayoutId=optB.getId();
        }else if (Optn.equals("C")){
            selectedLayoutId=optC.getId();
        }else if (Optn.equals("D")) {
            selectedLayoutId = optD.getId();
        }
        (findViewById(selectedLayoutId)).setBackground(getDrawable(R.drawable.rect_background_pink));

        // An empty image name means the question has no picture. Otherwise the file is read from
        // the app directory, and a missing file only shows a toast, leaving the image hidden.
        if (!qstn.image.isEmpty()){

                //Check and Display Image
                String imgPath= session.getAppDirectory()+"/"+qstn.image;
                if (!session.fileExists(imgPath)){
                    Toast.makeText(this,"Missing image for this question!",Toast.LENGTH_LONG).show();
                }else{
                    questionImage.setImageBitmap(session.decodeBitmap(imgPath));
                    questionImage.setVisibility(View.VISIBLE);
                }
        }

        // Pads single-digit numbers with a leading zero: cnt 4 shows "05/40" for 40 questions, and
        // cnt 9 shows "10/40".
        if (cnt+1<10){
            questionNumber.setText("0"+(cnt+1)+"/"+questionCount);
        }else{
            questionNumber.setText((cnt+1)+"/"+questionCount);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_cbt_practice);

        //load content from session storage
        session=new SuccessMateHelper(getApplicationContext());
        ((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Review Questions");
        ((TextView) (findViewById(R.id.footer))).setText("  Ready...");
        // MaxMinutes must hold an integer; an empty or missing value makes Integer.valueOf throw
        // NumberFormatException. The limit is converted to milliseconds, so 30 minutes gives
        // 1,800,000.
        int minInt= Integer.valueOf(session.prefs.getString("MaxMinutes",""));
        final int Minutes = 60000 *minInt;

        AnimationUtils.loadAnimation(SMViewQuestions.this, R.anim.milkshake);
        // The looping player only starts in onResume, and only when sound is enabled.
        player = MediaPlayer.create(getBaseContext(), R.raw.abc);
        player.setLooping(true);

        // If the marker image is not on disk yet, the archive named by QuestionFile is unpacked
        // into the app directory before the database is queried.
        if (!session.fileExists("dummy.png")){
            session.unzip((session.getAppDirectory()),session.prefs.getString("QuestionFile",""));
        }

        this.examType = session.prefs.getString("ExamType","");
        this.examYear = session.prefs.getString("ExamYear","");
        this.subjectName = session.prefs.getString("SubjName","");


        // Single quotes are doubled so the values stay inside their SQL literals
        String query = "SELECT * FROM QuestionsBank " +
                "WHERE ExamType='" + this.examType.replace("'", "''") + "' and ExamYear='"+this.examYear.replace("'", "''")+"' and Subject = '" + this.subjectName.replace("'", "''") + "' Order by QID Asc";
        DatabaseHelper p_DB = new DatabaseHelper(this);
        this.qstns = p_DB.queryQuestions(query);

        // At least one row must match the query; with an empty result, qstns.get(0) throws
        // IndexOutOfBoundsException.
        questionCount= qstns.size();
        qstn=qstns.get(cnt);


        slider=(SeekBar) findViewById(R.id.slider);
        // The font slider runs from 0 to 30, and ViewQuestionsFontListener receives its changes.
        slider.setMax(30);

        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // The progress bar counts questions and starts at 1 for the first one shown.
        progressBar.setMax(questionCount);
        progressBar.setProgress(1);
        txtTimer=(TextView) findViewById(R.id.txtTimer);

        questionNumber=(TextView) findViewById(R.id.qstnNo);
        category=(TextView) findViewById(R.id.qstnCategory);
        questionText=(TextView) findViewById(R.id.qstnText);

        question=(MathView) findViewById(R.id.question); //Webview to display html formated questions
        RadioButton rdoA=(RadioButton) findViewById(R.id.rdoA);
        RadioButton rdoB=(RadioButton) findViewById(R.id.rdoB);
        RadioButton rdoC=(RadioButton) findViewById(R.id.rdoC);
        RadioButton rdoD=(RadioButton) findViewById(R.id.rdoD);
        optA=(LinearLayout) findViewById(R.id.rdoAlo);
        optB=(LinearLayout) findViewById(R.id.rdoBlo);
        optC=(LinearLayout) findViewById(R.id.rdoClo);
        optD=(LinearLayout) findViewById(R.id.rdoDlo);
        optionA =(MathView) findViewById(R.id.rdoA_MathView);
        optionB =(MathView) findViewById(R.id.rdoB_MathView);
        optionC =(MathView) findViewById(R.id.rdoC_MathView);
        optionD =(MathView) findViewById(R.id.rdoD_MathView);

        //Hide the info and fab views
        findViewById(R.id.info).setVisibility(View.GONE);
        findViewById(R.id.fab).setVisibility(View.GONE);

        questionImage=(ImageView)findViewById(R.id.qstImage);
        rgp=(RadioGroupPlus) findViewById(R.id.rgp);

        ImageTransformer mp=new ImageTransformer();
        questionImage.setOnTouchListener(new ViewQuestionsTouchListener(this,mp));


        prev=(Button) findViewById(R.id.btnPrev);
        next=(Button) findViewById(R.id.btnNext);




        slider.setOnSeekBarChangeListener(new ViewQuestionsFontListener(this));

        // The timer gets the limit in milliseconds and 1000 as its interval. SetQuestion runs only
        // after every view field above is assigned, since it uses them all.
        new QuestionsTimer(this,Minutes,1000).start();
        SetQuestion();

        prev.setOnClickListener(new PreviousQuestionListener(this));
        next.setOnClickListener(new NextQuestionListener(this));
    }


    @Override
    public void onPause(){
        super.onPause();
        // Pause and resume touch the player only when isSound is exactly "T".
        if (session.prefs.getString("isSound","").equals("T")) {
            player.pause();
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        if (session.prefs.getString("isSound","").equals("T")) {
            player.start();
        }
    }

    /**
     * Static entry point that lets other classes redraw the question at the current cnt.
     */
    public static void refreshView(SMViewQuestions mc){
        mc.SetQuestion();
    }
    @Override
    public void onBackPressed(){
        startActivity(new Intent(SMViewQuestions.this, SMAdmin.class));
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        SMViewQuestions.this.finish();
    }

    @Override
    public void onDestroy() {
        // The player is released on every destroy, whether or not sound was enabled.
        player.release();
        super.onDestroy();
    }
}
