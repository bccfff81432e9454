/*
 * Lists countries for a registration picker, loaded from the countries_json raw resource and
 * sorted. fullList keeps every country while currentList holds the shown rows, which search
 * rebuilds from fullList; a row click stores the country as selected and passes it to the
 * listener. findDefaultCountry reads the same resource to match the device locale's country.
 */
package by.zenvelia.uaround.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.Country;
import by.zenvelia.uaround.interfaces.IAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationCountryAdapter extends RecyclerView.Adapter<RegistrationCountryAdapter.CountryHolder> {

    /**
     * Complete sorted list, never filtered; currentList starts as a copy that search clears and
     * refills.
     */
    private List<Country> fullList;
    private List<Country> currentList;
    private IAction<Country> countryPickerListener;
    private Country selected = null;

    /**
     * selected is read by every bind, so it must be non-null; each adapter reads and parses the
     * resource again.
     */
    public RegistrationCountryAdapter(Country selected, IAction<Country> listener) {
        countryPickerListener = listener;
        fullList = generateCountries();
        currentList = new ArrayList<>(fullList);
        this.selected = selected;
    }

    /**
     * Case-insensitive prefix match on country names; only when no name matches does it try phone
     * codes, so "be" lists names starting with "be", while "375" matches no name and falls back to
     * codes starting with "375". An empty query matches every name.
     */
    public void search(String query) {
        currentList.clear();

        for(Country country : fullList) {
            if(country.getCountryName().toLowerCase().startsWith(query.toLowerCase())) {
                currentList.add(country);
            }
        }

        if(currentList.size() == 0) {
            for(Country country : fullList) {
                if(country.getPhoneCode().toLowerCase().startsWith(query.toLowerCase())) {
                    currentList.add(country);
                }
            }
        }

        notifyDataSetChanged();
    }

    private void select(Country country) {
        selected = country;
        // No redraw happens here; the new highlight appears once rows are rebound.
        countryPickerListener.response(country);
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryHolder(LayoutInflater.from(UaroundApplication.getInstance()).inflate(R.layout.country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountryHolder holder, int position) {
        holder.bind(currentList.get(position), selected);
    }

    @Override
    public int getItemCount() {
        return currentList.size();
    }

    class CountryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ConstraintLayout constraintLayout;
        TextView countyName;
        ImageView icon;
        Country country;

        CountryHolder(View itemView) {
            super(itemView);

            constraintLayout = itemView.findViewById(R.id.background);

            constraintLayout.setOnClickListener(this);

            countyName = itemView.findViewById(R.id.country_name);
            icon = itemView.findViewById(R.id.icon);
        }

        public void bind(Country country, Country selected) {
            this.country = country;

            countyName.setText(country.getCountryName());

            // Countries are compared by name, not by object, so a selected country from another
            // list, such as findDefaultCountry's result, still gets the orange text and visible
            // icon.
            if(country.getCountryName().equals(selected.getCountryName())) {
                icon.setVisibility(View.VISIBLE);
                countyName.setTextColor(UaroundApplication.getInstance().getResources().getColor(R.color.orange));
            } else {
                icon.setVisibility(View.INVISIBLE);
                countyName.setTextColor(UaroundApplication.getInstance().getResources().getColor(R.color.black));
            }
        }

        @Override
        public void onClick(View v) {
            select(country);
        }
    }

    /**
     * Compares the default locale's country code with each ISO value; with no match it returns the
     * first country in sorted order.
     */
    public static Country findDefaultCountry() {
        List<Country> countries = generateCountries();
        String currentIso = Locale.getDefault().getCountry();

        for(Country country : countries) {
            if(country.getIso().equals(currentIso)) return country;
        }

        return countries.get(0);
    }

    private static ArrayList<Country> generateCountries() {
        ArrayList<Country> oldCountries = new ArrayList<>();

        String json;
        try {
            InputStream is = UaroundApplication.getInstance().getResources().openRawResource(UaroundApplication
                    .getInstance()
                    .getResources()
                    .getIdentifier("countries_json", "raw", UaroundApplication.getInstance().getPackageName()));

            // The whole resource is read in one call into a buffer sized by available(), then
            // decoded as UTF-8 JSON.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Dashes are stripped from phone codes so code search compares digits only, e.g.
                // "1-684" is stored as "1684".
                oldCountries.add(new Country(jsonObject.getString("countryName"), jsonObject.getString("countryISO"), jsonObject.getString("countryCode").replace("-", "")));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses Country's natural ordering.
        Collections.sort(oldCountries);
        return oldCountries;
    }
}
