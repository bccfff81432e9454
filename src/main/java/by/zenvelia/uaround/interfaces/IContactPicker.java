/*
 * Callback that delivers a picked list of UAContact or reports a loading failure.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.contacts.UAContact;

import java.util.List;

public interface IContactPicker {
    void onContactsPicked(List<UAContact> contactList);

    void onContactsFailedToLoad();
}
