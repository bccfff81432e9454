/*
 * City auto-complete field. Once the typed text reaches three characters, it is URL-encoded and
 * answered from an in-memory cache or passed to an IGoogleAction. Results come in through
 * setCities, which caches them under that key and refills the adapter's backing list with
 * description and place-id pairs. Choosing a row passes its place id to the action. As a profile
 * item it is always valid, saves the raw text and ignores the listener.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import by.zenvelia.uaround.db.beans.GoogleCity;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.interfaces.IGoogleAction;
import by.zenvelia.uaround.interfaces.IProfileValidatable;
import by.zenvelia.uaround.ui.adapter.GooglePredictionAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewGoogleCity extends AppCompatAutoCompleteTextView implements
        AdapterView.OnItemClickListener, IProfileValidatable {
    public static final String API_KEY = "YOUR_GOOGLE_API_KEY";
    private IGoogleAction googleAction;
    private GooglePredictionAdapter googlePredictionAdapter;
    /**
     * This is the adapter's backing list, so changing it changes the dropdown rows. It is created
     * on attach, so setCities before attach would fail.
     */
    private List<Pair<String, String>> cities;
    /**
     * Keys are URL-encoded queries. Entries are only added, never removed, so the cache grows with
     * each distinct query.
     */
    private Map<String, List<GoogleCity>> cache = new HashMap<String, List<GoogleCity>>();

    public ViewGoogleCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates a new list and adapter, dropping any suggestions shown before.
        cities = new ArrayList<Pair<String, String>>();
        googlePredictionAdapter = new GooglePredictionAdapter(getContext(),
                android.R.layout.simple_dropdown_item_1line, cities);
        setAdapter(googlePredictionAdapter);
        setOnItemClickListener(this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text shorter than three characters triggers no lookup. For example, "Mi" does nothing
        // and "Min" is looked up.
        if (text.length() >= 3) {
            String value = null;
            try {
                // The encoded text is both the cache key and the value sent to the action. For
                // example, "New Yo" becomes "New+Yo".
                value = URLEncoder.encode(text.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (value != null) {
                List<GoogleCity> cities = cache.get(value);
                if (cities != null) {
                    // fromCache=true stops setCities from storing the same entry again.
                    setCities(cities, value, true);
                } else {
                    if (googleAction != null)
                        googleAction.onTextChanged(value);
                }
            }
        }
    }

    public void setAction(IGoogleAction action) {
        this.googleAction = action;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // A row without a key is ignored.
        String id = googlePredictionAdapter.getItemKey(i);
        if (id == null)
            return;

        if (googleAction != null)
            googleAction.onPlaceSelected(id);
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        setText(profile.getCity());
    }

    @Override
    public void save(Profile profile) {
        // The city is saved as displayed, untrimmed, even when it was typed and not chosen from
        // the list.
        profile.setCity(getText().toString());
    }

    @Override
    public void setListener(ProfileConstructor.ChangeListener listener) {
    }

    @Override
    public int getCheckSum() {
        // A null text counts as 0. Otherwise the result is the hash of the trimmed string.
        return getText() != null ? getText().toString().trim().hashCode() : 0;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    /**
     * A null list is ignored. A non-null key is cached only when the results did not come from the
     * cache.
     */
    public void setCities(List<GoogleCity> cities, String key, boolean fromCache) {
        if (cities == null) {
            return;
        }
        if (key != null && !fromCache)
            this.cache.put(key, cities);

        // The list is refilled in place because the adapter holds this same list object.
        this.cities.clear();
        for (int i = 0; i < cities.size(); i++) {
            GoogleCity city = cities.get(i);
            this.cities.add(new Pair<String, String>(city.getDescription(),
                    city.getPlace_id()));
        }
        // Filtering is re-run on the current text so the dropdown shows the new rows.
        super.performFiltering(getText().toString(), 100);
    }
}
