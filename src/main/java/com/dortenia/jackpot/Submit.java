package com.dortenia.jackpot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The screen after all 15 answers are right: it shows the win.
 */
public class Submit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit);
        ((TextView)findViewById(R.id.submit_txt_won)).setText(Main.m_strWon);
    }
}
