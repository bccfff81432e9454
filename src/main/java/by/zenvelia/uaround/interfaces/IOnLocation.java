/*
 * Location callback that receives each new android.location.Location.
 */
package by.zenvelia.uaround.interfaces;

import android.location.Location;

public interface IOnLocation {

	void onNewLocation(Location location);
}
