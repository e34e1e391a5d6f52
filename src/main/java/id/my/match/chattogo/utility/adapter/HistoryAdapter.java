/*
 * Shows saved phone-number history in a RecyclerView inside a dialog, where each row is a map with
 * "pref" and "tlp" keys. Binding a row writes both values into the card title. Tapping the card
 * copies the pair into the two EditText fields the caller supplied. The delete button removes the
 * matching tb_history rows through DatabaseHelper. Both actions dismiss the shared dialog, and
 * neither one changes the adapter's own list.
 */
package id.my.match.chattogo.utility.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.my.match.chattogo.R;
import id.my.match.chattogo.utility.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by position only; the adapter never adds or removes entries, so its size is the row
     * count reported to RecyclerView.
     */
    ArrayList<HashMap<String, String>> items;
    DatabaseHelper database;
    EditText prefixField, numberField;
    View rootView;
    private Dialog dialog;


    // Constructor
    public HistoryAdapter(Context context, ArrayList<HashMap<String, String>> items, EditText prefixField, Dialog dialog, EditText numberField) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.prefixField = prefixField;
        this.dialog = dialog;
        this.numberField = numberField;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView is overwritten on every inflation, so it only ever refers to the most recently
        // created card.
        rootView = inflater.inflate(R.layout.view_cardview_history, parent, false);

        return new HistoryViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        // Copies the row into a fresh map, and the click handlers capture the values read from
        // that copy; a missing key gives null, which the title shows as "null".
        final HashMap<String, String> result = new HashMap<>();
        result.putAll(items.get(position));
        final String pref = result.get("pref");
        final String tlp = result.get("tlp");

        HistoryViewHolder holder = (HistoryViewHolder) viewholder;
        // For example, pref "+62" and tlp "812345" give the title "+62 812345".
        holder.titleView.setText(pref + " " + tlp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the stored context with the tapped view's, and the delete handler later
                // builds its DatabaseHelper from whichever context is current.
                context = v.getContext();
                // prefixField gets pref with every "+" removed ("+62" becomes "62"), and
                // numberField gets tlp.
                prefixField.setText(pref.replace("+", ""));
                numberField.setText(tlp);
                dialog.dismiss();

            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database = new DatabaseHelper(context);
                // Removes every tb_history row with exactly this pref and tlp, so duplicate copies
                // of the pair go together.
                database.deleteHistory(pref, tlp);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title text and delete button of one inflated card so binding does no view
     * lookups.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        Button deleteButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            deleteButton = itemView.findViewById(R.id.hapus);
        }
    }
}
