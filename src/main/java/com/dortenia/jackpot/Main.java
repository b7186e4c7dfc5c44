/*
 * Runs one round of a fifteen-question quiz. onCreate wires the views, prepares the database,
 * fills m_Questions through initQuestions and calls showStep(0); showStep stores the index in
 * m_iCurQs and has loadQuestion put the question and four options on screen and restart the
 * sixty-second CountDownTimer. An answer click goes to onButtonClicked, which stops the timer,
 * marks the buttons and posts a delayed step on handler: a wrong answer opens End, a right one
 * resets the buttons and calls showStep with the next index until index 15 opens Submit. The three
 * lifelines find the correct button by comparing button texts with the stored answer, and each
 * disables itself after one use, while the players follow the activity's pause, resume and destroy
 * callbacks.
 */
package com.dortenia.jackpot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class Main extends Activity {

    public static MediaPlayer mpnewqs=null;
    /**
     * Sound-effect players for a right and a wrong answer, created in onCreate and released in
     * onDestroy.
     */
    public static MediaPlayer mpright=null;
    public static MediaPlayer mpwrong=null;
    /**
     * Index into m_Questions of the question on screen, 0 to 14 while a question shows. showStep
     * sets it and the right-answer step increments it, and every lifeline reads it.
     */
    int m_iCurQs;
    Handler handler;
    /**
     * Looping background music: paused when an answer is clicked, stopped on a wrong one, and
     * started again by the right-answer step and by onResume.
     */
    public MediaPlayer mp;
    CountDownTimer timer;
    private Button m_btnA, m_btnB, m_btnC, m_btnD;
    private ImageButton m_btnQuit, m_btnHalf, m_btnHelp, m_btnChart;
    private ImageButton m_btnMute;
    private TextView m_txt1, m_txt2, m_txt3, m_txt4, m_txt5, m_txt6, m_txt7, m_txt8, m_txt9, m_txt10, m_txt11, m_txt12, m_txt13, m_txt14, m_txt15;
    private TextView m_txtWon,m_txtNotify, m_txtQuestion, m_txtTime;
    boolean m_bMute = false;
    AudioManager audioManager;
    /**
     * Music-stream volume read once in onCreate; unmuting and onPause both restore it.
     */
    int m_iVolume;
    public static int m_iDispWidth = 0;
    public static int m_iDispHeight = 0;
    /**
     * Static, so the last prize label saved by onPause outlives this activity instance.
     */
    public static String m_strWon;
    DatabaseHandler m_DBHandler = null;
    /**
     * Holds the fifteen questions from initQuestions; the list index equals the step number in
     * showStep.
     */
    ArrayList<Question> m_Questions;
    Boolean answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.main);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        m_btnMute = (ImageButton)findViewById(R.id.m_btn_mute);
        m_btnQuit = (ImageButton)findViewById(R.id.m_btn_quit);
        m_btnA = (Button)findViewById(R.id.m_btn_a);
        m_btnB = (Button)findViewById(R.id.m_btn_b);
        m_btnC = (Button)findViewById(R.id.m_btn_c);
        m_btnD = (Button)findViewById(R.id.m_btn_d);
        m_btnHalf = (ImageButton)findViewById(R.id.m_btn_icon1);
        m_btnHelp = (ImageButton)findViewById(R.id.m_btn_icon2);
        m_btnChart = (ImageButton)findViewById(R.id.m_btn_icon3);
        m_txt1 = (TextView)findViewById(R.id.m_txt_1);
        m_txt2 = (TextView)findViewById(R.id.m_txt_2);
        m_txt3 = (TextView)findViewById(R.id.m_txt_3);
        m_txt4 = (TextView)findViewById(R.id.m_txt_4);
        m_txt5 = (TextView)findViewById(R.id.m_txt_5);
        m_txt6 = (TextView)findViewById(R.id.m_txt_6);
        m_txt7 = (TextView)findViewById(R.id.m_txt_7);
        m_txt8 = (TextView)findViewById(R.id.m_txt_8);
        m_txt9 = (TextView)findViewById(R.id.m_txt_9);
        m_txt10 = (TextView)findViewById(R.id.m_txt_10);
        m_txt11 = (TextView)findViewById(R.id.m_txt_11);
        m_txt12 = (TextView)findViewById(R.id.m_txt_12);
        m_txt13 = (TextView)findViewById(R.id.m_txt_13);
        m_txt14 = (TextView)findViewById(R.id.m_txt_14);
        m_txt15 = (TextView)findViewById(R.id.m_txt_15);

        m_txtWon = (TextView)findViewById(R.id.m_txt_won);
        m_strWon = new String();
        m_txtTime = (TextView)findViewById(R.id.m_txt_time);
        m_txtQuestion = (TextView)findViewById(R.id.m_txt_question);
        m_txtNotify = (TextView)findViewById(R.id.m_txt_notify);
        // Digital-style font used only for the countdown digits.
        m_txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DS-DIGIB.TTF"));

        m_DBHandler = new DatabaseHandler(this);
        m_Questions = new ArrayList<Question>();

        // The database must be ready before initQuestions reads it. An IOException is only
        // printed, and the code below still runs.
        try {
            m_DBHandler.createdatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sixty seconds with one-second ticks. On expiry the display shows " 00", and one second
        // later End opens, just as it does after a wrong answer.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onFinish() {
                m_txtTime.setText(" 00");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        startActivity(intent.setClass(getBaseContext(), End.class));
                        Main.this.finish();
                    }
                }, 1000);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds value is an integer division of the milliseconds. For example, 9400
                // ms gives 9 and shows a red " 09", while 25000 ms gives 25 and shows a green "
                // 25", so the display always keeps two digits.
                if(10 > millisUntilFinished/1000){
                    m_txtTime.setTextColor(Color.RED);
                    m_txtTime.setText(" 0"+millisUntilFinished/1000);
                }
                else{
                    m_txtTime.setTextColor(Color.GREEN);
                    m_txtTime.setText(" "+millisUntilFinished/1000);
                }

            }
        };

        // initQuestions must fill m_Questions before showStep(0), because loadQuestion reads
        // m_Questions.get(0).
        initQuestions();
        showStep(0);

        // The handler is first used inside timer and answer callbacks. Those only run after
        // onCreate returns, so assigning it after showStep(0) has started the timer still comes
        // first.
        handler = new Handler();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Read before any mute, so m_iVolume holds the volume to return to.
        m_iVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mp = MediaPlayer.create(this, R.raw.main);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(true);
        mp.start();
        mpright = MediaPlayer.create(this, R.raw.right);
        mpwrong = MediaPlayer.create(this, R.raw.wrong);

        m_btnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting sets the system music-stream volume to zero instead of pausing mp;
                // unmuting writes back the volume saved in onCreate.
                if (m_bMute) {
                    m_btnMute.setImageResource(R.drawable.btn_main_mute);
                    m_bMute = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_iVolume, 0);
                }
                else {
                    m_bMute = true;
                    m_btnMute.setImageResource(R.drawable.btn_main_mute11);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }
        });

        m_btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any posted reveal step, so neither End nor the next question can start
                // after this activity finishes.
                handler.removeCallbacksAndMessages(null);
                finish();
            }
        });

        // Buttons A to D pass indexes 0 to 3 to onButtonClicked, which reads the matching button's
        // text.
        m_btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(0);
            }
        });
        m_btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(1);
            }
        });
        m_btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(2);
            }
        });
        m_btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(3);
            }
        });
        m_btnHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnHalf.setEnabled(false);
                m_btnHalf.setImageResource(R.drawable.btn_main_icon_disable1);
                // The lifeline background stays until the next question, when showStep clears it
                // with resource 0.
                m_txtNotify.setBackgroundResource(R.drawable.bg_mainaa);
                // iWrongArr holds the numbers of the three wrong buttons, with 1 for A up to 4 for
                // D. iDissArr receives the two of them whose text gets cleared.
                int iWrongArr[] = new int[3];
                int iDissArr[]  = new int[2];

                // The correct button is the one whose text equals the stored answer, ignoring
                // case. When A, B and C all fail to match, D is taken as correct.
                if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnA.getText().toString())) {
                    iWrongArr[0] = 2;
                    iWrongArr[1] = 3;
                    iWrongArr[2] = 4;
                }
                else if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnB.getText().toString())) {
                    iWrongArr[0] = 1;
                    iWrongArr[1] = 3;
                    iWrongArr[2] = 4;
                }
                else if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnC.getText().toString())) {
                    iWrongArr[0] = 1;
                    iWrongArr[1] = 2;
                    iWrongArr[2] = 4;
                }
                else{
                    iWrongArr[0] = 1;
                    iWrongArr[1] = 2;
                    iWrongArr[2] = 3;
                }
                // rand falls in [0, 3), so each wrong button is equally likely to be the first one
                // cleared. For example, rand 1.7 picks iWrongArr[1].
                double rand = Math.random()*3;
                if(rand < 1.0) iDissArr[0] = iWrongArr[0];
                else if(rand < 2.0) iDissArr[0] = iWrongArr[1];
                else iDissArr[0] = iWrongArr[2];

                // The second pick scans either forward or backward for the first wrong button that
                // differs from the first pick. For example, with A correct the array is {2, 3, 4};
                // if the first pick is 3, a forward scan gives 2 and a backward scan gives 4. The
                // two picks therefore always differ, leaving the correct option and one wrong
                // option.
                rand = Math.random()*2;
                if(rand < 1.0) {
                    for (int i = 0; i < 3; i++) {
                        if (iDissArr[0] != iWrongArr[i]) {
                            iDissArr[1] = iWrongArr[i];
                            break;
                        }
                    }
                }
                else {
                    for (int i = 2; i >-1; i--) {
                        if (iDissArr[0] != iWrongArr[i]) {
                            iDissArr[1] = iWrongArr[i];
                            break;
                        }
                    }
                }
                // The same 1-to-4 numbering maps back to buttons A to D. Each chosen button's text
                // is emptied; the button itself stays enabled.
                if(iDissArr[0] == 1) m_btnA.setText("");
                else if(iDissArr[0] == 2) m_btnB.setText("");
                else if(iDissArr[0] == 3) m_btnC.setText("");
                else m_btnD.setText("");

                if(iDissArr[1] == 1) m_btnA.setText("");
                else if(iDissArr[1] == 2) m_btnB.setText("");
                else if(iDissArr[1] == 3) m_btnC.setText("");
                else m_btnD.setText("");

                m_txtNotify.setText("Choose from below two options.");
            }
        });
        m_btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the letter of the button whose text matches the answer, with the same
                // fallback to D that the half lifeline uses.
                m_btnHelp.setEnabled(false);
                m_txtNotify.setBackgroundResource(R.drawable.bg_mainaa);
                m_btnHelp.setImageResource(R.drawable.btn_main_icon_disable2);
                if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnA.getText().toString())){
                    m_txtNotify.setText("Your friend says answer is A.");
                }
                else if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnB.getText().toString())){
                    m_txtNotify.setText("Your friend says answer is B.");
                }
                else if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnC.getText().toString())){
                    m_txtNotify.setText("Your friend says answer is C.");
                }
                else {
                    m_txtNotify.setText("Your friend says answer is D.");
                }
            }
        });
        m_btnChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnChart.setEnabled(false);
                m_txtNotify.setBackgroundResource(R.drawable.bg_mainaa);
                m_btnChart.setImageResource(R.drawable.btn_main_icon_disable3);
                // Draws four random shares, normalises them to whole percentages that sum to 100,
                // and gives the largest share to the correct button.
                double fRand[] = {0,0,0,0};
                int iPer[] = {0,0,0,0};
                double fSum = 0;
                double fLargest = 0.0;
                int   nLargestIndex = 0;

                for (int i = 0; i < 4; i++) {
                    fRand[i] = Math.random();
                    fSum += fRand[i];
                    if (fRand[i] > fLargest){
                        fLargest = fRand[i];
                        nLargestIndex = i;
                    }
                }

                // Guards the division below. If the sum is that small, the lifeline stays used up
                // and no text is shown.
                if( fSum < 0.00000001 )
                    return;

                for( int i = 0; i < 4; i++ )
                    fRand[i] = fRand[i]/fSum;

                // round down to whole percents; the remainder goes to the largest share
                int total=0;
                for( int i = 0; i < 4; i++ ){
                    iPer[i] = (int)(fRand[i] * 100.0);
                    total = total + iPer[i];
                }
                // For example, normalised shares of 0.456, 0.301, 0.152 and 0.091 round down to
                // 45, 30, 15 and 9, which total 99. The missing 1 goes to the largest share, which
                // becomes 46.
                iPer[nLargestIndex] = iPer[nLargestIndex] + (100-total);

                String strOutput1 = new String();
                String strOutput2 = new String();
                String strOutput3 = new String();
                String strOutput4 = new String();

                // the largest share goes to the correct answer, the rest to the others in order
                if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnA.getText().toString())){

                    // The correct letter takes the largest share, and that slot is zeroed so it is
                    // not used again. Each later letter then takes the first remaining nonzero
                    // entry in index order and zeroes it; a share that rounded to 0 is skipped,
                    // and m stays 0 once none remain. With 46, 30, 15 and 9 and A correct, the
                    // result is A 46, B 30, C 15, D 9.
                    strOutput1 = String.format("A: %2d%%", iPer[nLargestIndex]);
                    iPer[nLargestIndex] = 0;

                    int m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput2 = String.format("  B: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput2;

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    // The newline puts C and D on a second line, and %2d pads each number to two
                    // characters.
                    strOutput3 = String.format("\nC: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput3;

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput4 = String.format("  D: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput4;

                    m_txtNotify.setText(strOutput1);
                } else if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnB.getText().toString())){

                    // With B correct, B's text is built first but appended after A's, so the
                    // output still reads A, B, C, D.
                    strOutput2 = String.format("  B: %2d%%", iPer[nLargestIndex]);
                    iPer[nLargestIndex] = 0;

                    int m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput1 = String.format("A: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput2;

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput3 = String.format("\nC: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput3;

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput4 = String.format("  D: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput4;

                    m_txtNotify.setText(strOutput1);
                }
                else if(m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(m_btnC.getText().toString())) {
                    // strOutput3 is held back until A and B have taken their shares, then appended
                    // in its place.
                    strOutput3 = String.format("\nC: %2d%%", iPer[nLargestIndex]);

                    iPer[nLargestIndex] = 0;

                    int m = 0;
                    for (int j = 0; j < 4; j++)
                        if (iPer[j] > 0) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput1 = String.format("A: %2d%%", m);

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput2 = String.format("  B: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput2;

                    strOutput1 = strOutput1 + strOutput3;

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput4 = String.format("  D: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput4;

                    m_txtNotify.setText(strOutput1);
                }
                else{
                    // With D correct, D's share is fixed first, and its text is appended last
                    // after A, B and C.
                    strOutput4 = String.format("  D: %2d%%", iPer[nLargestIndex]);
                    iPer[nLargestIndex] = 0;

                    int m = 0;
                    for (int j = 0; j < 4; j++)
                        if (iPer[j] > 0) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput1 = String.format("A: %2d%%", m);

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput2 = String.format("  B: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput2;

                    m=0;
                    for( int j = 0; j < 4; j++ )
                        if( iPer[j] > 0 ) {
                            m = iPer[j];
                            iPer[j] = 0;
                            break;
                        }
                    strOutput3 = String.format("\nC: %2d%%", m);
                    strOutput1 = strOutput1 + strOutput3;

                    strOutput1 = strOutput1 + strOutput4;
                    m_txtNotify.setText(strOutput1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The countdown and any posted step are cancelled so that neither can start End a second
        // time after this does.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        // Opens End the same way a timeout or a wrong answer does.
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), End.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saves the prize label text before the activity leaves the screen.
        m_strWon = m_txtWon.getText().toString();
        // The countdown is cancelled here, and onResume starts it again from the full sixty
        // seconds, not from the time that was left.
        timer.cancel();
        mp.pause();
        // Puts back the volume saved in onCreate, so a mute does not remain in effect while this
        // activity is paused.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_iVolume, 0);
    }

    @Override
    public void onResume(){
        super.onResume();
        // A question still open gets a new countdown and its music back. During a reveal the
        // buttons are off, and the step it posted goes on from there.
        if (m_btnA.isEnabled()) {
            timer.cancel();
            // Restarting a CountDownTimer begins a new full-length count.
            timer.start();
            mp.start();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Frees all three players created in onCreate.
        mp.release();
        mpright.release();
        mpwrong.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Steps 0 to 14 set the prize label for that step and load question i. Steps 1 to 14 also
     * highlight ladder entry i, and step 15 opens Submit instead of loading a question; any other
     * value only updates m_iCurQs. For example, a right answer on question index 2 leads to
     * showStep(3), which shows "Won Rs. 300", highlights m_txt3 and loads question index 3.
     */
    public void showStep(int i) {
        m_iCurQs = i;
        if (i == 0) {
            m_txtWon.setText("Won Rs. 00");
            // Passing resource 0 removes the background that a lifeline may have set on the notice
            // area.
            m_txtNotify.setBackgroundResource(0);
            loadQuestion(0);
        }
        if (i == 1) {
            m_txtWon.setText("Won Rs. 100");
            m_txtNotify.setBackgroundResource(0);
            m_txt1.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(1);
        }
        if (i == 2) {
            m_txtWon.setText("Won Rs. 200");
            m_txtNotify.setBackgroundResource(0);
            m_txt2.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(2);
        }
        if (i == 3) {
            m_txtWon.setText("Won Rs. 300");
            m_txtNotify.setBackgroundResource(0);
            m_txt3.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(3);
        }
        if (i == 4) {
            m_txtWon.setText("Won Rs. 500");
            m_txtNotify.setBackgroundResource(0);
            m_txt4.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(4);
        }
        if (i == 5) {
            m_txtWon.setText("Won Rs. 1,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt5.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(5);
        }
        if (i == 6) {
            m_txtWon.setText("Won Rs. 2,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt6.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(6);
        }
        if (i == 7) {
            m_txtWon.setText("Won Rs. 4,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt7.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(7);
        }
        if (i == 8) {
            m_txtWon.setText("Won Rs. 8,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt8.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(8);
        }
        if (i == 9) {
            m_txtWon.setText("Won Rs. 16,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt9.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(9);
        }
        if (i == 10) {
            m_txtWon.setText("Won Rs. 32,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt10.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(10);
        }
        if (i == 11) {
            m_txtWon.setText("Won Rs. 64,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt11.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(11);
        }
        if (i == 12) {
            m_txtWon.setText("Won Rs. 125,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt12.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(12);
        }
        if (i == 13) {
            m_txtWon.setText("Won Rs. 250,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt13.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(13);
        }

        if (i == 14) {
            m_txtWon.setText("Won Rs. 500,000");
            m_txtNotify.setBackgroundResource(0);
            m_txt14.setTextColor(Color.parseColor("#05fe1c"));
            loadQuestion(14);
        }
        if (i == 15) {
            // m_Questions holds only indexes 0 to 14, so step 15 loads no question and moves on to
            // Submit.
            m_txtWon.setText("Won 1 MILLION");
            m_txtNotify.setBackgroundResource(0);
            m_txt15.setTextColor(Color.parseColor("#05fe1c"));
            Intent intent = new Intent();
            startActivity(intent.setClass(this, Submit.class));
            finish();
        }
    }

    /**
     * Restarts the countdown and replaces the question and option texts, which also restores any
     * options blanked by the half lifeline. The notice text is cleared as well.
     */
    public void loadQuestion(int i){
        timer.start();
        String strQs = m_Questions.get(i).getQs();
        String strOpi1 = m_Questions.get(i).getOptiona();
        String strOpi2 = m_Questions.get(i).getOptionb();
        String strOpi3 = m_Questions.get(i).getOptionc();
        String strOpi4 = m_Questions.get(i).getOptiond();

        m_txtNotify.setText("");
        m_txtQuestion.setText(strQs);
        m_btnA.setText(strOpi1);
        m_btnB.setText(strOpi2);
        m_btnC.setText(strOpi3);
        m_btnD.setText(strOpi4);
    }

    // picks 15 distinct random questions from the database
    private void initQuestions() {
        // totalList records the positions already drawn. Unused slots hold -1 and are never
        // compared, because the duplicate check only scans the first index entries.
        int totalList[] = new int[15];
        int index=0;
        m_Questions.clear();
        int[] arrIds = m_DBHandler.getAllQuestIds();
        for(int i=0;i<15;i++) {
            totalList[i] = -1;
        }
        while(true) {
            // iRand falls in 0 to 234 and is used as an index into arrIds, so arrIds needs at
            // least 235 entries. A position that was already drawn is retried, so the fifteen
            // questions never repeat a position.
            int iRand = (int)(Math.random()*235);
            boolean bNew = true;
            for(int i = 0; i< index; i++) {
                if(totalList[i] == iRand) {
                    bNew = false;
                    break;
                }
            }
            if(!bNew) continue;
            totalList[index] = iRand;
            Question question = m_DBHandler.getQuestItem(arrIds[iRand]);
            m_Questions.add(question);
            index++;
            // index reaches 15 after the fifteenth question is added, which ends the loop.
            if(index > 14) break;
        }
    }

    private void onButtonClicked(int index) {
        // Cancelling first keeps onFinish from opening End while the answer is being shown.
        timer.cancel();
        // The four texts are captured once, and every comparison below uses these copies.
        String btnAText = m_btnA.getText().toString();
        String btnBText = m_btnB.getText().toString();
        String btnCText = m_btnC.getText().toString();
        String btnDText = m_btnD.getText().toString();
        String optionText="";
        // Disabling the buttons blocks further clicks during the reveal. onResume also reads A's
        // enabled state to tell an open question from a reveal in progress.
        m_btnA.setEnabled(false);
        m_btnB.setEnabled(false);
        m_btnC.setEnabled(false);
        m_btnD.setEnabled(false);
        mp.pause();
        if(index == 0) {
            optionText = btnAText;
        } else if(index == 1) {
            optionText = btnBText;
        } else if(index == 2) {
            optionText = btnCText;
        } else if(index == 3) {
            optionText = btnDText;
        } else
            return;
        // A wrong choice is marked with the wrong image; then every button is tested so that the
        // one matching the answer gets the correct image.
        if(!m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(optionText)) {
            if(index == 0) {
                m_btnA.setBackgroundResource(R.drawable.img_main_wrong);
                m_btnA.setTextColor(Color.BLACK);
            } else if(index == 1) {
                m_btnB.setBackgroundResource(R.drawable.img_main_wrong);
                m_btnB.setTextColor(Color.BLACK);
            } else if(index == 2) {
                m_btnC.setBackgroundResource(R.drawable.img_main_wrong);
                m_btnC.setTextColor(Color.BLACK);
            } else if(index == 3) {
                m_btnD.setBackgroundResource(R.drawable.img_main_wrong);
                m_btnD.setTextColor(Color.BLACK);
            } else {
                return;
            }

            // optionText is reused for each button in turn. An empty then-branch means that button
            // does not match the answer and stays as it is.
            optionText = btnAText;
            if(!m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(optionText)) {

            } else {
                m_btnA.setBackgroundResource(R.drawable.img_main_correct);
                m_btnA.setTextColor(Color.BLACK);
            }
            optionText = btnBText;
            if(!m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(optionText)) {

            } else {
                m_btnB.setBackgroundResource(R.drawable.img_main_correct);
                m_btnB.setTextColor(Color.BLACK);
            }
            optionText = btnCText;
            if(!m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(optionText)) {

            } else {
                m_btnC.setBackgroundResource(R.drawable.img_main_correct);
                m_btnC.setTextColor(Color.BLACK);
            }
            optionText = btnDText;
            if(!m_Questions.get(m_iCurQs).getAns().equalsIgnoreCase(optionText)) {

            } else {
                m_btnD.setBackgroundResource(R.drawable.img_main_correct);
                m_btnD.setTextColor(Color.BLACK);
            }
            timer.cancel();
            // The music is stopped instead of paused because this path always ends at End.
            mp.stop();
            mpwrong.start();

            // Two seconds after the wrong-answer sound starts, End opens and this activity
            // finishes.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent();
                    startActivity(intent.setClass(getBaseContext(), End.class));
                    Main.this.finish();
                }
            }, 2000);

        } else {
            if(index == 0) {
                m_btnA.setBackgroundResource(R.drawable.img_main_correct);
                m_btnA.setTextColor(Color.BLACK);
            } else if(index == 1) {
                m_btnB.setBackgroundResource(R.drawable.img_main_correct);
                m_btnB.setTextColor(Color.BLACK);
            } else if(index == 2) {
                m_btnC.setBackgroundResource(R.drawable.img_main_correct);
                m_btnC.setTextColor(Color.BLACK);
            } else if(index == 3) {
                m_btnD.setBackgroundResource(R.drawable.img_main_correct);
                m_btnD.setTextColor(Color.BLACK);
            } else {
                return;
            }

            // The correct choice is the only button marked, and the right-answer sound plays
            // during the six-second wait.
            mpright.start();
            // After six seconds the buttons get back their normal look and state before the next
            // question loads. When the counter reaches 15, showStep moves on to Submit instead.
            handler.postDelayed(new Runnable() {
                public void run() {
                    mp.start();
                    m_btnA.setBackgroundResource(R.drawable.btn_main_a);
                    m_btnB.setBackgroundResource(R.drawable.btn_main_b);
                    m_btnC.setBackgroundResource(R.drawable.btn_main_c);
                    m_btnD.setBackgroundResource(R.drawable.btn_main_d);

                    m_btnA.setEnabled(true);
                    m_btnB.setEnabled(true);
                    m_btnC.setEnabled(true);
                    m_btnD.setEnabled(true);

                    m_btnA.setTextColor(Color.WHITE);
                    m_btnB.setTextColor(Color.WHITE);
                    m_btnC.setTextColor(Color.WHITE);
                    m_btnD.setTextColor(Color.WHITE);

                    // Moves to the next step. Coming from index 14 this reaches 15, so showStep
                    // opens Submit instead of loading a question.
                    m_iCurQs++;
                    showStep(m_iCurQs);
                }
            }, 6000);
        }
    }
}
