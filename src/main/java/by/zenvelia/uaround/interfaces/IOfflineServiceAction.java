/*
 * Callback that is handed the WssManager instance once the service connects.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.services.WssManager;

public interface IOfflineServiceAction {
    void onServiceConnected(WssManager wssManager);
}
