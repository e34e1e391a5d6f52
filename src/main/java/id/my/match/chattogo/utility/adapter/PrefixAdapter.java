/*
 * Binds dial-code rows into a RecyclerView shown in a dialog; each row is a map with "dial_code",
 * "name" and "code" keys. Before a tap changes the caller's widgets, it writes the choice back to
 * tb_pref_save. The EditText, Button and Dialog passed to the constructor belong to the caller,
 * and every row's click handler shares them.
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

/**
 * Lists dial-code entries. A tap fills prefixField with the code, labels selectButton with the name
 * and dismisses the dialog.
 */
public class PrefixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by position only; the adapter never changes the list, so its size is the row count.
     */
    ArrayList<HashMap<String, String>> items;
    DatabaseHelper database;
    EditText prefixField;
    Button selectButton;
    View rootView;
    private Dialog dialog;


    // Constructor
    public PrefixAdapter(Context context, ArrayList<HashMap<String, String>> items, EditText prefixField, Dialog dialog, Button selectButton) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.prefixField = prefixField;
        this.dialog = dialog;
        this.selectButton = selectButton;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView is overwritten on every inflation and refers only to the latest card.
        rootView = inflater.inflate(R.layout.view_cardview_prefix, parent, false);

        return new PrefixViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        // Copies the row before reading it; for example, name "Indonesia", code "ID" and dial_code
        // "+62" show "Indonesia (ID)" as the title and "+62" beneath it.
        final HashMap<String, String> result = new HashMap<>();
        result.putAll(items.get(position));
        final String dialCode = result.get("dial_code");
        final String name = result.get("name");
        final String code = result.get("code");

        PrefixViewHolder holder = (PrefixViewHolder) viewholder;
        holder.titleView.setText(name + " ("+ code + ")");
        holder.desView.setText(dialCode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds its own helper.
                database = new DatabaseHelper(context);
                // updatePrefSave only rewrites the row whose id is '1', so the tap stores the
                // choice only when a saved row already exists; nothing is inserted here. On a true
                // result hasPrefSave leaves the connection open, and updatePrefSave writes through
                // it.
                if (database.hasPrefSave())
                {
                    database.updatePrefSave(dialCode, name);
                }
                // Closes the connection after the optional update and before the views change, so
                // the tap does no further database work.
                database.close();
                context = v.getContext();
                // Every "+" is stripped here because the field holds only the digits of the dial
                // code.
                prefixField.setText(dialCode.replace("+", ""));
                selectButton.setText(name);
                dialog.dismiss();

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title and description views of one card.
     */
    class PrefixViewHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        TextView desView;

        public PrefixViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            desView = itemView.findViewById(R.id.des);
        }
    }
}
