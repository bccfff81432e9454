/*
 * Two no-argument callbacks for when the profile is downloaded and when it is saved.
 */
package by.zenvelia.uaround.interfaces;

public interface IEditProfile {

	void onProfileDownloaded();

	void onProfileSaved();
}
