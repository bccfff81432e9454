/*
 * Contract for a profile editing part: a validity check, saving into a Profile, a change listener,
 * an integer checksum and a downloaded-profile hook.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.view.edit_profile.ProfileConstructor;

public interface IProfileValidatable {

	boolean isDataValid();

	void save(Profile profile);

	void setListener(ProfileConstructor.ChangeListener listener);

	int getCheckSum();

	void onProfileDownloaded(Profile profile);
}
