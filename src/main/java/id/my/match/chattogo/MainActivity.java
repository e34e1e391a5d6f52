/*
 * Shows a dial-code prefix field, a number field and a country button, all backed by
 * DatabaseHelper. onCreate loads the bundled dial-code list, makes sure a saved-prefix row exists
 * by seeding it from the first list entry, and fills the prefix field and button from that row.
 * The country button opens a dialog whose list adapter gets the fields, the button and the dialog
 * to update. Save appends the current prefix and number to the history. History opens a dialog
 * that DatabaseHelper.populateHistory fills. readDialCodes must run before the seeding step,
 * because seeding reads dialCodes.get(0).
 */
package id.my.match.chattogo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.my.match.chattogo.utility.adapter.PrefixAdapter;
import id.my.match.chattogo.utility.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * The start: the country button picks a dial code, save records the number in the history and
 * history lists what was saved.
 */
public class MainActivity extends Activity {

    DatabaseHelper dbHelper;
    EditText prefixField, numberField;
    Button countryButton;
    /**
     * Filled once by readDialCodes in file order and handed whole to the picker adapter, so its
     * index 0 is the default country.
     */
    ArrayList<HashMap<String, String>> dialCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbHelper = new DatabaseHelper(this);
        prefixField = findViewById(R.id.prefix);
        numberField = findViewById(R.id.number);
        countryButton = findViewById(R.id.country);
        // With an empty list, the dialCodes.get(0) call below would throw on a first launch.
        readDialCodes();

        // The first entry is saved until one is picked, so that the picker has a row to update.
        if (!dbHelper.hasPrefSave()) {
            dbHelper.insertPrefSave(dialCodes.get(0).get("dial_code"), dialCodes.get(0).get("name"));
        }
        HashMap<String, String> saved = dbHelper.getPrefSave();
        // The stored prefix keeps its "+" but the field shows digits only, so "+62" appears as
        // "62". Save puts the "+" back.
        prefixField.setText(saved.get("pref").replace("+", ""));
        countryButton.setText(saved.get("name"));

        countryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(MainActivity.this);
                // The adapter gets the prefix field, the dialog and the button, so a pick can fill
                // the first two UI parts and close the dialog without calling back here.
                listIn(dialog).setAdapter(new PrefixAdapter(MainActivity.this, dialCodes, prefixField, dialog, countryButton));
                dialog.show();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With prefix "62" and number "812" this stores "+62" and "812". Nothing checks
                // for duplicates, so saving the same pair twice adds two rows.
                dbHelper.insertHistory("+" + prefixField.getText(), numberField.getText().toString());
            }
        });
        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(MainActivity.this);
                dbHelper.populateHistory(MainActivity.this, listIn(dialog), prefixField, dialog, numberField);
                dialog.show();
            }
        });
    }

    /**
     * A bare RecyclerView becomes the dialog's whole content view. That is why the tests find it
     * as child 0 of android.R.id.content.
     */
    private RecyclerView listIn(Dialog dialog) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        dialog.setContentView(list);
        return list;
    }

    // Reads res/raw/dial_codes.json, an array of {"name", "dial_code", "code"} objects.
    private void readDialCodes() {
        try {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // resource as one token.
            JSONArray array = new JSONArray(new Scanner(getResources().openRawResource(R.raw.dial_codes), "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                for (String key : new String[]{"name", "dial_code", "code"}) {
                    row.put(key, entry.getString(key));
                }
                dialCodes.add(row);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
