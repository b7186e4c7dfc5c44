/*
 * Keeps the quiz questions in one SQLite table. createdatabase loads the bundled asset into the
 * table once, getAllQuestIds lists every row id, and getQuestItem turns one row back into a
 * Question. The helper's first open of the database runs onCreate, so the table exists before
 * createdatabase counts its rows. On a fresh install, reads find nothing until createdatabase has
 * run.
 */
package com.dortenia.jackpot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The question database. On first run createdatabase fills it from assets/questions.txt, one
 * question a line: the question, options A to D and the number (1 to 4) of the right option,
 * separated by '|'. The right option's text is stored as the answer.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "questions.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_QUESTIONS = "questions";
    /**
     * These are in the same order as the fields of an asset line, so field i goes to COLUMNS[i];
     * the sixth field is handled on its own.
     */
    private static final String[] COLUMNS = {"qs", "optiona", "optionb", "optionc", "optiond"};
    private final Context m_Context;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        m_Context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
        // createdatabase does.
        db.execSQL("CREATE TABLE " + TABLE_QUESTIONS + " (id INTEGER PRIMARY KEY, qs TEXT, optiona TEXT,"
                + " optionb TEXT, optionc TEXT, optiond TEXT, ans TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Fills the questions table from the asset unless it already holds questions. A read error
     * leaves the table empty.
     */
    public void createdatabase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // The load commits all rows or none, so a non-empty table means an earlier run finished;
        // repeat calls then return at once.
        if (DatabaseUtils.queryNumEntries(db, TABLE_QUESTIONS) > 0) return;
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                m_Context.getAssets().open("questions.txt"), StandardCharsets.UTF_8));
        db.beginTransaction();
        try {
            // One ContentValues is reused for every line; each line overwrites all six keys, so
            // nothing carries over.
            ContentValues values = new ContentValues();
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                // split takes a regex, so the pipe is escaped. A line with fewer than six fields,
                // or a sixth field that is not a number, throws here or below, and every line read
                // so far is rolled back.
                String[] parts = strLine.split("\\|");
                for (int i = 0; i < COLUMNS.length; i++) {
                    values.put(COLUMNS[i], parts[i]);
                }
                // The 1-based option number works as the array index because parts[0] is the
                // question: a sixth field of 3 stores parts[3], option C's text.
                values.put("ans", parts[Integer.parseInt(parts[5])]);
                db.insert(TABLE_QUESTIONS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }

    public int[] getAllQuestIds() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE_QUESTIONS, null);
        // The array is sized from the row count; ids come in whatever order SQLite returns, since
        // the query has no ORDER BY.
        int[] ids = new int[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getInt(0);
        }
        cursor.close();
        return ids;
    }

    public Question getQuestItem(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT qs, optiona, optionb, optionc, optiond, ans FROM "
                + TABLE_QUESTIONS + " WHERE id = ?", new String[] {String.valueOf(id)});
        // Stays null when no row has that id.
        Question question = null;
        if (cursor.moveToFirst()) {
            question = new Question(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5));
        }
        cursor.close();
        return question;
    }
}
