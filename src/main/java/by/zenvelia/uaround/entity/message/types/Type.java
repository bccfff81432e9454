/*
 * Base for typed message payloads: it keeps the "type" tag read from JSON and makes each subclass
 * write itself back to a JSONObject.
 */
package by.zenvelia.uaround.entity.message.types;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Type {

    protected String type;

    public String getType() {
        return type;
    }

    public Type() {

    }

    Type(JSONObject json) throws JSONException {
        type = json.getString("type");
    }

    public abstract JSONObject toJSON();

}
