/*
 * Invitation payload that carries a message text and a require string beside the type tag. It is
 * parsed from JSON, where all three keys must be present, and written back under the same keys.
 */
package by.zenvelia.uaround.entity.message.types;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeInvitationToLoyalty extends Type {

    private String message;
    private String require;

    public TypeInvitationToLoyalty(JSONObject json) throws JSONException {
        super(json);
        message = json.getString("message");
        require = json.getString("require");
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("type", getType());
            json.put("message", message);
            json.put("require", require);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public String getMessage() {
        return message;
    }

    public String getRequire() {
        return require;
    }

}
