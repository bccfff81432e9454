/*
 * Contact callback with separate lists for phone contacts and server contacts, plus a failure
 * hook.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.contacts.UAContact;

import java.util.List;

public interface IPhoneContactPicker {
	void onPhoneContacts(List<UAContact> contacts);

	void onServerContacts(List<UAContact> notNUs);

	void onFailed();
}
