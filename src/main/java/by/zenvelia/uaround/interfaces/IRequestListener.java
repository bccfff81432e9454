/*
 * Request callback: onResponse gets the response string and may throw JSONException; onError gets
 * the exception.
 */
package by.zenvelia.uaround.interfaces;

import org.json.JSONException;

public interface IRequestListener {
	void onResponse(String response) throws JSONException;
	void onError(Exception e);
}
