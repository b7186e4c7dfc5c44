package com.dortenia.jackpot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The screen after a wrong answer, a timeout or Back: it shows what was won.
 */
public class End extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end);
        ((TextView)findViewById(R.id.end_txt_won)).setText(Main.m_strWon);
    }
}
