/*
 * Groups day, month and year fields into one date-of-birth item. On download, the profile's
 * Calendar is split into the three texts. On save, they are written back into the same Calendar,
 * with the month shifted between the 1-based text and the 0-based Calendar field. The child fields
 * are found only after the view is attached. setListener and getCheckSum check for the case where
 * they are still null.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.interfaces.IProfileValidatable;
import by.zenvelia.uaround.utils.InputFilterMinMax;
import by.zenvelia.uaround.utils.Utils;

import java.util.Calendar;

public class ViewDoB extends LinearLayout implements IProfileValidatable {

    private ViewName dayOfBirth;
    private ViewName monthOfBirth;
    private YearErrorEditText yearOfBirth;

    private ProfileConstructor.ChangeListener listener;

    public ViewDoB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null check keeps the layout from being inflated again when the view is re-attached,
        // which would add a second set of children.
        if (dayOfBirth == null) {
            inflate(getContext(), R.layout.view_profile_year_block, this);

            // Day and month are ViewName fields, so on their own they only need non-empty text.
            dayOfBirth = findViewById(R.id.edit_day);
            monthOfBirth = findViewById(R.id.edit_month);
            yearOfBirth = findViewById(R.id.edit_year);
        }
    }

    @Override
    public boolean isDataValid() {
        // Each field is checked before the combined date, and the && chain stops early. The year's
        // isDataValid, which can set its error flag, runs only if day and month are non-empty.
        return dayOfBirth.isDataValid()
                && monthOfBirth.isDataValid()
                && yearOfBirth.isDataValid()
                && Utils.isDateValid(dayOfBirth.getText().toString(), monthOfBirth.getText().toString(), yearOfBirth.getText().toString());
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        Calendar birthDate = profile.getBirthDate();
        // A birth date at epoch millisecond 0 is treated as unset, and the fields keep their
        // current text.
        if (birthDate.getTime().getTime() != 0) {
            dayOfBirth.setText(String.valueOf(birthDate.get(Calendar.DAY_OF_MONTH)));
            // Calendar.MONTH is 0-based, so January (0) is shown as 1.
            monthOfBirth.setText(String.valueOf(birthDate.get(Calendar.MONTH) + 1));
            yearOfBirth.setText(String.valueOf(birthDate.get(Calendar.YEAR)));
        }
        // The filters are installed on every download, after the loaded values are written. Each
        // call replaces any filters the field already had.
        dayOfBirth.setFilters(new InputFilter[]{new InputFilterMinMax(1, 31)});
        monthOfBirth.setFilters(new InputFilter[]{new InputFilterMinMax(1, 12)});
        yearOfBirth.setFilters(new InputFilter[]{new InputFilterMinMax(1, 9999)});

    }

    @Override
    public void save(Profile profile) {
        try {
            // If one field fails to parse, the exception skips the remaining fields, but the
            // earlier ones are already set. For example, day "5" with an empty month sets the day
            // to 5 and leaves the month and year unchanged.
            profile.getBirthDate().set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayOfBirth.getText().toString()));
            // The field shows a 1-based month, Calendar.MONTH is 0-based
            profile.getBirthDate().set(Calendar.MONTH, Integer.parseInt(monthOfBirth.getText().toString()) - 1);
            profile.getBirthDate().set(Calendar.YEAR, Integer.parseInt(yearOfBirth.getText().toString()));
        } catch (Exception e) {

        }
    }

    @Override
    public void setListener(ProfileConstructor.ChangeListener listener) {
        // The listener goes to the children, which notify it when they lose focus. Before attach
        // it is dropped.
        if (dayOfBirth != null)
            dayOfBirth.setListener(listener);
        if (monthOfBirth != null)
            monthOfBirth.setListener(listener);
        if (yearOfBirth != null)
            yearOfBirth.setListener(listener);
    }

    @Override
    public int getCheckSum() {
        // The checksum is the sum of the children's checksums, skipping any child not yet found.
        int ret = 0;
        if (dayOfBirth != null)
            ret += dayOfBirth.getCheckSum();
        if (monthOfBirth != null)
            ret += monthOfBirth.getCheckSum();
        if (yearOfBirth != null)
            ret += yearOfBirth.getCheckSum();
        return ret;
    }
}
