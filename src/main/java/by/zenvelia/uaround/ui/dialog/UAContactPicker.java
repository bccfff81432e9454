/*
 * Shows a dialog titled with the resend string that wraps a ContactPickerLayout. The dialog
 * registers itself as the layout's IContactPicker, passes either the picked contacts or the load
 * failure on to the caller, and closes in both cases.
 */
package by.zenvelia.uaround.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.interfaces.IContactPicker;
import by.zenvelia.uaround.view.ContactPickerLayout;

import java.util.List;

public class UAContactPicker extends AwesomeDialog implements IContactPicker {

    private IContactPicker iContactPicker;
    private ProfileHelper profileHelper;

    public UAContactPicker(ProfileHelper profileHelper, Context context, IContactPicker c) {
        super(context);
        this.iContactPicker = c;
        this.profileHelper = profileHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_picker);
        ((TextView)findViewById(R.id.title)).setText(getContext().getString(R.string.resend));
        ContactPickerLayout cp = findViewById(R.id.contact_picker_layout);
        // Gives the layout the profile helper and this dialog as the receiver of its results.
        cp.setProfileHelper(profileHelper);
        cp.setContactPicker(this);
        setHeight(.7f);
    }

    @Override
    public void onContactsPicked(List<UAContact> l) {
        // The caller gets the picked list before the dialog closes; the failure path below keeps
        // the same order.
        iContactPicker.onContactsPicked(l);
        dismiss();
    }

    @Override
    public void onContactsFailedToLoad() {
        iContactPicker.onContactsFailedToLoad();
        dismiss();
    }
}
