/*
 * Picks the Type subclass for a JSON object by its "type" string. A missing key throws
 * JSONException, and any tag other than the two handled ones gives null.
 */
package by.zenvelia.uaround.entity.message.types;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeFactory {

    private TypeFactory() {

    }

    public static Type getType(JSONObject json) throws JSONException {
        String typeStr = json.getString("type");
        switch (typeStr) {
            case "invitationToLoyalty":
                return new TypeInvitationToLoyalty(json);
            case "money":
                return new TypeMoney(json);

        }
        return null;
    }

}
