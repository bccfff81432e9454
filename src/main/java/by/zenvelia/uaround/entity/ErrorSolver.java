/*
 * Abstract callback that routes a server JSON response to onSuccess or onError based on its "code"
 * field. It posts an ApplicationError on the default EventBus before each onError call.
 */
package by.zenvelia.uaround.entity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

        public abstract class ErrorSolver {

  public abstract void onSuccess(JSONObject result) throws JSONException;

  public abstract void onError(int code);

  public void solve(JSONObject response) throws JSONException {
    int code = 0;

    // A missing or JSON-null code counts as success.
    if (response.isNull("code")) {
      onSuccess(response);
      return;
    } else {
      code = response.getInt("code");
      // Codes 100, 101, 200 and 2000 are success. Any other value, such as 404, breaks out to the
      // error path with that code.
      switch (response.getInt("code")) {
        case 100:
        case 101:
        case 200:
        case 2000:
          onSuccess(response);
          return;
        default:
          break;
      }
    }

    EventBus.getDefault().post(new ApplicationError(code));
    onError(code);
  }
}
