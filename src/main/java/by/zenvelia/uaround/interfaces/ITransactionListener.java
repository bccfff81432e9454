/*
 * Success callback with the operation enum and a txHash string; it may throw JSONException.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.utils.Enums;

import org.json.JSONException;

public interface ITransactionListener {

	void onTransactionSuccessful(Enums.OPERATION op, String txHash) throws JSONException;
}
