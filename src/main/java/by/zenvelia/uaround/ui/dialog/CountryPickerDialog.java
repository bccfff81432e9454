/*
 * Shows a dialog at a given screen position with a search field above a country list. Each
 * keystroke filters the adapter. Picking a country passes it through this dialog, which is the
 * adapter's IAction, to the caller's listener and then closes the dialog.
 */
package by.zenvelia.uaround.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.Country;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.ui.adapter.RegistrationCountryAdapter;

public class CountryPickerDialog extends SpaceDialog implements IAction<Country>, TextWatcher {

    /**
     * Window offset and size, applied to the window attributes by setCoordinates.
     */
    private int x;
    private int y;
    private int h;
    private int w;

    private RegistrationCountryAdapter adapter;
    private IAction<Country> listener;

    public CountryPickerDialog(Context context, Country country, int x, int y, int w, int h, IAction<Country> listener) {
        super(context);
        this.x = x;
        this.y = y;
        this.h = h;
        this.w = w;
        this.listener = listener;
        // The content view has to be set before the findViewById lookups below, or they find
        // nothing.
        setContentView(R.layout.dialog_country_picker);
        ((EditText) findViewById(R.id.country_search)).addTextChangedListener(this);
        RecyclerView list = findViewById(R.id.country_list);
        adapter = new RegistrationCountryAdapter(country, this);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // Runs last in the constructor, after x, y, w and h are assigned, because it reads them.
        setCoordinates();
    }

    @Override
    public void setCoordinates() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // With TOP | LEFT gravity, x and y are measured from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = w;
        layoutParams.height = h;
    }

    @Override
    public void response(Country country) {
        // The caller gets the country before the dialog closes.
        listener.response(country);
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every change, using the whole current text each time.
        adapter.search(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
