/*
 * Holds one question's text, its four option texts and its answer text, all set once in the
 * constructor and then only read through getters. getQuestItem builds it straight from a table
 * row. Nothing here checks that the answer equals one of the options; the loader stores an
 * option's text there.
 */
package com.dortenia.jackpot;

/**
 * One quiz question with its four options. The answer is the text of one of the options.
 */
public class Question {

    private String m_strQs;
    private String m_strOptiona, m_strOptionb, m_strOptionc, m_strOptiond;
    private String m_strAns;

    public Question(String strQs, String strOptiona, String strOptionb, String strOptionc, String strOptiond, String strAns) {
        m_strQs = strQs;
        m_strOptiona = strOptiona;
        m_strOptionb = strOptionb;
        m_strOptionc = strOptionc;
        m_strOptiond = strOptiond;
        m_strAns = strAns;
    }

    public String getQs() {
        return m_strQs;
    }

    public String getOptiona() {
        return m_strOptiona;
    }

    public String getOptionb() {
        return m_strOptionb;
    }

    public String getOptionc() {
        return m_strOptionc;
    }

    public String getOptiond() {
        return m_strOptiond;
    }

    public String getAns() {
        return m_strAns;
    }
}
