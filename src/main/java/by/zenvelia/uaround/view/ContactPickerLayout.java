/*
 * Lists contacts in a RecyclerView with selection and reports the selected ones through
 * IContactPicker when accept is tapped. The content is inflated once, on first attach, and the
 * contacts come either from a list given to setContactPicker or from the server through
 * UAContactManager. For the server load, setProfileHelper must come before the one-argument
 * setContactPicker. The view must also already be attached, because data set before the adapter
 * exists hits a null adapter and is only printed.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.contacts.UAContactManager;
import by.zenvelia.uaround.interfaces.IContactPicker;
import by.zenvelia.uaround.interfaces.IPhoneContactPicker;
import by.zenvelia.uaround.ui.adapter.UAContactPickerAdapter;

import java.util.List;

public class ContactPickerLayout extends RelativeLayout implements View.OnClickListener {

    private UAContactPickerAdapter adapter;
    private IContactPicker iContactPicker;
    private ProfileHelper profileHelper;

    public ContactPickerLayout(Context context) {
        super(context);
    }

    public ContactPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null adapter means the content is already inflated, so attaching again does not
        // add a second copy of the layout.
        if (adapter != null)
            return;
        inflate(getContext(), R.layout.contact_picker_view, this);

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter = new UAContactPickerAdapter(getContext()));
        findViewById(R.id.accept).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (iContactPicker != null) {
            if (adapter != null) {
                // Accept is disabled before the picker is notified, so a second tap cannot report
                // the selection twice; nothing here re-enables it.
                findViewById(R.id.accept).setEnabled(false);
                iContactPicker.onContactsPicked(adapter.getSelected());
            }
        }
    }

    public void setContactPicker(IContactPicker iContactPicker) {
        this.iContactPicker = iContactPicker;
        // The server load starts only if a ProfileHelper is already set; setting one later does
        // not trigger it.
        if (profileHelper != null)
            fillContacts();
    }

    public void setContactPicker(IContactPicker iContactPicker, List<UAContact> contacts) {
        this.iContactPicker = iContactPicker;
        try {
            // Before the view is attached the adapter is null, so the exception is printed and the
            // progress indicator stays visible.
            adapter.setData(contacts);
            findViewById(R.id.progress).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillContacts() {
        // Server contacts replace the adapter data and hide the progress indicator, a failure is
        // forwarded to the picker, and phone contacts are ignored.
        new UAContactManager().getContactsFromServer(profileHelper, getContext(), new IPhoneContactPicker() {
            @Override
            public void onServerContacts(List<UAContact> serverContacts) {
                try {
                    adapter.setData(serverContacts);
                    findViewById(R.id.progress).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                iContactPicker.onContactsFailedToLoad();
            }

            @Override
            public void onPhoneContacts(List<UAContact> phoneContacts) {

            }
        });
    }

    public void setProfileHelper(ProfileHelper profileHelper) {
        this.profileHelper = profileHelper;
    }
}
