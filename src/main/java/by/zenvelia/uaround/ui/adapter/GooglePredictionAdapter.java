/*
 * Backs an autocomplete field from a fixed list of pairs, where the first value is the shown text
 * and the second is a key. The filter keeps the pairs whose text starts with the typed text,
 * ignoring case. publishResults then stores those matches as suggestions and refills the adapter's
 * display strings in the same order. Because of that shared order, getItemKey(pos) returns the key
 * for the row shown at pos.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GooglePredictionAdapter extends ArrayAdapter implements Filterable{

    private List<Pair<String, String>> data;
    private List<Pair<String, String>> suggestions;

    private static final Object lock = new Object();

    public GooglePredictionAdapter(Context context, int viewId, List<Pair<String, String>> data){
        super(context, viewId);
        this.data = data;
        this.suggestions = new ArrayList<>();
    }

    /**
     * Returns null before any results are published or after an empty match. Otherwise pos must be
     * a valid index into the latest matches.
     */
    public String  getItemKey(int pos){
        if(suggestions.isEmpty())
            return null;

        return suggestions.get(pos).second;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Turns a chosen pair into its text for the input field; any other value falls back to
            // toString.
            if(resultValue instanceof Pair)
                return ((Pair) resultValue).first.toString();
            else
                return resultValue.toString();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.d("fffddd","performFiltering "+constraint);
            // Example: typing "mi" keeps "Minsk" and "Mir" but not "Vitebsk". A null constraint
            // returns results with no values, and publishResults ignores those.
            if (constraint != null) {
                List<Pair<String, String>> matches = new ArrayList<>();
                for (Pair<String, String> customer : data) {
                    if (customer.first.toString().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        matches.add(customer);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                filterResults.count = matches.size();
                Log.d("fffddd", "filterResults "+new Gson().toJson(filterResults));
                return filterResults;
            } else {
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // The lock object is static, so all instances of this adapter share it.
            synchronized (lock) {
                if ((results != null) && (results.values != null)) {

                    List<Pair<String, String>> filtered = (List<Pair<String, String>>) results.values;
                    // Stored even when empty, which makes getItemKey return null afterwards.
                    suggestions = filtered;
                    // Iterates over a copy of the filter result.
                    CopyOnWriteArrayList<Pair<String, String>> values = new CopyOnWriteArrayList<>(filtered);
                    // When there are matches, the shown strings are cleared, rebuilt and
                    // announced. When there are none, the old strings stay in the adapter and the
                    // view is told the data is invalid.
                    if (results.count > 0) {
                        clear();
                        for (Pair<String, String> c : values)
							try {
								// A failure on one entry is printed and skipped, so the remaining
								// matches still get added.
								add(c.first);
							} catch (Exception e) {
                                e.printStackTrace();
							}
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
