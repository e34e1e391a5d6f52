/*
 * Robolectric tests that drive MainActivity through its buttons and then check the fields, the
 * dialog lists and the rows DatabaseHelper holds. The field initializer sets up a new activity for
 * each test. open() clicks a button, lets the main looper run, and pulls the list out of the
 * newest dialog. Expected values assume the first dial code is Indonesia +62 and the second is
 * Malaysia +60.
 */
package id.my.match.chattogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.my.match.chattogo.utility.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    // Clicks the button, then returns the list of the dialog that it opened, laid out.
    RecyclerView open(int button) {
        activity.findViewById(button).performClick();
        // Running queued main-thread work lets the dialog show and its list lay out rows, so
        // getChildAt returns bound rows rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String field(int id) {
        // The decor view holds the whole window, so any view id in the activity's layout can be
        // read this way.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void pickerFillsFieldsAndUpdatesSavedPrefix() {
        RecyclerView list = open(R.id.country);
        assertEquals("Indonesia (ID)", text(list.getChildAt(0), R.id.title));
        assertEquals("+62", text(list.getChildAt(0), R.id.des));
        assertEquals("Malaysia (MY)", text(list.getChildAt(1), R.id.title));
        list.getChildAt(1).performClick();
        assertEquals("60", field(R.id.prefix));
        assertEquals("Malaysia", field(R.id.country));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Map.of("pref", "+60", "name", "Malaysia"), new DatabaseHelper(activity).getPrefSave());
    }

    @Test
    public void launchShowsSavedPrefix() {
        // Nothing was saved: the first dial code is saved and shown.
        assertEquals("62", field(R.id.prefix));
        assertEquals("Indonesia", field(R.id.country));
        assertEquals(Map.of("pref", "+62", "name", "Indonesia"), new DatabaseHelper(activity).getPrefSave());
        new DatabaseHelper(activity).updatePrefSave("+44", "United Kingdom");
        // Re-creating the activity proves onCreate shows the stored row. hasPrefSave is already
        // true, so the seeding step is skipped.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("44", field(R.id.prefix));
        assertEquals("United Kingdom", field(R.id.country));
    }

    void save(String prefix, String number) {
        ((TextView) activity.findViewById(R.id.prefix)).setText(prefix);
        ((TextView) activity.findViewById(R.id.number)).setText(number);
        // The fields are set directly without "+", as a user would type them. Save adds the "+".
        activity.findViewById(R.id.save).performClick();
    }

    @Test
    public void historySavesListsRefillsAndDeletes() {
        save("62", "812");
        save("44", "9");
        save("62", "812");
        RecyclerView list = open(R.id.history);
        // The duplicate "+62 812" save still adds a third row. The list shows "+44 9" ahead of
        // both "+62 812" rows, so rows are not in save order.
        assertEquals(3, list.getChildCount());
        assertEquals("+44 9", text(list.getChildAt(0), R.id.title));
        assertEquals("+62 812", text(list.getChildAt(1), R.id.title));
        list.getChildAt(0).performClick();
        assertEquals("44", field(R.id.prefix));
        assertEquals("9", field(R.id.number));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Deleting through row 1, one of the "+62 812" rows, closes the dialog. The reopened list
        // then has only "+44 9", so both duplicate rows went.
        open(R.id.history).getChildAt(1).findViewById(R.id.hapus).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        list = open(R.id.history);
        assertEquals(1, list.getChildCount());
        assertEquals("+44 9", text(list.getChildAt(0), R.id.title));
    }
}
