/*
 * Tests SurveyDbHelper as a plain SQLite cache keyed by survey guid. One test runs insert, update,
 * get, getAll and delete in sequence and checks the row count and stored fields after each step.
 * The other builds version 1 and version 2 schemas by hand, opens them through the helper and
 * checks that old rows survive while new columns such as the end time work.
 */
package co.renvetra.surveybot.data.survey.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import co.renvetra.surveybot.network.model.Group;
import co.renvetra.surveybot.network.model.Survey;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurveyDbHelperTest {

    /**
     * A fixed instant, so equality checks on the stored end time compare against a known value.
     */
    private static final Date END = new Date(1767225600000L);

    private final Application app = RuntimeEnvironment.getApplication();

    private static Survey survey(String guid, String groupName, Date endTime) {
        Survey survey = new Survey();
        survey.setGuid(guid);
        survey.setRowCreated(new Date());
        survey.setEndDateTime(endTime);
        // Every test survey has the same group phone number. The update check can then tell
        // whether an update keeps it.
        survey.setGroups(Collections.singletonList(new Group("group", null, groupName, "+15550100777", null, null, null)));
        return survey;
    }

    @Test
    public void rowsStayOnePerGuidAndKeepTheirEndTime() {
        SurveyDbHelper cache = new SurveyDbHelper(app);
        assertTrue(cache.insert(survey("kept", "First Name", END)));
        // A second insert with the same guid still reports success, but the row count stays at
        // one.
        assertTrue(cache.insert(survey("kept", "First Name", END)));
        assertEquals(1, cache.getAll().size());
        assertEquals(END, cache.getAll().get(0).getEndDateTime());

        // update returns the number of rows changed: 1 for a guid that is present, 0 for one that
        // is not. Passing a null end time here leaves the stored END in place, as the check below
        // shows.
        assertEquals(1, cache.update(survey("kept", "Second Name", null)));
        assertEquals(0, cache.update(survey("unknown", "Any Name", null)));
        Survey stored = cache.get("kept");
        assertEquals("Second Name", stored.getGroupName());
        assertEquals("+15550100777", stored.getGroupDefaultPhoneNumber());
        assertEquals(END, stored.getEndDateTime());
        assertEquals(1, cache.getAll().size());

        assertEquals(1, cache.delete("kept"));
        assertNull(cache.get("kept"));
        assertTrue(cache.getAll().isEmpty());
    }

    @Test
    public void versionOneAndTwoDatabasesUpgradeToTheCurrentColumns() {
        // Version 1 has only the original columns. Version 2 adds default_phone_number. Neither
        // has an end-time column, and inserting "new" with END later exercises that column.
        for (int version = 1; version <= 2; version++) {
            // Deletes the file first so each pass starts from a database with exactly the old
            // schema.
            app.deleteDatabase("Survey.db");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Survey.db"), null);
            old.execSQL("create table survey(guid TEXT,tokbox_session_id TEXT,name TEXT,tokbox_token TEXT,group_guid TEXT,group_name TEXT,group_logo_url TEXT,row_created REAL, UNIQUE(guid) ON CONFLICT REPLACE)");
            if (version == 2) {
                old.execSQL("ALTER TABLE survey ADD COLUMN default_phone_number TEXT DEFAULT ''");
            }
            old.execSQL("insert into survey(guid, group_name, row_created) values (?, ?, ?)",
                    new Object[]{"old", "Old Team", 5});
            // Stamps the old schema version, so opening the helper triggers its upgrade path
            // instead of creating a fresh table.
            old.setVersion(version);
            old.close();

            SurveyDbHelper cache = new SurveyDbHelper(app);
            assertEquals("Old Team", cache.get("old").getGroupName());
            assertTrue(cache.insert(survey("new", "New Team", END)));
            assertEquals(END, cache.get("new").getEndDateTime());
            assertEquals(2, cache.getAll().size());
        }
    }
}
