/*
 * Wraps one SQLite database of five untyped TEXT tables. tb_history keeps each (pref, tlp) pair
 * entered and tb_pref_save holds a chosen dial code and name. tb_ads holds a voucher id and
 * status, while tb_history_save and tb_des_save mark a state by holding a row with id '1'. Most
 * methods reopen the shared database field with getReadableDatabase, run one statement and close
 * it. The insert methods leave the connection open. The two update methods use whatever connection
 * the field last held, so a call that leaves it open, such as a true hasPrefSave or hasAds, has to
 * come first.
 */
package id.my.match.chattogo.utility.database;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import id.my.match.chattogo.utility.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Database file "chattogo_app" at schema version 1; any change of this number sends an
        // existing install through onUpgrade or onDowngrade, which wipe all data.
        super(context, "chattogo_app", null, 1);
        // Opening here makes SQLiteOpenHelper run onCreate on first use, so every table exists
        // before any other method runs.
        database = this.getReadableDatabase();
    }

    /**
     * Discards every table and its rows, then rebuilds empty ones through onCreate.
     */
    private void dropAllTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS tb_ads ");
        database.execSQL("DROP TABLE IF EXISTS tb_history ");
        database.execSQL("DROP TABLE IF EXISTS tb_history_save ");
        database.execSQL("DROP TABLE IF EXISTS tb_pref_save ");
        database.execSQL("DROP TABLE IF EXISTS tb_des_save ");
        onCreate(database);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate run again after dropAllTables without failing. No table has
        // a key or constraint, so duplicate rows are possible, and flag rows are told apart only
        // by the literal id '1'.
        db.execSQL("create table IF NOT EXISTS tb_ads (id_voucher TEXT, status TEXT)");
        db.execSQL("create table IF NOT EXISTS tb_history (pref TEXT, tlp TEXT)");
        db.execSQL("create table IF NOT EXISTS tb_history_save (id TEXT)");
        db.execSQL("create table IF NOT EXISTS tb_pref_save (id TEXT, pref TEXT, name TEXT)");
        db.execSQL("create table IF NOT EXISTS tb_des_save (id TEXT)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
    }
    
    /**
     * True as soon as tb_ads has at least one row, whatever its status; only the false path closes
     * the connection.
     */
    public boolean hasAds() {

        database = getReadableDatabase();
        Cursor check = database.rawQuery("SELECT  * FROM  tb_ads", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            check.close();
            return true;
        }
        check.close();
        database.close();
        return false;
    }

    /**
     * Reads only the first row by column position (0 is id_voucher, 1 is status); an empty table
     * returns an empty map.
     */
    public HashMap<String, String> getAds() {

        database = getReadableDatabase();
        HashMap<String, String> result = new HashMap<>();
        Cursor check = database.rawQuery("SELECT  * FROM  tb_ads", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            result.put("id_voucher", check.getString(0));
            result.put("status", check.getString(1));
        }
        check.close();
        database.close();
        return result;
    }

    public void deleteDesSave() {
        database = getReadableDatabase();
        // Clears the flag by deleting every row whose id is '1'; a missing row is not an error.
        database.delete("tb_des_save", "id='1'", null);
        database.close();
    }

    public void deleteHistory(String pref, String tlp) {
        database = getReadableDatabase();
        // Bound arguments match text exactly; String.valueOf turns a null argument into the text
        // "null", so it matches that text rather than SQL NULL.
        database.delete("tb_history", "pref=? and tlp=?", new String[]{String.valueOf(pref), String.valueOf(tlp)});
        database.close();
    }

    public void deleteHistorySave() {
        database = getReadableDatabase();
        database.delete("tb_history_save", "id='1'", null);
        database.close();
    }

    public void deletePrefSave() {
        database = getReadableDatabase();
        database.delete("tb_pref_save", "id='1'", null);
        database.close();
    }

    

    /**
     * Same check as hasAds for tb_des_save: any row counts as set.
     */
    public boolean hasDesSave() {

        database = getReadableDatabase();
        Cursor check = database.rawQuery("SELECT  * FROM  tb_des_save", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            check.close();
            return true;
        }
        check.close();
        database.close();
        return false;
    }
    
    // Fills the recycler view with the saved history; the returned map stays empty.
    public HashMap<String, String> populateHistory(Context context, RecyclerView recyclerView, EditText prefixET, Dialog dialog, EditText numberET) {

        database = getReadableDatabase();
        final ArrayList<HashMap<String, String>> emptyItems = new ArrayList<>();
        HistoryAdapter rcAdapter = new HistoryAdapter(context, emptyItems, prefixET, dialog, numberET);
        recyclerView.setAdapter(rcAdapter);
        HashMap<String, String> result = new HashMap<>();
        final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // tlp is TEXT, so the order is descending by characters, not by number: "9" comes before
        // "812345". Columns are read by index, with 0 as pref and 1 as tlp.
        Cursor check = database.rawQuery("SELECT  * FROM  tb_history ORDER BY tlp DESC", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            do {
                HashMap<String, String> row = new HashMap<>();
                row.put("pref", check.getString(0));
                row.put("tlp", check.getString(1));
                rows.add(row);
                // The adapter is rebuilt on every row, so the last one set holds the full list. An
                // empty table keeps the empty adapter set before the query, which clears the view.
                rcAdapter = new HistoryAdapter(context, rows, prefixET, dialog, numberET);
                recyclerView.setAdapter(rcAdapter);


            } while (check.moveToNext());

        }
        check.close();
        database.close();
        return result;
    }

    

    public boolean hasHistorySave() {

        database = getReadableDatabase();
        Cursor check = database.rawQuery("SELECT  * FROM  tb_history_save", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            check.close();
            return true;
        }
        check.close();
        database.close();
        return false;
    }
    
    /**
     * Skips column 0 (id) and reads pref and name from columns 1 and 2 of the first row only; an
     * empty table returns an empty map.
     */
    public HashMap<String, String> getPrefSave() {

        database = getReadableDatabase();
        HashMap<String, String> result = new HashMap<>();
        Cursor check = database.rawQuery("SELECT  * FROM  tb_pref_save", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            result.put("pref", check.getString(1));
            result.put("name", check.getString(2));
        }
        check.close();
        database.close();
        return result;
    }
    
    public boolean hasPrefSave() {

        database = getReadableDatabase();
        Cursor check = database.rawQuery("SELECT  * FROM  tb_pref_save", null);

        check.moveToFirst();
        if (check.getCount() > 0) {
            check.close();
            return true;
        }
        check.close();
        database.close();
        return false;
    }

    /**
     * Appends with no duplicate check, so the same pair can be stored many times.
     */
    public void insertHistory(String pref, String tlp) {

        database = getReadableDatabase();
        database.execSQL("insert into tb_history values( ?,?)", new Object[]{pref, tlp});
    }
    
    public void insertAds(String status) {

        database = getReadableDatabase();
        // The voucher id is fixed at '1' so that updateAdsStatus's where clause finds this row.
        database.execSQL("insert into tb_ads values( '1',?)", new Object[]{status});
    }

    public void insertHistorySave() {

        database = getReadableDatabase();
        database.execSQL("insert into tb_history_save values( '1')");
    }

    public void insertPrefSave(String pref, String name) {

        database = getReadableDatabase();
        // Adds a row every time it is called; a second call makes two rows, and getPrefSave reads
        // only the first.
        database.execSQL("insert into tb_pref_save values( '1',?,?)", new Object[]{pref, name});
    }

    public void insertDesSave() {

        database = getReadableDatabase();
        database.execSQL("insert into tb_des_save values( '1')");
    }

    public void updateAdsStatus(String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Sets status on every tb_ads row whose id_voucher is '1', through the connection already
        // held in the field.
        database.update("tb_ads", values, "id_voucher" + "='1'",null);
    }

    public void updatePrefSave(String pref, String name) {
        ContentValues values = new ContentValues();
        values.put("pref", pref);
        values.put("name", name);

        // Overwrites pref and name on every row whose id is '1'; if no such row exists nothing
        // changes and nothing is inserted.
        database.update("tb_pref_save", values, "id"+"='1'",null);
    }
}
