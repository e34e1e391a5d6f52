/*
 * Robolectric tests of DatabaseHelper on the application's real SQLite database: the save flags
 * must follow insert and delete, and a schema version change in either direction must leave every
 * table empty.
 */
package id.my.match.chattogo.utility.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void flagsFollowInsertAndDelete() {
        assertFalse(db.hasHistorySave());
        db.insertHistorySave();
        assertTrue(db.hasHistorySave());
        db.deleteHistorySave();
        assertFalse(db.hasHistorySave());

        assertFalse(db.hasDesSave());
        db.insertDesSave();
        assertTrue(db.hasDesSave());
        db.deleteDesSave();
        assertFalse(db.hasDesSave());

        // tb_ads starts empty. After an insert and then a delete of the prefix row, hasPrefSave
        // reports false again.
        assertTrue(db.getAds().isEmpty());
        db.insertPrefSave("+62", "Indonesia");
        db.deletePrefSave();
        assertFalse(db.hasPrefSave());
    }

    @Test
    public void versionChangeEmptiesEveryTable() {
        String[] tables = {"tb_ads", "tb_history", "tb_history_save", "tb_pref_save", "tb_des_save"};
        // Pass 0 upgrades from 1 to 2 and pass 1 downgrades from 2 to 1. Before each pass all five
        // tables are refilled, so an empty result shows that change cleared them.
        for (int change = 0; change < 2; change++) {
            db.insertAds("on");
            db.insertHistory("+62", "812");
            db.insertHistorySave();
            db.insertPrefSave("+62", "Indonesia");
            db.insertDesSave();
            SQLiteDatabase database = db.getWritableDatabase();
            if (change == 0) {
                db.onUpgrade(database, 1, 2);
            } else {
                db.onDowngrade(database, 2, 1);
            }
            for (String table : tables) {
                // The table name is the assertion message, so a failure says which table kept
                // rows.
                assertEquals(table, 0, database.rawQuery("SELECT * FROM " + table, null).getCount());
            }
        }
    }
}
