/*
 * Money payload with an operation name, a require string, a transaction id and an integer amount.
 * It is built either directly or from JSON, and it is serialized back under the same keys plus the
 * type tag.
 */
package by.zenvelia.uaround.entity.message.types;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeMoney extends Type {

    private String operation;

    private String require;

    private String transactionID;

    private int amount;

    public TypeMoney(String operation, String transactionID, int amount) {
        // Direct construction sets the tag and the require value itself, because only the JSON
        // path goes through the Type constructor that reads "type".
        type = "money";
        require = "[\"invitationToLoyalty\"]";
        this.operation = operation;
        this.transactionID = transactionID;
        this.amount = amount;
    }

    public TypeMoney(JSONObject json) throws JSONException {
        super(json);
        operation = json.getString("operation");
        require = json.getString("require");
        // A missing or JSON-null transactionID becomes an empty string, so parsed objects never
        // hold a null id. operation, require and amount have no such fallback and throw if absent.
        if (!json.isNull("transactionID"))
            transactionID = json.getString("transactionID");
        else
            transactionID = "";
        amount = json.getInt("amount");
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("type", getType());
            json.put("operation", operation);
            json.put("require", require);
            json.put("transactionID", transactionID);
            json.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public String getOperation() {
        return operation;
    }

    public String getRequire() {
        return require;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public int getAmount() {
        return amount;
    }

}
