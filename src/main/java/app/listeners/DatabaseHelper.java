/*
 * Keeps a local SQLite store of exam questions and submitted tests. onCreate builds the
 * QuestionsBank and TestsBank tables, and importQuestions parses a JSON payload and inserts each
 * question, optionally after rebuilding QuestionsBank. queryQuestions and rawQueryToJson run
 * caller-supplied SQL and turn the rows into Question objects or JSON. The public database field
 * is reassigned by several methods, so it holds whichever connection was set last.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Connection handed over by onCreate or opened by the methods below; it stays null until one
     * of them runs.
     */
    public SQLiteDatabase database;
    /**
     * Preferences wrapper that isQuestionBankEmpty consults to choose which rows count.
     */
    public SuccessMateHelper settings;

    public DatabaseHelper(Context context) {
        // Database file SuccessMate.db at schema version 1; onUpgrade is empty, so raising this
        // number runs no change on the tables.
        super(context, "SuccessMate.db", null, 1);
        settings = new SuccessMateHelper(context);
    }

    /**
     * Creates the question and test tables
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        this.database = database;
        // The same column list is repeated in importQuestions, and the two must stay in step,
        // because the inserts there name these columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS QuestionsBank ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, QID INTEGER," +
                " Question TEXT, Answer TEXT, optA TEXT, optB TEXT, optC TEXT, optD TEXT, Image TEXT, Subject TEXT, ExamType TEXT, ExamYear TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS TestsBank ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " Questions TEXT, Answers TEXT, Options TEXT, Images TEXT, Scores INTEGER, Percents FLOAT, SubmitDate TEXT)");

    }

    /**
     * Runs when questions need to be saved on the database
     */
    public void importQuestions(String jsonData, boolean clearExisting) {
        // With clearExisting, QuestionsBank is dropped and recreated empty, while TestsBank is
        // only created if absent, so saved tests are kept.
        if (clearExisting) {
            database = this.getWritableDatabase();
            database.execSQL("DROP TABLE IF EXISTS QuestionsBank");
            database.execSQL("CREATE TABLE IF NOT EXISTS QuestionsBank ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, QID INTEGER," +
                    " Question TEXT, Answer TEXT, optA TEXT, optB TEXT, optC TEXT, optD TEXT, Image TEXT, Subject TEXT, ExamType TEXT, ExamYear TEXT)");

            database.execSQL("CREATE TABLE IF NOT EXISTS TestsBank ( ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " Questions TEXT, Answers TEXT, Options TEXT, Images TEXT, Scores INTEGER, Percents FLOAT, SubmitDate TEXT)");
        }
        try {
            // The payload must be an object holding a "Questions" array, and each element needs
            // ID, Question, Answer, OptionA to OptionD, Image, Subject, Category and ExamYear, or
            // getInt/getString throws.
            JSONArray questionsArray = new JSONObject(jsonData).getJSONArray("Questions");
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            for (int pos = 0; pos < questionsArray.length(); pos++) {
                JSONObject json = questionsArray.getJSONObject(pos);
                ContentValues values = new ContentValues();
                // The JSON "ID" goes to QID, and the row's own ID is generated by the table.
                values.put("QID", json.getInt("ID"));
                values.put("Question", json.getString("Question").trim());
                values.put("Answer", json.getString("Answer").trim());
                values.put("optA", json.getString("OptionA").trim());
                values.put("optB", json.getString("OptionB").trim());
                values.put("optC", json.getString("OptionC").trim());
                values.put("optD", json.getString("OptionD").trim());
                values.put("Image", json.getString("Image").trim());
                values.put("Subject", json.getString("Subject").trim());
                // The JSON "Category" field is stored in the ExamType column.
                values.put("ExamType", json.getString("Category").trim());
                values.put("ExamYear", json.getString("ExamYear").trim());
                // Each row is inserted on its own, so a JSONException partway through leaves the
                // rows already inserted in place.
                writableDatabase.insert("QuestionsBank", null, values);
            }
        } catch (JSONException e) {
            // Rethrows as an unchecked exception that carries only the message text, so callers
            // need not catch JSONException.
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns true when no row matches a filter chosen by registration state: when registered it
     * looks for rows whose Subject is 'Demo', otherwise for rows of any other subject.
     */
    public boolean isQuestionBankEmpty() {
        String selectQuery = settings.isRegistered() ? "SELECT * from QuestionsBank where Subject='Demo'"
                : "SELECT * from QuestionsBank where Subject <>'Demo'";
        // try-with-resources closes the cursor even though the method returns from inside the
        // block.
        try (Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null)) {
            return cursor.getCount() <= 0;
        }
    }

    /**
     * Runs when questions need to be retrieved from the database
     */
    public List<Question> queryQuestions(String query) {
        // The query runs as given and must select the columns read below (Question, Answer, optA
        // to optD, Image, Subject); getColumnIndex returns -1 for a column that is absent.
        List<Question> questions = new ArrayList<>();
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        // An empty result skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                Question question = new Question();
                question.question = cursor.getString(cursor.getColumnIndex("Question"));
                question.answer = cursor.getString(cursor.getColumnIndex("Answer"));
                question.optionA = cursor.getString(cursor.getColumnIndex("optA"));
                question.optionB = cursor.getString(cursor.getColumnIndex("optB"));
                question.optionC = cursor.getString(cursor.getColumnIndex("optC"));
                question.optionD = cursor.getString(cursor.getColumnIndex("optD"));
                question.image = cursor.getString(cursor.getColumnIndex("Image"));
                question.subject = cursor.getString(cursor.getColumnIndex("Subject"));
                questions.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return questions;
    }

    /**
     * Turns each row of the given SQL result into a JSON object keyed by column name, with every
     * value read as a string and SQL NULL written as "". For example, a row with ID 3 and a NULL
     * Scores gives {"ID":"3","Scores":""}.
     */
    public JSONArray rawQueryToJson(String query) {
        JSONArray resultSet = new JSONArray();
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        // On an empty result the cursor is already after the last row, so the loop does not run
        // and an empty array is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columns = cursor.getColumnCount();
            JSONObject obj = new JSONObject();
            for (int i = 0; i < columns; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            obj.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            obj.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        // If putting a column fails, the failure is logged and that column is left
                        // out, but the row is still added.
                        Log.d("TAG_NAME", e.getMessage());
                    }
                }
            }
            resultSet.put(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return resultSet;
    }
}
