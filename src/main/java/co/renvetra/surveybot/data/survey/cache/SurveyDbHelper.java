/*
 * Stores surveys in one SQLite table, survey, with one row per GUID, and implements SurveyCache on
 * top of it. Each method opens the database through SQLiteOpenHelper; the read and insert methods
 * close it again in finally. Group data is flattened: only the first group's GUID, name, logo URL
 * and default phone number are stored, and getAll rebuilds a one-element groups list from those
 * columns. row_created is stored as epoch milliseconds. The end date is stored as text in
 * yyyy-MM-dd HH:mm:ss form and parsed back with the device's default time zone and locale.
 */
package co.renvetra.surveybot.data.survey.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.network.model.Group;
import co.renvetra.surveybot.network.model.Survey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurveyDbHelper extends SQLiteOpenHelper implements SurveyCache {

    public static final String TAG = SurveyDbHelper.class.getSimpleName();

    public SurveyDbHelper(Context context) {
        // Version 3 is the current schema; onUpgrade brings versions 1 and 2 up to it, so raising
        // this number needs a matching new case there.
        super(context, "Survey.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(guid) ON CONFLICT REPLACE makes a second insert with the same GUID delete the old
        // row and store the new one, so insert also behaves as an upsert.
        String createTable = "create table survey" + "(guid TEXT,tokbox_session_id TEXT,name TEXT,tokbox_token TEXT,group_guid TEXT,group_name TEXT,group_logo_url TEXT,row_created REAL, UNIQUE(guid) ON CONFLICT REPLACE)";
        db.execSQL(createTable);
        // Fresh installs gain the two later columns through the same ALTER statements the upgrade
        // path runs, which keeps a new database identical to an upgraded one.
        db.execSQL("ALTER TABLE survey ADD COLUMN default_phone_number TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE survey ADD COLUMN survey_end_date_time TEXT DEFAULT ''");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each case adds only the columns missing at that version: version 1 needs both, and
        // version 2 needs only the end date. Cases break instead of falling through, so case 1
        // repeats the end date step. Any other old version changes nothing.
        switch (oldVersion) {
            case 1: {
                db.execSQL("ALTER TABLE survey ADD COLUMN default_phone_number TEXT DEFAULT ''");
                Log.d(TAG, "table is upgraded with new field: default_phone_number");
                db.execSQL("ALTER TABLE survey ADD COLUMN survey_end_date_time TEXT DEFAULT ''");
                Log.d(TAG, "table is upgraded with new field: survey_end_date_time");
                break;
            }
            case 2: {
                db.execSQL("ALTER TABLE survey ADD COLUMN survey_end_date_time TEXT DEFAULT ''");
                Log.d(TAG, "table is upgraded with new field: survey_end_date_time");
                break;
            }
        }

    }

    @Override
    public List<Survey> getAll() {
        Cursor cursor = null;
        List<Survey> surveys = new ArrayList<>();
        SQLiteDatabase db = null;
        // The formatter is created per call and never shared between threads, which matters
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            db = this.getReadableDatabase();
            // Orders newest first by the stored epoch milliseconds.
            String query = "select * from survey ORDER BY row_created DESC";
            cursor = db.rawQuery(query, new String[]{});

            while(cursor.moveToNext()) {
                Survey survey = new Survey();
                List<Group> groups = new ArrayList<>();
                Group group = new Group();

                survey.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                survey.setTokboxSessionId(cursor.getString(cursor.getColumnIndex("tokbox_session_id")));
                survey.setName(cursor.getString(cursor.getColumnIndex("name")));
                // The column is declared REAL, but insert and update write whole epoch
                // milliseconds, so getLong reads the value back exactly.
                survey.setRowCreated(new Date(cursor.getLong(cursor.getColumnIndex("row_created"))));
                survey.setTokboxToken(cursor.getString(cursor.getColumnIndex("tokbox_token")));
                // The default phone number is copied into both the survey and the group rebuilt
                // below.
                survey.setGroupDefaultPhoneNumber(cursor.getString(cursor.getColumnIndex("default_phone_number")));

                // To handle groups seperately
                group.setDefaultPhoneNumber(cursor.getString(cursor.getColumnIndex("default_phone_number")));
                group.setGuid(cursor.getString(cursor.getColumnIndex("group_guid")));
                group.setLongName(cursor.getString(cursor.getColumnIndex("group_name")));
                group.setLogoUrl(cursor.getString(cursor.getColumnIndex("group_logo_url")));

                survey.setGroupGuid(cursor.getString(cursor.getColumnIndex("group_guid")));
                survey.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
                survey.setGroupLogoUrl(cursor.getString(cursor.getColumnIndex("group_logo_url")));

                try {
                    int endDateTimeIndex = cursor.getColumnIndex("survey_end_date_time");
                    // getColumnIndex returns -1 for an absent column, so the end date is skipped
                    // instead of throwing.
                    if (endDateTimeIndex > -1) {
                        // A stored value that does not match the pattern throws ParseException,
                        // which is printed; the end date stays unset and the row is still
                        // returned.
                        survey.setEndDateTime(sdf.parse(cursor.getString(endDateTimeIndex)));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Each survey gets exactly one group built from the flat columns, even when those
                // columns hold NULL.
                groups.add(group);
                survey.setGroups(groups);

                surveys.add(survey);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failure getting from DB|" + e.getMessage());
            // Any failure while reading discards the partial list and returns null, which
            // getAllRemoteSurveys checks for.
            surveys = null;
        } finally {
            // The cursor and database are both closed on success and on failure; the next call
            // reopens the database through SQLiteOpenHelper.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return surveys;
    }

    @Override
    public boolean insert(@NonNull Survey survey) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("guid", survey.getGuid());
            values.put("tokbox_session_id", survey.getTokboxSessionId());
            values.put("name", survey.getName());
            values.put("tokbox_token", survey.getTokboxToken());

            // Only the first group is stored. A null or empty groups list makes get(0) throw, and
            // the catch below then returns false without writing anything.
            if (survey.getGroups().get(0) != null){
                values.put("group_guid", survey.getGroups().get(0).getGuid());
                values.put("group_name", survey.getGroups().get(0).getLongName());
                values.put("group_logo_url", survey.getGroups().get(0).getLogoUrl());
                values.put("default_phone_number", survey.getGroups().get(0).getDefaultPhoneNumber());
            }

            // rowCreated is required here: if it is null, the call throws, the exception is caught
            // and no row is inserted.
            values.put("row_created", survey.getRowCreated().getTime());
            Date endDateTime = survey.getEndDateTime();
            // Without an end date the column is omitted from values, so it takes its declared
            // default.
            if (endDateTime != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                values.put("survey_end_date_time", sdf.format(endDateTime));
            }

            // SQLiteDatabase.insert reports errors by returning -1 rather than throwing, so
            // success is judged by the row id.
            long rowId = db.insert("survey", null, values);
            if (rowId != -1) {
                result = true;
            }

        } catch (Exception e) {
            Log.w(TAG, "Failure inserting to DB:" + survey.getGuid() + "|" + e.getMessage());
            result = false;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Looks up one row by GUID with a bound parameter. Returns null when no row matches or any
     * read fails. Unlike getAll, it fills the flat group fields but leaves the groups list unset.
     */
    @Override
    public Survey get(String guid) {
        Cursor cursor = null;
        Survey survey = null;
        SQLiteDatabase db = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            db = this.getReadableDatabase();
            String query = "select * from survey where guid=?";
            cursor = db.rawQuery(query, new String[]{guid});

            // guid is unique, so at most one row can match.
            if(cursor.moveToNext()) {
                survey = new Survey();
                survey.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                survey.setTokboxSessionId(cursor.getString(cursor.getColumnIndex("tokbox_session_id")));
                survey.setName(cursor.getString(cursor.getColumnIndex("name")));
                survey.setRowCreated(new Date(cursor.getLong(cursor.getColumnIndex("row_created"))));
                survey.setTokboxToken(cursor.getString(cursor.getColumnIndex("tokbox_token")));
                survey.setGroupGuid(cursor.getString(cursor.getColumnIndex("group_guid")));
                survey.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
                survey.setGroupLogoUrl(cursor.getString(cursor.getColumnIndex("group_logo_url")));
                survey.setGroupDefaultPhoneNumber(cursor.getString(cursor.getColumnIndex("default_phone_number")));
                try {
                    // Unlike the check in getAll, getColumnIndexOrThrow throws if the column is
                    // missing; the outer catch then makes the whole lookup return null.
                    survey.setEndDateTime(sdf.parse(cursor.getString(cursor.getColumnIndexOrThrow("survey_end_date_time"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Failure getting from DB|" + e.getMessage());
            survey = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return survey;
    }

    /**
     * Overwrites the row whose guid matches and returns the number of rows changed, which is 0 or
     * 1, or 0 when the write throws. Null text fields are written as NULL, but the group columns
     * and both dates are left out when absent, so they keep their stored values.
     */
    @Override
    public int update(Survey survey) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getReadableDatabase returns the writable database unless it can only be opened
        // read-only, which is why the update below can write through it; update and delete leave
        // the handle open.
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        //Prepare surveys data
        values.put("guid", survey.getGuid());
        values.put("tokbox_session_id", survey.getTokboxSessionId());
        values.put("name", survey.getName());
        values.put("tokbox_token", survey.getTokboxToken());

        // Group columns are written only when a first group exists. An empty but non-null list
        // makes get(0) throw here, outside the try, so the exception reaches the caller.
        if (survey.getGroups() != null && survey.getGroups().get(0) != null) {
            values.put("group_guid", survey.getGroups().get(0).getGuid());
            values.put("group_name", survey.getGroups().get(0).getLongName());
            values.put("group_logo_url", survey.getGroups().get(0).getLogoUrl());
            values.put("default_phone_number", survey.getGroups().get(0).getDefaultPhoneNumber());
        }

        Date rowCreated = survey.getRowCreated();
        // A missing rowCreated keeps the stored value, because columns absent from values are not
        // changed.
        if (rowCreated != null) values.put("row_created", rowCreated.getTime());

        Date endDateTime = survey.getEndDateTime();
        if (endDateTime != null) {
            // Uses the same text format as insert, so get and getAll can parse the value back.
            values.put("survey_end_date_time", sdf.format(endDateTime));
        }
        try {
            // A GUID with no row updates nothing and returns 0; update never inserts.
            return db.update("survey", values, "guid = ?", new String[]{survey.getGuid()});
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes the row for the GUID and returns the number of rows deleted, which is 0 when none
     * matched or the delete threw.
     */
    @Override
    public int delete(String guid) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            return db.delete("survey", "guid = ?", new String[]{guid});
        } catch (Exception e) {
            Log.e(TAG, "Failure deleting from DB|" +e.getMessage());
            return 0;
        }
    }
}
